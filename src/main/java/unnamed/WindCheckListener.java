/*
 * Saves the wind layer checkbox state as a boolean preference every time it is toggled.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class WindCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public WindCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// The key "display_wind" takes the new checked state, then a commit follows.
		LayerFragment.getEditor(fragment).putBoolean("display_wind",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

/*
 * Writes the current layer checkbox state to a boolean preference each time it is toggled.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class CurrentCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public CurrentCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// "display_current" takes the new checked value, followed by a commit.
		LayerFragment.getEditor(fragment).putBoolean("display_current",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

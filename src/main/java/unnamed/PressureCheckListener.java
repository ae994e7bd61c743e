/*
 * Saves the pressure layer checkbox state as a boolean preference on every toggle by the user.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class PressureCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public PressureCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// "display_pressure" is set to the new checked state, then committed.
		LayerFragment.getEditor(fragment).putBoolean("display_pressure",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}

}

/*
 * Saves the air temperature checkbox state as a boolean preference every time the user toggles it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class AirTemperatureCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public AirTemperatureCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// Checked stores true and unchecked stores false under "display_air_temperature",
		// replacing any earlier value.
		LayerFragment.getEditor(fragment).putBoolean("display_air_temperature",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

/*
 * Stores the wave height checkbox state as a boolean preference on each change by the user.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class WaveHeightCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public WaveHeightCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// "display_wave_height" receives the checked value and the editor is committed.
		LayerFragment.getEditor(fragment).putBoolean("display_wave_height",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

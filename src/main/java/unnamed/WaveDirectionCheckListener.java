/*
 * Persists the wave direction checkbox state as a boolean preference whenever the user toggles it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class WaveDirectionCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public WaveDirectionCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// The new state overwrites "display_wave_direction", followed by a commit on the editor.
		LayerFragment.getEditor(fragment).putBoolean("display_wave_direction",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

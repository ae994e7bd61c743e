/*
 * Persists the precipitation checkbox state as a boolean preference every time the user toggles
 * it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class PrecipitationCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public PrecipitationCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// The checked value replaces "display_precipitation" and the editor is committed.
		LayerFragment.getEditor(fragment).putBoolean("display_precipitation",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

/*
 * Records the cloud cover checkbox state as a boolean preference whenever the user changes it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class CloudCoverCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final LayerFragment fragment;

	public CloudCoverCheckListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// The new state overwrites "display_cloud_cover", then the editor is committed.
		LayerFragment.getEditor(fragment).putBoolean("display_cloud_cover",
				isChecked);
		LayerFragment.getEditor(fragment).commit();
	}
}

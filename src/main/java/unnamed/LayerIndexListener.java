/*
 * Saves which map layer radio button is selected, as its child position within the group, under
 * "map_layer_index".
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvono.paid.LayerFragment;

public class LayerIndexListener implements RadioGroup.OnCheckedChangeListener {
	final LayerFragment fragment;

	public LayerIndexListener(final LayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final RadioGroup radioGroup,
			final int checkedId) {
		RadioButton rb = radioGroup.findViewById(checkedId);
		// The index counts every direct child of the group, so checking the third child stores 2.
		// A cleared group reports checkedId -1, and then nothing is saved.
		int layerIndex = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
		if (null != rb && checkedId > -1) {
			LayerFragment.getEditor(fragment).putInt(
					"map_layer_index", layerIndex);
			LayerFragment.getEditor(fragment).commit();
		}
	}
}

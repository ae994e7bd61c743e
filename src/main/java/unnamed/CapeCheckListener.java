/*
 * Keeps the cape layer toggle persistent: each change of the checkbox is written as a boolean
 * preference through the editor LayerFragment exposes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class CapeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LayerFragment fragment;

    public CapeCheckListener(final LayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        // "display_cape" receives the new checked state and is then committed.
        LayerFragment.getEditor(fragment).putBoolean("display_cape",
                isChecked);
        LayerFragment.getEditor(fragment).commit();
    }
}

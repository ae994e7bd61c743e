/*
 * Stores the Hgt500 layer checkbox state as a boolean preference whenever it changes, using the
 * editor that LayerFragment exposes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jalvono.paid.LayerFragment;

public class Hgt500CheckListener implements CompoundButton.OnCheckedChangeListener {
    final LayerFragment fragment;

    public Hgt500CheckListener(final LayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        // The key "display_hgt500" is overwritten with the new state and then committed.
        LayerFragment.getEditor(fragment).putBoolean("display_hgt500",
                isChecked);
        LayerFragment.getEditor(fragment).commit();
    }
}

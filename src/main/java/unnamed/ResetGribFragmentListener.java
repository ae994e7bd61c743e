/*
 * Removes the fragment shown in the grib fragment container and sets the fab_action_reset
 * preference flag to true.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.jalvono.R;
import com.jalvono.paid.GribActionFragment;

public class ResetGribFragmentListener implements View.OnClickListener {

    final GribActionFragment fragment;
    public ResetGribFragmentListener(GribActionFragment gribActionFragment) {
        this.fragment = gribActionFragment;
    }

    public void onClick(View v) {


        FragmentManager fragmentManager = fragment.getFragmentManager();
        Fragment gribFragment = fragmentManager.findFragmentById(R.id.grib_fragment_container);
        // commit schedules the removal on the main thread instead of running it at once, so the
        // fragment is still attached when the flag below is written.
        fragmentManager.beginTransaction()
                .remove(gribFragment).commit();
        GribActionFragment.getPrefsEditor(fragment).putBoolean("fab_action_reset", true);
        GribActionFragment.getPrefsEditor(fragment).commit();
    }


}

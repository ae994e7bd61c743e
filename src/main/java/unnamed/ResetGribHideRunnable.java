/*
 * Hides the reset-GRIB item in the navigation menu when run. ResetGribPromptListener posts it 10
 * seconds after making that item visible, so the item shows only briefly.
 */
package unnamed;

import com.jalvono.R;
import com.jalvono.paid.MaterialTapTargetPromptController;

class ResetGribHideRunnable implements Runnable {
    private final ResetGribPromptListener parent;

    ResetGribHideRunnable(ResetGribPromptListener resetGribPromptListener) {
        parent = resetGribPromptListener;
    }

    @Override
    public void run() {

        MaterialTapTargetPromptController.getNavigationView(parent.controller).getMenu().findItem(R.id.nav_reset_grib).setVisible(false);


    }
}

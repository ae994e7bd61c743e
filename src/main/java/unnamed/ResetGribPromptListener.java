package unnamed;

import android.os.Handler;

import com.jalvono.R;
import com.jalvono.paid.MaterialTapTargetPromptController;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ResetGribPromptListener implements MaterialTapTargetPrompt.PromptStateChangeListener{
    final MaterialTapTargetPromptController controller;

    public ResetGribPromptListener(MaterialTapTargetPromptController controller) {
        this.controller = controller;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        // A tap reveals the reset-grib menu item only temporarily. A dismissal leaves it hidden.
        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            // The user has pressed on the prompt

            MaterialTapTargetPromptController.getNavigationView(controller).getMenu().findItem(R.id.nav_reset_grib).setVisible(true);


            prompt.finish();

            // hide the menu item again after 10 seconds
            Handler handler = new Handler();
            handler.postDelayed(new ResetGribHideRunnable(this), 10000L);

        } else if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
            // User has not pressed on the prompt, no need to do anything
        }
    }
}

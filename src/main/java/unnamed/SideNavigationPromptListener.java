/*
 * Chains the tap-target tutorial. When the watched prompt finishes or is dismissed, it hides the
 * given image button and then asks the controller to show the side-navigation prompt. A tap on the
 * focal area does nothing here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.jalvono.paid.MaterialTapTargetPromptController;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SideNavigationPromptListener implements MaterialTapTargetPrompt.PromptStateChangeListener{
    final MaterialTapTargetPromptController controller;
    /**
     * Hidden as soon as this prompt ends, before the next prompt appears.
     */
    final ImageButton button;

    public SideNavigationPromptListener(MaterialTapTargetPromptController controller, ImageButton button) {
        this.controller = controller;
        this.button = button;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            // User has tapped the prompt
        } else if (state == MaterialTapTargetPrompt.STATE_FINISHED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
            button.setVisibility(View.GONE);
            controller.showSideNavigationPrompt();
        }
    }
}

/*
 * Chains the tap-target tutorial. When the watched prompt finishes or is dismissed, it asks the
 * controller to show the map-layer FAB prompt. A tap on the focal area does nothing here.
 */
package unnamed;

import com.jalvono.paid.MaterialTapTargetPromptController;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MapLayerPromptListener implements MaterialTapTargetPrompt.PromptStateChangeListener{
    final MaterialTapTargetPromptController controller;

    public MapLayerPromptListener(MaterialTapTargetPromptController controller) {
        this.controller = controller;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            // User has tapped the prompt
        } else if (state == MaterialTapTargetPrompt.STATE_FINISHED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
            controller.showFabPrompt_Map_layer();
        }
    }
}

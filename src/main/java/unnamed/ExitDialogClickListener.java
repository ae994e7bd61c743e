/*
 * Handles the negative button of the 404 alert built in MeteoWebChromeClient: any press finishes
 * the MeteoConsultActivity held by that client, closing the screen.
 */
package unnamed;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private final MeteoWebChromeClient parent;

    ExitDialogClickListener(MeteoWebChromeClient meteoWebChromeClient) {
        parent = meteoWebChromeClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        // canceled.
        parent.activity.finish();
    }
}

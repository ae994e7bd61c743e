/*
 * Handles the negative button of the Wi-Fi settings dialog; a click does nothing itself, and the
 * dialog's dismiss listener still closes the host screen.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final JalvoNoGribDownloadTask task;

    CancelClickListener(JalvoNoGribDownloadTask task) {
        this.task=task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel
    }
}

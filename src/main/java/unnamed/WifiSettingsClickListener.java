/*
 * Handles the positive button of the dialog shown after a download by starting the system Wi-Fi
 * settings screen from the request's host activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.jalvono.paid.JalvoNo_GribRequestGet;

// Open Android WIFI settings
class WifiSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * Held only to reach the request and its host activity; the click dismisses the dialog, whose
     * dismiss listener closes that activity.
     */
    final JalvoNoGribDownloadTask task;

    WifiSettingsClickListener(JalvoNoGribDownloadTask task){
        this.task=task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //start wifi setting activity
        JalvoNo_GribRequestGet.getHostActivity(task.request).startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}

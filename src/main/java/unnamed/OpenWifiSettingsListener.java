/*
 * Handles a dialog button by storing two preference flags through the task's request and then
 * opening the system Wi-Fi settings screen from the host activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalvono.paid.JalvoNo_GribRequestGet;
import com.jalvono.paid.JalvoNo_GribRequestGet.CanReachJalvoNoServerAsync;

public class OpenWifiSettingsListener implements DialogInterface.OnClickListener {
	final CanReachJalvoNoServerAsync task;
	
	public OpenWifiSettingsListener(CanReachJalvoNoServerAsync reachTask){
		super();
		task = reachTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Mark the NMEA service as stopped before calling wifi intent
		SharedPreferences.Editor editor = JalvoNo_GribRequestGet.getPreferences(task.request).edit();
		editor.putBoolean("nmea_service_started", false);
		editor.putBoolean("openBackWifiSettings", true);
		// commit() writes synchronously, so the cleared NMEA flag and the reopen flag are already
		// stored before the settings screen starts.
		editor.commit();					
		//Open Wifi settings
		JalvoNo_GribRequestGet.getHostActivity(task.request).startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
		
	}

}

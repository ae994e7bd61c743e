package com.jalvono.paid;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalvono.R;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DismissListener;
import unnamed.JalvoNoGribDownloadTask;
import unnamed.OpenWifiSettingsListener;

/**
 * Checks that the GRIB server answers, then starts the download; otherwise offers the Wi-Fi
 * settings.
 */
public class JalvoNo_GribRequestGet$CanReachJalvoNoServerAsync extends AsyncTask<Void, Void, Boolean> {
    public JalvoNo_GribRequestGet a;

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(JalvoNo_GribRequestGet.getPreferences(a)
                    .getString("gribserver_url", "https://gribserver.jalvono.com/cgi-bin/")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // any HTTP answer means the server is reachable
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            Log.w(JalvoNo_GribRequestGet.getLogTag(), "GRIB server not reachable: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean reachable) {
        if (reachable) {
            new JalvoNoGribDownloadTask(a).execute();
            return;
        }
        Context context = JalvoNo_GribRequestGet.getRequestContext(a);
        new AlertDialog.Builder(JalvoNo_GribRequestGet.getHostActivity(a))
                .setTitle(context.getString(R.string.sg_grib_request_server_not_reachable_title))
                .setMessage(context.getString(R.string.sg_grib_request_server_not_reachable_message))
                .setNegativeButton(context.getString(R.string.sg_grib_request_server_not_reachable_negative), new DismissListener(this))
                .setPositiveButton(context.getString(R.string.sg_grib_request_server_not_reachable_positive), new OpenWifiSettingsListener(this))
                .show();
    }
}

/*
 * Runs one download from the app's GRIB server for a model over a rectangle. The constructor
 * builds the query parameters and a timestamped file name, then starts CanReachJalvoNoServerAsync
 * at once. That task starts JalvoNoGribDownloadTask with this object when the server answers, and
 * otherwise shows a dialog offering the Wi-Fi settings. Other classes read and change this
 * object's state only through the static owner accessors. The progress bar, preparing view, file
 * path, timer and toast stay null until one of them is set from outside.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import org.apache.log4j.Logger;

import com.jalvono.R;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DismissListener;
import unnamed.JalvoNoGribDownloadTask;
import unnamed.OpenWifiSettingsListener;

/**
 * A GRIB request to the app's own GRIB server: checks that the server can be reached, then
 * downloads the model's file for the area with JalvoNoGribDownloadTask.
 */
public class JalvoNo_GribRequestGet {
    /**
     * Log tag for android.util.Log; the log4j logger below is separate.
     */
    private static final String TAG = JalvoNo_GribRequestGet.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(JalvoNo_GribRequestGet.class);
    /**
     * Set from outside through setDownloadProgressBar; null until then.
     */
    private ProgressBar downloadProgressBar;
    private String gribFileName;
    /**
     * Set from outside through setGribFilePath; null until then.
     */
    private String gribFilePath;
    private GribModel gribModel;
    private Activity hostActivity;
    private String modelName;
    private SharedPreferences preferences;
    private View preparingView;
    private Context requestContext;
    private String requestParameters;
    /**
     * The timer and toast below start null and are given through their setters.
     */
    private CountDownTimer timer;
    private Toast toast;
    private boolean debug;
    private boolean debugProgress;
    private boolean forWeatherRouting;

    /** Starts the request for the model over the area given by its top-left and bottom-right corners. */
    public JalvoNo_GribRequestGet(Activity activity, String modelName, GribModel gribModel,
                                  double topLeftLat, double topLeftLon, double bottomRightLat, double bottomRightLon) {
        this.hostActivity = activity;
        this.requestContext = activity.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(requestContext);
        this.modelName = modelName;
        this.gribModel = gribModel;
        // For example, corners 47.5,-6 and 44.25,-1.125 give
        // "lat1=47.500&lon1=-6.000&lat2=44.250&lon2=-1.125". Locale.US keeps the decimal point
        // whatever the device locale.
        this.requestParameters = String.format(Locale.US, "lat1=%.3f&lon1=%.3f&lat2=%.3f&lon2=%.3f",
                topLeftLat, topLeftLon, bottomRightLat, bottomRightLon);
        // Read once here, so a later change of the preference does not affect this request.
        this.forWeatherRouting = preferences.getBoolean("for_weather_routing", false);
        // the server sends the file bz2-compressed; the task decompresses a name ending in .bz2
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        // UTC keeps the timestamp in the name independent of the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Characters other than letters and digits are removed from the model name. "GFS" gives
        // JalvoNo_GFS_, then the yyyyMMdd_HHmmss stamp, then .grb.bz2. Two requests within the
        // same second would produce the same name.
        this.gribFileName = "JalvoNo_" + modelName.replaceAll("[^A-Za-z0-9]", "") + "_" + format.format(new Date()) + ".grb.bz2";
        CanReachJalvoNoServerAsync reach = new CanReachJalvoNoServerAsync();
        reach.request = this;
        // The check starts inside the constructor, so every field it or the download task reads
        // must already be assigned above this point.
        reach.execute();
    }

    public static ProgressBar getDownloadProgressBar(JalvoNo_GribRequestGet owner) {
        return owner.downloadProgressBar;
    }

    public static String getGribFileName(JalvoNo_GribRequestGet owner) {
        return owner.gribFileName;
    }

    public static String getGribFilePath(JalvoNo_GribRequestGet owner) {
        return owner.gribFilePath;
    }

    public static GribModel getGribModel(JalvoNo_GribRequestGet owner) {
        return owner.gribModel;
    }

    public static Activity getHostActivity(JalvoNo_GribRequestGet owner) {
        return owner.hostActivity;
    }

    /** This device's first non-loopback address (IPv4 or IPv6), or "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        // Returns the first address that matches, in the order the interfaces and their addresses
        // are enumerated. With useIPv4 false, only addresses that are not IPv4 qualify.
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and leads to the empty-string result.
            Log.e(TAG, "getIPAddress: " + e.getMessage());
        }
        return "";
    }

    public static Logger getLogger() {
        return logger;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getModelName(JalvoNo_GribRequestGet owner) {
        return owner.modelName;
    }

    public static SharedPreferences getPreferences(JalvoNo_GribRequestGet owner) {
        return owner.preferences;
    }

    public static View getPreparingView(JalvoNo_GribRequestGet owner) {
        return owner.preparingView;
    }

    public static Context getRequestContext(JalvoNo_GribRequestGet owner) {
        return owner.requestContext;
    }

    public static String getRequestParameters(JalvoNo_GribRequestGet owner) {
        return owner.requestParameters;
    }

    public static CountDownTimer getTimer(JalvoNo_GribRequestGet owner) {
        return owner.timer;
    }

    public static Toast getToast(JalvoNo_GribRequestGet owner) {
        return owner.toast;
    }

    public static boolean isDebug(JalvoNo_GribRequestGet owner) {
        return owner.debug;
    }

    public static boolean isDebugProgress(JalvoNo_GribRequestGet owner) {
        return owner.debugProgress;
    }

    public static boolean isForWeatherRouting(JalvoNo_GribRequestGet owner) {
        return owner.forWeatherRouting;
    }

    public static void setDownloadProgressBar(JalvoNo_GribRequestGet owner, ProgressBar value) {
        owner.downloadProgressBar = value;
    }

    public static void setGribFilePath(JalvoNo_GribRequestGet owner, String value) {
        owner.gribFilePath = value;
    }

    public static void setTimer(JalvoNo_GribRequestGet owner, CountDownTimer value) {
        owner.timer = value;
    }

    public static void setToast(JalvoNo_GribRequestGet owner, Toast value) {
        owner.toast = value;
    }

    /** True when the user left for the Wi-Fi settings from the 'server not reachable' dialog. */
    public static boolean shouldOpenBackWifiSettings(JalvoNo_GribRequestGet owner) {
        // Defaults to false when the flag was never written.
        return owner.preferences.getBoolean("openBackWifiSettings", false);
    }

    /** Alternate scripts when set so, or after a GFS request ended in a server error (500). */
    public static boolean useAlternateScript(JalvoNo_GribRequestGet owner) {
        // Either flag set to true selects the alternate scripts; both default to false.
        return owner.preferences.getBoolean("use_alternate_scripts", false)
                || owner.preferences.getBoolean("get_grib_error_500", false);
    }

    /**
     * Checks that the GRIB server answers, then starts the download; otherwise offers the Wi-Fi
     * settings.
     */
    public static class CanReachJalvoNoServerAsync extends AsyncTask<Void, Void, Boolean> {
        /**
         * Must be set before execute; the outer constructor assigns it just before starting the
         * task.
         */
        public JalvoNo_GribRequestGet request;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The base URL comes from the gribserver_url preference, with a built-in default.
                // A malformed value throws here and counts as unreachable.
                HttpURLConnection connection = (HttpURLConnection) new URL(JalvoNo_GribRequestGet.getPreferences(request)
                        .getString("gribserver_url", "https://gribserver.jalvono.com/cgi-bin/")).openConnection();
                // Connect and read each wait at most ten seconds, so the dialog can appear about
                // twenty seconds after the start.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // any HTTP answer means the server is reachable
                connection.getResponseCode();
                // The response body is never read; the connection is only closed.
                connection.disconnect();
                return true;
            } catch (Exception e) {
                // Every exception, including timeouts and a bad URL, is reported as "not
                // reachable".
                Log.w(JalvoNo_GribRequestGet.getLogTag(), "GRIB server not reachable: " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean reachable) {
            if (reachable) {
                // onPostExecute runs on the main thread, so the download task can be started from
                // here.
                new JalvoNoGribDownloadTask(request).execute();
                return;
            }
            // Strings come from the application context, but the dialog is built on the host
            // activity, because an AlertDialog needs an activity window.
            Context context = JalvoNo_GribRequestGet.getRequestContext(request);
            // Both buttons' listeners receive this task. The negative button closes the dialog;
            // the positive one leads to the Wi-Fi settings.
            new AlertDialog.Builder(JalvoNo_GribRequestGet.getHostActivity(request))
                    .setTitle(context.getString(R.string.sg_grib_request_server_not_reachable_title))
                    .setMessage(context.getString(R.string.sg_grib_request_server_not_reachable_message))
                    .setNegativeButton(context.getString(R.string.sg_grib_request_server_not_reachable_negative), new DismissListener(this))
                    .setPositiveButton(context.getString(R.string.sg_grib_request_server_not_reachable_positive), new OpenWifiSettingsListener(this))
                    .show();
        }
    }
}

/*
 * Builds a grib download request from a calling activity and starts it from the constructor: it
 * shows the activity's download progress bar, then runs a GribDownloadTask if a network is
 * connected or connecting, and otherwise hides the bar and shows a toast. All constructor inputs
 * are stored in fields before the task is created. Static accessors taking the request as an
 * argument expose that state. Static setters store the timer, secondary progress bar and download
 * name after construction. MD5_Hash is a stand-alone helper that returns a string's MD5 digest as
 * 32 lowercase hex digits.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvono.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

import unnamed.GribDownloadTask;

/**
 * Starts a grib request to the grib server in a background task
 *
 */
public class JalvoNo_GribRequestGet_back {

    /**
     * Tag to use in logs for debugging purpose
     */
    private static final String logTag = JalvoNo_GribRequestGet.class.getSimpleName();
    /**
     * Used for application debug control via logs
     */
    private boolean debug = true;

    private static Logger logger = Logger.getLogger(JalvoNo_GribRequestGet.class);
    /**
     * application context
     */
    private Context context;
    /**
     * grib server to use
     */
    private String server;
    /**
     * Raw request parameters handed in by the caller; logged verbatim when debug is on.
     */
    private String params;
    /**
     * Caller-supplied label for where the request came from; only stored and returned by
     * getSource.
     */
    private String source;
    /**
     * preferences from activity calling
     */
    private SharedPreferences preferences;
    /**
     * Taken from the activity's layout in the constructor, not passed in, so the activity must
     * contain R.id.progressBarDownload.
     */
    private ProgressBar downloadProgressBar;
    /**
     * Not set by the constructor; starts as null until setTimer is called.
     */
    private CountDownTimer timer;
    private String downloadName;
    private Activity parent;
    /**
     * Separate from downloadProgressBar and null until setProgressBar stores one.
     */
    private ProgressBar progressBar;
    /**
     * Base URL for grib server
     */
    final String baseUrl = "https://203.0.113.10/cgi-bin/";
    final int connectTimeout = 10000;  //10s
    final int readTimeout = 120000;    //120s
    /**
     * Scripts on grib server
     */
    final String gfs025Script = "getgfs025x025_s3.pl";
    final String gfs050Script = "getgfs050x050_s3.pl";
    final String gfs100Script = "getgfs100x100_s3.pl";
    final String ww3Script = "getww3glo_s3.pl";
    final String myOceanIbiScript = "getmyoceanibi_s2.pl";
    final String myOceanGlobalScript = "getmyoceanglobal_s2.pl";
    final String myOceanGlobalMetScript = "getmyoceanglobal_met_s2.pl";
    final String myOceanMedScript = "getmyoceanmed_s2.pl";
    final String myOceanBalticScript = "getmyoceanbaltic_s2.pl";
    final String myOceanEnwsScript = "getmyoceanenws_s2.pl";
    final String aromeScript = "getarome.pl";
    final String arpegeEuropeScript = "getarpegeeurope.pl";
    final String arpegeMondeScript = "getarpegemonde.pl";
    final String downloadAction = "download";

    /**
     * Each static setter returns the value it stored, so a caller can assign and keep the value in
     * one expression.
     */
    public static CountDownTimer setTimer(JalvoNo_GribRequestGet_back request, CountDownTimer timer) {
        request.timer = timer;
        return timer;
    }

    public static ProgressBar setProgressBar(JalvoNo_GribRequestGet_back request, ProgressBar progressBar) {
        request.progressBar = progressBar;
        return progressBar;
    }

    public static String getServer(JalvoNo_GribRequestGet_back request) {
        return request.server;
    }

    public static String setDownloadName(JalvoNo_GribRequestGet_back request, String downloadName) {
        request.downloadName = downloadName;
        return downloadName;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static Context getContext(JalvoNo_GribRequestGet_back request) {
        return request.context;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static boolean isDebug(JalvoNo_GribRequestGet_back request) {
        return request.debug;
    }

    public static String getParams(JalvoNo_GribRequestGet_back request) {
        return request.params;
    }

    public static String getSource(JalvoNo_GribRequestGet_back request) {
        return request.source;
    }

    public static SharedPreferences getPreferences(JalvoNo_GribRequestGet_back request) {
        return request.preferences;
    }

    public static CountDownTimer getTimer(JalvoNo_GribRequestGet_back request) {
        return request.timer;
    }

    public static String getDownloadName(JalvoNo_GribRequestGet_back request) {
        return request.downloadName;
    }

    public static Activity getParentActivity(JalvoNo_GribRequestGet_back request) {
        return request.parent;
    }

    public static ProgressBar getDownloadProgressBar(JalvoNo_GribRequestGet_back request) {
        return request.downloadProgressBar;
    }

    public static ProgressBar getProgressBar(JalvoNo_GribRequestGet_back request) {
        return request.progressBar;
    }

    /**
     * Constructor for grib request: starts the request if online, otherwise shows a no network message
     * params request parameters
     * source source of the request
     */
    public JalvoNo_GribRequestGet_back(Activity activity, Context context, String server, int downloadName, String params, String source) {
        // The parent is stored before the task starts, so getParentActivity returns it from then
        // on.
        this.setParent(activity);
        this.context = context;
        this.server = server;
        this.params = params;
        this.source = source;
        // Preferences come from the given context's default shared preferences, not from the
        // activity.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The bar is made visible before the connectivity check; only the offline branch hides it
        // again here.
        this.downloadProgressBar = (ProgressBar) activity.findViewById(R.id.progressBarDownload);
        this.downloadProgressBar.setVisibility(android.view.View.VISIBLE);
        if (isOnline()) {

            // The task gets this instance after every constructor field is assigned, so the
            // accessors already return the caller's values.
            new GribDownloadTask(this).execute();


        } else {
            // Offline path: the bar is hidden and the toast explains why nothing was downloaded.
            this.downloadProgressBar.setVisibility(android.view.View.GONE);
            String message = context.getString(R.string.gc_gribrequestpost_no_network);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

        // Runs after either branch, so params are logged even when no download was started.
        if (JalvoNo_GribRequestGet_back.this.debug)
            Log.v(logTag, "mParams: " + params);

    }

    /**
     * Method to check if we are online
     *
     * @return true if a network connection is available or being established
     */
    public boolean isOnline() {
        // Uses the context passed to the constructor, which must therefore be non-null before this
        // is called.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no default network, which counts as offline; a network still
        // connecting counts as online.
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * accessor for parent activity
     *
     * @return Activity parent
     */
    public Activity getParent() {
        return parent;
    }

    /**
     * mutator for parent activity
     *
     * @param parent Activity
     */
    public void setParent(Activity parent) {
        this.parent = parent;
    }

    /**
     * Method to calculate MD5 hash
     *
     * @param s string to encode
     * @return 32 character hex string of the md5 hash
     */
    public static String MD5_Hash(String s) {
        // A digest obtained here is local to this call, so concurrent calls do not share state.
        MessageDigest digest = null;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            Log.e(logTag, "NoSuchAlgorithmException: " + e1.getMessage(), e1);
            logger.error("JalvoNo_GribRequestGet MD5_Hash NoSuchAlgorithmException: " + e1.getMessage());
        }
        // String.getBytes() encodes with the platform default charset, so non-ASCII input hashes
        // according to that charset.
        digest.update(s.getBytes());
        // BigInteger(1, ...) reads the 16 digest bytes as a positive number, so no minus sign
        // appears, but toString(16) drops leading zeros.
        s = new BigInteger(1, digest.digest()).toString(16);
        // Pads back to the full 32 digits: a digest whose first byte is 0x0a prints as 31 digits
        // starting with "a", and one "0" is prepended.
        while (s.length() < 32) {
            s = "0" + s;
        }
        return s;
    }

}

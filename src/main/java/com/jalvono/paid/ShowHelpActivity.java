/*
 * Shows the help page in a WebView with a download button. The title follows the
 * "jalvono_free_paid" preference, but the page is always the same. Clicking the button goes
 * through a DownloadButtonClickListener built with this activity. The static triggerDownload
 * reaches the private startDownload, which sets the app context, checks connectivity, then runs a
 * HelpDownloadTask or shows a no-network toast. Public fields and constants (context, progressBar,
 * helpUrl, timeouts) make this activity's state readable by those helper classes.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalvono.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

import unnamed.DownloadButtonClickListener;
import unnamed.HelpDownloadTask;

public class ShowHelpActivity extends Activity {

    private static final String logTag = GribView.class.getSimpleName();
    private static Logger logger = Logger.getLogger(ShowHelpActivity.class); // logger instance
    /**
     * Null until startDownload assigns the application context; isOnline reads it, so that
     * assignment must come first.
     */
    public Context context;
    /**
     * Filled in onCreate from the help layout.
     */
    public ProgressBar progressBar;
    public int retryCount;
    /** base URL of the help files */
    public final String helpUrl = "http://gribserver.example/help/";
    public final int connectTimeout = 10000;  //10s
    public final int readTimeout = 120000;    //120s
    final String downloadAction = "download";

    /**
     * Android creates activities through a public no-argument constructor, so one must exist.
     */
    public ShowHelpActivity() {

    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Static entry point that lets code outside this class start the private startDownload on a
     * given activity.
     */
    public static void triggerDownload(ShowHelpActivity showHelpActivity) {
        showHelpActivity.startDownload();
    }

    public static String getLogTag() {
        return logTag;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        WebView wv = (WebView) findViewById(R.id.webview);
        wv.loadUrl(getString(R.string.help_url));

        // Same free/paid test as the about page, but it only chooses the title; a non-numeric
        // stored value makes parseInt throw.
        if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("jalvono_free_paid", "0")) == 0) {
            setTitle(getString(R.string.app_name_free));
        } else {
            setTitle(getString(R.string.app_name));
        }

        // Looked up before the button is wired, so it is set by the time any click can start a
        // download.
        progressBar = (ProgressBar) findViewById(R.id.progressBarDownload);
        setupDownloadButton();

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Setup download button
     */
    private void setupDownloadButton() {
        // The listener is given this activity, which it can pass to triggerDownload.
        OnClickListener listenerDownload = new DownloadButtonClickListener(this);
        Button btn = (Button) findViewById(R.id.buttonDownload);
        btn.setOnClickListener(listenerDownload);
        // Also registers the button for a long-press context menu.
        registerForContextMenu(btn);
    }

    /**
     * Starts the help download if a network connection is available
     */
    private void startDownload() {
        // The application context outlives this activity and also serves isOnline and the toast.
        context = JalvoNoApp.getAppContext();

        // A network still connecting counts as online, so the task may start before the connection
        // is usable.
        if (isOnline()) {
            new HelpDownloadTask(this).execute();
        } else {
            String message = this.context.getString(R.string.gc_gribrequestpost_no_network);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * function to know if we have network connection or not
     *
     * @return true if a network connection is available or being established
     */
    public boolean isOnline() {
        // Reads the context field, so calling this before startDownload has run would use a null
        // context.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * method to compute the MD5 hash of a string as hex
     *
     * @param s string to hash
     * @return hex string of the md5 hash
     */
    public static String MD5_Hash(String s) {
        MessageDigest digest = null;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            Log.e(ShowHelpActivity.class.getName(), "NoSuchAlgorithmException: " + e1.getMessage(), e1);
            logger.error("ShowHelpActivity MD5_Hash NoSuchAlgorithmException: " + e1.getMessage());
        }
        // String.getBytes() uses the platform default charset, so non-ASCII input hashes by that
        // encoding.
        digest.update(s.getBytes());
        // Zero-padded to 32 hex digits, as JalvoNo_GribRequestGet_back.MD5_Hash does.
        s = String.format("%032x", new BigInteger(1, digest.digest()));
        return s;
    }

}

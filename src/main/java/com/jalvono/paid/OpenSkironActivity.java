/*
 * Loads a web page in a WebView with JavaScript on, from the URL saved under "openskiron_url" or
 * the openskiron.org home page when that key is missing. One DownloadStartListener is handed to
 * the view as its download listener and also to its WebViewClient and WebChromeClient, so all
 * three work through the same object. The static accessors that take the owner let these helper
 * classes read the context, logger and preferences, and write back the download URL, file name,
 * progress bar, toast and a decompressing flag. Fields filled only through setters stay null or
 * false until a helper stores them.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;
import org.apache.log4j.Logger;

import com.jalvono.R;

import unnamed.DownloadStartListener;
import unnamed.LinkWebViewClient;
import unnamed.NotFoundChromeClient;

/**
 * Shows the OpenSkiron GRIB page (preference "openskiron_url"); a GRIB link is downloaded by
 * OpenSkironDownloadTask into the GRIB folder and handed to MainActivity.
 */
public class OpenSkironActivity extends Activity {
    private static final String TAG = OpenSkironActivity.class.getSimpleName();
    private Activity activity;
    private Context context;
    /**
     * Null until setDownloadUrl stores a value; fileName, progressBar and toast likewise start
     * null.
     */
    private String downloadUrl;
    private String fileName;
    private Logger logger;
    private SharedPreferences preferences;
    private ProgressBar progressBar;
    private Toast toast;
    private boolean debug;
    /**
     * False until setDecompressingShown changes it; it is read and written only through the static
     * pair below.
     */
    private boolean decompressingShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openskiron);
        activity = this;
        // The application context, unlike the activity field, does not refer to this screen.
        context = getApplicationContext();
        logger = Logger.getLogger(OpenSkironActivity.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        WebView webView = (WebView) findViewById(R.id.webview_openskiron);
        // Set before loadUrl so it applies from the first page on.
        webView.getSettings().setJavaScriptEnabled(true);
        // The single listener instance goes to all three hooks, so they share whatever state it
        // keeps.
        DownloadStartListener downloadListener = new DownloadStartListener(this);
        webView.setDownloadListener(downloadListener);
        webView.setWebViewClient(new LinkWebViewClient(this, downloadListener));
        webView.setWebChromeClient(new NotFoundChromeClient(this, downloadListener));
        // An empty saved string is loaded as it stands; the default is used only when the key is
        // absent.
        webView.loadUrl(preferences.getString("openskiron_url", "https://openskiron.org/"));
    }

    /**
     * Each static accessor is a plain read or write of the owner's private field, with no checks.
     */
    public static Activity getActivity(OpenSkironActivity owner) {
        return owner.activity;
    }

    public static Context getContext(OpenSkironActivity owner) {
        return owner.context;
    }

    public static String getDownloadUrl(OpenSkironActivity owner) {
        return owner.downloadUrl;
    }

    public static String getFileName(OpenSkironActivity owner) {
        return owner.fileName;
    }

    public static Logger getLogger(OpenSkironActivity owner) {
        return owner.logger;
    }

    public static SharedPreferences getPreferences(OpenSkironActivity owner) {
        return owner.preferences;
    }

    public static ProgressBar getProgressBar(OpenSkironActivity owner) {
        return owner.progressBar;
    }

    public static String getTag() {
        return TAG;
    }

    public static Toast getToast(OpenSkironActivity owner) {
        return owner.toast;
    }

    public static boolean isDebug(OpenSkironActivity owner) {
        return owner.debug;
    }

    public static boolean isDecompressingShown(OpenSkironActivity owner) {
        return owner.decompressingShown;
    }

    public static void setDecompressingShown(OpenSkironActivity owner, boolean value) {
        owner.decompressingShown = value;
    }

    public static void setDownloadUrl(OpenSkironActivity owner, String value) {
        owner.downloadUrl = value;
    }

    public static void setFileName(OpenSkironActivity owner, String value) {
        owner.fileName = value;
    }

    public static void setProgressBar(OpenSkironActivity owner, ProgressBar value) {
        owner.progressBar = value;
    }

    public static void setToast(OpenSkironActivity owner, Toast value) {
        owner.toast = value;
    }
}

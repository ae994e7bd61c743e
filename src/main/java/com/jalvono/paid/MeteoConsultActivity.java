/*
 * Hosts a JavaScript-enabled WebView whose download listener, page client and chrome client are
 * each built with this activity. The start URL comes from default shared preferences. The static
 * getters and setters let those helper classes read the contexts and preferences and keep the
 * current download URL and GRIB file name here, where both start null.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.jalvono.R;

import unnamed.MeteoDownloadListener;
import unnamed.MeteoWebChromeClient;
import unnamed.MeteoWebViewClient;

/**
 * Shows the MeteoConsult GRIB page (preference "meteoconsult_url"); a GRIB link is downloaded by
 * MeteoGribDownloadTask into the GRIB folder and handed to MainActivity.
 */
public class MeteoConsultActivity extends Activity {
    /**
     * activityContext is this activity itself; appContext is the application context, from which
     * the preferences are read.
     */
    private Context activityContext;
    private Context appContext;
    private String downloadUrl;
    private String gribFileName;
    private SharedPreferences prefs;
    private boolean loggingEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meteoconsult);
        activityContext = this;
        appContext = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        WebView webView = (WebView) findViewById(R.id.webview_meteoconsult);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new MeteoDownloadListener(this));
        webView.setWebViewClient(new MeteoWebViewClient(this));
        webView.setWebChromeClient(new MeteoWebChromeClient(this));
        // The public MeteoConsult marine site is loaded when the preference is absent.
        webView.loadUrl(prefs.getString("meteoconsult_url", "https://marine.meteoconsult.fr/"));
    }

    public static Context getActivityContext(MeteoConsultActivity owner) {
        return owner.activityContext;
    }

    public static Context getAppContext(MeteoConsultActivity owner) {
        return owner.appContext;
    }

    public static String getDownloadUrl(MeteoConsultActivity owner) {
        return owner.downloadUrl;
    }

    public static String getGribFileName(MeteoConsultActivity owner) {
        return owner.gribFileName;
    }

    public static SharedPreferences getPrefs(MeteoConsultActivity owner) {
        return owner.prefs;
    }

    public static boolean isLoggingEnabled(MeteoConsultActivity owner) {
        return owner.loggingEnabled;
    }

    /**
     * The setters are the only writers of downloadUrl and gribFileName, so both stay null until a
     * helper class sets them.
     */
    public static void setDownloadUrl(MeteoConsultActivity owner, String value) {
        owner.downloadUrl = value;
    }

    public static void setGribFileName(MeteoConsultActivity owner, String value) {
        owner.gribFileName = value;
    }
}

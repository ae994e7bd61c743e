package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import org.apache.log4j.Logger;

public class JalvoNo_GribRequestGet {
    private static final String TAG = JalvoNo_GribRequestGet.class.getSimpleName();
    private ProgressBar downloadProgressBar;
    private String gribFileName;
    private String gribFilePath;
    private GribModel gribModel;
    private Activity hostActivity;
    private String modelName;
    private SharedPreferences preferences;
    private View preparingView;
    private Context requestContext;
    private String requestParameters;
    private CountDownTimer timer;
    private Toast toast;
    private boolean debug;
    private boolean debugProgress;
    private boolean forWeatherRouting;

    public static SharedPreferences f(JalvoNo_GribRequestGet owner) {
        throw new UnsupportedOperationException("not yet");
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

    public static String getIPAddress(boolean arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static Logger getLogger() {
        throw new UnsupportedOperationException("not yet");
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

    public static Activity m(JalvoNo_GribRequestGet owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setDownloadProgressBar(JalvoNo_GribRequestGet owner, ProgressBar arg1) {
        owner.downloadProgressBar = arg1;
    }

    public static void setGribFilePath(JalvoNo_GribRequestGet owner, String arg1) {
        owner.gribFilePath = arg1;
    }

    public static void setTimer(JalvoNo_GribRequestGet owner, CountDownTimer arg1) {
        owner.timer = arg1;
    }

    public static void setToast(JalvoNo_GribRequestGet owner, Toast arg1) {
        owner.toast = arg1;
    }

    public static boolean shouldOpenBackWifiSettings(JalvoNo_GribRequestGet owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static boolean useAlternateScript(JalvoNo_GribRequestGet owner) {
        throw new UnsupportedOperationException("not yet");
    }
}

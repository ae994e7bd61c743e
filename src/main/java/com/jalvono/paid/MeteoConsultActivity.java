package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class MeteoConsultActivity extends Activity {
    private Context activityContext;
    private Context appContext;
    private String downloadUrl;
    private String gribFileName;
    private SharedPreferences prefs;
    private boolean loggingEnabled;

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

    public static void setDownloadUrl(MeteoConsultActivity owner, String arg1) {
        owner.downloadUrl = arg1;
    }

    public static void setGribFileName(MeteoConsultActivity owner, String arg1) {
        owner.gribFileName = arg1;
    }
}

package com.jalvono.paid;

import android.app.Application;
import android.content.Context;

public class JalvoNoApp extends Application {
    private static JalvoNoApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void clearApplicationData() {
        throw new UnsupportedOperationException("not yet");
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static JalvoNoApp getInstance() {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setGrib(Grib arg0) {
        throw new UnsupportedOperationException("not yet");
    }
}

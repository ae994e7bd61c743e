package com.jalvono.paid;

import android.app.Application;
import android.content.Context;

import java.io.File;

/** The application: reachable from anywhere, holds the GRIB loaded last. */
public class JalvoNoApp extends Application {
    private static JalvoNoApp instance;
    private static Grib grib;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext throws NullPointerException if called before this runs.
        instance = this;
    }

    /** Deletes everything the app keeps in its data folder (preferences, files, caches, databases). */
    public void clearApplicationData() {
        // list returns null when the folder cannot be read.
        String[] names = new File(getApplicationInfo().dataDir).list();
        if (names == null) return;
        for (String name : names)
            if (!name.equals("lib")) delete(new File(getApplicationInfo().dataDir, name));
    }

    /**
     * Children go first because a non-empty folder cannot be deleted. Failed deletions are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static JalvoNoApp getInstance() {
        return instance;
    }

    public static void setGrib(Grib value) {
        grib = value;
    }
}

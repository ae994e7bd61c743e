/*
 * Stand-in for Google Analytics SDK v3's EasyTracker (libGoogleAnalyticsServices), which no
 * registry serves. It records nothing and sends nothing: the screens call it as they would the
 * real one.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    /**
     * The context is ignored here, where the SDK reads its settings through it.
     */
    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }
}

package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    public void activityStart(Activity arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public void activityStop(Activity arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static EasyTracker getInstance(Context arg0) {
        throw new UnsupportedOperationException("not yet");
    }
}

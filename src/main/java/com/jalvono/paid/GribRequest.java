package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public class GribRequest extends Activity {

    public static Context getAppContext() {
        throw new UnsupportedOperationException("not yet");
    }

    public static Resources getAppResources() {
        throw new UnsupportedOperationException("not yet");
    }

    public static Context getContext() {
        throw new UnsupportedOperationException("not yet");
    }

    public static Activity getRequestActivity() {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;

public class SplashActivity extends Activity {
    private Activity activity;
    private Context context;
    private boolean termsAccepted;

    public static Activity getActivity(SplashActivity owner) {
        return owner.activity;
    }

    public static Context getContext(SplashActivity owner) {
        return owner.context;
    }

    public static boolean isTermsAccepted(SplashActivity owner) {
        return owner.termsAccepted;
    }

    public static void showTermsDialog(SplashActivity owner) {
        throw new UnsupportedOperationException("not yet");
    }
}

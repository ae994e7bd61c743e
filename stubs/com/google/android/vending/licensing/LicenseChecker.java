/*
 * Stand-in for the Google Play Licensing library's (LVL) LicenseChecker, which no registry
 * serves. It holds no key and asks no server: every check is refused as not licensed
 * (dontAllow(561), LVL's Policy.NOT_LICENSED), answered on the main thread.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    public static final int NOT_LICENSED = 561;

    /**
     * LVL's constructor also takes a Policy and the app's public key.
     */
    public LicenseChecker(Context context) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.dontAllow(NOT_LICENSED));
    }
}

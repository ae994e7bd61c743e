/* Stand-in for the Google Play Licensing library's (LVL) LicenseCheckerCallback (see LicenseChecker). */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void applicationError(int errorCode);

    void dontAllow(int reason);
}

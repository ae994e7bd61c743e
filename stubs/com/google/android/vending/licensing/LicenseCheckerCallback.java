package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int arg0);

    void applicationError(int arg0);

    void dontAllow(int arg0);
}

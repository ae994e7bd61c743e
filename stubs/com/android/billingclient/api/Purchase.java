package com.android.billingclient.api;

public class Purchase {

    public long getPurchaseTime() {
        throw new UnsupportedOperationException("not yet");
    }

    public String getSku() {
        throw new UnsupportedOperationException("not yet");
    }
}

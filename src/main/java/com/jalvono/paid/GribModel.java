package com.jalvono.paid;

public class GribModel {

    public String getAlternateScript() {
        throw new UnsupportedOperationException("not yet");
    }

    public String getProvider() {
        throw new UnsupportedOperationException("not yet");
    }

    public String getScript() {
        throw new UnsupportedOperationException("not yet");
    }
}

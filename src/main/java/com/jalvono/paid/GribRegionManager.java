package com.jalvono.paid;

public class GribRegionManager {

    public GribRegion getCustomGribRegion() {
        throw new UnsupportedOperationException("not yet");
    }
}

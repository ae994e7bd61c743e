package com.jalvono.paid;

import org.osmdroid.util.GeoPoint;

public class GribRegion {

    public GeoPoint getGeoPoint1() {
        throw new UnsupportedOperationException("not yet");
    }

    public GeoPoint getGeoPoint2() {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.tide;

import org.joda.time.DateTime;

public class TidePoint {

    public TidePoint() {
    }

    public TidePoint(DateTime dateTime0, double double1, double double2) {
    }

    public double getHarborBearing() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHarborDistance() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHarborLatitude() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHarborLongitude() {
        throw new UnsupportedOperationException("not yet");
    }

    public String getHarborName() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHlPct() {
        throw new UnsupportedOperationException("not yet");
    }

    public int getHlType() {
        throw new UnsupportedOperationException("not yet");
    }
}

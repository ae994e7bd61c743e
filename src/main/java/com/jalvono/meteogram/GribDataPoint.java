package com.jalvono.meteogram;

import com.jalvono.paid.Grib;
import org.joda.time.DateTime;

public class GribDataPoint {

    public GribDataPoint(Grib grib0, DateTime dateTime1, double double2, double double3) {
    }

    public double getAirtmpc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getApcpc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getCapec() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getCurdirc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getCurspeedc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getGustc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHgt500c() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getHtsgwc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getPrmslc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getTcdcc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getWgrdc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getWpowc() {
        throw new UnsupportedOperationException("not yet");
    }

    public double getWvdirc() {
        throw new UnsupportedOperationException("not yet");
    }
}

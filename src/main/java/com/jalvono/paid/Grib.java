package com.jalvono.paid;

import android.content.Context;
import android.os.Handler;
import android.widget.Spinner;

import org.joda.time.DateTime;

public class Grib {

    public Grib(String string0) {
    }

    public Grib(String string0, Context context1, Handler handler2) {
    }

    public DB getDb() {
        throw new UnsupportedOperationException("not yet");
    }

    public boolean isInGribFile(double arg0, double arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public void loadGrib(Spinner arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    /** Grid columns (points along a parallel), for the map overlays. */
    public int getColumns() {
        throw new UnsupportedOperationException("not yet");
    }

    /** Grid rows (points along a meridian), for the map overlays. */
    public int getRows() {
        throw new UnsupportedOperationException("not yet");
    }

    /** Longitude/latitude pairs of the grid points, row after row, for the map overlays. */
    public double[] getCoords() {
        throw new UnsupportedOperationException("not yet");
    }

    /** Values of a parameter (GribParameter name) at a forecast time, in getCoords() order; null if absent. */
    public float[] getValues(String parameter, DateTime time) {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import android.content.Context;
import android.os.Handler;
import android.widget.Spinner;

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
}

package com.jalvono.tide;

import com.jalvono.paid.MainActivity;

import org.joda.time.MutableDateTime;

public class TidesManager {
    public TidesDb dbtides;

    public TidesManager(MainActivity activity) {
    }

    public void updateTidesOverlay(MutableDateTime arg0, TidesOverlay arg1) {
        throw new UnsupportedOperationException("not yet");
    }
}

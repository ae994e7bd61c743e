package com.jalvono.tide;

import org.joda.time.MutableDateTime;

public class TidesManager {
    public TidesDb dbtides;

    public void updateTidesOverlay(MutableDateTime arg0, TidesOverlay arg1) {
        throw new UnsupportedOperationException("not yet");
    }
}

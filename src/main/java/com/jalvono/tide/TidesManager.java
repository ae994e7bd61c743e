package com.jalvono.tide;

import com.jalvono.paid.MainActivity;

import org.joda.time.MutableDateTime;

/**
 * MainActivity's tides: the harbour database and the updates of the tide markers on the map.
 */
public class TidesManager {
    public Harbor dbtides;

    public TidesManager(MainActivity activity) {
        dbtides = new Harbor();
    }

    /** Rebuilds the markers of the harbours in view with their tide at date. */
    public void updateTidesOverlay(MutableDateTime date, TidesOverlay overlay) {
        // Only the date is passed on. The overlay itself reads which harbours are in view from the
        // map.
        overlay.update(date);
    }
}

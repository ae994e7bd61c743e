package com.jalvono.paid;

import org.osmdroid.views.MapView;

public class ZoomControls {

    public static MapView getMapView() {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import org.osmdroid.views.MapView;
import android.graphics.Canvas;
import org.osmdroid.views.overlay.Overlay;

public class CustomRegionOverlay extends Overlay {

    public boolean isShow() {
        throw new UnsupportedOperationException("not yet");
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import org.osmdroid.views.MapView;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import org.osmdroid.views.overlay.Overlay;

public class PressureMapOverlay extends Overlay {

    public PressureMapOverlay(android.content.Context context, int columns, int rows, float[] values, double[] coords) {
    }

    public static Point a(PressureMapOverlay owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static Path b(PressureMapOverlay owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static Point c(PressureMapOverlay owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int d(PressureMapOverlay owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int e(PressureMapOverlay owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int f(PressureMapOverlay owner) {
        throw new UnsupportedOperationException("not yet");
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import org.osmdroid.views.MapView;
import android.graphics.Canvas;
import org.osmdroid.views.overlay.Overlay;

public class WindAnimationOverlay extends Overlay {
    private Runnable animationRunnable;

    public WindAnimationOverlay(android.content.Context context, MapView mapView, int columns, int rows, float[] u, float[] v, double[] coords) {
    }

    public void stop() {
    }

    public static Runnable getAnimationRunnable(WindAnimationOverlay owner) {
        return owner.animationRunnable;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import org.osmdroid.views.MapView;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import org.osmdroid.views.overlay.Overlay;

public class HGT500MapOverlay extends Overlay {
    private Point linePoint;
    private Path path;
    private Point startPoint;

    public HGT500MapOverlay(android.content.Context context, int columns, int rows, float[] values, double[] coords) {
    }

    public static Point getLinePoint(HGT500MapOverlay owner) {
        return owner.linePoint;
    }

    public static Path getPath(HGT500MapOverlay owner) {
        return owner.path;
    }

    public static Point getStartPoint(HGT500MapOverlay owner) {
        return owner.startPoint;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        throw new UnsupportedOperationException("not yet");
    }
}

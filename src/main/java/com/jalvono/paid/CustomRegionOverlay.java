/*
 * Lets the user pick a rectangular GRIB region with long presses on the map, and draws it as a red
 * outline. Long presses cycle through three states held in firstCorner and show: first corner set,
 * region stored in the GribRegionManager and shown, then hidden. draw reads the region back from
 * the manager.
 */
package com.jalvono.paid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * The custom GRIB region: a long press marks one corner, a second long press the opposite corner
 * and shows the region; a long press on a shown region hides it again.
 */
public class CustomRegionOverlay extends Overlay {
    private final GribRegionManager manager;
    private final Paint paint = new Paint();
    private IGeoPoint firstCorner;
    private boolean show;

    public CustomRegionOverlay(GribRegionManager manager) {
        this.manager = manager;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    public boolean isShow() {
        return show;
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        IGeoPoint point = mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());
        // A press on a shown region only hides it; firstCorner is already null, so the next press
        // starts a new region.
        if (show) {
            show = false;
        } else if (firstCorner == null) {
            firstCorner = point;
        } else {
            // Corners are reordered so the first point is north-west and the second south-east:
            // presses at (10, 5) then (12, 3) give (12, 3) and (10, 5).
            manager.setCustomGribRegion(new GribRegion(
                    new GeoPoint(Math.max(firstCorner.getLatitude(), point.getLatitude()),
                            Math.min(firstCorner.getLongitude(), point.getLongitude())),
                    new GeoPoint(Math.min(firstCorner.getLatitude(), point.getLatitude()),
                            Math.max(firstCorner.getLongitude(), point.getLongitude()))));
            firstCorner = null;
            show = true;
        }
        // Redraws so the change shows at once; returning true consumes the press.
        mapView.invalidate();
        return true;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || !show) return;
        Projection projection = mapView.getProjection();
        Point topLeft = projection.toPixels(manager.getCustomGribRegion().getGeoPoint1(), null);
        Point bottomRight = projection.toPixels(manager.getCustomGribRegion().getGeoPoint2(), null);
        canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, paint);
    }
}

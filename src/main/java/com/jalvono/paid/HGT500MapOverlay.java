/*
 * Map overlay for 500 hPa height contours. The constructor asks ContourLines.traceEvery for lines
 * at STEP intervals and wraps each one in a GeoPolyline tagged with its level. draw clears the
 * single shared Path, lets every polyline draw with the current projection, then strokes the Path
 * once with one paint. The static owner getters expose the shared Path and scratch points, so all
 * contours write into the same objects during a draw pass.
 */
package com.jalvono.paid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.GeoPolyline;

/**
 * Contour lines of the 500 hPa geopotential height (hgt, in m) every STEP metres, each one a
 * GeoPolyline that adds itself to the shared path.
 */
public class HGT500MapOverlay extends Overlay {
    /**
     * Contour interval handed to ContourLines.traceEvery.
     */
    private static final int STEP = 60;

    private final ArrayList<GeoPolyline> contours = new ArrayList<>();
    /**
     * These objects are created once and reused on every draw; other classes reach them only
     * through the static getters below.
     */
    private final Point linePoint = new Point();
    private final Path path = new Path();
    private final Point startPoint = new Point();
    private final Paint linePaint = new Paint();

    public static Point getLinePoint(HGT500MapOverlay owner) {
        return owner.linePoint;
    }

    public static Path getPath(HGT500MapOverlay owner) {
        return owner.path;
    }

    public static Point getStartPoint(HGT500MapOverlay owner) {
        return owner.startPoint;
    }

    public HGT500MapOverlay(Context context, int columns, int rows, float[] values, double[] coords) {
        super(context);
        // Each level maps to a list of lines, and each line becomes its own polyline, so one level
        // can yield several contours.
        for (Map.Entry<Integer, List<List<GeoPoint>>> level : ContourLines.traceEvery(STEP, columns, rows, values, coords).entrySet()) {
            for (List<GeoPoint> line : level.getValue()) {
                GeoPolyline contour = new GeoPolyline(this);
                contour.setPoints(line, level.getKey());
                contours.add(contour);
            }
        }
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(160, 40, 160));
        // The stroke is 1.5 dp, scaled by screen density; for example, 4.5 px at density 3.
        linePaint.setStrokeWidth(1.5f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing.
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        // rewind empties the path but keeps its storage. Without it, lines from earlier frames
        // would pile up and be stroked again.
        path.rewind();
        for (GeoPolyline contour : contours) {
            contour.draw(canvas, mapView, shadow, projection);
        }
        canvas.drawPath(path, linePaint);
    }
}

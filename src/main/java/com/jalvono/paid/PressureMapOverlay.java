/*
 * Divides a grid of pressure values by 100 to get hPa, traces contour lines every STEP hPa with
 * ContourLines.traceEvery, and keeps one PressureMapPath per traced line. Each draw first
 * refreshes halfWorld, wrapLine and width from the current zoom and map size, then empties the
 * single shared Path, then lets every isobar draw, handing each the projection and exposing the
 * path and two scratch points through the static accessors. The whole path is then stroked once.
 * The isobars must run between the rewind and drawPath, and they read the figures set by that same
 * draw.
 */
package com.jalvono.paid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.preference.PreferenceManager;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PressureMapPath;

/**
 * Isobars of the mean sea level pressure (prmsl, in Pa) every STEP hPa. Each isobar is a
 * PressureMapPath, which adds itself to the shared path through the static accessors.
 */
public class PressureMapOverlay extends Overlay {
    /**
     * Contour interval in hPa, applied to the values after the division by 100.
     */
    private static final int STEP = 4;

    private final ArrayList<PressureMapPath> isobars = new ArrayList<>();
    /**
     * One Path for all isobars, stroked in a single call per frame; movePoint and linePoint are
     * scratch points made once and handed to each isobar through the accessors.
     */
    private final Path path = new Path();
    private final Point movePoint = new Point();
    private final Point linePoint = new Point();
    private final Paint linePaint = new Paint();
    private final SharedPreferences prefs;
    // half the world width in pixels, the wrap line below the map centre, the map width
    private int halfWorld, wrapLine, width;

    public static Point getMovePoint(PressureMapOverlay owner) {
        return owner.movePoint;
    }

    public static Path getPath(PressureMapOverlay owner) {
        return owner.path;
    }

    public static Point getLinePoint(PressureMapOverlay owner) {
        return owner.linePoint;
    }

    public static int getHalfWorld(PressureMapOverlay owner) {
        return owner.halfWorld;
    }

    public static int getWrapLine(PressureMapOverlay owner) {
        return owner.wrapLine;
    }

    public static int getWidth(PressureMapOverlay owner) {
        return owner.width;
    }

    public PressureMapOverlay(Context context, int columns, int rows, float[] values, double[] coords) {
        super(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        float[] hPa = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // Pa to hPa: 101325 Pa becomes 1013.25 hPa.
            hPa[i] = values[i] / 100;
        }
        for (Map.Entry<Integer, List<List<GeoPoint>>> level : ContourLines.traceEvery(STEP, columns, rows, hPa, coords).entrySet()) {
            for (List<GeoPoint> line : level.getValue()) {
                PressureMapPath isobar = new PressureMapPath(this);
                // The map key is the contour level, given to every line traced at that level.
                isobar.setPoints(line, level.getKey());
                isobars.add(isobar);
            }
        }
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // 1.5 dp scaled by screen density, so 3 px on a density-2 screen.
        linePaint.setStrokeWidth(1.5f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        // white lines over the satellite view, as the other overlays
        linePaint.setColor(prefs.getBoolean("satellite_view", false) ? Color.WHITE : Color.rgb(60, 60, 60));
        Projection projection = mapView.getProjection();
        // MapSize is the world width in pixels at this zoom; at zoom 3 with 256-pixel tiles that
        // is 2048, so halfWorld is 1024.
        halfWorld = TileSystem.MapSize(projection.getZoomLevel()) / 2;
        // Half the view height plus half the world: an 800-pixel-high map at zoom 3 gives 400 +
        // 1024 = 1424.
        wrapLine = mapView.getHeight() / 2 + halfWorld;
        width = mapView.getWidth();
        // Drops the previous frame's segments but keeps the path's allocated storage.
        path.rewind();
        for (PressureMapPath isobar : isobars) {
            isobar.draw(canvas, mapView, shadow, projection);
        }
        // One stroke in the current colour covers every segment the isobars added above.
        canvas.drawPath(path, linePaint);
    }
}

package com.jalvono.paid;

import static com.jalvono.paid.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import gribserver.Grib1Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;

/**
 * MainActivity joins the pressure, 500 hPa and wind overlays to their layers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class MeteoOverlaysJoinTest {

    /** A field rising by perDegree from base at 40N, the same along each parallel. */
    static float[] northward(float base, float perDegree) {
        float[] values = new float[121];
        // i / 11 is the row from 50N, so 10 - row is the number of degrees north of 40N. Row 10
        // (40N) gets base, and row 0 (50N) gets base + 10 * perDegree.
        for (int i = 0; i < 121; i++) values[i] = base + (10 - i / 11) * perDegree;
        return values;
    }

    static ShadowLegacyCanvas draw(MapView map) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The lines drawn in the colour lie on the parallels given, and some on each of them. */
    static void assertLinesOn(MapView map, int colour, double... lats) {
        ShadowLegacyCanvas drawn = draw(map);
        int[] onLat = new int[lats.length];
        for (int k = 0; k < drawn.getPathPaintHistoryCount(); k++) {
            if (drawn.getDrawnPathPaint(k).getColor() != colour) continue;
            for (ShadowPath.Point point : ((ShadowLegacyPath) Shadow.extract(drawn.getDrawnPath(k))).getPoints()) {
                int hit = -1;
                for (int l = 0; l < lats.length; l++)
                    if (Math.abs(point.getY() - map.getProjection().toPixels(new GeoPoint(lats[l], -5), null).y) <= 1) hit = l;
                assertTrue("off the lines: " + point, hit >= 0);
                onLat[hit]++;
            }
        }
        // More than one point per parallel means a line was drawn there, not a single dot.
        for (int count : onLat) assertTrue(count > 1);
    }

    @Test
    public void pressureHgt500AndWindOverlaysFollowTheirLayers() throws Exception {
        MainActivityTest base = new MainActivityTest();
        // Its setup cuts the network and turns wind and pressure off; prefs is the same default
        // preferences.
        base.setUp();
        SharedPreferences prefs = base.prefs;
        int[] hour = {24};
        Grib1Writer writer = new Grib1Writer();
        // 1000.5 hPa at 40N, 1 hPa more per degree north: isobars 1004 at 43.5N and 1008 at 47.5N
        fields(writer, 2, hour, northward(100050, 100));
        // 5510 m at 40N, 20 m more per degree: contours every 60 m at 40.5, 43.5, 46.5 and 49.5N
        fields(writer, 7, hour, northward(5510, 20));
        // 10 m/s from the west in the cell, calm elsewhere
        fields(fields(writer, 33, hour, cell(10)), 34, hour, new float[121]);
        MapView map = weatherMap(open(save("meteo.grb", writer)));

        prefs.edit().putBoolean("display_pressure", true).commit();
        assertTrue(holds(map, PressureMapOverlay.class));
        assertLinesOn(map, Color.rgb(60, 60, 60), 43.5, 47.5);
        // Both changes go in one commit: the pressure layer goes and the 500 hPa layer comes.
        prefs.edit().putBoolean("display_pressure", false).putBoolean("display_hgt500", true).commit();
        assertFalse(holds(map, PressureMapOverlay.class));
        assertTrue(holds(map, HGT500MapOverlay.class));
        assertLinesOn(map, Color.rgb(160, 40, 160), 40.5, 43.5, 46.5, 49.5);
        prefs.edit().putBoolean("display_hgt500", false).putBoolean("display_wind", true).commit();
        assertFalse(holds(map, HGT500MapOverlay.class));
        assertTrue(holds(map, WindAnimationOverlay.class));

        // Cleared so the check below shows an invalidation made by the animation alone.
        shadowOf(map).clearWasInvalidated();
        Thread.sleep(300); // a few animation steps, each redrawing the map on the UI thread
        idle();
        assertTrue(shadowOf(map).wasInvalidated());
        ShadowLegacyCanvas drawn = draw(map);
        // the cell's grid points are nearest from 46.5N 6.5W to 43.5N 3.5W; streaks may run a little past
        int west = map.getProjection().toPixels(new GeoPoint(45, -6.5), null).x;
        int east = map.getProjection().toPixels(new GeoPoint(45, -3.2), null).x;
        int north = map.getProjection().toPixels(new GeoPoint(46.5, -5), null).y;
        int south = map.getProjection().toPixels(new GeoPoint(43.5, -5), null).y;
        int streaks = 0;
        for (int k = 0; k < drawn.getLinePaintHistoryCount(); k++) {
            ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(k);
            // Zero-length lines are dots, not streaks, and are skipped.
            if (line.startX == line.stopX && line.startY == line.stopY) continue;
            streaks++;
            // A west wind moves each streak east and keeps it level within a pixel.
            assertTrue(line.stopX > line.startX && Math.abs(line.stopY - line.startY) <= 1);
            // Only the start's y is checked against the cell's rows.
            assertTrue(line.startX >= west && line.stopX <= east && line.startY >= north && line.startY <= south);
        }
        assertTrue(streaks > 0);
        prefs.edit().putBoolean("display_wind", false).commit();
        assertFalse(holds(map, WindAnimationOverlay.class));
    }
}

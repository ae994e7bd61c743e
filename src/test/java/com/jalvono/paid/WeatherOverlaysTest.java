package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;

import java.util.List;

/**
 * The isobar, 500 hPa and wind overlays on a 480x480 map at zoom 5 centred on 45N 5E, over an
 * 11x11 grid from 50N to 40N and 0E to 10E (1 degree steps). Robolectric records what is drawn on
 * the Bitmap's canvas; the checks measure the drawn lines in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class WeatherOverlaysTest {

    private interface Field {
        double at(double lon, double lat);
    }

    private MapView mapView;
    /**
     * 121 grid points as interleaved lon, lat pairs: 242 values.
     */
    private final double[] coords = new double[242];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new MapView(activity);
        activity.setContentView(mapView);
        // A measured, laid-out 480x480 view gives the projection its size; at zoom 5 one degree of
        // longitude is 256 × 32 / 360 ≈ 22.8 px.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 480, 480);
        mapView.getController().setZoom(5);
        mapView.getController().setCenter(new GeoPoint(45.0, 5.0));
        // Row-major from the north-west corner: i = 12 gives lon 1, lat 49; i = 120 gives lon 10,
        // lat 40.
        for (int i = 0; i < 121; i++) {
            coords[2 * i] = i % 11;
            coords[2 * i + 1] = 50 - i / 11;
        }
    }

    private float[] grid(Field field) {
        float[] values = new float[121];
        for (int i = 0; i < 121; i++) {
            values[i] = (float) field.at(coords[2 * i], coords[2 * i + 1]);
        }
        return values;
    }

    /**
     * The canvas shadow records each drawn path and line, so the checks read geometry rather than
     * pixels.
     */
    private ShadowCanvas drawOnBitmap(org.osmdroid.views.overlay.Overlay overlay) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas, mapView, false);
        return shadowOf(canvas);
    }

    /** Pixel distance from a point of the map to the nearest segment of the drawn path. */
    private double distance(Path path, double lat, double lon) {
        Point p = mapView.getProjection().toPixels(new GeoPoint(lat, lon), null);
        double best = Double.MAX_VALUE;
        List<ShadowPath.Point> points = shadowOf(path).getPoints();
        // Only LINE_TO segments count, so the jump to the start of the next contour is never
        // measured as a line.
        for (int i = 1; i < points.size(); i++) {
            ShadowPath.Point a = points.get(i - 1), b = points.get(i);
            if (b.getType() == ShadowPath.Point.Type.LINE_TO) {
                double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
                // Projects p onto the segment and clamps it to the ends; a zero-length segment
                // falls back to its start point.
                double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1,
                        ((p.x - a.getX()) * dx + (p.y - a.getY()) * dy) / (dx * dx + dy * dy)));
                best = Math.min(best, Math.hypot(a.getX() + t * dx - p.x, a.getY() + t * dy - p.y));
            }
        }
        return best;
    }

    @Test
    public void pressureOverlayDrawsIsobarsEveryFourHectopascals() {
        // prmsl in Pa: lowest (1000 hPa) at the top middle, rising south and sideways; along 5E
        // the pressure is 1004 hPa at 43.33N, and the 1004 isobar is a U open to the north
        float[] prmsl = grid((lon, lat) -> 100 * (1000 + 0.3 * (lon - 5) * (lon - 5) + 0.6 * (50 - lat)));
        ShadowCanvas canvas = drawOnBitmap(new PressureMapOverlay(mapView.getContext(), 11, 11, prmsl, coords));

        // All isobars go into one path drawn once.
        assertEquals(1, canvas.getPathPaintHistoryCount());
        Path isobars = canvas.getDrawnPath(0);
        assertTrue(distance(isobars, 43.333, 5) < 2);      // bottom of the 1004 hPa U
        // At 47N the northward term is 1.8 hPa, so 0.3(lon − 5)² = 2.2 and lon = 5 + 2.708.
        assertTrue(distance(isobars, 47.0, 7.708) < 2);    // its eastern arm
        // 0.6 × 3.333 = 2 hPa above 1000, half way between two isobars.
        assertTrue(distance(isobars, 46.667, 5) > 10);     // 1002 hPa: no isobar between two steps
        // 15E lies past the grid's east edge at 10E, and nothing is drawn beyond the data.
        assertTrue(distance(isobars, 44.0, 15) > 10);      // outside the grid
    }

    @Test
    public void hgt500OverlayDrawsClosedContoursEverySixtyMetres() {
        // a 500 hPa low of 5500 m at 45N 5E: the lowest contour, 5520 m, is a ring of 1.58 degrees
        float[] hgt = grid((lon, lat) -> 5500 + 8 * ((lon - 5) * (lon - 5) + (lat - 45) * (lat - 45)));
        ShadowCanvas canvas = drawOnBitmap(new HGT500MapOverlay(mapView.getContext(), 11, 11, hgt, coords));

        assertEquals(1, canvas.getPathPaintHistoryCount());
        Path contours = canvas.getDrawnPath(0);
        // (within the error of interpolating between grid points)
        assertTrue(distance(contours, 45.0, 6.581) < 4);
        assertTrue(distance(contours, 46.581, 5) < 4);
        assertTrue(distance(contours, 45.0, 3.419) < 4);
        // The centre is 1.58 degrees, about 36 px, from the nearest ring.
        assertTrue(distance(contours, 45.0, 5) > 20);      // the centre
        // At 7.4E r = 2.4 and the height is 5546 m; the rings are 0.82 and 0.76 degrees away,
        // about 18 px.
        assertTrue(distance(contours, 45.0, 7.4) > 10);    // between the 5520 and 5580 m rings
    }

    @Test
    public void windOverlayAnimatesStreaksWithTheWindUntilStopped() throws InterruptedException {
        // 10 m/s from the west everywhere
        float[] u = grid((lon, lat) -> 10), v = grid((lon, lat) -> 0);
        new MainActivityTest().setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WindAnimationOverlay overlay = new WindAnimationOverlay(main, 11, 11, u, v, coords);
        // The Timer is stopped first, so the hand-run step below is the only one and the check
        // does not race a background tick.
        overlay.stop();
        WindAnimationOverlay.getAnimationRunnable(overlay).run();
        ShadowCanvas canvas = drawOnBitmap(overlay);
        assertTrue(canvas.getLinePaintHistoryCount() > 200);
        Point topLeft = mapView.getProjection().toPixels(new GeoPoint(50.0, 0.0), null);
        Point bottomRight = mapView.getProjection().toPixels(new GeoPoint(40.0, 10.0), null);
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(i);
            // With u = 10 and v = 0, streaks point east, stay level within half a pixel and stay
            // inside the grid's pixel box ±1.
            assertTrue(line.stopX > line.startX);                  // heads east
            assertEquals(line.startY, line.stopY, 0.5);
            assertTrue(line.startX >= topLeft.x - 1 && line.stopX <= bottomRight.x + 1);
            assertTrue(line.startY >= topLeft.y - 1 && line.startY <= bottomRight.y + 1);
            assertEquals(ConvertUnits.getWindColor(10), line.paint.getColor());
        }

        // the Timer moves the particles on its own until stop() cancels it
        overlay = new WindAnimationOverlay(main, 11, 11, u, v, coords);
        // Waits up to 2 s for the Timer's first step to produce streaks.
        long deadline = System.currentTimeMillis() + 2000;
        while (drawOnBitmap(overlay).getLinePaintHistoryCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        overlay.stop();
        // Lets a step already running finish; after that the first streak's end must not move for
        // 200 ms.
        Thread.sleep(60);
        float x = drawOnBitmap(overlay).getDrawnLine(0).stopX;
        assertTrue(x > 0);
        Thread.sleep(200);
        assertEquals(x, drawOnBitmap(overlay).getDrawnLine(0).stopX, 0);
    }
}

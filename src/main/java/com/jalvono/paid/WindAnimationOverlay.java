package com.jalvono.paid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

import java.util.Random;
import java.util.Timer;

import unnamed.MapInvalidateRunnable;
import unnamed.WindAnimationTask;

/**
 * Wind particles drifting with the ugrd/vgrd wind (m/s) of the nearest grid point. A Timer runs
 * WindAnimationTask every PERIOD ms, which moves them through getAnimationRunnable and redraws the
 * map on the UI thread (MapInvalidateRunnable); each particle is drawn as a short streak in the
 * colour of its wind speed.
 */
public class WindAnimationOverlay extends Overlay {
    private static final int PARTICLES = 300, MAX_AGE = 60, PERIOD = 50, TAIL = 8;
    // distance moved per tick for 1 m/s, in grid cells
    private static final double CELLS_PER_TICK = 0.01;

    private final int columns;
    private final float[] u, v;
    private final double[] coords;
    private final double lonStep, latStep, minLon, maxLon, minLat, maxLat;
    private final double[] lon = new double[PARTICLES], lat = new double[PARTICLES];
    private final double[] tailLon = new double[PARTICLES], tailLat = new double[PARTICLES];
    private final int[] age = new int[PARTICLES];
    private final int[] color = new int[PARTICLES];
    private final Random random = new Random();
    private final Paint paint = new Paint();
    private final GeoPoint geoPoint = new GeoPoint(0.0, 0.0);
    private final Point head = new Point(), tail = new Point();
    private final Timer timer = new Timer("WindAnimation", true);
    private final Runnable animationRunnable;

    public static Runnable getAnimationRunnable(WindAnimationOverlay owner) {
        return owner.animationRunnable;
    }

    /**
     * coords holds lon,lat pairs row by row, with columns points per row. u and v hold one value
     * per grid point in the same order. The steps below need at least two columns and two rows.
     */
    public WindAnimationOverlay(final MainActivity activity, int columns, int rows, float[] u, float[] v, double[] coords) {
        super(activity);
        this.columns = columns;
        this.u = u;
        this.v = v;
        this.coords = coords;
        // signed steps from the first grid point along a row and down a column
        lonStep = coords[2] - coords[0];
        latStep = coords[2 * columns + 1] - coords[1];
        // These are the last longitude of the first row (with 3 columns, coords[4]) and the last
        // latitude of the grid. min/max keep the bounds right whichever way the grid runs, e.g.
        // latitudes listed north to south.
        double lastLon = coords[2 * columns - 2], lastLat = coords[coords.length - 1];
        minLon = Math.min(coords[0], lastLon);
        maxLon = Math.max(coords[0], lastLon);
        minLat = Math.min(coords[1], lastLat);
        maxLat = Math.max(coords[1], lastLat);
        for (int i = 0; i < PARTICLES; i++) {
            respawn(i);
            // Random starting ages spread the respawns, so the particles do not all restart on the
            // same tick.
            age[i] = random.nextInt(MAX_AGE);
        }
        paint.setAntiAlias(true);
        // The stroke is 2 dp: 2 px at density 1, 6 px at density 3.
        paint.setStrokeWidth(2 * activity.getResources().getDisplayMetrics().density);
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                step();
                activity.runOnUiThread(new MapInvalidateRunnable(activity));
            }
        };
        // The Timer thread is a daemon, and stop() is the only call that ends the schedule.
        timer.schedule(new WindAnimationTask(this), PERIOD, PERIOD);
    }

    /** Stops the animation for good. */
    public void stop() {
        timer.cancel();
    }

    private void respawn(int i) {
        lon[i] = tailLon[i] = minLon + random.nextDouble() * (maxLon - minLon);
        lat[i] = tailLat[i] = minLat + random.nextDouble() * (maxLat - minLat);
        age[i] = 0;
        color[i] = 0; // not drawn until it has moved
    }

    /**
     * step runs on the timer thread and draw on the UI thread. Both lock the overlay, so a frame
     * never sees half-updated particle arrays.
     */
    private synchronized void step() {
        // The step is a fraction of the smaller grid spacing. With 0.25° cells, 1 m/s moves
        // 0.0025° per tick, so 10 m/s crosses a cell in 10 ticks (0.5 s).
        double cell = Math.min(Math.abs(lonStep), Math.abs(latStep)) * CELLS_PER_TICK;
        for (int i = 0; i < PARTICLES; i++) {
            // particles stay inside the grid, so the nearest grid point exists
            int n = (int) Math.round((lat[i] - coords[1]) / latStep) * columns + (int) Math.round((lon[i] - coords[0]) / lonStep);
            // a degree of longitude is shorter than one of latitude by cos(latitude)
            double dLon = u[n] * cell / Math.cos(Math.toRadians(lat[i]));
            double dLat = v[n] * cell;
            lon[i] += dLon;
            lat[i] += dLat;
            // An old or out-of-grid particle restarts at a random spot inside the bounds, which
            // keeps n in range on the next tick.
            if (++age[i] > MAX_AGE || lon[i] < minLon || lon[i] > maxLon || lat[i] < minLat || lat[i] > maxLat) {
                respawn(i);
                continue;
            }
            // the streak grows from the spawn point up to TAIL steps long
            if (Math.hypot(lon[i] - tailLon[i], lat[i] - tailLat[i]) > TAIL * Math.hypot(dLon, dLat)) {
                tailLon[i] = lon[i] - TAIL * dLon;
                tailLat[i] = lat[i] - TAIL * dLat;
            }
            // The speed is truncated to whole m/s before the colour lookup, e.g. 7.9 m/s takes the
            // colour of 7.
            color[i] = ConvertUnits.getWindColor((int) Math.hypot(u[n], v[n]));
        }
    }

    @Override
    public synchronized void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        for (int i = 0; i < PARTICLES; i++) {
            if (color[i] == 0) {
                continue;
            }
            // geoPoint, head and tail are reused for every particle, so drawing allocates nothing
            // per frame.
            geoPoint.setCoords(lat[i], lon[i]);
            projection.toPixels(geoPoint, head);
            geoPoint.setCoords(tailLat[i], tailLon[i]);
            projection.toPixels(geoPoint, tail);
            paint.setColor(color[i]);
            canvas.drawLine(tail.x, tail.y, head.x, head.y, paint);
        }
    }
}

/*
 * Tests MainActivity under Robolectric: the map screen, its buttons and panels, loading a GRIB
 * file into the dates spinner and time controls, and the rain and CAPE overlays drawn from that
 * file. Other test classes share the static helpers. fields, save and writeGrib build small GRIB1
 * files on an 11 by 11 one-degree grid, with times set relative to HOUR. open picks a file the way
 * a user does, and loaded pumps the main looper until loading has filled the spinner. fillAt and
 * holds inspect the map's overlays and what it draws, through Robolectric's legacy canvas and path
 * shadows. setUp must run before MainActivity is built, so that no tiles are fetched and the wind
 * and pressure layers start off.
 */
package com.jalvono.paid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.jalvono.R;
import com.jalvono.tide.TidesOverlay;

import gribserver.Grib1Writer;

import java.io.File;
import java.io.FileOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class MainActivityTest {
    /**
     * Current UTC time cut to the whole hour, fixed once when the class loads; written fields take
     * 24 h before it as their reference time, so forecast hour 24 falls on this hour.
     */
    static final DateTime HOUR = new DateTime(DateTimeZone.UTC).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    /**
     * Default preferences of the application; other test classes read them after calling setUp.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // no tile downloads: osmdroid finds no network
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both layers are turned off so a fresh map starts without their overlays; tests that need
        // a layer turn it on themselves.
        prefs.edit().putBoolean("display_wind", false).putBoolean("display_pressure", false).commit();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so that posted UI work takes effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a field of 11 x 11 points (50N..40N, 10W..0) at forecast hours from 24 h before this hour. */
    static Grib1Writer fields(Grib1Writer writer, int parameter, int[] hours, float[]... values) {
        boolean hgt = parameter == 7; // at 500 hPa
        // One record per hour; with fewer value arrays than hours, the last array repeats, e.g.
        // hours {0, 6, 12} with one array give index min(k, 0) = 0 each time.
        for (int k = 0; k < hours.length; k++)
            writer.add(parameter, hgt ? 100 : 1, hgt ? 500 : 0, HOUR.minusHours(24), hours[k], 50, -10, 40, 0, 11, 11,
                    values[Math.min(k, values.length - 1)]);
        return writer;
    }

    /** Writes the fields into the GRIB folder. */
    static String save(String name, Grib1Writer writer) throws Exception {
        // The file goes into the folder FileList.getDirectory() returns; mkdirs creates that
        // folder when the sandbox does not have it yet.
        File file = new File(FileList.getDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(writer.toByteArray());
        }
        // The absolute path is what open(..) passes back as file_name, and what later shows up in
        // wind_gribfile_name.
        return file.getAbsolutePath();
    }

    static String writeGrib(String name, int parameter, int[] hours, float[]... values) throws Exception {
        return save(name, fields(new Grib1Writer(), parameter, hours, values));
    }

    /** A field that is 0 but for value on the 3 x 3 points from 46N 6W to 44N 4W. */
    static float[] cell(float value) {
        // Index j * 11 + i is row j (north to south) and column i (west to east), so rows 4..6 and
        // columns 4..6 are 46N..44N and 6W..4W.
        float[] values = new float[121];
        for (int j = 4; j <= 6; j++)
            for (int i = 4; i <= 6; i++) values[j * 11 + i] = value;
        return values;
    }

    /** Opens a file and shows the cell of cell(..) in the middle of the map. */
    static MapView weatherMap(MainActivity activity) throws Exception {
        MapView map = MainActivity.getMapView(activity);
        // Zoom 6 centred at 45N 5W puts the cell and the zero point at 49.5N 9.5W both within the
        // view, so pixel checks can find them.
        map.getController().setZoom(6);
        map.getController().setCenter(new GeoPoint(45.0, -5.0));
        return map;
    }

    static boolean holds(MapView map, Class<?> overlay) {
        // isInstance also matches subclasses of the given overlay class.
        for (Object o : map.getOverlays())
            if (overlay.isInstance(o)) return true;
        return false;
    }

    /** Draws the map onto a bitmap; the colour of the last area filled over the point, 0 if none. */
    static int fillAt(MapView map, double lat, double lon) {
        // The bitmap only gives the canvas its size; the checks read the draw calls that the
        // shadow records, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        Point p = map.getProjection().toPixels(new GeoPoint(lat, lon), null);
        int colour = 0;
        for (int k = 0; k < drawn.getPathPaintHistoryCount(); k++) {
            // The box starts inverted, so the first union sets it to the first point.
            RectF bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
            for (ShadowPath.Point point : ((ShadowLegacyPath) Shadow.extract(drawn.getDrawnPath(k))).getPoints())
                bounds.union(point.getX(), point.getY());
            // Each path is judged by its bounding box rather than by its outline, and later paths
            // override earlier ones, following drawing order.
            if (bounds.contains(p.x, p.y)) colour = drawn.getDrawnPathPaint(k).getColor();
        }
        return colour;
    }

    /** Starts the app and opens the file as the user does: GRIB action panel, FileList's result. */
    static MainActivity open(String path) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action button opens the GRIB panel; the idle lets its fragment attach before the
        // panel's open-file button is looked up.
        activity.findViewById(R.id.fab_action).performClick();
        idle();
        activity.findViewById(R.id.grib_open_file).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileList.class.getName(), started.intent.getComponent().getClassName());
        // 10 is the request code expected for the file picker, and the result below comes back
        // under that code.
        assertEquals(10, started.requestCode);
        // Hands back the path in the file_name extra, in the form this test expects from FileList.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("file_name", path));
        return loaded(activity);
    }

    /** Runs the main looper until GribLoadThread's messages have filled the dates spinner. */
    static MainActivity loaded(MainActivity activity) throws Exception {
        // Loading ends asynchronously, so this polls: sleep 10 ms, then idle, at most 500 times
        // (about 5 s), stopping as soon as the spinner has items.
        for (int i = 0; i < 500 && MainActivity.getDatesSpinner(activity).getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // A final idle runs anything posted after the spinner filled.
        idle();
        return activity;
    }

    @Test
    public void screenInflatesWithMapAndButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = MainActivity.getMapView(activity);
        assertTrue(map.getWidth() > 0);
        for (int id : new int[] {R.id.fab_layer, R.id.fab_mylocation, R.id.fab_action})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(View.GONE, MainActivity.getTimeControls(activity).getVisibility());
        // The map starts at zoom 4, and one zoom_in click raises it by one.
        assertEquals(4, map.getZoomLevel());
        activity.findViewById(R.id.zoom_in).performClick();
        assertEquals(5, map.getZoomLevel());
    }

    @Test
    public void gribLoadsAndTimeControlsMoveTheSelectedTime() throws Exception {
        // 9 forecast times, 6 h apart, from 24 h before this hour: the 5th is nearest now
        String path = writeGrib("times.grb", 61, new int[] {0, 6, 12, 18, 24, 30, 36, 42, 48}, new float[121]);
        MainActivity activity = open(path);
        Spinner dates = MainActivity.getDatesSpinner(activity);
        assertEquals(9, dates.getCount());
        // Forecast hour 24 from a reference 24 h back is HOUR itself, less than an hour from now,
        // so position 4 is selected.
        assertEquals(4, dates.getSelectedItemPosition());
        assertEquals(View.VISIBLE, MainActivity.getTimeControls(activity).getVisibility());
        // Opening the file stores its path under wind_gribfile_name.
        assertEquals(path, prefs.getString("wind_gribfile_name", null));

        // the meteogram button opens the meteogram for the map centre and the loaded file
        activity.findViewById(R.id.fab_meteogram).performClick();
        Intent meteogram = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.jalvono.meteogram.MeteogramActivity.class.getName(), meteogram.getComponent().getClassName());
        assertEquals(path, meteogram.getStringExtra("mGribFileName"));
        assertTrue(activity.meteogramDialog.isShowing());

        // Five previous clicks from 4 end at 0, and nine next clicks from 0 end at 8, so neither
        // button wraps at the ends.
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.fab_previous).performClick();
        assertEquals(0, dates.getSelectedItemPosition());
        for (int i = 0; i < 9; i++) activity.findViewById(R.id.fab_next).performClick();
        assertEquals(8, dates.getSelectedItemPosition());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.date_seek_bar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seek.onProgressChanged(seekBar, 50, true);
        assertEquals(5, dates.getSelectedItemPosition()); // round(0.5 * 9)
        // Progress 0 during a drag selects position 0, which stays after the touch ends.
        seek.onProgressChanged(seekBar, 0, true);
        seek.onStopTrackingTouch(seekBar);
        assertEquals(0, dates.getSelectedItemPosition());

        // the minute tick follows now only once the user's last action is older than the freeze
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        // Just after the clicks above, the tick leaves the selection alone.
        assertEquals(0, dates.getSelectedItemPosition());
        // Setting the last user action 6 minutes back makes it older than the freeze, so the next
        // tick selects the time nearest now, position 4.
        prefs.edit().putLong("user_action_timestamp", System.currentTimeMillis() - 6 * 60000).commit();
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(4, dates.getSelectedItemPosition());

        // playback steps once a second and wraps from the last time to the first
        dates.setSelection(8);
        View play = activity.findViewById(R.id.fab_play);
        play.performClick();
        assertTrue(prefs.getBoolean("play", false));
        // Polls at most 100 times 50 ms (5 s) for the one-second step to fire.
        for (int i = 0; i < 100 && dates.getSelectedItemPosition() == 8; i++) {
            Thread.sleep(50);
            idle();
        }
        // One step from position 8 lands on 0, which shows the wrap.
        assertEquals(0, dates.getSelectedItemPosition());
        play.performClick();
        assertFalse(prefs.getBoolean("play", true));
    }

    @Test
    public void layerPanelSavesChecksAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fab_layer).performClick();
        idle();
        // While the layer panel is open, the location button and the zoom controls are hidden.
        assertTrue(activity.fragmentManager.findFragmentById(R.id.layer_fragment_container) instanceof LayerFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.fab_mylocation).getVisibility());
        assertEquals(View.GONE, MainActivity.getZoomLayout(activity).getVisibility());

        activity.findViewById(R.id.cb_cape).performClick();
        assertTrue(prefs.getBoolean("display_cape", false));
        activity.findViewById(R.id.rb_map_satellite).performClick();
        // Satellite is layer index 2, and it switches the tile source to USGS_SAT at once.
        assertEquals(2, prefs.getInt("map_layer_index", 0));
        assertTrue(prefs.getBoolean("satellite_view", false));
        assertSame(TileSourceFactory.USGS_SAT, MainActivity.getMapView(activity).getTileProvider().getTileSource());

        activity.findViewById(R.id.layer_close).performClick();
        idle();
        assertNull(activity.fragmentManager.findFragmentById(R.id.layer_fragment_container));
        // Closing the panel makes all four views visible again.
        for (int id : new int[] {R.id.fab_layer, R.id.fab_mylocation, R.id.fab_action, R.id.zoom_layout})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    @Test
    public void gribActionPanelOpensRequestWithTheRegion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = MainActivity.getMapView(activity);
        View fab = activity.findViewById(R.id.fab_action);
        fab.performClick();
        idle();
        activity.findViewById(R.id.grib_request).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetGribParametersActivity.class.getName(), request.getComponent().getClassName());
        // With no custom region, the request takes the corner at the map's top-left pixel.
        GeoPoint topLeft = (GeoPoint) map.getProjection().fromPixels(0, 0);
        assertEquals(topLeft.getLatitude(), request.getDoubleExtra("topLeftLat", 0), 1e-6);
        assertEquals(topLeft.getLongitude(), request.getDoubleExtra("topLeftLon", 0), 1e-6);

        // closing the panel with its button gives the action button its size back
        activity.findViewById(R.id.grib_action_close).performClick();
        idle();
        assertNull(activity.fragmentManager.findFragmentById(R.id.grib_fragment_container));
        assertFalse(prefs.getBoolean("fab_action_reset", true));

        // two long presses on the map mark a custom region, which the request then takes
        CustomRegionOverlay region = MainActivity.getCustomRegionOverlay(activity);
        // Both events take the current uptime as their down and event times; they go straight to
        // the overlay, not through touch dispatch.
        long t = SystemClock.uptimeMillis();
        region.onLongPress(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0), map);
        // The second press at (50, 100) lies up and to the left of the first, and the request
        // takes it as the top-left corner.
        region.onLongPress(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0), map);
        assertTrue(region.isShow());
        GeoPoint corner = (GeoPoint) map.getProjection().fromPixels(50, 100);
        fab.performClick();
        idle();
        activity.findViewById(R.id.grib_request).performClick();
        request = shadowOf(activity).getNextStartedActivity();
        assertEquals(corner.getLatitude(), request.getDoubleExtra("topLeftLat", 0), 1e-6);
        assertEquals(corner.getLongitude(), request.getDoubleExtra("topLeftLon", 0), 1e-6);
    }

    @Test
    public void rainOverlayShowsTheCellAtTheSelectedTime() throws Exception {
        // 5 mm in the cell at the first time, no rain 6 h later
        MapView map = weatherMap(open(writeGrib("rain.grb", 61, new int[] {24, 30}, cell(5), new float[121])));
        assertFalse(holds(map, RainMapOverlay.class));
        prefs.edit().putBoolean("display_precipitation", true).commit();
        // Setting the preference is enough to add the overlay; no idle is needed.
        assertTrue(holds(map, RainMapOverlay.class));
        assertEquals(Color.argb(40, 0, 0, 255), fillAt(map, 45.5, -5.5)); // the 4.5 mm level's colour
        // 49.5N 9.5W lies among zero points, where nothing is filled.
        assertEquals(0, fillAt(map, 49.5, -9.5));
        ((MainActivity) map.getContext()).findViewById(R.id.fab_next).performClick();
        idle();
        assertEquals(0, fillAt(map, 45.5, -5.5));
        prefs.edit().putBoolean("display_precipitation", false).commit();
        assertFalse(holds(map, RainMapOverlay.class));
    }

    /** 11 x 11 points from lat0, lon0 (1 degree steps north to south, west to east). */
    static double[] grid(double lat0, double lon0) {
        // 242 = 2 x 121 entries: longitude then latitude for each point in row order, e.g. i = 12
        // gives lon0 + 1, lat0 - 1.
        double[] coords = new double[242];
        for (int i = 0; i < 121; i++) {
            coords[2 * i] = lon0 + i % 11;
            coords[2 * i + 1] = lat0 - i / 11;
        }
        return coords;
    }

    /** Draws the rain of values on grid(lat0, lon0). */
    static MapView rainMap(MapView map, double lat0, double lon0, float[] values) {
        // The overlay is added directly, whatever the display_precipitation preference says.
        map.getOverlays().add(new RainMapOverlay(map.getContext(), 11, 11, values, grid(lat0, lon0), 121));
        return map;
    }

    @Test
    public void rainOverlayDrawsGridsGivenFrom0To360AndLeavesOutNoData() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the cell of cell(5) given at 354E..356E is drawn at 6W..4W
        assertEquals(Color.argb(40, 0, 0, 255), fillAt(rainMap(weatherMap(activity), 50, 350, cell(5)), 45.5, -5.5));
        // and across the antimeridian at 179E..179W
        MapView map = MainActivity.getMapView(activity);
        map.getOverlays().clear();
        map.getController().setCenter(new GeoPoint(45.0, 180.0));
        assertEquals(Color.argb(40, 0, 0, 255), fillAt(rainMap(map, 50, 175, cell(5)), 45.5, -179.5));

        // a first value of 200000 (no data) sets no levels: one band and the one above, not 200001
        map.getOverlays().clear();
        float[] values = new float[121];
        values[0] = 200000;
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        rainMap(map, 46, 179, values).draw(canvas);
        // Two recorded paths means exactly two areas were filled.
        assertEquals(2, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getPathPaintHistoryCount());
    }

    @Test
    public void aMinuteTickKeepsTheTidesAtTheSelectedTimeWhenNotFollowingNow() throws Exception {
        // With set_time_to_now off, a tick must not move the selection; with tides on, there is a
        // tides display whose date can be checked.
        prefs.edit().putBoolean("set_time_to_now", false).putBoolean("isTidesEnabled", true).commit();
        MainActivity activity = open(writeGrib("tides.grb", 61, new int[] {0, 6, 12}, new float[121]));
        Spinner dates = MainActivity.getDatesSpinner(activity);
        // Position 2 is forecast hour 12, that is 12 h before HOUR.
        dates.setSelection(2);
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        // The tide date must equal the selected spinner item's time, parsed back to milliseconds.
        assertEquals(DateSpinner.convertDateInStringToLong(dates.getItemAtPosition(2).toString()),
                TidesOverlay.getTideDate(MainActivity.getTidesDisplay(activity)).getMillis());
    }

    @Test
    public void capeOverlayShowsTheCellOfAHandedOverFile() throws Exception {
        // handed over by a download task through the preferences
        writeGrib("cape.grb", 157, new int[] {24}, cell(1000));
        prefs.edit().putBoolean("open_gc_grib_file", true).putString("gc_grib_file_name", "cape.grb").commit();
        MapView map = weatherMap(loaded(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // Loading the handed-over file clears the flag.
        assertFalse(prefs.getBoolean("open_gc_grib_file", true));
        prefs.edit().putBoolean("display_cape", true).commit();
        assertTrue(holds(map, CAPEMapOverlay.class));
        assertEquals(Color.argb(80, 194, 122, 0), fillAt(map, 45.5, -5.5)); // the 700 J/kg level's colour
        assertEquals(0, fillAt(map, 49.5, -9.5));
        prefs.edit().putBoolean("display_cape", false).commit();
        assertFalse(holds(map, CAPEMapOverlay.class));
        // With the layer off, nothing is filled at the cell.
        assertEquals(0, fillAt(map, 45.5, -5.5));

        // the same cell given at 354E..356E is drawn at 6W..4W
        map.getOverlays().add(new CAPEMapOverlay(map.getContext(), 11, 11, cell(1000), grid(50, 350), 121));
        assertEquals(Color.argb(80, 194, 122, 0), fillAt(map, 45.5, -5.5));
    }
}

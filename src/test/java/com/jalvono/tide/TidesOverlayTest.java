/*
 * Checks the tide markers on the map under Robolectric: a bare map given one tide update for a
 * fixed moment, and the main screen turning the markers on and off through the settings screen.
 * Both tests make AsyncTask work run inline and then drain the main looper, so an update's results
 * are in place before anything is asserted.
 */
package com.jalvono.tide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.jalvono.paid.MainActivity;
import com.jalvono.paid.MainActivityTest;
import com.jalvono.paid.SetSettingsActivity;
import com.jalvono.paid.ZoomButtonsShadow;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class TidesOverlayTest {

    @Test
    @SuppressWarnings("unchecked")
    public void withTidesOnHarboursInViewGetMarkersAndATapShowsTheTide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tides preference is written before the overlay and the update exist, so both find
        // tides enabled.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isTidesEnabled", true).commit();
        MapView mapView = new MapView(activity);
        mapView.setUseDataConnection(false);
        activity.setContentView(mapView);
        // The explicit layout gives the map a 480 by 800 size; at zoom 9 around this centre,
        // Sample Harbour Bravo (47.50 N, 3.20 W) is the one marker expected.
        mapView.layout(0, 0, 480, 800);
        mapView.getController().setZoom(9);
        mapView.getController().setCenter(new GeoPoint(47.6, -3.4));

        // With the executor replaced by Runnable::run, the update task's background work runs on
        // the calling thread, but what it posts to the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the update task runs at once
        TidesOverlay overlay = new TidesOverlay(activity, mapView);
        new TidesManager(null).updateTidesOverlay(new MutableDateTime(2024, 3, 15, 12, 0, 0, 0, DateTimeZone.UTC), overlay);
        shadowOf(Looper.getMainLooper()).idle();

        // The marker overlay is expected to be the first overlay of this bare map.
        ItemizedIconOverlay<OverlayItem> markers = (ItemizedIconOverlay<OverlayItem>) mapView.getOverlays().get(0);
        assertEquals(1, markers.size());
        assertEquals("Sample Harbour Bravo", markers.getItem(0).getTitle());

        // Drawing once makes the projection reflect the size, zoom and centre before a marker's
        // pixel position is read from it.
        mapView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        Point p = mapView.getProjection().toPixels(markers.getItem(0).getPoint(), null);
        long t = SystemClock.uptimeMillis();
        // The tap is placed 5 pixels above the marker's point, and the intent it starts must carry
        // that harbour's coordinates.
        markers.onSingleTapConfirmed(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0), mapView);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TideShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(47.50, started.getDoubleExtra("mLatitude", 0), 1e-6);
        assertEquals(-3.20, started.getDoubleExtra("mLongitude", 0), 1e-6);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theSettingsSwitchShowsAndRemovesTheMarkersWhenTheMainScreenResumes() {
        new MainActivityTest().setUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MapView mapView = MainActivity.getMapView(main.get());
        mapView.getController().setZoom(9);
        mapView.getController().setCenter(new GeoPoint(47.6, -3.4));
        // The same marker overlay is asserted after each resume, so the test depends on the
        // overlay changing its items in place rather than being replaced.
        ItemizedIconOverlay<OverlayItem> markers = TidesOverlay.getItemizedOverlay(MainActivity.getTidesDisplay(main.get()));
        assertEquals(0, markers.size());

        // The setting is changed while the main screen is paused, as when the user opens the
        // settings screen, so the resume has to pick up the new value.
        main.pause();
        SetSettingsActivity settings = Robolectric.buildActivity(SetSettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("isTidesEnabled")).setChecked(true);
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, markers.size());
        assertEquals("Sample Harbour Bravo", markers.getItem(0).getTitle());

        // Unchecking the box and resuming again must empty that same marker overlay.
        main.pause();
        settings = Robolectric.buildActivity(SetSettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("isTidesEnabled")).setChecked(false);
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, markers.size());
    }
}

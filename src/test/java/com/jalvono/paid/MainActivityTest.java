package com.jalvono.paid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalvono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // no tile downloads: osmdroid finds no network
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("tides_enabled", false).putBoolean("display_tides", false).commit();
    }

    @Test
    public void screenInflatesWithMapAndButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = MainActivity.getMapView(activity);
        assertTrue(map.getWidth() > 0);
        for (int id : new int[] {R.id.fab_layer, R.id.fab_mylocation, R.id.fab_action})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(View.GONE, MainActivity.getTimeControls(activity).getVisibility());
        assertEquals(4, map.getZoomLevel());
        activity.findViewById(R.id.zoom_in).performClick();
        assertEquals(5, map.getZoomLevel());
    }
}

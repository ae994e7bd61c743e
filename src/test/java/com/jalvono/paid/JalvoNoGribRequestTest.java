/*
 * Runs GRIB requests end to end under Robolectric against a GribServer on a free loopback port,
 * whose URL each test stores in the default preferences before any request starts. setUp makes
 * paused AsyncTasks run inline, so idling the main looper carries a request from its start to its
 * dialog, toast or finishing of the host screen. The tests cover three paths: a confirmed request
 * whose file MainActivity then opens, an unreachable server with its offer of Wi-Fi settings, and
 * server answers that end in error toasts. tearDown stops whichever server is current, including
 * one started again during a test.
 */
package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.jalvono.R;

import gribserver.GribServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Issue 9: a GRIB request to the app's own server (stub on loopback) through JalvoNoGribDownloadTask. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class JalvoNoGribRequestTest {
    /**
     * Replaced inside unreachableServerOffersWifiSettings, so tearDown stops the last server
     * started.
     */
    private GribServer server;
    private SharedPreferences prefs;
    /**
     * Request screen used as host by request(..); most assertions read its finishing state, its
     * dialogs and the intents it starts.
     */
    private SetGribParametersActivity host;
    /**
     * Folder on the shadowed external storage where the downloaded file is expected to appear.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Background work then runs on the calling thread, so one looper idle completes a whole
        // download; otherwise the work could still be pending when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the server take any free port, which getPort() reads back for the URL.
        server = new GribServer(0).start();
        host = Robolectric.buildActivity(SetGribParametersActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(host);
        // commit() writes synchronously, so the URL is stored before any request reads it.
        prefs.edit().putString("gribserver_url", "http://127.0.0.1:" + server.getPort() + "/cgi-bin/").commit();
        dir = new File(Environment.getExternalStorageDirectory(), "download");
        // Created before any request so that the download has a folder to write into.
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Constructing the request is all that starts it; the idle then runs the queued work, so
     * callers can read dialogs and toasts right after this returns.
     */
    private void request(String model, GribModel gribModel, double lat1, double lon1, double lat2, double lon2) {
        new JalvoNo_GribRequestGet(host, model, gribModel, lat1, lon1, lat2, lon2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedRequestRunsOnItsScreenAndTheMainScreenOpensTheFile() throws Exception {
        // Reuses MainActivityTest's setup so that MainActivity starts with no network for tiles
        // and with the wind and pressure layers off.
        new MainActivityTest().setUp();
        // Left paused so that resuming it later makes it take up the downloaded file.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        prefs.edit().putString("source", "JalvoNo").putString("model", "WW3").commit();
        // Region from 50N 6W to 45N 0, passed in the same extras that MainActivity sends to this
        // screen.
        android.content.Intent region = new android.content.Intent().putExtra("topLeftLat", 50.0)
                .putExtra("topLeftLon", -6.0).putExtra("bottomRightLat", 45.0).putExtra("bottomRightLon", 0.0);
        SetGribParametersActivity parameters = Robolectric.buildActivity(SetGribParametersActivity.class, region).setup().get();
        parameters.findViewById(R.id.grib_confirm).performClick();
        assertFalse(parameters.isFinishing()); // it hosts the request until the request ends
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(parameters.isFinishing());
        assertTrue(prefs.getBoolean("open_gc_grib_file", false));
        String name = prefs.getString("gc_grib_file_name", "");
        assertTrue(name, name.startsWith("JalvoNo_WW3_") && name.endsWith(".grb"));
        // No .bz2 copy of the file may remain beside the .grb file.
        assertFalse(new File(dir, name + ".bz2").exists());
        byte[] grib = Files.readAllBytes(new File(dir, name).toPath());
        // Every GRIB file begins with the four ASCII bytes GRIB.
        assertEquals("GRIB", new String(grib, 0, 4, "US-ASCII"));
        // first record's grid: 13 columns (6W..0) by 11 rows (50N..45N) at 0.5 degree
        assertEquals(13, ((grib[42] & 0xff) << 8) | (grib[43] & 0xff));
        assertEquals(11, ((grib[44] & 0xff) << 8) | (grib[45] & 0xff));

        // On resume, MainActivity takes up the file named in gc_grib_file_name because
        // open_gc_grib_file is set.
        main.resume();
        MainActivityTest.loaded(main.get());
        assertEquals(name, ((TextView) MainActivity.getInfoLayout(main.get())).getText().toString());
        assertTrue(MainActivity.getDatesSpinner(main.get()).getCount() > 0);
    }

    @Test
    public void unreachableServerOffersWifiSettings() throws Exception {
        // With the server stopped, its port is closed and the connection fails.
        server.stop();
        request("GFS", GribModel.get("GFS"), 50, -6, 45, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.sg_grib_request_server_not_reachable_message),
                shadowOf(dialog).getMessage().toString());
        assertFalse(host.isFinishing());
        // The negative button only closes the dialog: no settings screen is started and the host
        // stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        request("GFS", GribModel.get("GFS"), 50, -6, 45, 0);
        // A second failed request, answered this time with the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        // The flag stays set, and in this test the next successful download then ends with the
        // offer to go back to the Wi-Fi settings.
        assertTrue(prefs.getBoolean("openBackWifiSettings", false));
        assertFalse(prefs.getBoolean("nmea_service_started", true));
        // No file name is handed over when nothing was downloaded.
        assertFalse(prefs.contains("gc_grib_file_name"));

        // back from the Wi-Fi settings with the server up: the download ends with the offer to go back there
        server = new GribServer(0).start();
        // The new server has a new port, so the stored URL must be written again.
        prefs.edit().putString("gribserver_url", "http://127.0.0.1:" + server.getPort() + "/cgi-bin/").commit();
        request("WW3", GribModel.get("WW3"), 50, -6, 45, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.sg_grib_request_open_wifi_setings_message), shadowOf(dialog).getMessage().toString());
        // The host waits for an answer to the dialog and finishes only after the button is
        // pressed.
        assertFalse(host.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(host.isFinishing());
    }

    @Test
    public void serverAnswersShowTheirMessages() {
        // The server answers 404 for a script it does not know; the answer shows as a toast and
        // the host finishes.
        request("Unknown", new GribModel("getunknown.pl", null, "JalvoNo"), 50, -6, 45, 0);
        assertEquals(host.getString(R.string.gc_gribrequestpost_404), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());

        // no 0.25-degree grid point between 45.3N and 45.45N: the server sends an empty file
        request("GFS", GribModel.get("GFS"), 45.45, -5.45, 45.3, -5.3);
        assertEquals(host.getString(R.string.gc_gribrequestpost_empty_file), ShadowToast.getTextOfLatestToast());
        // After an empty answer, nothing is handed over for opening.
        assertFalse(prefs.getBoolean("open_gc_grib_file", false));
    }
}

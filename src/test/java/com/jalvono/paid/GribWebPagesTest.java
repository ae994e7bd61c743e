/*
 * Runs the OpenSkiron and MeteoConsult web screens against pages served by a local GribServer,
 * with both provider URLs pointed at it. A download is simulated by calling the WebView's
 * DownloadListener. A good GRIB link must end with the file saved under the download directory and
 * handed over through the open_gc_grib_file and gc_grib_file_name preferences. A missing file must
 * show the HTTP status line in a toast and store no name. A not-found page title must raise a
 * dialog whose retry reloads the WebView and whose close finishes the screen.
 */
package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.jalvono.R;

import gribserver.GribServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 10: GRIB links of the provider pages (stub on loopback) in OpenSkiron and MeteoConsult. */
@RunWith(RobolectricTestRunner.class)
public class GribWebPagesTest {
    private GribServer server;
    private String page;
    private SharedPreferences prefs;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs synchronously, so a download has completed when idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new GribServer(0).start();
        // This is the base URL of the served pages, and each screen must load exactly this URL as
        // its first page.
        page = "http://127.0.0.1:" + server.getPort() + "/pages/";
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("openskiron_url", page).putString("meteoconsult_url", page).commit();
        // assertHandedOver looks up the handed-over files in this directory.
        dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first match of regex in the page at url. */
    private static String find(String url, String regex) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // For error statuses the body comes from getErrorStream, which lets the title of the
        // not-found page be read too.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        Matcher m = Pattern.compile(regex).matcher(new String(in.readAllBytes(), "UTF-8"));
        // Fails the test when the pattern has no match; otherwise the helper returns group 1.
        assertTrue(m.find());
        return m.group(1);
    }

    /** Opens the screen, fires the URL through the WebView's DownloadListener and runs the task. */
    private Activity download(Class<? extends Activity> screen, int webViewId, String url) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(webViewId));
        assertEquals(page, web.getLastLoadedUrl());
        // Only the URL and the octet-stream MIME type are filled in; the other arguments are empty
        // or 0.
        web.getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen finishes after a good download and after a failed one, as the 404 cases below
        // show.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private void assertHandedOver(String namePattern) throws Exception {
        assertTrue(prefs.getBoolean("open_gc_grib_file", false));
        String name = prefs.getString("gc_grib_file_name", "");
        assertTrue(name, name.matches(namePattern));
        byte[] grib = Files.readAllBytes(new File(dir, name).toPath());
        // A GRIB file starts with the four ASCII bytes GRIB.
        assertEquals("GRIB", new String(grib, 0, 4, "US-ASCII"));
        // Removing both keys keeps one download's hand-over from satisfying the next check, and
        // lets the failing cases show that no name was stored.
        prefs.edit().remove("open_gc_grib_file").remove("gc_grib_file_name").commit();
    }

    @Test
    public void gribLinkIsDownloadedOrTheErrorShown() throws Exception {
        // The page's first .grb href is resolved against the page URL, so a relative link becomes
        // absolute.
        String link = new URL(new URL(page), find(page, "href=\"([^\"]+\\.grb)\"")).toString();
        download(OpenSkironActivity.class, R.id.webview_openskiron, link);
        // OpenSkiron keeps the file name from the link, while MeteoConsult makes a new name with
        // groups of 8 and 6 digits after its prefix.
        assertHandedOver("stub_area\\.grb");
        download(MeteoConsultActivity.class, R.id.webview_meteoconsult, link);
        assertHandedOver("MeteoConsult_\\d{8}_\\d{6}\\.grb");

        download(OpenSkironActivity.class, R.id.webview_openskiron, page + "missing.grb");
        // The toast text comes from the HTTP status line of the failed request.
        assertEquals("Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        download(MeteoConsultActivity.class, R.id.webview_meteoconsult, page + "missing.grb");
        assertEquals("Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("gc_grib_file_name"));
    }

    @Test
    public void notFoundPageAsksToRetryOrClose() throws Exception {
        // This is the title of the served not-found page, sent below as if the WebView had just
        // loaded it.
        String title = find(page + "nowhere", "<title>([^<]*)</title>");
        Object[][] screens = {{OpenSkironActivity.class, R.id.webview_openskiron},
                {MeteoConsultActivity.class, R.id.webview_meteoconsult}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            WebView web = (WebView) activity.findViewById((Integer) screen[1]);
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.meteoconsult_404_alert_message), shadowOf(dialog).getMessage().toString());
            // Retry reloads the WebView once and keeps the screen open.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shadowOf(web).getReloadInvocations());
            assertFalse(activity.isFinishing());

            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
            // Close, pressed on a second alert raised by the same title, finishes the screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}

package com.jalvono.paid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.jalvono.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gribserver.GribServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Exercises the settings reset, the help and about pages, the change log and the rating prompt,
 * each through the real activity or helper under Robolectric. The application and its default
 * preferences are shared fields. Preferences written by one step feed the next, so the order of
 * steps inside each test matters. Web pages are checked by the last URL that the WebView shadow
 * recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Returns the URL last passed to the screen's WebView as the shadow recorded it, or null if
     * nothing was loaded.
     */
    private static String lastUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void resetAppDataDeletesPreferencesAndFiles() throws Exception {
        // Seeds a preference and a file in the files directory, so both kinds of data exist for
        // the reset to remove.
        prefs.edit().putString("my_grib_directory", "grib").commit();
        File file = new File(app.getFilesDir(), "a.grb");
        new FileOutputStream(file).close();
        SetSettingsActivity settings = Robolectric.setupActivity(SetSettingsActivity.class);
        Preference reset = settings.findPreference("reset_app_data");
        // Calls the click listener directly; this only shows the confirmation dialog and deletes
        // nothing yet.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.global_settings_message_reset_app_data_dialog), shadowOf(confirm).getMessage());
        // The commit above created this folder; asserting it exists first makes its later absence
        // mean something.
        File prefsFolder = new File(app.getApplicationInfo().dataDir, "shared_prefs");
        assertTrue(prefsFolder.exists());
        // its Yes button (ResetAppDataConfirmListener) does this, then ends the process
        JalvoNoApp.getInstance().clearApplicationData();
        assertFalse(file.exists());
        assertFalse(prefsFolder.exists());
    }

    @Test
    public void helpAndAboutLoadTheirPagesAndTheHelpDownloads() throws Exception {
        ShowAboutActivity about = Robolectric.setupActivity(ShowAboutActivity.class);
        assertEquals(app.getString(R.string.about_url_free), lastUrl(about));
        assertEquals(app.getString(R.string.app_name_free), about.getTitle());
        // Setting this preference to "1" makes the next about screen load the paid URL instead of
        // the free one.
        prefs.edit().putString("jalvono_free_paid", "1").commit();
        assertEquals(app.getString(R.string.about_url), lastUrl(Robolectric.setupActivity(ShowAboutActivity.class)));

        // Port 0 lets the server pick a free port, which getPort() reads back.
        GribServer server = new GribServer(0).start();
        try {
            // The download source comes from this preference, while the page shown at first is the
            // built-in help URL from resources.
            prefs.edit().putString("help_url", "http://127.0.0.1:" + server.getPort() + "/help/").commit();
            ShowHelpActivity help = Robolectric.setupActivity(ShowHelpActivity.class);
            assertEquals(app.getString(R.string.help_url), lastUrl(help));
            // Runs AsyncTask work inline on the calling thread, so the download completes within
            // the click and the idle.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            help.findViewById(R.id.buttonDownload).performClick();
            shadowOf(getMainLooper()).idle();
            File page = new File(app.getFilesDir(), "help.html");
            assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("Help from the help server."));
            // After the download, the WebView shows the saved local file instead of the remote
            // page.
            assertEquals(Uri.fromFile(page).toString(), lastUrl(help));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server listening.
            server.stop();
        }
        // MD5_Hash must return lowercase hex; it is compared with a fixed digest for a one-letter
        // input.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ShowHelpActivity.MD5_Hash("a"));
    }

    @Test
    public void changeLogShowsOncePerVersion() {
        ChangeLog log = new ChangeLog(app);
        // With no stored version in fresh preferences, the log counts as a first run.
        assertTrue(log.isFirstRun());
        AlertDialog dialog = log.getLogDialog();
        dialog.show();
        // The neutral button opens the full log dialog without recording the version, so a new
        // ChangeLog still sees a first run.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.changelog_full_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(new ChangeLog(app).isFirstRun());

        log = new ChangeLog(app);
        dialog = log.getLogDialog();
        dialog.show();
        // The positive button stores the current version, which ends the first run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(new ChangeLog(app).isFirstRun());
        // Raising the package's versionCode makes the stored version older, so the log counts as
        // new again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        assertTrue(new ChangeLog(app).isFirstRun());
    }

    @Test
    public void rateOpensTheStoreAndDontShowAgainStopsThePrompt() {
        Activity main = Robolectric.setupActivity(Activity.class);
        // showIfWanted returns the dialog it showed, or null when no prompt is due.
        Dialog prompt = AppRater.showIfWanted(main);
        prompt.findViewById(R.id.rate_later).performClick();
        assertFalse(prompt.isShowing());
        prompt = AppRater.showIfWanted(main);
        // Rate now starts the store details page for this package, and after that no further
        // prompt is shown.
        prompt.findViewById(R.id.rate_now).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertNull(AppRater.showIfWanted(main));

        // Clearing preferences resets the prompt state for the next case.
        prefs.edit().clear().commit();
        // Don't-show-again stops further prompts without starting any activity.
        AppRater.showIfWanted(main).findViewById(R.id.rate_never).performClick();
        assertNull(AppRater.showIfWanted(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        prefs.edit().clear().commit();
        // With checkActivities on, startActivity throws when no activity handles the intent; the
        // prompt must still close without the test failing.
        shadowOf(app).checkActivities(true);
        prompt = AppRater.showIfWanted(main);
        prompt.findViewById(R.id.rate_now).performClick();
        assertFalse(prompt.isShowing());
    }
}

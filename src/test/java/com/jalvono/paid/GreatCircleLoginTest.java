/*
 * Drives the GreatCircle login screen against a local GribServer that serves the user-account
 * endpoint. Each login fills in email and password, clicks the button and drains the main looper;
 * the test then reads the toast, the stored preferences and the account file under external
 * storage. A known account finishes the screen and saves credentials, validity and subscription.
 * An expired or rejected account only shows a toast, and empty fields keep the screen open.
 */
package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.jalvono.R;

import gribserver.GribServer;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GreatCircleLoginTest {

    private GribServer server;
    private SharedPreferences prefs;
    private final File accountFile =
            new File(Environment.getExternalStorageDirectory(), "jalvono/greatcircle/gc_user_account.xml");

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs at once on the calling thread, so a login's network call has
        // finished when performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the server take a free port, which getPort then reports for the URL.
        server = new GribServer(0).start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit rather than apply stores the URL synchronously, before any activity reads it.
        prefs.edit().putString("user_account_url",
                "http://127.0.0.1:" + server.getPort() + "/api/user_account_get.php").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private GreatCircle_LoginActivity login(String email, String password) {
        GreatCircle_LoginActivity activity = Robolectric.buildActivity(GreatCircle_LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.gc_email)).setText(email);
        ((EditText) activity.findViewById(R.id.gc_password)).setText(password);
        activity.findViewById(R.id.gc_login).performClick();
        // Runs what the task posted to the main looper, such as toasts and finish.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loginWithKnownAccount() throws Exception {
        assertTrue(login("sailor@example.com", "fairwinds").isFinishing());
        assertEquals("sailor@example.com", prefs.getString("great_circle_email", ""));
        assertEquals("fairwinds", prefs.getString("great_circle_password", ""));
        assertEquals("4102401600", prefs.getString("great_circle_validity", ""));
        assertEquals("premium", prefs.getString("great_circle_subscription", ""));
        assertTrue(GreatCircle_Verify_User_Account.getUserAccountIncludedModels(accountFile.getPath()).contains("AROME"));
        // The toast date is the validity value in seconds times 1000, formatted as dd MMM yyyy in
        // the default locale and time zone.
        assertEquals(string(R.string.gc_update_user_account_subscriptions_expires_on)
                + new SimpleDateFormat("dd MMM yyyy").format(4102401600L * 1000), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredUnknownAndEmpty() {
        login("old@example.com", "fairwinds");
        // The toast for an expired account formats its date as yyyy-MM-dd instead.
        assertEquals(string(R.string.gc_update_user_account_subscriptions_expired_on)
                + new SimpleDateFormat("yyyy-MM-dd").format(1577880000L * 1000), ShadowToast.getTextOfLatestToast());

        login("sailor@example.com", "wrong");
        assertEquals(string(R.string.gc_update_user_account_invalid_account), ShadowToast.getTextOfLatestToast());
        // A rejected login overwrites the stored validity with "-1".
        assertEquals("-1", prefs.getString("great_circle_validity", ""));

        // The file is removed first, so the check below shows that an empty login does not write
        // it.
        accountFile.delete();
        assertFalse(login("", "").isFinishing());
        assertEquals(string(R.string.gc_setting_request_enter_mail_password), ShadowToast.getTextOfLatestToast());
        assertFalse(accountFile.exists());
    }
}

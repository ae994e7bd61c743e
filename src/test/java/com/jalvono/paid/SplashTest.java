/*
 * Walks the splash screen through its first-start gate: the terms dialog, the terms screen it
 * starts, the permission dialog and request, and then the hand-off to MainActivity. A separate
 * ShowTermsOfUseActivity records the answer to the terms, so the tests pause and resume the splash
 * to make it react. idle() advances the main looper by ten seconds so delayed starts can fire; a
 * null next-started activity after it shows nothing was launched. The last test presets the terms
 * flag and the permissions, so only the continue path remains.
 */
package com.jalvono.paid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.jalvono.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomButtonsShadow.class)
public class SplashTest {

    /**
     * Moves the main looper's clock ten seconds ahead and runs every runnable that falls due in
     * that time.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Opens the terms screen from the terms dialog and presses accept or decline there. */
    private static void answerTerms(SplashActivity splash, Dialog terms, int button) {
        // OK on the terms dialog only records an intent; the terms screen is then built from that
        // intent so it runs for real.
        terms.findViewById(R.id.splash_dialog_ok).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShowTermsOfUseActivity.class.getName(), intent.getComponent().getClassName());
        ShowTermsOfUseActivity termsScreen = Robolectric.buildActivity(ShowTermsOfUseActivity.class, intent).setup().get();
        termsScreen.findViewById(button).performClick();
        // Either button must finish the terms screen.
        assertTrue(termsScreen.isFinishing());
    }

    @Test
    public void firstStartStopsAtTheTermsAndRefusingKeepsTheSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // On first start the continue button is visible alongside the terms dialog.
        assertTrue(splash.findViewById(R.id.splash_continue).isShown());
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        idle();
        // With the terms unanswered, nothing starts even after the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        answerTerms(splash, terms, R.id.terms_decline);
        // Pausing and resuming makes the splash re-read the terms answer; after a decline the
        // dialog stays up.
        controller.pause().resume();
        idle();
        assertTrue(terms.isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Closing the dialog leaves the splash open, and continue then shows a dialog again
        // instead of starting MainActivity.
        terms.findViewById(R.id.splash_dialog_close).performClick();
        assertFalse(terms.isShowing());
        splash.findViewById(R.id.splash_continue).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void acceptingAsksTheFivePermissionsThenOpensMainActivity() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog terms = ShadowDialog.getLatestDialog();
        answerTerms(splash, terms, R.id.terms_accept);
        controller.pause().resume();
        // After an accept, resuming dismisses the terms dialog, and the latest dialog is now the
        // permission one.
        assertFalse(terms.isShowing());

        Dialog permissions = ShadowDialog.getLatestDialog();
        permissions.findViewById(R.id.splash_dialog_ok).performClick();
        assertFalse(permissions.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request uses code 100 and the whole PERMISSIONS array; Robolectric also records it
        // as an ACTION_REQUEST_PERMISSIONS intent, which the next line consumes.
        assertEquals(100, request.requestCode);
        assertArrayEquals(SplashActivity.PERMISSIONS, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        idle();
        // No main screen starts until the permission result arrives.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // new int[5] holds five zeros, and each zero is PERMISSION_GRANTED, one for each requested
        // permission.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[5]);
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once MainActivity has been started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void continueOpensMainActivityOnceAndQuittingItLeavesTheApp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(ShowTermsOfUseActivity.TERMS_ACCEPTED, true).commit();
        // Terms already accepted and every permission granted, so continue goes straight to
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.PERMISSIONS);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        splash.findViewById(R.id.splash_continue).performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Takes the splash through its full teardown before MainActivity is built from the
        // recorded intent.
        controller.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        main.onBackPressed();
        // Back asks for confirmation, and the positive button quits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        // Quitting MainActivity must not start anything further from the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

/*
 * Exercises the GRIB request path from the parameters screen to sending. The helpers open
 * SetGribParametersActivity with a fixed area and pick source, model and days. They then confirm,
 * build the GribRequest screen from the intent it started and press a button on its dialog. With
 * the xgate or axcess_point relay enabled, sending goes to a GreenMail SMTP server on loopback;
 * with neither enabled, it goes to the system chooser. Further tests cover a missing relay
 * address, an unreachable relay, declining, and the GreatCircle rule that the chosen model must be
 * listed in the account file.
 */
package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.jalvono.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GribMailRequestTest {
    /**
     * The area from parameters(), 43.6N to 47.3N and 5.2W to 1.1W, comes out widened to whole
     * degrees, and the 2 days of GFS give the hour list ending at 48.
     */
    static final String SAILDOCS_REQUEST = "send GFS:43N,48N,006W,001W|0.5,0.5|0,6..48|WIND,PRESS";

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // AsyncTask work runs synchronously, so mail sending has finished before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the parameters screen as OpenGribParametersListener does and picks source, model and days. */
    private ActivityController<SetGribParametersActivity> parameters(String source, String model, String days) {
        // The extras give the box corners that the parameters screen starts from.
        Intent intent = new Intent().putExtra("topLeftLat", 47.3).putExtra("topLeftLon", -5.2)
                .putExtra("bottomRightLat", 43.6).putExtra("bottomRightLon", -1.1);
        ActivityController<SetGribParametersActivity> controller =
                Robolectric.buildActivity(SetGribParametersActivity.class, intent).setup();
        ((EditText) controller.get().findViewById(R.id.grib_parameter)).setText(days);
        // Values must be spelled exactly as in the values arrays, because indexOf gives -1 for an
        // unknown one.
        select(controller.get(), R.id.grib_source, R.array.grib_source_values, source);
        select(controller.get(), R.id.grib_model, R.array.grib_model_values, model);
        return controller;
    }

    private static void select(SetGribParametersActivity activity, int spinner, int values, String value) {
        ((Spinner) activity.findViewById(spinner)).setSelection(
                Arrays.asList(activity.getResources().getStringArray(values)).indexOf(value));
        // Lets the spinner's selection listener run; in the AROME case this is what raises a
        // dialog.
        idle();
    }

    /** Confirms the parameters, which opens the request screen, and presses one of its buttons. */
    private GribRequest request(String source, int button) {
        // Every request uses GFS over 2 days, which yields SAILDOCS_REQUEST for the Saildocs
        // source.
        ActivityController<SetGribParametersActivity> parameters = parameters(source, "GFS", "2");
        parameters.get().findViewById(R.id.grib_confirm).performClick();
        assertTrue(parameters.get().isFinishing());
        // The GribRequest screen is built from the intent that the confirm click started, so it
        // carries the chosen parameters.
        Intent started = shadowOf(parameters.get()).getNextStartedActivity();
        assertEquals(GribRequest.class.getName(), started.getComponent().getClassName());
        // Pauses the parameters screen, as happens when the next screen comes to the front.
        parameters.pause();
        GribRequest request = Robolectric.buildActivity(GribRequest.class, started).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
        return request;
    }

    private MimeMessage sendThrough(int port, String relay, String source) throws Exception {
        // clear() drops settings left by earlier calls, so only the named relay is on, with one
        // configured sender address.
        prefs.edit().clear().putBoolean(relay, true).putString(relay + "_email_address", "boat@example.com").commit();
        // the relay takes any login, as the app's "usr"/"pwd" placeholders imply
        GreenMail relayServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        // Each relay is expected on a fixed loopback port, 8025 for xgate and 9025 for
        // axcess_point, as the calls below use.
        relayServer.start();
        try {
            request(source, DialogInterface.BUTTON_POSITIVE);
            MimeMessage[] received = relayServer.getReceivedMessages();
            // Exactly one message must arrive, and it must come from the configured relay address.
            assertEquals(1, received.length);
            assertEquals("boat@example.com", received[0].getFrom()[0].toString());
            return received[0];
        } finally {
            // Stopping in finally frees the port for the next call, even when an assertion fails.
            relayServer.stop();
        }
    }

    @Test
    public void sendsRequestThroughRelays() throws Exception {
        MimeMessage mail = sendThrough(8025, "xgate", "Saildocs");
        assertEquals("query@saildocs.com", mail.getAllRecipients()[0].toString());
        assertEquals(SAILDOCS_REQUEST, mail.getSubject());
        assertEquals(SAILDOCS_REQUEST, GreenMailUtil.getBody(mail).trim());
        // Each relay confirms with its own spooled toast.
        assertEquals(string(R.string.sendmail_xgate_mail_spooled_msg), ShadowToast.getTextOfLatestToast());

        mail = sendThrough(9025, "axcess_point", "Saildocs");
        assertEquals(SAILDOCS_REQUEST, mail.getSubject());
        assertEquals(SAILDOCS_REQUEST, GreenMailUtil.getBody(mail).trim());
        assertEquals(string(R.string.sendmail_axcess_point_mail_spooled_msg), ShadowToast.getTextOfLatestToast());

        mail = sendThrough(8025, "xgate", "RoboGrib");
        assertEquals("robogrib@globalmarinenet.com", mail.getAllRecipients()[0].toString());
        // RoboGrib gets the same request without its first five characters, the leading "send ".
        assertEquals(SAILDOCS_REQUEST.substring(5), mail.getSubject());
    }

    @Test
    public void missingAddressNoRelayRelayDownAndDeclining() {
        // An enabled relay with an empty address stops the send and asks for an address.
        prefs.edit().putBoolean("xgate", true).putString("xgate_email_address", "").commit();
        request("Saildocs", DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.sendmail_xgate_mail_add_email_address), ShadowToast.getTextOfLatestToast());

        // Runs the same check for axcess_point once xgate is off.
        prefs.edit().putBoolean("xgate", false).putBoolean("axcess_point", true).commit();
        request("Saildocs", DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.sendmail_axcess_point_mail_add_email_address), ShadowToast.getTextOfLatestToast());

        // no relay: the system chooser gets the request
        prefs.edit().putBoolean("axcess_point", false).commit();
        // The chooser wraps an ACTION_SEND intent that carries the Saildocs recipient and has the
        // request as its text.
        Intent chooser = shadowOf(request("Saildocs", DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("query@saildocs.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(SAILDOCS_REQUEST, send.getStringExtra(Intent.EXTRA_TEXT));

        // relay down: nothing listens on 8025
        prefs.edit().putBoolean("xgate", true).putString("xgate_email_address", "boat@example.com").commit();
        request("Saildocs", DialogInterface.BUTTON_POSITIVE);
        // The failed connection ends in the spooling-problem toast.
        assertEquals(string(R.string.sendmail_xgate_mail_pb_spooling_msg), ShadowToast.getTextOfLatestToast());

        // Declining the dialog sends nothing and says so.
        request("Saildocs", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(string(R.string.sendmail_no_mail_sent_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmRules() throws Exception {
        // Great Circle without an account file including the model: the screen stays open
        SetGribParametersActivity activity = parameters("Great_Circle", "WW3", "3").get();
        activity.findViewById(R.id.grib_confirm).performClick();
        assertEquals(string(R.string.gc_getting_grib_model_not_included), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refused confirm also leaves the use checkbox unchecked.
        assertFalse(SetGribParametersActivity.getUseCheckBox(activity).isChecked());

        File account = new File(Environment.getExternalStorageDirectory(), "jalvono/greatcircle/gc_user_account.xml");
        account.getParentFile().mkdirs();
        // The account lists only GFS and AROME, so WW3 is still refused and the screen stays open.
        Files.write(account.toPath(), ("<user_account><validity>4102401600</validity><models><model>GFS</model>"
                + "<model>AROME</model></models></user_account>").getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.grib_confirm).performClick();
        assertFalse(activity.isFinishing());

        // an included model; more days than AROME gives are cut to its maximum when accepted
        select(activity, R.id.grib_model, R.array.grib_model_values, "AROME");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the AROME dialog cut the 3 days typed earlier down to 2.
        assertEquals("2", SetGribParametersActivity.getParameterField(activity).getText().toString());
        activity.findViewById(R.id.grib_confirm).performClick();
        // An included model lets confirm close the screen, and it ticks the use checkbox.
        assertTrue(activity.isFinishing());
        assertTrue(SetGribParametersActivity.getUseCheckBox(activity).isChecked());

        // other sources need no account
        activity = parameters("RoboGrib", "WW3", "3").get();
        activity.findViewById(R.id.grib_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Activity with no layout of its own. On creation it builds a GRIB request line from the saved
 * preferences and shows it, together with the recipient, in a confirmation dialog. The positive
 * button passes the text to a mail listener. Any dismissal finishes the activity. composeRequest
 * rounds the region outwards to whole degrees and writes each bound with a hemisphere letter.
 * onCreate also stores this activity, the application context and the resources in static fields
 * for the static getters.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jalvono.R;

import java.util.Locale;

import unnamed.NoMailSentListener;
import unnamed.RoboGribMailListener;
import unnamed.SendMailListener;

/**
 * GRIB request by e-mail: composes the request for the region, model and days saved by
 * SetGribParametersActivity and asks whether to send it (Saildocs, or RoboGrib for that source).
 */
public class GribRequest extends Activity {

    static final String SAILDOCS_ADDRESS = "query@saildocs.com";

    private static Context appContext;
    private static Resources appResources;
    /**
     * Static reference to the most recently created instance; it is set in onCreate and is not
     * cleared when the activity finishes.
     */
    private static Activity requestActivity;

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        return appResources;
    }

    public static Context getContext() {
        return requestActivity;
    }

    public static Activity getRequestActivity() {
        return requestActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity = this;
        appContext = getApplicationContext();
        appResources = getResources();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String request = composeRequest(prefs);
        // Only the exact source "RoboGrib" takes the first branch; any other value, including the
        // default, goes to the SAILDOCS_ADDRESS path.
        boolean robo = "RoboGrib".equals(prefs.getString("source", "JalvoNo"));
        DialogInterface.OnClickListener send;
        String recipient;
        if (robo) {
            recipient = "robogrib@globalmarinenet.com";
            send = new RoboGribMailListener(prefs, request, request);
        } else {
            // Saildocs wants the request line to start with "send"
            request = "send " + request;
            recipient = SAILDOCS_ADDRESS;
            send = new SendMailListener(prefs, recipient, request, request);
        }
        // The dialog shows the exact text to be sent. The dismiss listener fires after either
        // button or a back press, so the activity closes after every choice.
        new AlertDialog.Builder(this)
                .setTitle(R.string.gribrequest_mail_title)
                .setMessage(recipient + "\n\n" + request)
                .setPositiveButton(R.string.gribrequest_mail_send, send)
                .setNegativeButton(R.string.gribrequest_mail_cancel, new NoMailSentListener())
                .setOnDismissListener(dialog -> finish())
                .show();
    }

    /** MODEL:lat0,lat1,lon0,lon1|0.5,0.5|0,6..hours|parameters, the region rounded outwards. */
    static String composeRequest(SharedPreferences prefs) {
        // With no saved model, the request uses GFS.
        String model = prefs.getString("model", "GFS");
        String days = prefs.getString("forecast_days", "");
        // An empty forecast_days means 3 days (72 hours). For example, "5" gives 120 hours, so the
        // time steps are 0,6..120. Non-numeric text throws NumberFormatException.
        int hours = 24 * (days.isEmpty() ? 3 : Integer.parseInt(days));
        // North and east are rounded up and south and west down, so the whole marked area is
        // covered. For example, corners 47.3,-5.2 and 44.8,-1.5 give north 48, west -6, south 44,
        // east -1. A missing corner key reads as 0.
        double north = Math.ceil(prefs.getFloat("request_top_left_lat", 0));
        double west = Math.floor(prefs.getFloat("request_top_left_lon", 0));
        double south = Math.floor(prefs.getFloat("request_bottom_right_lat", 0));
        double east = Math.ceil(prefs.getFloat("request_bottom_right_lon", 0));
        // Latitudes are listed south then north, longitudes west then east. The example above with
        // GFS and 3 days yields "GFS:44N,48N,006W,001W|0.5,0.5|0,6..72|WIND,PRESS". WW3 asks for
        // WAVES; every other model asks for WIND,PRESS.
        return String.format(Locale.US, "%s:%s,%s,%s,%s|0.5,0.5|0,6..%d|%s", model,
                degrees(south, "%02d", "N", "S"), degrees(north, "%02d", "N", "S"),
                degrees(west, "%03d", "E", "W"), degrees(east, "%03d", "E", "W"),
                hours, "WW3".equals(model) ? "WAVES" : "WIND,PRESS");
    }

    private static String degrees(double value, String format, String positive, String negative) {
        // The sign moves into the suffix and the magnitude is zero-padded. Zero takes the positive
        // letter, as in "000E". The values come in already rounded, so the int cast drops nothing.
        return String.format(Locale.US, format, (int) Math.abs(value)) + (value < 0 ? negative : positive);
    }
}

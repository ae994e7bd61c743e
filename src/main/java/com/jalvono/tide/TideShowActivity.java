/*
 * Shows the computed high and low waters of one calendar day for the harbour nearest the launch
 * position. onCreate picks that harbour once, sets the day to the current time, then calls
 * updateTides before refreshDisplay, because the display reads the tides list that updateTides
 * fills. The static accessors take the activity as owner, so the date, toast and swipe listeners
 * can read and change its state. A new value of date shows only after updateTides and then
 * refreshDisplay run again, in that order.
 */
package com.jalvono.tide;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.util.GeoMath;

import java.util.ArrayList;
import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import unnamed.TideDateClickListener;
import unnamed.TideDateSetListener;
import unnamed.TideSwipeListener;

/**
 * High and low waters of one day at the harbour closest to the extras mLatitude/mLongitude.
 * A tap on the date opens a date picker, a swipe moves one day; both only with full access.
 */
public class TideShowActivity extends Activity {
    private Toast toast;
    public MutableDateTime date;
    public MutableDateTime initialDate;
    public int versionType;
    private Harbor harbor;
    private ArrayList<Tide.HLTide> tides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tide_show);
        double lat = getIntent().getDoubleExtra("mLatitude", 0);
        double lon = getIntent().getDoubleExtra("mLongitude", 0);
        // Missing extras default to 0, so without a position the harbour closest to 0N 0E is
        // chosen; getClosestHarbourId compares the distance to every harbour loaded from
        // harbors.csv.
        harbor = Harbor.getHarbor(new Harbor().getClosestHarbourId(lat, lon));
        // 0: the free edition (the only one built), where other days need premium
        versionType = 0;
        date = new MutableDateTime();
        // initialDate is a separate MutableDateTime copied from date, so later changes to date do
        // not move it.
        initialDate = new MutableDateTime(date);
        findViewById(R.id.tide_date).setOnClickListener(new TideDateClickListener(this, new TideDateSetListener(this)));
        findViewById(R.id.tide_layout).setOnTouchListener(new TideSwipeListener(this, this));
        // Must run before refreshDisplay, which iterates owner.tides and would meet null before
        // the first update.
        updateTides(this);
        refreshDisplay(this);
    }

    public static Toast getToast(TideShowActivity owner) {
        return owner.toast;
    }

    /** Premium, as the billing code stores it. */
    public static boolean hasFullAccess(TideShowActivity owner) {
        // Read from preferences on each call, so a stored change applies at once; false when the
        // key was never written.
        return PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("isPremium", false);
    }

    public static void refreshDisplay(TideShowActivity owner) {
        ((TextView) owner.findViewById(R.id.tide_harbor)).setText(owner.harbor.name + "\n"
                + GeoMath.convertLatitudeDectoDegMin(owner.harbor.latitude) + " / "
                + GeoMath.convertLongitudeDectoDegMin(owner.harbor.longitude));
        ((TextView) owner.findViewById(R.id.tide_date)).setText(owner.date.toString("EEEE dd-MMMM-yyyy")
                + " (" + owner.date.getZone().getID() + ")");
        // One line per extreme, for example the high water label, then 06:42, then 4.31 m; the
        // final trim drops the last newline, and an empty list leaves the view blank.
        StringBuilder text = new StringBuilder();
        for (Tide.HLTide hl : owner.tides)
            text.append(owner.getString(hl.type == 1 ? R.string.tide_high_water : R.string.tide_low_water))
                    .append("  ").append(hl.time.toString("HH:mm"))
                    .append(String.format("  %.2f m\n", hl.height));
        ((TextView) owner.findViewById(R.id.tide_list)).setText(text.toString().trim());
    }

    public static void setToast(TideShowActivity owner, Toast toast) {
        owner.toast = toast;
    }

    public static void updateTides(TideShowActivity owner) {
        // From the start of the local day in date's zone to the next day's start, so getHLTides
        // keeps only extremes inside that day; plusDays follows the zone, so a daylight saving
        // change gives a 23 or 25 hour span.
        DateTime day = owner.date.toDateTime().withTimeAtStartOfDay();
        owner.tides = Tide.getHLTides(owner.harbor, day, day.plusDays(1));
    }
}

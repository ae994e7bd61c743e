package com.jalvono.paid;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Locale;

/** The dates spinner: forecast times shown as UTC strings that convert back to epoch millis. */
public class DateSpinner {
    /**
     * Fixed locale and UTC, so the text parses back to the same millis on any device; seconds are
     * dropped.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("EEE yyyy-MM-dd HH:mm 'UTC'")
            .withLocale(Locale.US).withZone(DateTimeZone.UTC);

    public static long convertDateInStringToLong(String date) {
        return FORMAT.parseMillis(date);
    }

    public static String convertLongDateToDateInString(long millis) {
        return FORMAT.print(millis);
    }

    /** Fills the spinner with the DB's forecast times; returns the position of the one nearest the time given. */
    public static int populateDatesSpinner(Spinner spinner, DB db, long millis) {
        ArrayList<String> items = new ArrayList<>();
        int position = 0;
        long nearest = Long.MAX_VALUE;
        for (DateTime time : db.getDateTimes()) {
            long distance = Math.abs(time.getMillis() - millis);
            // Strict < keeps the earlier time on a tie; with no times the spinner is empty and 0
            // is returned.
            if (distance < nearest) {
                nearest = distance;
                position = items.size();
            }
            items.add(convertLongDateToDateInString(time.getMillis()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return position;
    }
}

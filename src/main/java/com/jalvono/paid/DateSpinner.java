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
    private static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("EEE yyyy-MM-dd HH:mm 'UTC'")
            .withLocale(Locale.US).withZone(DateTimeZone.UTC);

    public static long convertDateInStringToLong(String arg0) {
        return FORMAT.parseMillis(arg0);
    }

    public static String convertLongDateToDateInString(long arg0) {
        return FORMAT.print(arg0);
    }

    /** Fills the spinner with the DB's forecast times; returns the position of the one nearest the time given. */
    public static int populateDatesSpinner(Spinner arg0, DB arg1, long arg2) {
        ArrayList<String> items = new ArrayList<>();
        int position = 0;
        long nearest = Long.MAX_VALUE;
        for (DateTime time : arg1.getDateTimes()) {
            long distance = Math.abs(time.getMillis() - arg2);
            if (distance < nearest) {
                nearest = distance;
                position = items.size();
            }
            items.add(convertLongDateToDateInString(time.getMillis()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(arg0.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arg0.setAdapter(adapter);
        return position;
    }
}

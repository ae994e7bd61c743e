/*
 * Checks that DateSpinner lists the dates stored in DB in ascending order, that each label
 * converts to and from its epoch milliseconds, and that populateDatesSpinner returns the index of
 * the date nearest to the given time.
 */
package com.jalvono.paid;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DateSpinnerTest {

    @Test
    public void datesRoundTripAndTheNearestToNowIsChosen() {
        DateTime t0 = new DateTime(2024, 12, 31, 18, 0, DateTimeZone.UTC);
        // The dates go in out of order; the loop below shows the spinner holds them as t0, t0+6h,
        // t0+12h.
        DB.set(new ArrayList<>(Arrays.asList(t0.plusHours(12), t0, t0.plusHours(6))), new ArrayList<>());
        Spinner spinner = new Spinner(RuntimeEnvironment.getApplication());

        // At t0+8h the sorted entries lie 8, 2 and 4 hours away, so index 1 is the nearest.
        assertEquals(1, DateSpinner.populateDatesSpinner(spinner, new DB(false), t0.plusHours(8).getMillis()));
        assertEquals(3, spinner.getCount());
        for (int i = 0; i < 3; i++) {
            String item = spinner.getItemAtPosition(i).toString();
            assertEquals(t0.plusHours(6 * i).getMillis(), DateSpinner.convertDateInStringToLong(item));
            assertEquals(item, DateSpinner.convertLongDateToDateInString(t0.plusHours(6 * i).getMillis()));
        }
        assertEquals("Wed 2025-01-01 06:00 UTC", spinner.getItemAtPosition(2).toString());

        // A time before every entry picks the first one, and a time after every entry picks the
        // last.
        assertEquals(0, DateSpinner.populateDatesSpinner(spinner, new DB(false), t0.minusDays(1).getMillis()));
        assertEquals(2, DateSpinner.populateDatesSpinner(spinner, new DB(false), t0.plusDays(2).getMillis()));
    }
}

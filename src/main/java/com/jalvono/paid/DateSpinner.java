package com.jalvono.paid;

import android.widget.Spinner;

public class DateSpinner {

    public static long convertDateInStringToLong(String arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static String convertLongDateToDateInString(long arg0) {
        throw new UnsupportedOperationException("not yet");
    }

    public static int populateDatesSpinner(Spinner arg0, DB arg1, long arg2) {
        throw new UnsupportedOperationException("not yet");
    }
}

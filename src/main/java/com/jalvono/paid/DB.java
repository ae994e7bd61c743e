package com.jalvono.paid;

import java.util.ArrayList;
import java.util.Collections;
import org.joda.time.DateTime;

/** Forecast times and parameter names of the GRIB file loaded last (kept in memory). */
public class DB {
    /**
     * Static: shared by all DB instances.
     */
    private static ArrayList<DateTime> dateTimes = new ArrayList<>();
    private static ArrayList<String> parameters = new ArrayList<>();

    /** The flag is unused: every DB reads the file loaded last. */
    public DB(boolean unused) {
    }

    static synchronized void set(ArrayList<DateTime> times, ArrayList<String> names) {
        // Sorts the caller's list in place and keeps it, so the caller must not change it
        // afterwards.
        Collections.sort(times);
        dateTimes = times;
        parameters = names;
    }

    /** Sorted forecast times; a new list each call, callers insert into it. */
    public synchronized ArrayList<DateTime> getDateTimes() {
        // A copy, so inserting callers cannot change the shared list.
        return new ArrayList<>(dateTimes);
    }

    public synchronized ArrayList<String> getParameters() {
        return new ArrayList<>(parameters);
    }
}

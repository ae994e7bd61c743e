package com.jalvono.paid;

import java.util.ArrayList;
import org.joda.time.DateTime;

public class DB {

    public DB(boolean boolean0) {
    }

    public ArrayList<DateTime> getDateTimes() {
        throw new UnsupportedOperationException("not yet");
    }

    public ArrayList<String> getParameters() {
        throw new UnsupportedOperationException("not yet");
    }
}

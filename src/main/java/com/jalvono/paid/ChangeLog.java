package com.jalvono.paid;

import android.app.AlertDialog;

public class ChangeLog {

    public static void acknowledge(ChangeLog owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public AlertDialog getFullLogDialog() {
        throw new UnsupportedOperationException("not yet");
    }
}

package com.jalvono.paid;

import android.os.AsyncTask;

public class JalvoNo_GribRequestGet$CanReachJalvoNoServerAsync extends AsyncTask<Void, Void, Boolean> {
    public JalvoNo_GribRequestGet a;

    @Override
    protected Boolean doInBackground(Void... params) {
        throw new UnsupportedOperationException("not yet");
    }
}

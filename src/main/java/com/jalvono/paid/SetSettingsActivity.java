package com.jalvono.paid;

import android.content.Context;
import android.preference.PreferenceActivity;

public class SetSettingsActivity extends PreferenceActivity {
    private Context context;

    public static Context getContext(SetSettingsActivity owner) {
        return owner.context;
    }
}

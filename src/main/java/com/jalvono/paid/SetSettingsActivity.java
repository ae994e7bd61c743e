/*
 * Builds a preference screen from the global_settings XML and attaches a click listener, given
 * this activity, to its "reset_app_data" entry; that listener can reach the activity as a Context
 * through getContext.
 */
package com.jalvono.paid;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jalvono.R;

import unnamed.ResetAppDataPreferenceListener;

/**
 * The app's global settings (default SharedPreferences), with the "reset app data" entry.
 */
public class SetSettingsActivity extends PreferenceActivity {
    private Context context;

    public static Context getContext(SetSettingsActivity owner) {
        return owner.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addPreferencesFromResource(R.xml.global_settings);
        // findPreference returns null when the XML has no such key, so the key must exist there.
        findPreference("reset_app_data").setOnPreferenceClickListener(new ResetAppDataPreferenceListener(this));
    }
}

package com.jalvono.meteogram;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jalvono.R;

/**
 * Settings of the meteogram (font size, extra rows, units, harbour distance), saved in the default
 * SharedPreferences; MeteogramActivity reads them again when it resumes.
 */
public class SetMeteogramParametersActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each preference is saved under its key as the user changes it; nothing else is needed
        // here.
        addPreferencesFromResource(R.xml.meteogram_preferences);
    }
}

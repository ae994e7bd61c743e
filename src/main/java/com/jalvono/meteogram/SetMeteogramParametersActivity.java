package com.jalvono.meteogram;

import android.preference.PreferenceActivity;

public class SetMeteogramParametersActivity extends PreferenceActivity {

}

package com.jalvono.paid;

import android.app.Fragment;
import android.content.SharedPreferences;

public class GribActionFragment extends Fragment {
    private SharedPreferences.Editor prefsEditor;

    public GribActionFragment() {
    }

    public static SharedPreferences.Editor getPrefsEditor(GribActionFragment owner) {
        return owner.prefsEditor;
    }
}

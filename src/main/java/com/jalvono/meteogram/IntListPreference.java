package com.jalvono.meteogram;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference whose entry values are numbers, stored as int (MeteogramActivity reads
 * raw_font_size and max_dist_to_harbor with getInt).
 */
public class IntListPreference extends ListPreference {

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // Every entry value must parse as an int, otherwise NumberFormatException.
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // Without a stored int the XML default string is returned, so the 0 here is never shown.
        return getSharedPreferences().contains(getKey()) ? String.valueOf(getPersistedInt(0)) : defaultReturnValue;
    }
}

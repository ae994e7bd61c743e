package com.jalvono.paid;

import android.app.Fragment;
import android.content.SharedPreferences;

public class LayerFragment extends Fragment {
    private SharedPreferences.Editor editor;

    public LayerFragment() {
    }

    public static SharedPreferences.Editor getEditor(LayerFragment owner) {
        return owner.editor;
    }
}

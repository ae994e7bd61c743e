/*
 * Builds the GRIB action panel and connects its three buttons to listeners that receive this
 * fragment. The request button's listener also gets the region's corners, read from the fragment
 * arguments. A default-preferences editor is created each time the view is built, and other
 * classes reach it through getPrefsEditor.
 */
package com.jalvono.paid;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvono.R;

import unnamed.OpenFileListListener;
import unnamed.OpenGribParametersListener;
import unnamed.ResetGribFragmentListener;

/** The GRIB action panel: open a file, request a GRIB for the region in the arguments, close. */
public class GribActionFragment extends Fragment {
    private SharedPreferences.Editor prefsEditor;

    public GribActionFragment() {
    }

    public static SharedPreferences.Editor getPrefsEditor(GribActionFragment owner) {
        // Returns null until onCreateView has run for this fragment.
        return owner.prefsEditor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grib_action_fragment, container, false);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // The fragment must be given arguments before its view is created, or the getDouble calls
        // below fail on null. A corner key missing from the bundle reads as 0.0.
        Bundle args = getArguments();
        view.findViewById(R.id.grib_open_file).setOnClickListener(new OpenFileListListener(this));
        view.findViewById(R.id.grib_request).setOnClickListener(new OpenGribParametersListener(this,
                args.getDouble("topLeftLat"), args.getDouble("topLeftLon"),
                args.getDouble("bottomRightLat"), args.getDouble("bottomRightLon")));
        view.findViewById(R.id.grib_action_close).setOnClickListener(new ResetGribFragmentListener(this));
        return view;
    }
}

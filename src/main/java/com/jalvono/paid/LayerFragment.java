/*
 * Layer panel that reflects the display_* preferences in check boxes and the map_layer_index
 * preference in a radio group. Each box starts from isShown and reports changes to its own
 * listener, built with this fragment. The preferences editor created here is reachable through
 * getEditor. MainActivity rebuilds its overlays when a display_ key changes and swaps tiles when
 * the map layer index changes. When the panel's view is destroyed, the main screen's controls are
 * made visible again.
 */
package com.jalvono.paid;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvono.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AirTemperatureCheckListener;
import unnamed.CapeCheckListener;
import unnamed.CloudCoverCheckListener;
import unnamed.CurrentCheckListener;
import unnamed.Hgt500CheckListener;
import unnamed.LayerCloseListener;
import unnamed.LayerIndexListener;
import unnamed.PrecipitationCheckListener;
import unnamed.PressureCheckListener;
import unnamed.WaveDirectionCheckListener;
import unnamed.WaveHeightCheckListener;
import unnamed.WindCheckListener;

/** The layer panel: weather layer check boxes and the map layer radio group. */
public class LayerFragment extends Fragment {
    /** Layers shown until the user changes them. */
    private static final List<String> SHOWN_BY_DEFAULT = Arrays.asList("display_wind", "display_pressure");
    /**
     * Created in onCreateView; null before the view exists.
     */
    private SharedPreferences.Editor editor;

    public LayerFragment() {
    }

    public static SharedPreferences.Editor getEditor(LayerFragment owner) {
        return owner.editor;
    }

    /** Whether a "display_..." layer preference is on. */
    static boolean isShown(SharedPreferences prefs, String key) {
        // A key never saved falls back to its default: wind and pressure on, every other layer
        // off. MainActivity uses the same method, so the panel and the map agree on a fresh
        // install.
        return prefs.getBoolean(key, SHOWN_BY_DEFAULT.contains(key));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_fragment, container, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = prefs.edit();
        // Each box is paired with its own preference key and listener; the order of these calls
        // does not matter.
        check(view, prefs, R.id.cb_wind, "display_wind", new WindCheckListener(this));
        check(view, prefs, R.id.cb_pressure, "display_pressure", new PressureCheckListener(this));
        check(view, prefs, R.id.cb_precipitation, "display_precipitation", new PrecipitationCheckListener(this));
        check(view, prefs, R.id.cb_cape, "display_cape", new CapeCheckListener(this));
        check(view, prefs, R.id.cb_hgt500, "display_hgt500", new Hgt500CheckListener(this));
        check(view, prefs, R.id.cb_air_temperature, "display_air_temperature", new AirTemperatureCheckListener(this));
        check(view, prefs, R.id.cb_cloud_cover, "display_cloud_cover", new CloudCoverCheckListener(this));
        check(view, prefs, R.id.cb_wave_height, "display_wave_height", new WaveHeightCheckListener(this));
        check(view, prefs, R.id.cb_wave_direction, "display_wave_direction", new WaveDirectionCheckListener(this));
        check(view, prefs, R.id.cb_current, "display_current", new CurrentCheckListener(this));
        // The saved index selects a radio button by position. It must lie within the group's child
        // count, and the children's order must match the 0, 1, 2 that MainActivity.setTileSource
        // maps to tile sources. The button is checked before the listener is attached, so
        // restoring the state does not fire it.
        RadioGroup mapLayers = (RadioGroup) view.findViewById(R.id.rg_map_layer);
        ((RadioButton) mapLayers.getChildAt(prefs.getInt("map_layer_index", 0))).setChecked(true);
        mapLayers.setOnCheckedChangeListener(new LayerIndexListener(this));
        // The close listener is told whether a GRIB was loaded when the panel opened.
        view.findViewById(R.id.layer_close).setOnClickListener(
                new LayerCloseListener(this, MainActivity.getGrib((MainActivity) getActivity()) != null));
        return view;
    }

    private void check(View view, SharedPreferences prefs, int id, String key, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = (CheckBox) view.findViewById(id);
        // The box is checked before its listener is attached, so restoring the saved state does
        // not fire the listener.
        box.setChecked(isShown(prefs, key));
        box.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // LayerToggleClickListener hid these for the panel; LayerCloseListener brings back only the buttons.
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.getMyLocationFab(activity).setVisibility(View.VISIBLE);
        MainActivity.getInfoLayout(activity).setVisibility(View.VISIBLE);
        MainActivity.getCursorLayout(activity).setVisibility(View.VISIBLE);
        MainActivity.getTimeLayout(activity).setVisibility(View.VISIBLE);
        MainActivity.getZoomLayout(activity).setVisibility(View.VISIBLE);
        // The route button comes back only when a GRIB is loaded, in line with onGribLoaded and
        // resetGrib.
        if (MainActivity.getGrib(activity) != null)
            MainActivity.getRouteFab(activity).setVisibility(View.VISIBLE);
    }
}

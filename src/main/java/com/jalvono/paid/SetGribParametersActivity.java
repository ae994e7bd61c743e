/*
 * Shows and edits a GRIB request: a region of four corner coordinates, taken from the launching
 * intent or else from the last saved region, plus a forecast day count, a use flag, a source and a
 * model. The source and model spinners save each choice to the default preferences as soon as it
 * is made. The region, day count and check box are saved in onPause. Choosing a model whose
 * maximum is below the entered day count opens a dialog offering that maximum. The buttons pass
 * this activity to listener classes that reach its state through the static accessors and helper
 * methods.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvono.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import unnamed.ConfirmGribSourceListener;
import unnamed.OldGribDeleter;
import unnamed.OpenAccountSetupListener;
import unnamed.ParameterValueApplyListener;

/**
 * GRIB request parameters: the region handed over by OpenGribParametersListener, the source,
 * the model and the forecast length in days, all saved in the default preferences.
 */
public class SetGribParametersActivity extends Activity {
    /** GRIB files older than this are offered for deletion. */
    static final long OLD_FILE_AGE_MILLIS = 7L * 24 * 3600 * 1000;

    private Context context;
    private EditText parameterField;
    private SharedPreferences preferences;
    private CheckBox useCheckBox;
    /**
     * Kept as doubles but saved as floats, so a region restored from preferences keeps about seven
     * significant digits.
     */
    private double topLeftLat, topLeftLon, bottomRightLat, bottomRightLon;

    /**
     * Static accessors let the listener classes read this screen's views and preferences.
     */
    public static Context getContext(SetGribParametersActivity owner) {
        return owner.context;
    }

    public static EditText getParameterField(SetGribParametersActivity owner) {
        return owner.parameterField;
    }

    public static SharedPreferences getPreferences(SetGribParametersActivity owner) {
        return owner.preferences;
    }

    public static CheckBox getUseCheckBox(SetGribParametersActivity owner) {
        return owner.useCheckBox;
    }

    /** Whether the saved Great Circle account includes the model. */
    public static boolean isModelIncluded(SetGribParametersActivity owner, String model) {
        // Reads the included models from a fixed account file on external storage; any IOException
        // thrown there counts as not included.
        try {
            return GreatCircle_Verify_User_Account.getUserAccountIncludedModels(
                    Environment.getExternalStorageDirectory() + "/jalvono/greatcircle/gc_user_account.xml")
                    .contains(model);
        } catch (IOException e) {
            return false;
        }
    }

    /** Asks the app's own GRIB server for the chosen model over the region. */
    public static JalvoNo_GribRequestGet requestJalvoNoGrib(SetGribParametersActivity owner) {
        // The model defaults to GFS, the same default the model spinner uses; GribModel.get(model)
        // is passed along with the name and the four corners.
        String model = owner.preferences.getString("model", "GFS");
        return new JalvoNo_GribRequestGet(owner, model, GribModel.get(model),
                owner.topLeftLat, owner.topLeftLon, owner.bottomRightLat, owner.bottomRightLon);
    }

    /** Remembers that the user went to set up a Great Circle account. */
    public static void markAccountSetup(SetGribParametersActivity owner) {
        // commit writes synchronously, so the flag is stored before the caller goes on.
        owner.preferences.edit().putBoolean("great_circle_account_setup", true).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_grib_parameters);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        parameterField = (EditText) findViewById(R.id.grib_parameter);
        useCheckBox = (CheckBox) findViewById(R.id.grib_use);

        Intent intent = getIntent();
        // Intent extras win; without them the region saved by the last onPause is used, or 0 if
        // none was ever saved. With no extras and a saved top-left latitude of 43.5, topLeftLat
        // becomes 43.5.
        topLeftLat = intent.getDoubleExtra("topLeftLat", preferences.getFloat("request_top_left_lat", 0));
        topLeftLon = intent.getDoubleExtra("topLeftLon", preferences.getFloat("request_top_left_lon", 0));
        bottomRightLat = intent.getDoubleExtra("bottomRightLat", preferences.getFloat("request_bottom_right_lat", 0));
        bottomRightLon = intent.getDoubleExtra("bottomRightLon", preferences.getFloat("request_bottom_right_lon", 0));
        ((TextView) findViewById(R.id.grib_region)).setText(String.format(Locale.US,
                "%.2f, %.2f / %.2f, %.2f", topLeftLat, topLeftLon, bottomRightLat, bottomRightLon));

        // The day count is kept as text, default "3", and parsed only in offerMaxDays.
        parameterField.setText(preferences.getString("forecast_days", "3"));
        useCheckBox.setChecked(preferences.getBoolean("use_grib_parameters", false));
        // The spinner shows the names but stores the value at the same position, so both arrays
        // must match in length and order.
        bindChoice(R.id.grib_source, R.array.grib_source_names, R.array.grib_source_values, "source", "JalvoNo");
        // Names and values are the same array here, so the spinner shows the stored model string
        // itself.
        bindChoice(R.id.grib_model, R.array.grib_model_values, R.array.grib_model_values, "model", "GFS");

        findViewById(R.id.grib_confirm).setOnClickListener(new ConfirmGribSourceListener(this));
        findViewById(R.id.grib_account).setOnClickListener(new OpenAccountSetupListener(this));
        // This button has an inline lambda; the other two get listener classes given this
        // activity.
        findViewById(R.id.grib_delete_old).setOnClickListener(v -> askDeleteOldFiles());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so the region is still there on a later start without intent
        // extras.
        preferences.edit()
                .putFloat("request_top_left_lat", (float) topLeftLat)
                .putFloat("request_top_left_lon", (float) topLeftLon)
                .putFloat("request_bottom_right_lat", (float) bottomRightLat)
                .putFloat("request_bottom_right_lon", (float) bottomRightLon)
                .putString("forecast_days", parameterField.getText().toString())
                .putBoolean("use_grib_parameters", useCheckBox.isChecked())
                .commit();
    }

    /** Spinner showing names whose value is saved under key as soon as it is chosen. */
    private void bindChoice(int spinnerId, int namesId, int valuesId, final String key, String defaultValue) {
        final String[] values = getResources().getStringArray(valuesId);
        Spinner spinner = (Spinner) findViewById(spinnerId);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(namesId)));
        // indexOf returns -1 for a saved value no longer in the array, and max turns that into the
        // first entry.
        spinner.setSelection(Math.max(0, Arrays.asList(values).indexOf(preferences.getString(key, defaultValue))));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saved at once on each selection, unlike the fields saved in onPause.
                preferences.edit().putString(key, values[position]).commit();
                if ("model".equals(key)) {
                    // grib_model_max_days is read by position, so it must line up with
                    // grib_model_values.
                    offerMaxDays(values[position], getResources().getIntArray(R.array.grib_model_max_days)[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Offers the model's longest forecast when more days are asked for. */
    private void offerMaxDays(String model, int maxDays) {
        String days = parameterField.getText().toString();
        // An empty field skips the offer. With 10 days entered and a model maximum of 7 the dialog
        // opens; with 5 it does not.
        if (days.isEmpty() || Integer.parseInt(days) <= maxDays) {
            return;
        }
        // One listener serves both buttons with the maximum it was given; it receives the pressed
        // button as the which argument.
        ParameterValueApplyListener apply = new ParameterValueApplyListener(this, maxDays);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.gribrequest_parameters_max_days, model, maxDays))
                .setPositiveButton(android.R.string.ok, apply)
                .setNegativeButton(android.R.string.cancel, apply)
                .show();
    }

    private void askDeleteOldFiles() {
        String dir = preferences.getString("my_grib_directory", "");
        // An empty saved folder falls back to "download" under external storage; listFiles gives
        // null when the path is not a readable directory, and that becomes an empty array.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/"
                + (dir.isEmpty() ? "download" : dir) + "/").listFiles();
        // The cutoff, now minus seven days, is fixed when the dialog opens, not when OK is
        // pressed; Cancel closes the dialog with no listener.
        new AlertDialog.Builder(this)
                .setMessage(R.string.gribrequest_parameters_delete_old_files)
                .setPositiveButton(android.R.string.ok, new OldGribDeleter(files == null ? new File[0] : files,
                        System.currentTimeMillis() - OLD_FILE_AGE_MILLIS, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

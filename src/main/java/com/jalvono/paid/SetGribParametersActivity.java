package com.jalvono.paid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

public class SetGribParametersActivity extends Activity {
    private Context context;
    private EditText parameterField;
    private SharedPreferences preferences;
    private CheckBox useCheckBox;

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

    public static boolean isModelIncluded(SetGribParametersActivity owner, String arg1) {
        throw new UnsupportedOperationException("not yet");
    }

    public static void markAccountSetup(SetGribParametersActivity owner) {
        throw new UnsupportedOperationException("not yet");
    }
}

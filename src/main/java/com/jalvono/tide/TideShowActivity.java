package com.jalvono.tide;

import android.app.Activity;
import android.widget.Toast;
import org.joda.time.MutableDateTime;

public class TideShowActivity extends Activity {
    private Toast toast;
    public MutableDateTime date;
    public MutableDateTime initialDate;
    public int versionType;

    public static Toast getToast(TideShowActivity owner) {
        return owner.toast;
    }

    public static boolean hasFullAccess(TideShowActivity owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static void refreshDisplay(TideShowActivity owner) {
        throw new UnsupportedOperationException("not yet");
    }

    public static void setToast(TideShowActivity owner, Toast arg1) {
        owner.toast = arg1;
    }

    public static void updateTides(TideShowActivity owner) {
        throw new UnsupportedOperationException("not yet");
    }
}

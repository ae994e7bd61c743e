/*
 * Receives license check results and records each one in the activity's shared preferences under
 * license_status. Allowed stores 1, a denial with reason 561 stores -1, and any other denial
 * stores 0. Denials also show dialog 561 or 291 on the activity. Every branch is skipped once the
 * activity is finishing, so nothing is written or shown for a closing screen.
 */
package unnamed;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.jalvono.R;
import com.jalvono.paid.MainActivity;

public class LicenseCallback implements LicenseCheckerCallback {
    private final MainActivity activity;

    public LicenseCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void allow(final int reason) {
        if (!activity.isFinishing()) {
            // save latest License result in sharedPreference
            MainActivity.getPrefsEditor(activity).putInt("license_status", 1);
            // commit writes synchronously, so the stored status is on disk before the log line and
            // before any later read.
            MainActivity.getPrefsEditor(activity).commit();
            Log.i(MainActivity.getTag(), "license check : " + activity.getString(R.string.allow));
        }
    }

    @Override
    public void dontAllow(final int reason) {
        if (!activity.isFinishing()) {
            // 561: not licensed
            if (reason == 561) {
               // save latest License result in sharedPreference
                MainActivity.getPrefsEditor(activity).putInt("license_status", -1);
                MainActivity.getPrefsEditor(activity).commit();

                // The dialog id used here is the same number as the denial reason it reacts to.
                activity.showDialog(561);
                Log.i(MainActivity.getTag(), "license check : " + activity.getString(R.string.allow));

            } else {
                // save latest License result in sharedPreference
                MainActivity.getPrefsEditor(activity).putInt("license_status", 0);
                MainActivity.getPrefsEditor(activity).commit();
                activity.showDialog(291);
                Log.i(MainActivity.getTag(), "license check : " + activity.getString(R.string.allow));

            }

        }

    }

    /**
     * Checker errors leave license_status and the screen untouched.
     */
    @Override
    public void applicationError(final int reason) {

    }
}

/*
 * Gates entry on the terms flag and on permissions, with onResume doing the work each time the
 * screen returns. Without the accepted flag it shows the terms dialog (only one at a time) and
 * stops. With the flag, it dismisses that dialog, and if any listed permission is missing it shows
 * a dialog whose OK goes to RequestPermissionsListener, at most once per instance. When every
 * permission is already granted it posts OpenMainActivityRunnable after SPLASH_MILLIS; onPause
 * cancels that post, and a permission answer with request code 100 posts it at once.
 */
package com.jalvono.paid;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvono.R;

import unnamed.DismissDialogListener;
import unnamed.OpenMainActivityRunnable;
import unnamed.OpenTermsListener;
import unnamed.RequestPermissionsListener;
import unnamed.SplashContinueListener;

/**
 * Launcher: shows the terms dialog until the terms of use are accepted, then asks for the
 * permissions (answer with request code 100) and goes on to MainActivity.
 */
public class SplashActivity extends Activity {
    /**
     * Two-second wait before the main screen when nothing needs asking.
     */
    static final long SPLASH_MILLIS = 2000;
    /**
     * Checked in this order, and the first one not granted opens the dialog; normal permissions
     * such as INTERNET are granted at install.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET};
    private Activity activity;
    private Context context;
    private final Handler handler = new Handler();
    private Dialog termsDialog;
    /**
     * Set before the permission dialog shows and never reset, so after the system prompt returns
     * onResume neither repeats the dialog nor posts the delayed start; onRequestPermissionsResult
     * moves on instead.
     */
    private boolean permissionsAsked;

    public static Activity getActivity(SplashActivity owner) {
        return owner.activity;
    }

    public static Context getContext(SplashActivity owner) {
        return owner.context;
    }

    public static boolean isTermsAccepted(SplashActivity owner) {
        return PreferenceManager.getDefaultSharedPreferences(owner).getBoolean(ShowTermsOfUseActivity.TERMS_ACCEPTED, false);
    }

    public static void showTermsDialog(SplashActivity owner) {
        // Avoids stacking a second dialog when onResume runs again while the first is still up.
        if (owner.termsDialog != null && owner.termsDialog.isShowing()) return;
        owner.termsDialog = owner.createDialog(R.string.splash_terms_title, R.string.splash_terms_message, R.string.splash_read_terms);
        owner.termsDialog.findViewById(R.id.splash_dialog_ok).setOnClickListener(new OpenTermsListener(owner));
        owner.termsDialog.findViewById(R.id.splash_dialog_close).setOnClickListener(new DismissDialogListener(owner, owner.termsDialog));
        owner.termsDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(R.layout.splash);
        findViewById(R.id.splash_continue).setOnClickListener(new SplashContinueListener(this));
    }

    /** Runs again when the terms screen closes: goes on only once the terms are accepted. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isTermsAccepted(this)) {
            showTermsDialog(this);
            return;
        }
        // Closes a terms dialog left from before acceptance.
        if (termsDialog != null) termsDialog.dismiss();
        if (permissionsAsked) return;
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsAsked = true;
                Dialog dialog = createDialog(R.string.splash_permissions_title, R.string.splash_permissions_message, android.R.string.ok);
                dialog.findViewById(R.id.splash_dialog_ok).setOnClickListener(new RequestPermissionsListener(this, dialog));
                // The close button is hidden, leaving OK as the dialog's only button.
                dialog.findViewById(R.id.splash_dialog_close).setVisibility(View.GONE);
                dialog.show();
                return;
            }
        }
        // Reached only when every permission in PERMISSIONS is granted.
        handler.postDelayed(new OpenMainActivityRunnable(this), SPLASH_MILLIS);
    }

    @Override
    protected void onPause() {
        // Clears all pending posts, so leaving within the two seconds does not open MainActivity;
        // onResume posts again on return.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /** Answer to RequestPermissionsListener's request: the app goes on whatever was granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, and grantResults is not examined.
        if (requestCode == 100) handler.post(new OpenMainActivityRunnable(this));
    }

    /**
     * Shared layout for both dialogs; callers wire up the OK and close buttons themselves.
     */
    private Dialog createDialog(int title, int message, int okText) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.splash_dialog);
        dialog.setTitle(title);
        ((TextView) dialog.findViewById(R.id.splash_dialog_message)).setText(message);
        ((Button) dialog.findViewById(R.id.splash_dialog_ok)).setText(okText);
        return dialog;
    }
}

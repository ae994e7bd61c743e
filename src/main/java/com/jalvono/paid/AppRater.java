package com.jalvono.paid;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvono.R;

import unnamed.DismissClickListener;
import unnamed.DontShowAgainClickListener;
import unnamed.RateAppClickListener;

/**
 * The rate-the-app prompt: "Rate" opens the store page, "Later" only closes it, and "Rate" or
 * "No, thanks" set "dontshowagain", which stops it for good.
 */
public final class AppRater {

    private AppRater() {
    }

    /** Shows the prompt over the given screen unless "dontshowagain" is set; returns it, or null. */
    public static Dialog showIfWanted(Activity context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Once the flag is set this returns null, so callers must allow for null.
        if (prefs.getBoolean("dontshowagain", false)) return null;
        // This method writes nothing itself; the editor goes to the listeners that set
        // dontshowagain.
        SharedPreferences.Editor editor = prefs.edit();
        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.rate_title);
        dialog.setContentView(R.layout.rate_dialog);
        // The package name picks this app's store page.
        dialog.findViewById(R.id.rate_now).setOnClickListener(new RateAppClickListener(editor, context, context.getPackageName(), dialog));
        // "Later" stores nothing, so the next call shows the prompt again.
        dialog.findViewById(R.id.rate_later).setOnClickListener(new DismissClickListener(dialog));
        dialog.findViewById(R.id.rate_never).setOnClickListener(new DontShowAgainClickListener(editor, dialog));
        dialog.show();
        return dialog;
    }
}

/*
 * Shows the terms layout with two buttons: accepting stores true under TERMS_ACCEPTED in the
 * default preferences and closes the screen, while declining only closes it. Nothing is written on
 * decline, so a flag that is already true stays true.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalvono.R;

/**
 * Shows the terms of use; "Accept" records the acceptance that SplashActivity.isTermsAccepted
 * reads, "Decline" closes without it.
 */
public class ShowTermsOfUseActivity extends Activity {
    /**
     * Key shared with SplashActivity, which reads it with a default of false.
     */
    public static final String TERMS_ACCEPTED = "terms_accepted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);
        findViewById(R.id.terms_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit stores the flag before finish, so the screen that resumes next reads the
                // new value.
                PreferenceManager.getDefaultSharedPreferences(ShowTermsOfUseActivity.this).edit().putBoolean(TERMS_ACCEPTED, true).commit();
                finish();
            }
        });
        findViewById(R.id.terms_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

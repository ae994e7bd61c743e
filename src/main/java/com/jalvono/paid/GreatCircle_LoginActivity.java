package com.jalvono.paid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.jalvono.R;

import unnamed.LoginClickListener;

/**
 * Great Circle login: e-mail and password, checked against the account service by
 * LoginClickListener.
 */
public class GreatCircle_LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_login);
        // The listener gets the fields themselves, so it reads their text at click time.
        findViewById(R.id.gc_login).setOnClickListener(new LoginClickListener(this,
                (EditText) findViewById(R.id.gc_email), (EditText) findViewById(R.id.gc_password)));
    }
}

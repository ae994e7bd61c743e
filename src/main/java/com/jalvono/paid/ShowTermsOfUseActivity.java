package com.jalvono.paid;

import android.app.Activity;

public class ShowTermsOfUseActivity extends Activity {

}

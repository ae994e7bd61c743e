package com.jalvono.paid;

import android.app.Activity;

public class GreatCircle_LoginActivity extends Activity {

}

/*
 * Shows the about page in a WebView and sets the title by the "jalvono_free_paid" preference: 0 or
 * absent selects the free name and free page, and any other integer selects the paid ones. onStart
 * and onStop report the activity's visibility to the analytics tracker.
 */
package com.jalvono.paid;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalvono.R;

/**
 * Activity that shows the about page with info on app in a WebView
 *
 */
public class ShowAboutActivity extends Activity {

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        WebView wv = (WebView) findViewById(R.id.webview);
        wv.loadUrl(getString(R.string.about_url));
        // A missing preference defaults to "0", giving the free branch; "1" gives app_name and
        // about_url; a non-numeric stored value makes parseInt throw NumberFormatException.
        if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("jalvono_free_paid", "0")) == 0) {
            setTitle(getString(R.string.app_name_free));
            wv.loadUrl(getString(R.string.about_url_free));
        } else {
            setTitle(getString(R.string.app_name));
            wv.loadUrl(getString(R.string.about_url));
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Paired with activityStop in onStop so the tracker sees the start and end of each visible
        // period.
        EasyTracker.getInstance(this).activityStart(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

}

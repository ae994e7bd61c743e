/*
 * Opens the grib parameter screen for a map area given by two corners and records the click time
 * in shared preferences.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvono.paid.GribActionFragment;
import com.jalvono.paid.SetGribParametersActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class OpenGribParametersListener implements View.OnClickListener {
    final GribActionFragment fragment;
    /**
     * Corners of the area, passed unchanged as double extras under keys matching the field names.
     */
    final double topLeftLat;
    final double topLeftLon;
    final double bottomRightLat;
    final double bottomRightLon;

    public OpenGribParametersListener(GribActionFragment fragment, double topLeftLat, double topLeftLon, double bottomRightLat, double bottomRightLon) {
        this.fragment = fragment;
        this.topLeftLat = topLeftLat;
        this.topLeftLon = topLeftLon;
        this.bottomRightLat = bottomRightLat;
        this.bottomRightLon = bottomRightLon;

    }

    public void onClick(View v) {

        Intent intent = new Intent(fragment.getActivity(), SetGribParametersActivity.class);
        intent.putExtra("topLeftLat", topLeftLat);
        intent.putExtra("topLeftLon", topLeftLon);
        intent.putExtra("bottomRightLat", bottomRightLat);
        intent.putExtra("bottomRightLon", bottomRightLon);
        // Started from the fragment without a request code, so no result comes back to it.
        fragment.startActivity(intent);
        // Same user_action_timestamp key as the file list button, so the latest of these clicks is
        // what stays; the value is UTC epoch milliseconds.
        GribActionFragment.getPrefsEditor(fragment).putLong("user_action_timestamp", new DateTime(DateTimeZone.UTC).getMillis());
        GribActionFragment.getPrefsEditor(fragment).commit();
    }
}

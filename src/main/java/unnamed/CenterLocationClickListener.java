/*
 * Click handler that first recenters the map on the current location and then moves the forecast
 * time to now.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

public class CenterLocationClickListener implements View.OnClickListener {
    final MainActivity activity;

    public CenterLocationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.centerMapToCurrentLocation();
        activity.setGribTimeToNow();
    }
}

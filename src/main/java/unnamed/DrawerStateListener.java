/*
 * Reacts to the navigation drawer. On opening, it may swap the drawer title for the premium name.
 * On every state change, it looks up the tide harbour closest to the map centre. It shows a menu
 * item naming that harbour only when the distance returned is below 50.0, and hides the item
 * otherwise.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalvono.R;
import com.jalvono.paid.MainActivity;

import org.osmdroid.util.GeoPoint;

public class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Slide and close events need no action.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Premium title is shown only when "jalvono_free_paid" parses to 0 and the user is
        // premium. A non-numeric value throws.
        if (Integer.parseInt(MainActivity.getPrefs(activity).getString("jalvono_free_paid", "0")) == 0)
            if (MainActivity.isPremium(activity)) {
                TextView drawerTitle = activity.findViewById(R.id.tv_drawer_title);
                // The title view is looked up on each opening and skipped when the layout does not
                // contain it.
                if (drawerTitle != null)
                    drawerTitle.setText(activity.getString(R.string.premium_app_name));
            }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // This runs on every drawer state change, including dragging and settling, so the item
        // tracks the current map centre.
        MenuItem closestItem = MainActivity.getNavigationView(activity).getMenu().findItem(R.id.nav_closest_tide);
        GeoPoint centerPoint = (GeoPoint) MainActivity.getMapView(activity).getMapCenter();
        double lat = centerPoint.getLatitude();
        double lng = centerPoint.getLongitude();
        /* Change title of menu item if a harbour is close enough */
        int closestHarbourID = MainActivity.getTidesManager(activity).dbtides.getClosestHarbourId(lat, lng);
        double closestHarbourDistance = MainActivity.getTidesManager(activity).dbtides.getDistanceToHarbor(lat, lng, closestHarbourID);
        if (closestHarbourDistance < 50.0) {
            closestItem.setVisible(true);
            String closestHarbourName = MainActivity.getTidesManager(activity).dbtides.getAllHarborName(closestHarbourID);
            // The resource text holds a literal $1 that is replaced by the harbour name;
            // String.format is not used.
            closestItem.setTitle(activity.getString(R.string.nav_closest_tide).replace("$1", closestHarbourName));
        } else
            closestItem.setVisible(false);

    }
}

/*
 * Toggles the grib action fragment in its container. When no fragment is attached, the floating
 * button is tinted with the accent colour and shrunk to mini size. A new fragment is then added,
 * with four latitude and longitude arguments for the map's visible corners, or for the custom
 * region's two points when that overlay is shown. When a fragment is attached, it is removed.
 */
package unnamed;

import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.jalvono.R;
import com.jalvono.paid.GribActionFragment;
import com.jalvono.paid.MainActivity;

import org.osmdroid.util.GeoPoint;

public class GribFragmentToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    public GribFragmentToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GribActionFragment fragment = (GribActionFragment) activity.fragmentManager.findFragmentById(
                R.id.grib_fragment_container);
        // If the fragment is not open, open it, else close it.
        if (fragment == null) {
            MainActivity.getGribFab(activity)
                    .setBackgroundTintList(ColorStateList.valueOf(
                            activity.getResources().getColor(R.color.colorAccent)));
            MainActivity.getGribFab(activity).setSize(FloatingActionButton.SIZE_MINI);
            FragmentTransaction fragmentTransaction = activity.fragmentManager.beginTransaction();
            GribActionFragment newFragment = new GribActionFragment();

            Bundle args = new Bundle();
            // Pixel (0,0) is the map view's top-left corner and (width,height) is its
            // bottom-right, so these two points bound the visible area.
            GeoPoint topleft = (GeoPoint) MainActivity.getMapView(activity).getProjection()
                    .fromPixels(0, 0);
            GeoPoint bottomright = (GeoPoint) MainActivity.getMapView(activity).getProjection()
                    .fromPixels(MainActivity.getMapView(activity).getWidth(),
                            MainActivity.getMapView(activity).getHeight());
            if (MainActivity.getCustomRegionOverlay(activity).isShow()) {
                // The custom region is refreshed from the region manager before its points replace
                // the screen corners.
                MainActivity.setCustomGribRegion(activity, MainActivity.getGribRegionManager(activity).getCustomGribRegion());
                topleft = MainActivity.getCustomGribRegion(activity).getGeoPoint1();
                bottomright = MainActivity.getCustomGribRegion(activity).getGeoPoint2();
            }
            // send first point and bottomright
            args.putDouble("topLeftLat", topleft.getLatitude());
            args.putDouble("topLeftLon", topleft.getLongitude());
            args.putDouble("bottomRightLat", bottomright.getLatitude());
            args.putDouble("bottomRightLon", bottomright.getLongitude());
            newFragment.setArguments(args);
            // The next click finds this fragment again by its container id, not by this tag, and
            // so removes it.
            fragmentTransaction.add(R.id.grib_fragment_container, newFragment, "HELLO");
            fragmentTransaction.commit();
        } else
            activity.fragmentManager.beginTransaction().remove(
                    activity.fragmentManager.findFragmentById(
                            R.id.grib_fragment_container)).commit();
    }
}

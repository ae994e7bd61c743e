/*
 * Runnable that invalidates the map view so it redraws; it has to run on the UI thread, as Android
 * view calls require.
 */
package unnamed;

import com.jalvono.paid.MainActivity;

public class MapInvalidateRunnable implements Runnable {
    final MainActivity activity;

    public MapInvalidateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.getMapView(activity).invalidate();
    }
}

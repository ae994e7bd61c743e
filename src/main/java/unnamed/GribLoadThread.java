/*
 * Loads a Grib off the UI thread once the thread is started. run builds a Grib from MainActivity's
 * grib file, the activity's context and the given handler, and stores it on the activity. It then
 * loads it with the activity's spinner view and finally publishes it through JalvoNoApp.setGrib so
 * other classes can reach it. Any exception is only logged.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.widget.Spinner;

import com.jalvono.R;
import com.jalvono.paid.Grib;
import com.jalvono.paid.MainActivity;
import com.jalvono.paid.JalvoNoApp;

public class GribLoadThread extends Thread {
    /**
     * Passed to the Grib constructor in run.
     */
    Handler handler;
    private final MainActivity activity;


    public GribLoadThread(MainActivity mainActivity, Handler h) {
        activity = mainActivity;
        handler = h;
    }

        @Override
        public void run() {

                try {
                    Log.d(MainActivity.getTag(), "Started ProgressThread.run");
                    MainActivity.setGrib(activity, new Grib(MainActivity.getGribFile(), MainActivity.getContext(activity), handler));
                    Log.d(MainActivity.getTag(), "Started ProgressThread.run - loading Grib");
                    // Load the grib
                    MainActivity.getGrib(activity).loadGrib((Spinner) activity.findViewById(R.id.spinner));
                    // copy the object to the global variable accessible by other classes

                    JalvoNoApp.setGrib(MainActivity.getGrib(activity));
                } catch (Exception e) {
                    // If the constructor or loadGrib throws, JalvoNoApp.setGrib is never reached,
                    // so the global grib keeps its earlier value. A failure inside loadGrib still
                    // leaves the new Grib stored on the activity.
                    Log.d("jalvono", e.toString());
                }

        }

        public void reportProgress(int data) {
        }

}

/*
 * Handles grib-loading progress messages on the looper of the thread that created it. An 'init'
 * message resets and shows the progress dialog with a maximum and a file name; any other message
 * reports a running total. When the total reaches the maximum, it dismisses the dialog, notifies
 * the load listener and fills the dates spinner. It then marks the grib loaded and displayed,
 * shows the time controls, and sets the spinner and tides to now or to the first date, depending
 * on 'set_time_to_now'. Exceptions are logged, not rethrown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalvono.paid.DateSpinner;
import com.jalvono.paid.MainActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;

public class ProgressHandler extends Handler {
    final MainActivity activity;

    public ProgressHandler(MainActivity activity) {
        // The no-argument Handler constructor binds to the constructing thread's looper, so that
        // thread must have one.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Fields arrive in the data Bundle under 'act', 'max', 'fileName' and 'total'; a missing
        // 'act' is handled as a progress message.
        String act = msg.getData().getString("act");
        try {
            if ("init".equals(act)) {
                int max = msg.getData().getInt("max");
                if (MainActivity.getProgressDialog(activity) != null) {
                    MainActivity.getProgressDialog(activity).setMax(max);
                    MainActivity.getProgressDialog(activity).setProgress(0);
                    MainActivity.getProgressDialog(activity).show();
                    String fileName = msg.getData().getString("fileName");
                    MainActivity.getProgressDialog(activity).setMessage(fileName);
                }
            } else {
                int total = msg.getData().getInt("total");
                // A total of 0 or less is ignored, which includes a missing key, since getInt then
                // returns 0.
                if (total > 0) {
                    if (MainActivity.getProgressDialog(activity) != null) {
                        MainActivity.getProgressDialog(activity).setProgress(total);
                        // Completion means total at or above max: with max 100, totals of 100 and
                        // 120 both finish the load.
                        if (total >= MainActivity.getProgressDialog(activity).getMax()) {
                            MainActivity.getProgressDialog(activity).dismiss();
                            if (MainActivity.getGribLoadListener(activity) != null)
                                MainActivity.getGribLoadListener(activity).onGribLoaded(0);

                            // Set spinner on now if set_time_to_now is enabled
                            DateTime nowGMT = new DateTime();
                            long nowGMTLong = nowGMT.getMillis();

                            int position = DateSpinner.populateDatesSpinner(MainActivity.getDatesSpinner(activity),
                                    MainActivity.getGrib(activity).getDb(), (nowGMTLong));

                            MainActivity.setGribLoaded(activity, true);
                            MainActivity.setGribDisplayed(activity, true);
                            MainActivity.getTimeControls(activity).setVisibility(View.VISIBLE);
                            boolean set_time_to_now = MainActivity.getPrefs(activity).getBoolean("set_time_to_now", true);

                            DateTime firstDate = new DateTime(DateSpinner.convertDateInStringToLong(
                                    MainActivity.getDatesSpinner(activity).getItemAtPosition(0).toString()));
                            long firstdateLong = firstDate.getMillis();
                            if (set_time_to_now) {
                                int items = MainActivity.getDatesSpinner(activity).getCount();
                                // get last date
                                DateTime lastDate = new DateTime(DateSpinner.convertDateInStringToLong(
                                        MainActivity.getDatesSpinner(activity).getItemAtPosition(items - 1).toString()));
                                long lastDateLong = lastDate.getMillis();

                                // When now lies strictly inside the span, the returned position is
                                // selected; at or before the first date index 0 is selected, and
                                // at or after the last, index items - 1. For example, with a span
                                // from 00:00 to 12:00 and now at 14:00, items - 1 is selected.
                                if ((nowGMTLong > firstdateLong) && (nowGMTLong < lastDateLong)) {
                                    MainActivity.getDatesSpinner(activity).setSelection(position);
                                } else if ((nowGMTLong <= firstdateLong))
                                    MainActivity.getDatesSpinner(activity).setSelection(0);
                                else if ((nowGMTLong >= lastDateLong))
                                    MainActivity.getDatesSpinner(activity).setSelection(items - 1);

                                // update tides
                                if (MainActivity.isTidesShown(activity)) {
                                    MutableDateTime time = new MutableDateTime(nowGMTLong,
                                            DateTimeZone.UTC);
                                    MainActivity.getTidesManager(activity).updateTidesOverlay(time,
                                            MainActivity.getTidesDisplay(activity));
                                }
                            } else {
                                // update tides
                                if (MainActivity.isTidesShown(activity)) {
                                    // When not following now, tides are shown for the first
                                    // forecast date and the spinner keeps the position set by
                                    // populating.
                                    MutableDateTime time = new MutableDateTime(firstdateLong,
                                            DateTimeZone.UTC);
                                    MainActivity.getTidesManager(activity).updateTidesOverlay(time,
                                            MainActivity.getTidesDisplay(activity));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in either branch is logged and swallowed, so the handler keeps taking
            // later messages.
            Log.e("jalvono", e.toString());
        }
    }
}

/*
 * Keeps the forecast view in step with the clock on each minute tick broadcast. A grib may be
 * loaded and following now switched on; then, if the user has been idle for the freeze period, the
 * spinner is refilled around now, the matching or boundary entry is selected, and tides move to
 * now. With following now off, tides follow the selected forecast date, and with no grib they
 * follow now. The user-action timestamp written by the click, seek and play handlers controls the
 * freeze.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvono.paid.DateSpinner;
import com.jalvono.paid.MainActivity;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeTickReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public TimeTickReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_TIME_TICK is handled. The system sends it once a minute, and only to
        // receivers registered in code.
        if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
            // log current time
            DateTimeFormatter fmt = DateTimeFormat
                    .forPattern("EEE dd MMM yyy - HH:mm Z");
            // This default-zone time is used only for the log line; the spinner logic below uses
            // UTC millis.
            DateTime nowGMT = new DateTime();
            if (MainActivity.isLogging(activity))
                Log.v(MainActivity.getLogTag(),
                        "time ticked : "
                                + fmt.withLocale(Locale.getDefault()).print(nowGMT));
            // change spinner position
            long nowGMTLong = new DateTime(DateTimeZone.UTC).getMillis();
            boolean set_time_to_now = MainActivity.getPrefs(activity).getBoolean("set_time_to_now", true);
            // get time of last user action
            long last_action_timestamp = MainActivity.getPrefs(activity).getLong("user_action_timestamp", 0);
            // number of minutes before user actions trigger a release of the freeze on autospinner
            // This preference must hold an integer string, because parseInt throws otherwise.
            int freeze_time = Integer.parseInt(
                    MainActivity.getPrefs(activity).getString("user_action_freeze_minutes", "5"));
            // Elapsed minutes are truncated by integer division. With a 5-minute freeze, 4 min 59
            // s since the last action counts as 4 and keeps the freeze, while 5 minutes or more
            // ends it. A missing timestamp reads 0, so the freeze is already expired.
            boolean freeze_expired = (((nowGMTLong - last_action_timestamp) / 1000 / 60) < freeze_time) ? false : true;

            // With following now on and a grib loaded but the freeze still active, none of the
            // three branches runs and the spinner and tides are left alone.
            if (freeze_expired && set_time_to_now && MainActivity.getGrib(activity) != null) {
                // populate dates and keep position
                int position = DateSpinner.populateDatesSpinner(MainActivity.getDatesSpinner(activity),
                        MainActivity.getGrib(activity).getDb(), (nowGMTLong));

                // get time of first date
                DateTime firstDate = new DateTime(DateSpinner.convertDateInStringToLong(
                        MainActivity.getDatesSpinner(activity).getItemAtPosition(0)
                                .toString()));
                long firstdateLong = firstDate.getMillis();

                // get time of last date
                int items = MainActivity.getDatesSpinner(activity).getCount();
                DateTime lastDate = new DateTime(DateSpinner.convertDateInStringToLong(
                        MainActivity.getDatesSpinner(activity).getItemAtPosition(items - 1).toString()));
                long lastDateLong = lastDate.getMillis();

                // Same boundary rule as on load: strictly inside the span selects the returned
                // position, otherwise the first or last index.
                if ((nowGMTLong > firstdateLong) && (nowGMTLong < lastDateLong)) {
                    MainActivity.getDatesSpinner(activity).setSelection(position);
                } else if ((nowGMTLong <= firstdateLong)) MainActivity.getDatesSpinner(activity).setSelection(0);
                else if ((nowGMTLong >= lastDateLong)) MainActivity.getDatesSpinner(activity).setSelection((items - 1));

                // update tides
                if (MainActivity.isTidesShown(activity)) {
                    MutableDateTime time = new MutableDateTime(nowGMTLong,
                            DateTimeZone.UTC);
                    MainActivity.getTidesManager(activity).updateTidesOverlay(time,
                            MainActivity.getTidesDisplay(activity));
                }
            } else if (!set_time_to_now && MainActivity.getGrib(activity) != null) {
                // Without following now, tides stay at the selected forecast date.
                if (MainActivity.isTidesShown(activity)) {
                    // The selected entry's text is parsed back to millis to time the tide overlay.
                    DateTime selectedDate = new DateTime(DateSpinner.convertDateInStringToLong(
                            MainActivity.getDatesSpinner(activity).getSelectedItem()

                                    .toString()));
                    long selectedDateLong = selectedDate.getMillis();
                    MutableDateTime time = new MutableDateTime(selectedDateLong,
                            DateTimeZone.UTC);
                    MainActivity.getTidesManager(activity).updateTidesOverlay(time,
                            MainActivity.getTidesDisplay(activity));
                }
            } else if (MainActivity.getGrib(activity) == null) {
                // update tides if no grib is loaded
                if (MainActivity.isTidesShown(activity)) {
                    // With no grib loaded, tides follow the current UTC time whatever the other
                    // preferences say.
                    MutableDateTime time = new MutableDateTime(nowGMTLong,
                            DateTimeZone.UTC);
                    MainActivity.getTidesManager(activity).updateTidesOverlay(time,
                            MainActivity.getTidesDisplay(activity));
                }
            }
        }
    }
}

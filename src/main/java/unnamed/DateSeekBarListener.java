/*
 * Maps a 0–100 seek bar onto the activity's dates spinner. While the user drags, the text view
 * replaces the spinner, the spinner's selected index follows the bar, and the text shows a time
 * interpolated between the spinner's first and last dates. On release, the spinner comes back, is
 * refilled from the grib database around the interpolated time and selected there, and the action
 * time is committed to preferences.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.jalvono.paid.DateSpinner;
import com.jalvono.paid.MainActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Last progress reported, kept so that onStopTrackingTouch can reuse it; it starts at 0.
     */
    int progress;
    final MainActivity activity;

    public DateSeekBarListener(MainActivity activity) {
        this.activity = activity;
        progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        if (fromUser) {
            int items = MainActivity.getDatesSpinner(activity).getCount();
            // Progress is read as a percentage of the item count. For example, progress 50 with 7
            // items gives round(3.5) = 4, and the clamps below stop progress 100 from giving index
            // 7.
            int position = (int) Math.round((this.progress / 100.0) * items);
            position = Math.max(0, position);
            position = Math.min(items - 1, position);
            MainActivity.getDatesSpinner(activity).setSelection(position);
            DateTime firstDate = new DateTime(DateSpinner.convertDateInStringToLong(
                    MainActivity.getDatesSpinner(activity).getItemAtPosition(0).toString()));
            long firstdateLong = firstDate.getMillis();
            DateTime lastDate = new DateTime(DateSpinner.convertDateInStringToLong(
                    MainActivity.getDatesSpinner(activity).getItemAtPosition(items - 1).toString()));
            long lastDateLong = lastDate.getMillis();
            // Linear interpolation between the first and last dates: with a 10-hour span and
            // progress 30, this is the first date plus 3 hours.
            long dl = (long) ((lastDateLong - firstdateLong)
                    * (this.progress / 100.0) + firstdateLong);
            MainActivity.getSeekDateText(activity).setText(DateSpinner.convertLongDateToDateInString(
                    (dl)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        MainActivity.getSeekDateText(activity).setVisibility(View.VISIBLE);
        MainActivity.getDatesSpinner(activity).setVisibility(View.GONE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MainActivity.getSeekDateText(activity).setVisibility(View.GONE);
        MainActivity.getDatesSpinner(activity).setVisibility(View.VISIBLE);
        int items = MainActivity.getDatesSpinner(activity).getCount();
        // get first date
        DateTime firstDate = new DateTime(DateSpinner.convertDateInStringToLong(
                MainActivity.getDatesSpinner(activity).getItemAtPosition(0)
                        .toString()));
        long firstdateLong = firstDate.getMillis();
        // get last date
        DateTime lastDate = new DateTime(DateSpinner.convertDateInStringToLong(
                MainActivity.getDatesSpinner(activity).getItemAtPosition(items - 1).toString()));
        long lastDateLong = lastDate.getMillis();
        long dl = (long) ((lastDateLong - firstdateLong)
                * (this.progress / 100.0) + firstdateLong);
        // The spinner is refilled around the interpolated time, and the position it returns is the
        // one selected.
        int position = DateSpinner.populateDatesSpinner(MainActivity.getDatesSpinner(activity),
                MainActivity.getGrib(activity).getDb(), (dl));
        MainActivity.getDatesSpinner(activity).setSelection(position);
        // The UTC action time written here is what TimeTickReceiver reads to hold off its
        // automatic date selection.
        MainActivity.getPrefsEditor(activity).putLong("user_action_timestamp",
                new DateTime(DateTimeZone.UTC).getMillis());
        MainActivity.getPrefsEditor(activity).commit();
    }
}

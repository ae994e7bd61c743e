/*
 * Moves the dates spinner back one entry, stopping at the first, and records the click as a user
 * action.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PreviousDateClickListener implements View.OnClickListener {
    final MainActivity activity;

    public PreviousDateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int position = MainActivity.getDatesSpinner(activity).getSelectedItemPosition();
        // Position 0, or -1 when nothing is selected, leaves the spinner unchanged; there is no
        // wrap to the end.
        if (position > 0)
            MainActivity.getDatesSpinner(activity).setSelection(position - 1);

        // hold on all other user actions

        MainActivity.getPrefsEditor(activity).putLong("user_action_timestamp", new DateTime(DateTimeZone.UTC).getMillis());
        MainActivity.getPrefsEditor(activity).commit();
    }
}

/*
 * Moves the dates spinner one entry forward, stopping at the last, and records the click as a user
 * action.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.MainActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NextDateClickListener implements View.OnClickListener {
    final MainActivity activity;

    public NextDateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int count = MainActivity.getDatesSpinner(activity).getCount();
        int position = MainActivity.getDatesSpinner(activity).getSelectedItemPosition();
        // There is no wrap-around. At index count - 1 nothing moves, and with an empty spinner the
        // position -1 is not below -1, so nothing moves either.
        if (position < count - 1)
            MainActivity.getDatesSpinner(activity).setSelection(position + 1);

        // hold on all other user actions

        MainActivity.getPrefsEditor(activity).putLong("user_action_timestamp", new DateTime(DateTimeZone.UTC).getMillis());
        MainActivity.getPrefsEditor(activity).commit();
    }
}

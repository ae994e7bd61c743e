package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.tide.TideShowActivity;

import org.joda.time.MutableDateTime;

public class TideDateSetListener implements DatePickerDialog.OnDateSetListener {

	final TideShowActivity activity;

	public TideDateSetListener(TideShowActivity htd) {
		activity = htd;
	}

	// the callback received when the user "sets" the date in the dialog
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.date.setYear(year);
		// DatePicker months run 0 to 11 and Joda months run 1 to 12, so picker month 0 becomes
		// January (1).
		activity.date.setMonthOfYear(month + 1);
		activity.date.setDayOfMonth(day);

		// without full access the date goes back to the initial one
		if (activity.versionType == 0) {
			if (!TideShowActivity.hasFullAccess(activity)) {
				// A copy, so later changes to date leave initialDate untouched.
				activity.date = new MutableDateTime(activity.initialDate);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.tide_new_date_free_msg),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Tides are recomputed before the display refresh so that the screen shows values for the
		// new date.
		TideShowActivity.updateTides(activity);
		TideShowActivity.refreshDisplay(activity);
	}
}

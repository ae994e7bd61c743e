package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.jalvono.tide.TideShowActivity;

/**
 * Opens a date picker preset to the activity's current date. The chosen date goes to the listener
 * passed in.
 */
public class TideDateClickListener implements View.OnClickListener {

	final TideShowActivity activity;
	final DatePickerDialog.OnDateSetListener listener;

	public TideDateClickListener(TideShowActivity activity,
			DatePickerDialog.OnDateSetListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	// When date is clicked, open dialogbox to pick a new date
	@Override
	public void onClick(View v) {
		new DatePickerDialog(activity, listener, activity.date.getYear(),
				activity.date.getMonthOfYear() - 1, // jodatime month starts from 1
				// but DatePicker month
				// starts from 0
				activity.date.getDayOfMonth()).show();
	}

}

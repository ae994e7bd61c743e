/*
 * Lets the user step the tide date with swipes. A left swipe moves one day forward and a right
 * swipe one day back. After each move the tides are recomputed, a toast shows the new date and the
 * display is refreshed. Swiping works only when versionType is 1 or the activity has full access.
 * Otherwise the date is left unchanged and the free-version message is shown. The activity keeps a
 * single toast, and each new one replaces the last.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.OnSwipeTouchListener;
import com.jalvono.tide.TideShowActivity;

public class TideSwipeListener extends OnSwipeTouchListener {

	final TideShowActivity activity;
	
	public TideSwipeListener(TideShowActivity htd, Context context) {
		super(context);
		this.activity = htd;
	}

	@Override
	public void onSwipeLeft() {
		// Full-access check; versionType 1 skips the access lookup.
		if (activity.versionType == 1 || TideShowActivity.hasFullAccess(activity)) {
			activity.date.addDays(1);
			TideShowActivity.updateTides(activity);
			// Cancels the previous date toast so fast swipes do not queue a backlog of messages.
			if (TideShowActivity.getToast(activity) != null)
				TideShowActivity.getToast(activity).cancel();
			TideShowActivity.setToast(activity, Toast.makeText(activity
					.getApplicationContext(),
					activity.getString(R.string.tide_new_date_msg)
							+ activity.date.toString("EEEE dd-MMMM-yyyy"),
					Toast.LENGTH_SHORT));
			TideShowActivity.getToast(activity).show();
			TideShowActivity.refreshDisplay(activity);
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.tide_new_date_free_msg),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSwipeRight() {
		if (activity.versionType == 1 || TideShowActivity.hasFullAccess(activity)) {
			// Mirrors onSwipeLeft with a step of minus one day; date is changed in place before
			// tides are recomputed.
			activity.date.addDays(-1);
			TideShowActivity.updateTides(activity);
			if (TideShowActivity.getToast(activity) != null)
				TideShowActivity.getToast(activity).cancel();
			TideShowActivity.setToast(activity, Toast.makeText(activity
					.getApplicationContext(),
					activity.getString(R.string.tide_new_date_msg)
							+ activity.date.toString("EEEE dd-MMMM-yyyy"),
					Toast.LENGTH_SHORT));
			TideShowActivity.getToast(activity).show();
			TideShowActivity.refreshDisplay(activity);
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.tide_new_date_free_msg),
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Preference click handler that asks the user to confirm an app data reset; only the Yes button
 * carries ResetAppDataConfirmListener, so only Yes clears the data and kills the process.
 */
package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;

import com.jalvono.R;
import com.jalvono.paid.SetSettingsActivity;

	public class ResetAppDataPreferenceListener implements Preference.OnPreferenceClickListener {
		final SetSettingsActivity activity;

		public ResetAppDataPreferenceListener(SetSettingsActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
			
		    // AlertDialog for confirming the reset
		    new AlertDialog.Builder(SetSettingsActivity.getContext(activity))
		    .setTitle(activity.getString(R.string.global_settings_title_reset_app_data_dialog))
		    .setMessage(activity.getString(R.string.global_settings_message_reset_app_data_dialog))
		    .setIconAttribute(android.R.attr.alertDialogIcon)
		    .setPositiveButton(android.R.string.yes, new ResetAppDataConfirmListener(this))
		    .setNegativeButton(android.R.string.no, null)
		    .show();
			// Returning true marks the click as handled, so the preference runs no default action
			// of its own.
			return true; 
		}
	}

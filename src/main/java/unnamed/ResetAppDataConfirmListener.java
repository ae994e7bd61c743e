/*
 * Confirm handler that wipes the app's data and then ends the process; it ignores which button
 * fired, so it resets on any button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.JalvoNoApp;

	class ResetAppDataConfirmListener implements DialogInterface.OnClickListener {
		final ResetAppDataPreferenceListener owner;
		
		ResetAppDataConfirmListener(ResetAppDataPreferenceListener owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			JalvoNoApp.getInstance().clearApplicationData();
			// Kill process
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
	    }
	}

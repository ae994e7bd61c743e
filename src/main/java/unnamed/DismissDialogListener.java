/*
 * Click listener that dismisses the dialog passed in with the splash activity at construction, and
 * does nothing else on a click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalvono.paid.SplashActivity;

	public class DismissDialogListener implements View.OnClickListener {
		
		final Dialog dialog;
		final SplashActivity activity;
		
		public DismissDialogListener(SplashActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
		
	}

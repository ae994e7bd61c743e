/*
 * Runnable that starts the main activity from the splash screen, then finishes the splash so Back
 * does not return to it.
 */
package unnamed;

import android.content.Intent;

import com.jalvono.paid.MainActivity;
import com.jalvono.paid.SplashActivity;

	public class OpenMainActivityRunnable implements Runnable {
		final SplashActivity activity;
		
		public OpenMainActivityRunnable(SplashActivity activity) {
			this.activity = activity;
		}		
		@Override
		public void run() {
			Intent i = new Intent(activity, MainActivity.class);
			activity.startActivity(i); 			
			activity.finish();
		}
	}

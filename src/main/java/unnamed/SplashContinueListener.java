/*
 * Click listener that moves from the splash to the main activity, finishing the splash, once the
 * terms are accepted; otherwise it shows the terms dialog and stays.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvono.paid.MainActivity;
import com.jalvono.paid.SplashActivity;

	public class SplashContinueListener implements View.OnClickListener {
		final SplashActivity activity;

		public SplashContinueListener(SplashActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {				
			if(SplashActivity.isTermsAccepted(activity)){
				Intent intent = new Intent(SplashActivity.getContext(activity), MainActivity.class);		
				activity.startActivity(intent);
				activity.finish();
			}
			else{
				SplashActivity.showTermsDialog(activity);
			}
		        
		}
		
	}

/*
 * Click listener that opens the terms-of-use screen on top of the splash activity, using the
 * context the splash exposes; the splash stays open beneath it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvono.paid.ShowTermsOfUseActivity;
import com.jalvono.paid.SplashActivity;

	public class OpenTermsListener implements View.OnClickListener {
		
		final SplashActivity activity;

		public OpenTermsListener(SplashActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {	
			
			Intent intent = new Intent(SplashActivity.getContext(activity), ShowTermsOfUseActivity.class);				
			activity.startActivity(intent);
		        
		}
		
	}

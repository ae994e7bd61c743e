/*
 * Click listener that asks for storage, location, Wi-Fi, network and internet permissions in one
 * request, then closes the dialog that holds the button.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.jalvono.paid.SplashActivity;

	public class RequestPermissionsListener implements View.OnClickListener {
		
		final Dialog dialog;
		final SplashActivity activity;
		
		public RequestPermissionsListener(SplashActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			// Request code 100 comes back to the activity's onRequestPermissionsResult, which can
			// use it to tell this request apart from others.
			ActivityCompat.requestPermissions(
					SplashActivity.getActivity(activity),
					new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION, 
						Manifest.permission.ACCESS_WIFI_STATE, 
						Manifest.permission.ACCESS_NETWORK_STATE, 
						Manifest.permission.INTERNET
					},
					100
			);
			dialog.dismiss();
		}
		
	}

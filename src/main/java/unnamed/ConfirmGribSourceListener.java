package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GribRequest;
import com.jalvono.paid.SetGribParametersActivity;

	/**
	 * Confirms the GRIB source choice: checks the use box, starts the request of the app's own
	 * server or by mail (GribRequest) and closes the activity, except for Great Circle without an
	 * included model. The app's own server's request closes it when it ends.
	 */
	public class ConfirmGribSourceListener implements View.OnClickListener {
		final SetGribParametersActivity activity;

		public ConfirmGribSourceListener(SetGribParametersActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			// If the grib source selected is Great Circle, then check that model has
			// been included
			if (SetGribParametersActivity.getPreferences(activity).getString("source","JalvoNo").equals("Great_Circle")){
				// If model was included, check the use box and close window
				if (SetGribParametersActivity.isModelIncluded(activity, SetGribParametersActivity.getPreferences(activity).getString("model","")) ){
					SetGribParametersActivity.getUseCheckBox(activity).setChecked(true);
					activity.finish();
				}
				// Show message
				else{
					// The activity stays open so the user can include the model and confirm again.
					String message = activity.getString(R.string.gc_getting_grib_model_not_included);
					Toast toast = Toast.makeText(SetGribParametersActivity.getContext(activity), message, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			// Otherwise, check the use box and close window
			else{
				SetGribParametersActivity.getUseCheckBox(activity).setChecked(true);
				// the app's own server: this screen hosts the request and closes when it ends (JalvoNoGribDownloadTask)
				if (SetGribParametersActivity.getPreferences(activity).getString("source","JalvoNo").equals("JalvoNo"))
					SetGribParametersActivity.requestJalvoNoGrib(activity);
				else {
					activity.startActivity(new Intent(activity, GribRequest.class));
					activity.finish();
				}
			}
		}	
}

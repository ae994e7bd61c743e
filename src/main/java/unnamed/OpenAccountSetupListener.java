/*
 * Click listener that records the account setup on the parameters screen, then opens a web page
 * for it in whatever app handles ACTION_VIEW.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvono.paid.SetGribParametersActivity;

	public class OpenAccountSetupListener implements View.OnClickListener {
		
		final SetGribParametersActivity activity;

		public OpenAccountSetupListener(SetGribParametersActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			SetGribParametersActivity.markAccountSetup(activity);
			
			// The address comes from the stored preference when one is set, otherwise from the
			// built-in default.
			String great_circle_url = SetGribParametersActivity.getPreferences(activity).getString("great_circle_url_account_setup", "https://www.squid-sailing.com/fr/authentification?idaff=AFFILIATE_ID");
			
			// Open browser
			Intent website_link = new Intent(Intent.ACTION_VIEW, Uri.parse(great_circle_url));
			activity.startActivity(website_link);
		}
		
	}

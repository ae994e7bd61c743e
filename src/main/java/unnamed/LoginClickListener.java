/*
 * Click handler for a login form: when both fields hold text it saves the email and password to
 * default shared preferences, creates an account update object with them and closes the activity;
 * otherwise it shows a toast asking for both.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GreatCircle_LoginActivity;
import com.jalvono.paid.GreatCircle_Update_User_Acount;
import com.jalvono.paid.JalvoNoApp;

public class LoginClickListener implements View.OnClickListener {

    final GreatCircle_LoginActivity activity;
    final EditText email;
    final EditText password;

    public LoginClickListener(GreatCircle_LoginActivity activity, EditText email, EditText password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    public void onClick(View v) {
        Context ctx = JalvoNoApp.getAppContext();
        SharedPreferences prefs_db = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefs_editor_db;


        // Both fields must be non-empty; whitespace counts as text, so a single space passes.
        if (email.getText().toString().length() > 0 && password.getText().toString().length() > 0) {

            prefs_editor_db = prefs_db.edit();
            prefs_editor_db.putString("great_circle_email", email.getText().toString());
            prefs_editor_db.putString("great_circle_password", password.getText().toString());
            // commit is synchronous, so the getString calls below read back the values just
            // stored.
            prefs_editor_db.commit();

            // Built with fixed service credentials, the stored email and password, "yes", and the
            // name of the xml file for the account data.
            new GreatCircle_Update_User_Acount(ctx, "YOUR_SERVICE_USER", "YOUR_SERVICE_PASSWORD", prefs_db.getString("great_circle_email", ""), prefs_db.getString("great_circle_password", ""), "yes", "gc_user_account.xml");

            activity.finish();

        } else {
            String message = activity.getString(R.string.gc_setting_request_enter_mail_password);

            Toast.makeText(ctx, message,

                    Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Fetches the user's account file from the account server in the background and records its
 * validity in shared preferences. fetchAccount sets the account's file path and installs a
 * process-wide authenticator. It then sends a GET with email, password, include_models and
 * soft_key in the query, saves the body to that path, and returns its length or -1.
 * updateValidity, on the UI thread, parses validity and subscription type from the same path,
 * stores them with the update time, and toasts the account state. AsyncTask runs fetchAccount
 * before updateValidity, so the path is set when it is read.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GreatCircle_Update_User_Acount;
import com.jalvono.paid.GreatCircle_Verify_User_Account;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

public class UserAccountUpdateTask extends AsyncTask {

    /**
     * Carries credentials, context, logger, file name and path; fetchAccount writes the path,
     * while updateValidity and UserAccountAuthenticator read from it.
     */
    final GreatCircle_Update_User_Acount account;

    public UserAccountUpdateTask(GreatCircle_Update_User_Acount account) {
        super();
        this.account = account;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs execute to receive a String array; fetchAccount does not read its
        // arguments.
        return fetchAccount((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Receives the saved file's length or -1; updateValidity bases its work on the saved file,
        // not on this number.
        updateValidity((Long) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgressUpdated((String[]) values);

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();


    }

    protected Long fetchAccount(String... args) {

        HttpURLConnection conn;

        // e.g. a file name of gc_user_account.xml gives a path ending in
        // greatcircle/gc_user_account.xml under external storage.
        GreatCircle_Update_User_Acount.setFilePath(account, Environment.getExternalStorageDirectory() + "/jalvono/greatcircle/" + GreatCircle_Update_User_Acount.getFileName(account));
        GreatCircle_Update_User_Acount.setFile(account, new File(
                GreatCircle_Update_User_Acount.getFilePath(account)));


        try {

            // The server address comes from the user_account_url preference, with a built-in
            // default; each value goes through String.valueOf before encoding, so a null field is
            // sent as the text null.
            URL url = new URL(PreferenceManager.getDefaultSharedPreferences(GreatCircle_Update_User_Acount.getContext(account)).getString("user_account_url", "https://grib.example/api/user_account_get.php") + "?email=" + URLEncoder.encode(String.valueOf(GreatCircle_Update_User_Acount.getEmail(account)), "UTF-8")
                    + "&password="
                    + URLEncoder.encode(String.valueOf(GreatCircle_Update_User_Acount.getPassword(account)), "UTF-8")
                    + "&include_models=" + URLEncoder.encode(String.valueOf(GreatCircle_Update_User_Acount.getIncludeModels(account)), "UTF-8")
                    + "&soft_key=" + URLEncoder.encode(String.valueOf(GreatCircle_Update_User_Acount.getSoftKey(account)), "UTF-8") + "&version=1");

            // setDefault is process-wide and replaces any authenticator set earlier, including one
            // installed by a grib request.
            Authenticator.setDefault(new UserAccountAuthenticator(this));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.connect();

            // getResponseCode returns -1 when the reply is not valid HTTP; no file is written
            // then.
            if (conn.getResponseCode() == -1) {
                return (long) -1;

            } else {


                // The folder is created on demand so FileOutputStream can open the file inside it.
                File dirs = new File(Environment.getExternalStorageDirectory() + "/jalvono/greatcircle");
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }

                FileOutputStream fOut = new FileOutputStream(GreatCircle_Update_User_Acount.getFile(account));
                // For a status of 400 or above getInputStream throws an IOException, which is
                // caught below and leads to -1.
                InputStream data_in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;

                while ((len = data_in.read(buffer)) > 0) {
                    fOut.write(buffer, 0, len);
                }

                fOut.close();

                conn.disconnect();
                Log.v("gct", "Disconnected");


                // The byte count of the saved file, e.g. 0 for an empty body.
                return GreatCircle_Update_User_Acount.getFile(account).length();

            }


        } catch (MalformedURLException e) {
            Log.e(GreatCircle_Update_User_Acount.getLogTag(), "MalformedURLException", e);
            GreatCircle_Update_User_Acount.getLogger(account).error("GreatCircle_Update_User_Acount doInBackGround, MalformedURLException: " + e.getMessage());

        } catch (ProtocolException e) {

            Log.e(GreatCircle_Update_User_Acount.getLogTag(), "ProtocolException", e);
            GreatCircle_Update_User_Acount.getLogger(account).error("GreatCircle_Update_User_Acount doInBackGround, ProtocolException: " + e.getMessage());
        } catch (FileNotFoundException e) {

            Log.e(GreatCircle_Update_User_Acount.getLogTag(), "FileNotFoundException", e);
            GreatCircle_Update_User_Acount.getLogger(account).error("GreatCircle_Update_User_Acount doInBackGround, FileNotFoundException: " + e.getMessage());

        } catch (IOException e) {

            Log.e(GreatCircle_Update_User_Acount.getLogTag(), "IOException", e);
            GreatCircle_Update_User_Acount.getLogger(account).error("GreatCircle_Update_User_Acount doInBackGround, IOException: " + e.getMessage());

        }

        // Every caught exception ends here with -1.
        return (long) -1;


    }

    protected void onProgressUpdated(String... args) {

    }

    protected void updateValidity(Long result) {

        // -1 stays when parsing fails, which selects the invalid-account toast below.
        long validity = -1;
        String sub_type = "";

        try {


            // Both values are parsed from the file at the path fetchAccount set.
            validity = GreatCircle_Verify_User_Account.getUserAccountValidityDate(GreatCircle_Update_User_Acount.getFilePath(account));
            sub_type = GreatCircle_Verify_User_Account.getUserAccountSubscriptionType(GreatCircle_Update_User_Acount.getFilePath(account));

        } catch (NumberFormatException e) {

            Log.e(GreatCircle_Update_User_Acount.getLogTag(), " NumberFormatException " + e.getMessage());
            GreatCircle_Update_User_Acount.getLogger(account).error("GreatCircle_Update_User_Acount onPostExecute, NumberFormatException: " + e.getMessage());
        } catch (IOException e) {

            Log.e(GreatCircle_Update_User_Acount.getLogTag(), " IOException " + e.getMessage());
            GreatCircle_Update_User_Acount.getLogger(account).error("GreatCircle_Update_User_Acount onPostExecute, IOException: " + e.getMessage());
        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GreatCircle_Update_User_Acount.getContext(account));
        // Previous validity, stored as a string; 0 when none was saved.
        long old_validity = Long.parseLong(prefs.getString("great_circle_validity", "0"));
        SharedPreferences.Editor prefs_editor = prefs.edit();
        prefs_editor.putString("great_circle_validity", String.valueOf(validity));
        prefs_editor.putString("great_circle_subscription", sub_type);
        prefs_editor.putLong("great_circle_account_update", System.currentTimeMillis());  // time of this account update
        prefs_editor.commit();

        // validity is in seconds, so the clock is divided by 1000; e.g. validity 1,700,000,000 and
        // clock 1,699,999,000,000 ms give 1000, a future expiry.
        long l_validity = (validity - System.currentTimeMillis() / 1000);

        if (validity == -1) {
            String message = GreatCircle_Update_User_Acount.getContext(account).getString(R.string.gc_update_user_account_invalid_account);
            Toast.makeText(GreatCircle_Update_User_Acount.getContext(account), message, Toast.LENGTH_SHORT).show();
        } else if (l_validity > 0) {

            // Difference in seconds between old and new validity; the expiry toast shows only when
            // it changed, e.g. on a first update where the old value is 0.
            long days_diff = (old_validity - validity);

            if (days_diff != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

                String message = GreatCircle_Update_User_Acount.getContext(account).getString(R.string.gc_update_user_account_subscriptions_expires_on);
                // Seconds times 1000 gives the milliseconds SimpleDateFormat expects, formatted in
                // the device's default zone and locale.
                String resultdate = sdf.format(validity * 1000);
                message += resultdate;
                Toast.makeText(GreatCircle_Update_User_Acount.getContext(account), message, Toast.LENGTH_SHORT).show();
            }
        } else if (l_validity < 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String message = GreatCircle_Update_User_Acount.getContext(account).getString(R.string.gc_update_user_account_subscriptions_expired_on);
            String resultdate = sdf.format(validity * 1000);
            message += resultdate;
            Toast.makeText(GreatCircle_Update_User_Acount.getContext(account), message, Toast.LENGTH_SHORT).show();

        } else {
            // Reached only when validity equals the current second exactly.
            String message = GreatCircle_Update_User_Acount.getContext(account).getString(R.string.gc_update_user_account_subscriptions_unable);
            Toast.makeText(GreatCircle_Update_User_Acount.getContext(account), message, Toast.LENGTH_SHORT).show();
        }




    }

}

/*
 * Sends a grib request to the server in the background and saves the returned file. downloadGrib
 * first installs a process-wide authenticator that answers with the request's server credentials.
 * It then posts the request's email, password and xml as a form. On HTTP 200 it streams the body
 * into external storage while publishing progress, and it returns the file name, the status code
 * as text, or the exception text. updateProgress drives the progress bar and a throttled toast on
 * the UI thread, and showResult turns the returned string into a message or, on success, flags the
 * file in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GreatCircle_GribRequestPost;
import com.jalvono.paid.JalvoNoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class GribRequestTask extends AsyncTask {


    /**
     * Supplies the file name, credentials, context, progress bar and logger;
     * GribRequestAuthenticator also reads it through this field.
     */
    final GreatCircle_GribRequestPost request;
    /**
     * Switches on the verbose branches in downloadGrib; false unless changed here.
     */
    private boolean verbose = false;
    /**
     * Size of the download in kB, set on the worker thread from the content length and shown in
     * every progress toast.
     */
    private int downloadedKb;
    /**
     * Time in ms of the last progress toast; starting at 0 makes the first update always show one.
     */
    long lastToastTime = 0;

    public GribRequestTask(GreatCircle_GribRequestPost request) {
        super();
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs execute to receive a String array; downloadGrib does not read its
        // arguments.
        return downloadGrib((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {

        // Runs on the UI thread with the string downloadGrib returned.
        showResult((String) o);

    }

    @Override
    protected void onProgressUpdate(Object[] values) {

        // Each publishProgress call passes a one-element String array, which updateProgress parses
        // as a number.
        updateProgress((String[]) values);
    }

    @Override
    protected void onPreExecute() {


        super.onPreExecute();
    }

    protected String downloadGrib(String... args) {


        HttpURLConnection conn = null;
        OutputStreamWriter wr = null;
        String file = GreatCircle_GribRequestPost.getFileName(request);
        // the file name is returned unless the request failed or the server answered another status
        String result = file;

        SharedPreferences prefs_db = PreferenceManager.getDefaultSharedPreferences(JalvoNoApp.getAppContext());
        String folder_prefs = prefs_db.getString("my_grib_directory", "");
        // An empty or unset my_grib_directory preference falls back to the download folder.
        if (folder_prefs.length() == 0){
            folder_prefs = "download";
        }

        // e.g. folder download and file a.grb give <external storage>/download/a.grb; the folder
        // is not created here, so if it is missing FileOutputStream throws and the exception text
        // becomes the result.
        String filePath = Environment.getExternalStorageDirectory()
                + "/" + folder_prefs + "/" + file;


        try {
            URL url = new URL("https://grib.example/api/grib_request_post.php");
            // setDefault is process-wide, so this authenticator answers credential challenges for
            // every HttpURLConnection until another one replaces it.
            Authenticator.setDefault(new GribRequestAuthenticator(this));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            // Form body of three URL-encoded fields joined with &.
            String data = URLEncoder.encode("email", "UTF-8") + "="
                    + URLEncoder.encode(GreatCircle_GribRequestPost.getEmail(request), "UTF-8");

            data += "&" + URLEncoder.encode("password", "UTF-8") + "="
                    + URLEncoder.encode(GreatCircle_GribRequestPost.getPassword(request), "UTF-8");

            data += "&" + URLEncoder.encode("xml", "UTF-8") + "="
                    + URLEncoder.encode(GreatCircle_GribRequestPost.getXml(request), "UTF-8");

            if (verbose) {
                data = "email=" + GreatCircle_GribRequestPost.getEmail(request) + "&password="
                        + GreatCircle_GribRequestPost.getPassword(request) + "&xml="
                        + GreatCircle_GribRequestPost.getXml(request);
                Log.v(GreatCircle_GribRequestPost.getLogTag(), "Post parameters: email=" + GreatCircle_GribRequestPost.getEmail(request) + "&password=***"
                        + "&xml="
                        + GreatCircle_GribRequestPost.getXml(request));
            }


            wr = new OutputStreamWriter(conn.getOutputStream());

            wr.write(data);
            wr.flush();


            int response = conn.getResponseCode();

            switch (response) {
                case HttpURLConnection.HTTP_OK:
                {

                    FileOutputStream fOut = new FileOutputStream(new File(filePath));
                    InputStream data_in = conn.getInputStream();
                    long contentLength = conn.getContentLength();
                    // The first progress value is the total size in kB, e.g. 3,072,000 bytes gives
                    // 3000; the values after it are percentages.
                    downloadedKb = (int) (contentLength / 1024);
                    publishProgress(new String[]{downloadedKb + ""});

                    int len = 0;
                    long downloaded = 0;

                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = data_in.read(buffer)) > 0) {
                        downloaded += len;
                        // e.g. with contentLength 2048, the first 1024-byte read gives
                        // 1024*100/2048 = 50.
                        int percent = (int) (downloaded * 100 / contentLength);
                        publishProgress(new String[]{percent + ""});
                        if (verbose) {
                            Log.v("gct", "dowloading file:" + percent + "% done");
                        }
                        fOut.write(buffer, 0, len);
                    }
                    fOut.close();


                }
                break;
                case 415: { // Unavailable model
                    result = "415";
                    break;
                }
                case 444: {
                    result = "444";
                    break;
                }

                case 400: {
                    result = "400";
                    break;
                }
                case 401: {
                    result = "401";
                    break;
                }

                case 403: {
                    result = "403";
                    break;
                }
                // Any other status, e.g. 500, becomes "500", which showResult reports as a server
                // error because it differs from the file name.
                default: {
                    result = String.valueOf(response);
                    break;
                }
            }

        } catch (MalformedURLException e) {

            Log.e(GreatCircle_GribRequestPost.getLogTag(), "MalformedURLException", e);
            GreatCircle_GribRequestPost.getLogger(request).error("GreatCircle_GribRequestPost doInBackGround, MalformedURLException: " + e.getMessage());
            // The exception text replaces the file name, so showResult treats it as a failure.
            result = e.toString();
        } catch (IOException e) {

            Log.e(GreatCircle_GribRequestPost.getLogTag(), "IOException", e);
            GreatCircle_GribRequestPost.getLogger(request).error("GreatCircle_GribRequestPost doInBackGround, IOException: " + e.getMessage());
            result = e.toString();

        } finally {

            try {
                wr.close();
            } catch (Exception e) {
                Log.e(GreatCircle_GribRequestPost.getLogTag(), "Exception", e);
            }

        }

        conn.disconnect();
        if (verbose) {
            Log.v(GreatCircle_GribRequestPost.getLogTag(), "Disconnected from grib server");
        }

        return result;


    }


    protected void updateProgress(String... args) {

        long now = System.currentTimeMillis();

        // Toasts at most once per 2000 ms, e.g. calls 0, 1500 and 2100 ms after a toast show only
        // the one at 2100; the bar is still updated on every call.
        if (now - lastToastTime > 2000) {
            String message = GreatCircle_GribRequestPost.getContext(request).getString(R.string.gc_gribrequestpost_downloading) + GreatCircle_GribRequestPost.getFileName(request) + " / " + downloadedKb + " kb";
            Toast.makeText(GreatCircle_GribRequestPost.getContext(request), message, Toast.LENGTH_SHORT).show();
            lastToastTime = now;
        }

        int mStatus = Integer.parseInt(args[0]);
        // The parsed value is set directly as the bar's progress.
        GreatCircle_GribRequestPost.getProgressBar(request).setProgress(mStatus);

    }


    protected void showResult(String result) {

        Context ctx = JalvoNoApp.getAppContext();
        SharedPreferences prefs_db = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefs_editor_db;


        // The progress bar is hidden whatever the outcome.
        if (GreatCircle_GribRequestPost.getProgressBar(request) != null) {
            GreatCircle_GribRequestPost.getProgressBar(request).setVisibility(View.GONE);
        }
        // Each known status text picks its own long toast; the checks run before the file-name
        // comparison below.
        if (result.equals("400")) {
            String message = ctx.getString(R.string.gc_gribrequestpost_downloading);
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else if (result.equals("401")) {
            String message = ctx.getString(R.string.gc_gribrequestpost_autentication_failed);
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else if (result.equals("403")) {
            String message = ctx.getString(R.string.gc_gribrequestpost_invalid_email);
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else if (result.equals("415")) {
            String message = ctx.getString(R.string.gc_gribrequestpost_unvailabe_model);
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else if (result.equals("444")) {
            String message = ctx.getString(R.string.gc_gribrequestpost_cannot_execute);
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else if (!result.equals(GreatCircle_GribRequestPost.getFileName(request))) {
            // another status or a failed request: nothing was downloaded
            String message = ctx.getString(R.string.gc_gribrequestpost_server_error);
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else {
            // let's open the file that  has just been created
            prefs_editor_db = prefs_db.edit();
            // Stores the open flag and the saved file's name; commit writes them before this
            // method returns.
            prefs_editor_db.putBoolean("open_gc_grib_file", true);
            prefs_editor_db.putString("gc_grib_file_name", result);
            prefs_editor_db.commit();

        }

    }
}

/*
 * Downloads a GRIB file from the URL stored on MeteoConsultActivity into external storage and
 * reports the outcome. doInBackground saves the response body under a UTC-timestamped name in the
 * my_grib_directory folder. It returns either that file name or an error text. onProgressUpdate
 * shows throttled size toasts, and onPostExecute shows an error toast or, on success, stores the
 * name and sets open_gc_grib_file. The file name kept on the activity is what tells success from
 * failure.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.MeteoConsultActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Raw AsyncTask: every callback casts its Object arguments to String or String[], so the task must
 * be executed with strings.
 */
public class MeteoGribDownloadTask extends AsyncTask {

    private final MeteoConsultActivity activity;
    /**
     * Content length in KiB by integer division, e.g. 5000 bytes gives 4. An unknown length of -1
     * gives -1/1024 = 0, which turns off progress publishing.
     */
    private int totalKb;      // Used for the toast display
    /**
     * Starting at 0 lets the first progress update toast at once.
     */
    long lastToastTime = 0; // time of the last progress toast

    MeteoGribDownloadTask(MeteoConsultActivity meteoConsultActivity) {
        activity = meteoConsultActivity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast holds because MeteoDownloadListener passes a String[] as the varargs array. The
        // URL itself comes from the activity, not from these arguments.
        return downloadFile((String[]) objects);
    }

    @Override
    protected void onCancelled(Object o) {
        // Called instead of onPostExecute after cancel. The result is passed along but
        // logCancellation does not read it.
        logCancellation((String) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the UI thread with the string returned by downloadFile.
        handleDownloadResult((String) o);
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        // publishProgress below always passes a String[], so this cast holds.
        updateProgress((String[]) objects);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String downloadFile(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        DateFormat formater;
        Date now;
        Calendar cal;

        // Pattern yields an 8-digit date, an underscore and a 6-digit time. Using UTC keeps the
        // name independent of the device time zone.
        formater = new SimpleDateFormat("yyyyMMdd_HHmmss");
        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal = Calendar.getInstance();
        now = cal.getTime();

        // Set before any network access, so the name exists on the activity even when the download
        // fails. handleDownloadResult compares the result against it.
        MeteoConsultActivity.setGribFileName(activity, "MeteoConsult_" + formater.format(now) + ".grb");

        SharedPreferences prefs = MeteoConsultActivity.getPrefs(activity);
        String myGribDirectory = prefs.getString("my_grib_directory", "");
        // An empty preference falls back to a download folder directly under external storage.
        if (myGribDirectory.length() == 0)
            myGribDirectory = "download";
        String pathToFile = Environment.getExternalStorageDirectory() + "/" + myGribDirectory + "/" + MeteoConsultActivity.getGribFileName(activity);


        try {
            URL url = new URL(MeteoConsultActivity.getDownloadUrl(activity));
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            totalKb = connection.getContentLength() / 1024;

            // download the file
            input = connection.getInputStream();
            // Creates or overwrites the file. If the folder does not exist, FileNotFoundException
            // is thrown and returned as text by the catch below.
            output = new FileOutputStream(pathToFile);

            byte data[] = new byte[4096];
            int count;

            // load the data until it's over
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    // Cancelling only closes the input and does not break the loop; the chunk
                    // already read is still written before the next read.
                    input.close();
                }
                // publishing the progress....
                if (totalKb > 0) // only if total length is known
                {
                    // Publishes the total size, not the bytes read so far, once per read.
                    // updateProgress decides whether a toast actually appears.
                    publishProgress(new String[]{totalKb + ""});
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, from the URL, the connection or the file, becomes its toString and is
            // shown as a toast after execution.
            return e.toString();
        } finally {
            // Close errors are swallowed so they cannot replace the value already chosen for
            // return.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }

        // Returning the exact stored name is what handleDownloadResult treats as success.
        return MeteoConsultActivity.getGribFileName(activity);
    }

    protected void updateProgress(String... progress) {
        long currentDateTime = System.currentTimeMillis();
        if (Integer.parseInt(progress[0]) == 0) {
        }

        // At most one toast per 2000 ms, and none for a zero size. With a toast at time T, an
        // update at T+1500 is skipped and one at T+2100 shows.
        if ((currentDateTime - lastToastTime) > 2000 && Integer.parseInt(progress[0]) != 0) {
            String msgStr = (MeteoConsultActivity.getAppContext(activity).getString(R.string.gc_gribrequestpost_downloading)
                    + MeteoConsultActivity.getGribFileName(activity) + " / ");
            // The message ends with the total size, e.g. "... / 4 kb".
            msgStr = msgStr + totalKb + " kb";

            Toast.makeText(MeteoConsultActivity.getAppContext(activity), msgStr, Toast.LENGTH_SHORT).show();
            lastToastTime = currentDateTime;
        }
    }

    protected void logCancellation(String result) {
        // Logs only when the activity reports logging enabled.
        if (MeteoConsultActivity.isLoggingEnabled(activity))
            Log.v("com.jalvono.paid.Other_GribDownload", "Download task was canceled");
    }

    protected void handleDownloadResult(String result) {
        SharedPreferences prefs;
        SharedPreferences.Editor prefsEditor;

        // check error code
        if (result.equals("400")) {
            Toast.makeText(MeteoConsultActivity.getAppContext(activity), MeteoConsultActivity.getAppContext(activity)
                    .getString(R.string.gc_gribrequestpost_downloading), Toast.LENGTH_LONG).show();
        } else if (result.equals("401")) {
            Toast.makeText(MeteoConsultActivity.getAppContext(activity), MeteoConsultActivity.getAppContext(activity)
                    .getString(R.string.gc_gribrequestpost_autentication_failed), Toast.LENGTH_LONG)
                    .show();
        } else if (result.equals("403")) {
            Toast.makeText(MeteoConsultActivity.getAppContext(activity),
                    MeteoConsultActivity.getAppContext(activity).getString(R.string.gc_gribrequestpost_invalid_email), Toast.LENGTH_LONG)
                    .show();

        } else if (result.equals("415")) {
            Toast.makeText(MeteoConsultActivity.getAppContext(activity), MeteoConsultActivity.getAppContext(activity)
                    .getString(R.string.gc_gribrequestpost_unvailabe_model), Toast.LENGTH_LONG).show();

        } else if (result.equals("444")) {
            Toast.makeText(MeteoConsultActivity.getAppContext(activity), MeteoConsultActivity.getAppContext(activity)
                    .getString(R.string.gc_gribrequestpost_cannot_execute), Toast.LENGTH_LONG).show();

        } else if (!result.equals(MeteoConsultActivity.getGribFileName(activity))) {
            // error text from downloadFile
            Toast.makeText(MeteoConsultActivity.getAppContext(activity), result, Toast.LENGTH_LONG).show();
        } else {
            // save file name in sharedPreference and force open
            prefs = MeteoConsultActivity.getPrefs(activity);
            // Reached only when the result equals the activity's file name. The flag and name are
            // written together and committed synchronously.
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("open_gc_grib_file", true);
            prefsEditor.putString("gc_grib_file_name", result);
            prefsEditor.commit();


        }

    }
}

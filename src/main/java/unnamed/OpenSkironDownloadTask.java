/*
 * Downloads the file at the URL stored in the activity into a folder on external storage. It
 * reports progress on a progress bar and through throttled toasts, then records the result and
 * finishes the activity. onPreExecute fetches the progress bar and stores it in the activity,
 * where onProgressUpdate and onPostExecute read it back, so the AsyncTask call order matters.
 * doInBackground returns one string: the file name on success, "null" when cancelled, or an error
 * text. onPostExecute chooses its action by comparing that string.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.OpenSkironActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OpenSkironDownloadTask extends AsyncTask<String, String, String> {
    /**
     * Content length in whole kilobytes, set once the connection answers; it gates progress
     * publishing and appears in the log and toasts.
     */
    private int fileSizeKb;
    /**
     * Time in milliseconds of the last progress toast, used to show at most one such toast per 50
     * ms.
     */
    long lastToastTime = 0L;
    final OpenSkironActivity activity;

    OpenSkironDownloadTask(OpenSkironActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String[] params) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        // The file name is the text after the last slash, e.g. /files/gfs.grb2 gives gfs.grb2; a
        // URL ending in a slash gives an empty name.
        OpenSkironActivity.setFileName(this.activity, OpenSkironActivity.getDownloadUrl(this.activity).substring(1 + OpenSkironActivity.getDownloadUrl(this.activity).lastIndexOf("/")));

        // An empty or absent preference falls back to the download folder under external storage.
        String myGribDirectory = OpenSkironActivity.getPreferences(this.activity).getString("my_grib_directory", "");

        if (myGribDirectory.length() == 0) {
            myGribDirectory = "download";
        }
        String filePath = Environment.getExternalStorageDirectory() + "/" + myGribDirectory + "/" + OpenSkironActivity.getFileName(this.activity);
        try {
            try {
                File baseDir = new File(Environment.getExternalStorageDirectory() + "/" + myGribDirectory);
                File outFile = new File(filePath);
                // Canonical paths resolve any .. segments, so the target must lie strictly inside
                // the base folder. An empty name resolves to the folder itself, which lacks the
                // trailing separator and is rejected; the rejection surfaces as an error text
                // through the catch below.
                if (!outFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + OpenSkironActivity.getFileName(this.activity));
                }
                URL url = new URL(OpenSkironActivity.getDownloadUrl(this.activity));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                // On a non-200 reply the returned message is shown by onPostExecute.
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {//200 HTTP OK
                    return "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                }
                if (OpenSkironActivity.isDebug(this.activity))
                    Log.d(OpenSkironActivity.getTag(), "Started downloading the " + OpenSkironActivity.getFileName(this.activity) + " file");

                int contentLength = httpURLConnection.getContentLength();
                // Integer division truncates: 2,048,000 bytes gives 2000 kb, while an unknown
                // length of -1 or one under 1024 bytes gives 0.
                this.fileSizeKb = contentLength / 1024;
                inputStream = httpURLConnection.getInputStream();
                outputStream = new FileOutputStream(filePath);
                byte[] buffer = new byte[4096];
                long total = 0L;
                while (true) {
                    // The loop reads 4096-byte chunks until the end of the stream and leaves only
                    // by returning.
                    int count = inputStream.read(buffer);
                    if (count == -1) {
                        return OpenSkironActivity.getFileName(this.activity);
                    }
                    // Cancellation is checked once per chunk; because the task is cancelled,
                    // AsyncTask passes this "null" result to onCancelled rather than
                    // onPostExecute.
                    if (isCancelled()) {
                        inputStream.close();
                        return "null";
                    }
                    total += count;
                    // Progress is published only with a known length of at least 1 kb, which also
                    // keeps the division from using 0 or -1; e.g. 1,024,000 of 2,048,000 bytes
                    // gives 50.
                    if (this.fileSizeKb > 0)
                        publishProgress(new String[]{"" + (int) (total * 100L / contentLength)});
                    outputStream.write(buffer, 0, count);
                }
            } catch (Exception exception) {
                // Any failure, including the path check, becomes the exception's text, which
                // onPostExecute shows as a toast.
                return exception.toString();
            }
        } finally {
            // Streams are closed and the connection dropped on every return path; errors while
            // closing are ignored.
            try {
                if (outputStream != null)
                    outputStream.close();

                if (inputStream != null)
                    inputStream.close();

            } catch (IOException iOException) {
            }
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }

    @Override
    protected void onCancelled(String result) {
        if (OpenSkironActivity.isDebug(this.activity))
            Log.d(OpenSkironActivity.getTag(), "Download task was canceled");

    }

    @Override
    protected void onPostExecute(String result) {
        if (OpenSkironActivity.isDebug(this.activity))
            Log.d(OpenSkironActivity.getTag(), "Finished downloading the file of size " + this.fileSizeKb + " kb");

        if (result.equalsIgnoreCase("null"))
            this.activity.finish();

        try {
            // The bar is hidden whatever the result; a missing bar is logged instead of crashing
            // the callback.
            OpenSkironActivity.getProgressBar(this.activity).setVisibility(View.GONE);

        } catch (NullPointerException nullPointerException) {
            Log.e(OpenSkironActivity.getTag(), "IOException: " + nullPointerException.getMessage(), nullPointerException);
            OpenSkironActivity.getLogger(this.activity).error("ConnectToOtherGribServer onPostExecute IOException: " + nullPointerException.getMessage());
        }
        // These exact strings and any error text get a toast; the file name is saved as the file to open.
        if (result.equals("400")) {
            Toast.makeText(OpenSkironActivity.getContext(this.activity), OpenSkironActivity.getContext(this.activity).getString(R.string.gc_gribrequestpost_downloading), Toast.LENGTH_LONG).show();
        } else if (result.equals("401")) {
            Toast.makeText(OpenSkironActivity.getContext(this.activity), OpenSkironActivity.getContext(this.activity).getString(R.string.gc_gribrequestpost_autentication_failed), Toast.LENGTH_LONG).show();
        } else if (result.equals("403")) {
            Toast.makeText(OpenSkironActivity.getContext(this.activity), OpenSkironActivity.getContext(this.activity).getString(R.string.gc_gribrequestpost_invalid_email), Toast.LENGTH_LONG).show();
        } else if (result.equals("415")) {
            Toast.makeText(OpenSkironActivity.getContext(this.activity), OpenSkironActivity.getContext(this.activity).getString(R.string.gc_gribrequestpost_unvailabe_model), Toast.LENGTH_LONG).show();
        } else if (result.equals("444")) {
            Toast.makeText(OpenSkironActivity.getContext(this.activity), OpenSkironActivity.getContext(this.activity).getString(R.string.gc_gribrequestpost_cannot_execute), Toast.LENGTH_LONG).show();
        } else if (!result.equals(OpenSkironActivity.getFileName(this.activity))) {
            Toast.makeText(OpenSkironActivity.getContext(this.activity), result, Toast.LENGTH_LONG).show();
        } else {
            // On success the preferences record that this file should be opened. commit writes
            // synchronously, so the values are saved before the activity finishes below.
            SharedPreferences.Editor editor = OpenSkironActivity.getPreferences(this.activity).edit();
            editor.putBoolean("open_gc_grib_file", true);
            editor.putString("gc_grib_file_name", result);
            editor.commit();
        }
        if (OpenSkironActivity.isDebug(this.activity))
            Log.d(OpenSkironActivity.getTag(), "Finished returning to main Activity");

        // The activity closes after every completed download, successful or not.
        this.activity.finish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The bar is looked up here and kept in the activity because onProgressUpdate and
        // onPostExecute reach it only through the activity.
        OpenSkironActivity.setProgressBar(this.activity, (ProgressBar) OpenSkironActivity.getActivity(this.activity).findViewById(R.id.progressBarDownload2));
        OpenSkironActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(String[] progress) {
        long now = System.currentTimeMillis();
        // A progress toast needs 50 ms since the last one, a non-zero percentage, and the
        // decompressing message not yet shown; once that message has shown, progress toasts stop.
        if (now - this.lastToastTime > 50L && Integer.parseInt(progress[0]) != 0 && !OpenSkironActivity.isDecompressingShown(this.activity)) {
            String str = OpenSkironActivity.getContext(this.activity).getString(R.string.gc_gribrequestpost_downloading) + OpenSkironActivity.getFileName(this.activity) + " / ";
            str = str + this.fileSizeKb + " kb";
            str = str + " / " + Integer.parseInt(progress[0]) + "%";
            // Cancelling the previous toast keeps toasts from queueing up behind each other.
            if (OpenSkironActivity.getToast(this.activity) != null)
                OpenSkironActivity.getToast(this.activity).cancel();

            OpenSkironActivity.setToast(this.activity, Toast.makeText(OpenSkironActivity.getContext(this.activity), str, Toast.LENGTH_SHORT));
            OpenSkironActivity.getToast(this.activity).show();
            this.lastToastTime = now;
        }
        // Past 90 percent the decompressing message replaces the progress toast, and the flag
        // limits it to once per activity.
        if (Integer.parseInt(progress[0]) > 90 && !OpenSkironActivity.isDecompressingShown(this.activity)) {
            OpenSkironActivity.setDecompressingShown(this.activity, true);
            if (OpenSkironActivity.getToast(this.activity) != null)
                OpenSkironActivity.getToast(this.activity).cancel();

            OpenSkironActivity.setToast(this.activity, Toast.makeText(OpenSkironActivity.getContext(this.activity), OpenSkironActivity.getContext(this.activity).getString(R.string.openfile_decompressing_grib_file_msg), Toast.LENGTH_SHORT));
            OpenSkironActivity.getToast(this.activity).show();
        }
        // Every update switches the bar to a determinate 0 to 100 scale, matching the published
        // percentages.
        OpenSkironActivity.getProgressBar(this.activity).setIndeterminate(false);
        OpenSkironActivity.getProgressBar(this.activity).setMax(100);
        OpenSkironActivity.getProgressBar(this.activity).setProgress(Integer.parseInt(progress[0]));
    }
}

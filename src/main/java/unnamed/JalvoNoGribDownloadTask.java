/*
 * Downloads a GRIB file for a pending request on a background thread and reports progress and
 * outcome on screen. doInBackground hands the work to downloadGrib, which sends the request
 * parameters to the grib server. It returns a known HTTP error as its digits, or streams a 200
 * body to a file on external storage and unpacks a .bz2 result. Progress values flow through
 * onProgressUpdate to updateProgress, and the result goes to onDownloadFinished, or to
 * onDownloadCancelled after a failure. The toast, views, file path, preferences and host activity
 * all live on the request object and are reached through its static accessors.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.JalvoNoApp;
import com.jalvono.paid.JalvoNo_GribRequestGet;
import com.jalvono.util.CompressUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Params, progress and result are all strings: progress carries integers as text, and the result
 * is a file name or an HTTP status code.
 */
public class JalvoNoGribDownloadTask extends AsyncTask<String, String, String> {
    /**
     * Whole kilobytes taken from Content-Length; for example 2,560,000 bytes gives 2500. An
     * unknown length of -1 gives 0 by integer division.
     */
    private int fileSizeKb;
    /**
     * Also read by the dialog listeners, which reach the host activity through it.
     */
    final JalvoNo_GribRequestGet request;
    /**
     * Time in milliseconds of the last downloading toast; starting at 0 means the first non-zero
     * update always shows one.
     */
    long lastUpdateTime = 0L;

    public JalvoNoGribDownloadTask(JalvoNo_GribRequestGet request)
    {
      this.request = request;
    }

    /**
     * Runs on the UI thread before the download. It cancels any earlier toast and shows a long
     * preparing-file notice naming the provider and model, so the request holds one toast at a
     * time.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (JalvoNo_GribRequestGet.getToast(request) != null) {
            JalvoNo_GribRequestGet.getToast(request).cancel();
        }
        Context context = JalvoNo_GribRequestGet.getRequestContext(request);
        JalvoNo_GribRequestGet.setToast(request, Toast.makeText(context,
                context.getString(R.string.sg_getting_grib_preparing_file) + "("
                + JalvoNo_GribRequestGet.getGribModel(request).getProvider() + " - "
                + JalvoNo_GribRequestGet.getModelName(request) + ")"
                + context.getString(R.string.sg_getting_grib_preparing_file_1), Toast.LENGTH_LONG));
        JalvoNo_GribRequestGet.getToast(request).show();
    }

    /**
     * Returns the file name on the success path, with .bz2 removed after unpacking. For 400, 401,
     * 403, 404, 415, 444 and 500 it returns the code as a string, which onDownloadFinished tells
     * apart from file names. For any other code the file name is returned but no file is written.
     */
    protected String downloadGrib(String... params)
    {
        URL url = null;
        String fileName = JalvoNo_GribRequestGet.getGribFileName(this.request);
        String gribDirectory = JalvoNo_GribRequestGet.getPreferences(this.request).getString("my_grib_directory", "");
        // An empty directory preference falls back to "download", so the path becomes the external
        // storage root, then download, then the file name.
        if (gribDirectory.length() == 0) {
            gribDirectory = "download";
        }
        JalvoNo_GribRequestGet.setGribFilePath(request, Environment.getExternalStorageDirectory() + "/" + gribDirectory + "/" + fileName);
        // result starts as the file name and is replaced only by the listed error codes or by the
        // shorter name after unpacking.
        String result = fileName;
        OutputStreamWriter writer = null;
        HttpURLConnection connection = null;
        try
        {
            // The alternate script is used only when the request asks for it and the model defines
            // one; otherwise the model's standard script is appended to the server base URL.
            if ((JalvoNo_GribRequestGet.useAlternateScript(request)) && (JalvoNo_GribRequestGet.getGribModel(this.request).getAlternateScript() != null)) {
                url = new URL(JalvoNo_GribRequestGet.getPreferences(this.request).getString("gribserver_url", "https://gribserver.jalvono.com/cgi-bin/") + JalvoNo_GribRequestGet.getGribModel(this.request).getAlternateScript() + "?");
            } else {
                url = new URL(JalvoNo_GribRequestGet.getPreferences(this.request).getString("gribserver_url", "https://gribserver.jalvono.com/cgi-bin/") + JalvoNo_GribRequestGet.getGribModel(this.request).getScript() + "?");
            }
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            // Output must be enabled before getOutputStream, because the request parameters are
            // written to the connection body below.
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            // Connecting may take up to 10 s, and each later read may block for up to 120 s.
            connection.setReadTimeout(120000);
            connection.setRequestProperty("connection", "close");
            writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(JalvoNo_GribRequestGet.getRequestParameters(this.request));
            writer.flush();
            // getResponseCode waits until the server replies, so the timer below is stopped only
            // once an answer has arrived.
            int responseCode = connection.getResponseCode();
            // the server has answered: stop the pending timer
            if (JalvoNo_GribRequestGet.getTimer(this.request) != null)
            {
                JalvoNo_GribRequestGet.getTimer(request).cancel();
                // Clearing the reference makes the null check skip a second cancel on later calls.
                JalvoNo_GribRequestGet.setTimer(request, null);
            }
            switch (responseCode)
            {
                // Each recognised error code is logged and returned as its digits; the response
                // body is not read and no file is written.
                case 400:
                    result = "400";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "400";
                    break;

                case 401:
                    result = "401";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "401";
                    break;

                case 403:
                    result = "403";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "403";
                    break;

                case 404:
                    result = "404";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "404";
                    break;

                case 415:
                    result = "415";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "415";
                    break;

                case 444:
                    result = "444";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "444";
                    break;

                case 500:
                    result = "500";
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode);
                    result = "500";
                    break;

                case HttpURLConnection.HTTP_OK:
                    // Progress 0 goes first so updateProgress hides the preparing view and shows
                    // the bar before any bytes arrive.
                    publishProgress(new String[]{
                            "0"
                    });
                    FileOutputStream outputStream = new FileOutputStream(new File(JalvoNo_GribRequestGet.getGribFilePath(request)));
                    InputStream inputStream = connection.getInputStream();
                    long contentLength = connection.getContentLength();
                    this.fileSizeKb = ((int)(contentLength / 1024L));
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode + " / FileLength: " + this.fileSizeKb);
                    if (JalvoNo_GribRequestGet.isDebug(request))
                    {
                        Log.d(JalvoNo_GribRequestGet.getLogTag(), "connected to JalvoNo Server - ip: " + JalvoNo_GribRequestGet.getIPAddress(true) + " - mCode; " + responseCode + " / FileLength: " + this.fileSizeKb);
                    }
                    long bytesRead = 0L;
                    // The size in kilobytes passes through updateProgress like a percentage: it is
                    // set on the bar and can trigger the downloading toast.
                    publishProgress(new String[]{
                            "" + this.fileSizeKb
                    });
                    byte[] buffer = new byte[1024];
                    // The loop ends at the first read returning 0 or -1; each chunk of at most
                    // 1024 bytes is counted and then written.
                    for (int count = inputStream.read(buffer); (count > 0); count = inputStream.read(buffer))
                    {
                        bytesRead += count;
                        // Multiplying before dividing keeps the integer percentage from dropping
                        // to 0; for example 512,000 of 2,048,000 bytes gives 51,200,000 /
                        // 2,048,000 = 25.
                        publishProgress(new String[]{
                                String.valueOf((int)(100L * bytesRead / contentLength))
                        });
                        if (JalvoNo_GribRequestGet.isDebugProgress(request)) {
                            Log.d(JalvoNo_GribRequestGet.getLogTag(), "dowloading file:" + (int)(100L * bytesRead / contentLength) + "% done");
                        }
                        outputStream.write(buffer, 0, count);
                    }
                    outputStream.close();
                    break;
                //All the default cases
                default:
                    // Any other code, including other 2xx and 3xx codes, leaves result as the file
                    // name.
                    JalvoNo_GribRequestGet.getLogger().debug("connected to JalvoNo Server - unknown mCode; " + responseCode);
                    break;
            }
        }
        catch (MalformedURLException e)
        {
            // Each caught failure calls cancel, so AsyncTask calls onCancelled instead of
            // onPostExecute and the result is never treated as a file.
            Log.e(JalvoNo_GribRequestGet.getLogTag(), "MalformedURLException " + e.getMessage(), e);
            JalvoNo_GribRequestGet.getLogger().error("JalvoNo_GribRequestGet doInBackground MalformedURLException " + e.getMessage());
            this.cancel(true);
        }
        catch (EOFException e)
        {
            Log.e(JalvoNo_GribRequestGet.getLogTag(), "EOFException: " + e.getMessage(), e);
            JalvoNo_GribRequestGet.getLogger().error("JalvoNo_GribRequestGet doInBackground EOFException " + e.getMessage());
            this.cancel(true);
        }
        catch (IOException e)
        {
            Log.e(JalvoNo_GribRequestGet.getLogTag(), "IOException: " + e.getMessage(), e);
            JalvoNo_GribRequestGet.getLogger().error("JalvoNo_GribRequestGet doInBackground IOException " + e.getMessage());
            this.cancel(true);
        }
        finally
        {
            // The writer is closed in every case; if it was never created, the call on null throws
            // and is caught here, which also cancels the task.
            try
            {
                writer.close();
                if (JalvoNo_GribRequestGet.isDebug(this.request)) {
                    Log.d(JalvoNo_GribRequestGet.getLogTag(), "Writer closed");
                }
            }
            catch (Exception e)
            {
                Log.e(JalvoNo_GribRequestGet.getLogTag(), "Exception " + e.getMessage());
                this.cancel(true);
            }
        }
        connection.disconnect();
        if (JalvoNo_GribRequestGet.isDebug(this.request)) {
            Log.d(JalvoNo_GribRequestGet.getLogTag(), "Disconnected from grib server");
        }
        // Only file names can end in .bz2, never the error codes. Progress 101 switches the toast
        // to the decompression message, and on success the result and the stored path both lose
        // their last four characters, so gfs.grb.bz2 becomes gfs.grb. If unpacking throws, the
        // .bz2 name and path are kept.
        if (result.endsWith(".bz2"))
        {
            publishProgress(new String[]{
                    "101"
            });
            try
            {
                CompressUtil.decompressbz2(JalvoNo_GribRequestGet.getGribFilePath(request), true);
                result = result.substring(0, -4 + result.length());
                String filePath = JalvoNo_GribRequestGet.getGribFilePath(request);
                JalvoNo_GribRequestGet.setGribFilePath(this.request, filePath.substring(0, -4 + filePath.length()));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread in place of onPostExecute once cancel has been called; fileName is
     * whatever downloadGrib returned.
     */
    protected void onCancelled(String fileName)
    {
        onDownloadCancelled(fileName);
    }

    @Override
    protected String doInBackground(String[] strings) {
        return downloadGrib(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        onDownloadFinished(s);
    }

    /**
     * Runs on the UI thread for each publishProgress call; only the first array element is used.
     */
    @Override
    protected void onProgressUpdate(String[] values) {
        updateProgress(values);
    }

    /**
     * Reads progress[0] as an integer: 0 hides the preparing view and shows the bar, 101 shows the
     * decompression toast, and any non-zero value may refresh the downloading toast. Every value,
     * including 0 and 101, is then set on the bar.
     */
    protected void updateProgress(String... progress) {
        long now = System.currentTimeMillis();

        // The bar is looked up on the host activity each time and stored on the request, where
        // onDownloadFinished later hides it.
        JalvoNo_GribRequestGet.setDownloadProgressBar(request, (ProgressBar) JalvoNo_GribRequestGet.getHostActivity(request).findViewById(R.id.progressBarDownload2));

        // Every value published by downloadGrib is an integer in text form, so parsing succeeds.
        Integer progressInt=Integer.parseInt(progress[0]);
        if (progressInt == 0)
        {
            if (JalvoNo_GribRequestGet.getPreparingView(request) != null) {
                JalvoNo_GribRequestGet.getPreparingView(this.request).setVisibility(View.GONE);
            }
            JalvoNo_GribRequestGet.getDownloadProgressBar(this.request).setVisibility(View.VISIBLE);
        }
        long elapsed;
        // show the progress toast at most once every 50 ms
        elapsed = now - this.lastUpdateTime;
        // With the last toast at 1000 ms, an update at 1030 is skipped and one at 1060 shows a new
        // toast with the file name and size. Value 101 passes this test too, so its downloading
        // toast is at once replaced below.
        if ((elapsed > 50L) && (progressInt != 0)){
            this.lastUpdateTime = now;
            String str = JalvoNo_GribRequestGet.getRequestContext(request).getString(R.string.gc_gribrequestpost_downloading) + JalvoNo_GribRequestGet.getGribFileName(this.request) + " / ";
            str = str + this.fileSizeKb + " kb";
            if (JalvoNo_GribRequestGet.getToast(request)!=null) {
                JalvoNo_GribRequestGet.getToast(request).cancel();
            }
            JalvoNo_GribRequestGet.setToast(request, Toast.makeText(JalvoNo_GribRequestGet.getRequestContext(this.request), str, Toast.LENGTH_SHORT));
            JalvoNo_GribRequestGet.getToast(this.request).show();
        }
        // 101 lies above any percentage and marks decompression; its long toast replaces the short
        // downloading one.
        if (progressInt == 101){
            if (JalvoNo_GribRequestGet.getToast(request) != null) {
                JalvoNo_GribRequestGet.getToast(request).cancel();
            }
            JalvoNo_GribRequestGet.setToast(request, Toast.makeText(JalvoNo_GribRequestGet.getRequestContext(request), JalvoNo_GribRequestGet.getRequestContext(request).getString(R.string.openfile_decompressing_grib_file_msg), Toast.LENGTH_LONG));
            JalvoNo_GribRequestGet.getToast(this.request).show();
        }
        JalvoNo_GribRequestGet.getDownloadProgressBar(request).setProgress(progressInt);
    }

    /**
     * Each caught failure in downloadGrib ends here. It shows the server error message, hides the
     * preparing view, removes any pending toast and closes the host screen.
     */
    protected void onDownloadCancelled(String fileName) {
        // code suppose to be executed when downloadGrib is cancelled
        Toast.makeText(JalvoNo_GribRequestGet.getRequestContext(request), JalvoNo_GribRequestGet.getRequestContext(request).getString(R.string.gc_gribrequestpost_server_error), Toast.LENGTH_LONG).show();
        if (JalvoNo_GribRequestGet.getPreparingView(request)!=null)
        {
            JalvoNo_GribRequestGet.getPreparingView(request).setVisibility(View.GONE);
        }
        if (JalvoNo_GribRequestGet.getToast(request)!=null) {
            JalvoNo_GribRequestGet.getToast(request).cancel();
        }
        if (JalvoNo_GribRequestGet.isDebug(request)) {
            Log.d(JalvoNo_GribRequestGet.getLogTag(), "Download task was canceled");
        }
        // the request has ended: its screen closes
        JalvoNo_GribRequestGet.getHostActivity(request).finish();
    }

    /**
     * Clears the progress views, then branches on the result: a known code shows its message, and
     * anything else is treated as a file name and checked on disk. The host screen closes either
     * at once or when the Wi-Fi dialog is dismissed. The preference flags at the end are written
     * whatever the branch.
     */
    protected void onDownloadFinished(String fileName) {
        // code execute when downloadGrib finished.
        if(JalvoNo_GribRequestGet.getToast(request) != null) {
            JalvoNo_GribRequestGet.getToast(request).cancel();
        }
        // A view that is already gone throws here; the exception is logged and the result is still
        // handled.
        try {
            if(JalvoNo_GribRequestGet.getPreparingView(request) != null) {
                JalvoNo_GribRequestGet.getPreparingView(request).setVisibility(View.GONE);
            }
            if (JalvoNo_GribRequestGet.getDownloadProgressBar(request) != null) {
                JalvoNo_GribRequestGet.getDownloadProgressBar(request).setVisibility(View.GONE);
            }
        }
        catch(NullPointerException np) {
            Log.e(JalvoNo_GribRequestGet.getLogTag(), "NullPointerException: " + np.getMessage(), np);
            JalvoNo_GribRequestGet.getLogger().error("JalvoNo_GribRequestGet onPostExecute NullPointerException: " + np.getMessage());
        }
        if (JalvoNo_GribRequestGet.getToast(request) != null) {
            JalvoNo_GribRequestGet.getToast(request).cancel();
        }
        Context context = JalvoNo_GribRequestGet.getRequestContext(request);
        if (fileName.equals("400")) {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_downloading), Toast.LENGTH_LONG).show();
        }
        else if (fileName.equals("401")) {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_autentication_failed), Toast.LENGTH_LONG).show();
        }
        else if (fileName.equals("403")) {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_invalid_email), Toast.LENGTH_LONG).show();
        }
        else if (fileName.equals("404")) {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_404), Toast.LENGTH_LONG).show();
        }
        else if (fileName.equals("415")) {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_unvailabe_model), Toast.LENGTH_LONG).show();
        }
        else if (fileName.equals("444")) {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_cannot_execute), Toast.LENGTH_LONG).show();
        }
        else if (fileName.equals("500"))
        {
            Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_server_error), Toast.LENGTH_LONG).show();
            // get_grib_error_500 is set only when use_alternate_scripts is off and the model name
            // contains gfs in any case; for example "GFS 0.5" matches after toLowerCase.
            boolean useAlternate = JalvoNo_GribRequestGet.getPreferences(request).getBoolean("use_alternate_scripts", false);
            if ((!useAlternate) && (JalvoNo_GribRequestGet.getModelName(request).toLowerCase().contains("gfs")))
            {
                SharedPreferences.Editor editor = JalvoNo_GribRequestGet.getPreferences(request).edit();
                editor.putBoolean("get_grib_error_500", true);
                editor.commit();
                Log.w(JalvoNo_GribRequestGet.getLogTag(), "get_grib_error_500: retrying");
            }
        }
        else
        {
            // Any other result is a file name, so the stored path is checked. File.length also
            // returns 0 for a missing file, which covers codes that wrote nothing.
            File file = new File(JalvoNo_GribRequestGet.getGribFilePath(this.request));
            Log.v(JalvoNo_GribRequestGet.getLogTag(), "File: " + JalvoNo_GribRequestGet.getGribFileName(this.request) + " / size: " + file.length() / 1024L + "kb");
            if (file.length() == 0L) {
                Toast.makeText(context, context.getString(R.string.gc_gribrequestpost_empty_file), Toast.LENGTH_LONG).show();
            }
            else
            {
                // Only a non-empty file is recorded; after a successful unpack fileName already
                // lacks the .bz2 suffix.
                SharedPreferences.Editor editor = JalvoNo_GribRequestGet.getPreferences(this.request).edit();
                editor.putBoolean("open_gc_grib_file", true);
                editor.putString("gc_grib_file_name", fileName);
                editor.commit();
            }
        }
        // The dialog appears only when the request asks to go back to Wi-Fi settings and the
        // download is not for weather routing. Either button dismisses it, and the dismiss
        // listener then closes the host screen.
        if ((JalvoNo_GribRequestGet.shouldOpenBackWifiSettings(request)) && (!JalvoNo_GribRequestGet.isForWeatherRouting(request)))
        {
            Context appcontext = JalvoNoApp.getAppContext();
            String title = appcontext.getString(R.string.sg_grib_request_open_wifi_setings_title);
            String msg = appcontext.getString(R.string.sg_grib_request_open_wifi_setings_message);
            String no = appcontext.getString(R.string.sg_grib_request_server_not_reachable_negative);
            String yes = appcontext.getString(R.string.sg_grib_request_server_not_reachable_positive);
            new AlertDialog.Builder(JalvoNo_GribRequestGet.getHostActivity(request))
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(no, new CancelClickListener(this))
                    .setPositiveButton(yes, new WifiSettingsClickListener(this))
                    .setOnDismissListener(dialog -> JalvoNo_GribRequestGet.getHostActivity(request).finish())
                    .show();
        }
        else {
            // the request has ended: its screen closes, and the main screen opens the file on resuming
            JalvoNo_GribRequestGet.getHostActivity(request).finish();
        }
        // openBackWifiSettings is always cleared and force_nmea_restart is always set.
        // run_wr_after_grib_download is set and for_weather_routing cleared only for a weather
        // routing request. Each commit writes synchronously.
        SharedPreferences.Editor mainEditor = JalvoNo_GribRequestGet.getPreferences(this.request).edit();
        mainEditor.putBoolean("openBackWifiSettings", false);
        mainEditor.commit();
        if (JalvoNo_GribRequestGet.isForWeatherRouting(request))
        {
            mainEditor.putBoolean("run_wr_after_grib_download", true);
            mainEditor.putBoolean("for_weather_routing", false);
            mainEditor.commit();
        }
        mainEditor.putBoolean("force_nmea_restart", true);
        mainEditor.commit();
    }
}

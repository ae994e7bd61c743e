/*
 * Downloads one GRIB file described by a GMN_GribRequestGet to external storage on a background
 * thread, and reports progress and the outcome on the UI. doInBackground runs downloadGrib, and
 * its string result goes to onDownloadFinished, or to onDownloadCancelled when an exception made
 * it call cancel(true). Progress values travel through publishProgress to updateProgress, which
 * drives the request's progress bar and throttled toasts. fileSizeKb and lastToastTime are shared
 * between these steps. A successful download ends by storing the file name in preferences.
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
import com.jalvono.paid.GMN_GribRequestGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GribDownloadTask extends AsyncTask {

  /**
   * Content length in whole kilobytes, set on the background thread and read by updateProgress for
   * the toast text; 1500 bytes gives 1, while under 1024 bytes or an unknown length gives 0.
   */
  private int fileSizeKb;
  /**
   * Time in milliseconds of the last download toast, used to space toasts more than 2 seconds
   * apart.
   */
  long lastToastTime = 0;

  final GMN_GribRequestGet request;

  public GribDownloadTask(GMN_GribRequestGet request) {
    this.request = request;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return downloadGrib((String[]) params);
  }

  /**
   * AsyncTask calls this instead of onPostExecute once cancel(true) has been called, so failed
   * downloads end here.
   */
  @Override
  protected void onCancelled(Object result) {
    onDownloadCancelled((String) result);
  }

  @Override
  protected void onPostExecute(Object result) {
    onDownloadFinished((String) result);
  }

  @Override
  protected void onProgressUpdate(Object[] values) {
    updateProgress(String.valueOf(values[0]));
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  /**
   * Returns the grib name on success or the HTTP status string for any other status.
   */
  protected String downloadGrib(String... aurl) {

    // The grib name doubles as the success marker: it is returned unless an HTTP status other than
    // 200 replaces it.
    String gribName =  GMN_GribRequestGet.getGribName(request);
    String return_code = gribName;
    SharedPreferences prefs = GMN_GribRequestGet.getPrefs(request);
    String dataDirName = prefs.getString("my_grib_directory", "");
    // An empty directory preference falls back to "download", e.g. file name x.grb gives <external
    // storage>/download/x.grb.
    if (dataDirName.length() == 0) {
      dataDirName = "download";
    }
    String fullGribFileName = Environment.getExternalStorageDirectory() + "/" + dataDirName + "/"
      + gribName;

    // Any URL starting with "http" in any case, https included, takes this branch; the URL needs
    // at least four characters or substring throws.
    if (GMN_GribRequestGet.getUrl(request).substring(0, 4).equalsIgnoreCase("http")) // HTTP
    {
      HttpURLConnection urlConn = null;
      int statusCode = 0;

      try {
        URL url = new URL(GMN_GribRequestGet.getUrl(request));
        urlConn = (HttpURLConnection) url.openConnection();

        urlConn.setRequestMethod("GET");
        // Connect timeout is 10 seconds and read timeout 2 minutes; hitting either throws an
        // IOException, which cancels the task.
        urlConn.setConnectTimeout(10000);
        urlConn.setReadTimeout(120000); // milliseconds // time out 2 minutes
        statusCode = urlConn.getResponseCode();
        switch (statusCode) {
          case HttpURLConnection.HTTP_OK:
            // Publishing 0 first makes updateProgress hide the busy indicator and show the
            // progress bar before any data arrives.
            publishProgress("0");

            FileOutputStream f = new FileOutputStream(new File(fullGribFileName));

            InputStream in = urlConn.getInputStream();

            long total = 0;
            long fileSize = urlConn.getContentLength();
            fileSizeKb = (int) (fileSize / 1024);
            // The kilobyte size is published next, so it also reaches setProgress and, when
            // non-zero, shows the first toast.
            publishProgress("" + fileSizeKb);
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = in.read(buffer)) > 0) {
              total += len1;
              // Percent done is recomputed for each chunk of up to 1024 bytes, e.g. 512000 of
              // 2048000 bytes gives 25.
              publishProgress(String.valueOf((int) (total * 100 / fileSize)));
              if (GMN_GribRequestGet.isDebug(request)) Log.v(GMN_GribRequestGet.getTag(), "dowloading file:"
                + (int) (total * 100 / fileSize) + "% done");
              f.write(buffer, 0, len1);
            }

            f.close();

            break;

          // Each non-200 status becomes its number as text; onDownloadFinished maps 400, 401, 403,
          // 415 and 444 to specific messages and any other status to a server error.
          case 415:
            return_code = "415";
            break;

          case 401:
            return_code = "401";
            break;

          case 400:
            return_code = "400";
            break;

          case 444:
            return_code = "444";
            break;

          case 403:
            return_code = "403";
            break;

          case 500:
            return_code = "500";
            break;

          default:
            return_code = String.valueOf(statusCode);
            break;
        }
      } catch (MalformedURLException e) {
        Log.e(GMN_GribRequestGet.getTag(), "MalformedURLException: " + e.getMessage(), e);
        GMN_GribRequestGet.getLogger(request).error(
          GMN_GribRequestGet.getTag() + " MalformedURLException: " + e.getMessage());
        // cancel(true) sends the result to onCancelled instead of onPostExecute, so no error toast
        // is shown.
        cancel(true);
      } catch (IOException ioe) {
        Log.e(GMN_GribRequestGet.getTag(), "IOException: " + ioe.getMessage(), ioe);
        GMN_GribRequestGet.getLogger(request).error(
          GMN_GribRequestGet.getTag() + " IOException: " + ioe.getMessage());
        cancel(true);
      }
      // urlConn stays null after a malformed URL.
      if (urlConn != null) {
        urlConn.disconnect();
      }
     
    } else {
      try {

        // Other schemes use a plain URLConnection with no status code, so return_code keeps the
        // grib name unless an exception cancels the task.
        URL url = new URL(GMN_GribRequestGet.getUrl(request));
        URLConnection conn = url.openConnection();

        FileOutputStream f = new FileOutputStream(new File(fullGribFileName));

        InputStream in = conn.getInputStream();

        long total = 0;
        long contentLength = conn.getContentLength();
        fileSizeKb = (int) (contentLength / 1024);
        // getContentLength returns -1 when the length is unknown; then no percentages are
        // published and the toast shows "? kb".
        if (contentLength > 0) {
          publishProgress("" + fileSizeKb);
        } else {
          publishProgress("1"); // force downloadbar visibility
        }
        byte[] buffer = new byte[1024];
        int len1 = 0;
        while ((len1 = in.read(buffer)) > 0) {
          total += len1;
          if (contentLength > 0) {
            publishProgress(String.valueOf((int) (total * 100 / contentLength)));
            if (GMN_GribRequestGet.isDebug(request)) Log.v(GMN_GribRequestGet.getTag(), "dowloading file:"
              + (int) (total * 100 / contentLength) + "% done");
          }
          f.write(buffer, 0, len1);
        }
        f.close();

      } catch (MalformedURLException e) {
        Log.e(GMN_GribRequestGet.getTag(), "MalformedURLException: " + e.getMessage(), e);
        GMN_GribRequestGet.getLogger(request).error(
          "ConnectToOtherGribServer doInBackground MalformedURLException: " + e.getMessage());
        cancel(true);
      } catch (IOException ioe) {
        Log.e(GMN_GribRequestGet.getTag(), "IOException: " + ioe.getMessage(), ioe);
        GMN_GribRequestGet.getLogger(request).error(
          GMN_GribRequestGet.getTag() + " IOException: " + ioe.getMessage());
        cancel(true);
      }
    }

    if (GMN_GribRequestGet.isDebug(request)) Log.v(GMN_GribRequestGet.getTag(),
      "Disconnected from grib server");
    return return_code;
  }

  /**
   * Runs on the UI thread for each published value, which is 0, a size in kilobytes or a
   * percentage.
   */
  protected void updateProgress(String... progress) {
    long nowTime = System.currentTimeMillis();

    // The bar is touched only if the request already holds one; it is then fetched again from the
    // content view by id on every update.
    if (GMN_GribRequestGet.getProgressBar(request) != null) {
      GMN_GribRequestGet.setProgressBar(request, (ProgressBar)GMN_GribRequestGet.getContentView(request).findViewById(R.id.progressBarDownload2));
      // This should be called only on the 1st loop
      if (Integer.parseInt(progress[0]) == 0) {
        GMN_GribRequestGet.getBusyIndicator(request).setVisibility(View.GONE);
        GMN_GribRequestGet.getProgressBar(request).setVisibility(View.VISIBLE);
      }
      GMN_GribRequestGet.getProgressBar(request).setProgress(Integer.parseInt(progress[0]));
    }
    // we display the download message only every 2 seconds
    if ((nowTime - lastToastTime) > 2000 && Integer.parseInt(progress[0]) != 0) {
      // A 0 value never shows a toast; e.g. after a toast at time t, updates at t+0.5 s and t+1.8
      // s stay silent and t+2.1 s shows the next one.
      String message = GMN_GribRequestGet.getContext(request).getString(
          R.string.gc_gribrequestpost_downloading)
          + GMN_GribRequestGet.getGribName(request) + " / ";
      if (fileSizeKb > 0) {
        message += fileSizeKb + " kb";
      } else {
        message += "? kb";
      }

      Toast.makeText(GMN_GribRequestGet.getContext(request), message, Toast.LENGTH_SHORT).show();
      lastToastTime = nowTime;
    }
  }

  /**
   * Only the busy indicator is hidden here; the progress bar and preferences are left as they are.
   */
  protected void onDownloadCancelled(String result) {
    GMN_GribRequestGet.getBusyIndicator(request).setVisibility(View.GONE);
    if (GMN_GribRequestGet.isDebug(request)) Log.v(GMN_GribRequestGet.getTag(), "Download task was canceled");
  }

  /**
   * Hides the busy indicator and the progress bar, each guarded against a null view, then picks
   * one outcome from the result string.
   */
  protected void onDownloadFinished(String result) {
    // close detailed progressbardownload
    try {
      GMN_GribRequestGet.getBusyIndicator(request).setVisibility(View.GONE);
    } catch (NullPointerException ioe) {
      Log.e(GMN_GribRequestGet.getTag(), "IOException: " + ioe.getMessage(), ioe);
      GMN_GribRequestGet.getLogger(request).error(
        GMN_GribRequestGet.getTag() + " IOException: " + ioe.getMessage());
    }
    if (GMN_GribRequestGet.getProgressBar(request) != null) {
      try {
        GMN_GribRequestGet.getProgressBar(request).setVisibility(View.GONE);
      } catch (NullPointerException ioe) {
        Log.e(GMN_GribRequestGet.getTag(), "IOException: " + ioe.getMessage(), ioe);
        GMN_GribRequestGet.getLogger(request).error(
          GMN_GribRequestGet.getTag() + " IOException: " + ioe.getMessage());
      }
    }

    // Status strings are checked first; any result that is neither a listed status nor the grib
    // name falls through to the server error toast.
    if (result.equals("400")) {
      // bad request
      Toast.makeText(GMN_GribRequestGet.getContext(request), GMN_GribRequestGet.getContext(request).getString(R.string.gc_gribrequestpost_downloading),
        Toast.LENGTH_LONG).show();
    } else if (result.equals("401")) {
      // Cannot autenticate on server
      Toast.makeText(GMN_GribRequestGet.getContext(request), GMN_GribRequestGet.getContext(request).getString(R.string.gc_gribrequestpost_autentication_failed),
        Toast.LENGTH_LONG).show();
    } else if (result.equals("403")) {
      // Invalid email
      Toast.makeText(GMN_GribRequestGet.getContext(request), GMN_GribRequestGet.getContext(request).getString(R.string.gc_gribrequestpost_invalid_email),
        Toast.LENGTH_LONG).show();
    } else if (result.equals("415")) {
      // Unavailable model
      Toast.makeText(GMN_GribRequestGet.getContext(request), GMN_GribRequestGet.getContext(request).getString(R.string.gc_gribrequestpost_unvailabe_model),
        Toast.LENGTH_LONG).show();
    } else if (result.equals("444")) {
      // Cannot execute query
      Toast.makeText(GMN_GribRequestGet.getContext(request), GMN_GribRequestGet.getContext(request).getString(R.string.gc_gribrequestpost_cannot_execute),
        Toast.LENGTH_LONG).show();
    } else if (!result.equals(GMN_GribRequestGet.getGribName(request))) {
      // "500" or another status: nothing was downloaded
      Toast.makeText(GMN_GribRequestGet.getContext(request), GMN_GribRequestGet.getContext(request).getString(R.string.gc_gribrequestpost_server_error),
        Toast.LENGTH_LONG).show();
    } else {

      // Only the downloaded file's name is saved as the file to open.
      SharedPreferences.Editor editor = GMN_GribRequestGet.getPrefs(request).edit();
      // Success means the result equals the grib name; the open flag and the name are committed
      // together.
      editor.putBoolean("open_gc_grib_file", true);
      editor.putString("gc_grib_file_name", result);
      editor.commit();

    }
  }
}

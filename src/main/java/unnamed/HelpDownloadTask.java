/*
 * Fetches the help page in the background and shows it in the activity's web view. onPreExecute
 * shows an indeterminate progress bar, doInBackground tries download up to MAX_TRIES times,
 * counting in the activity's retryCount, and onPostExecute hides the bar, loads the saved file
 * after a success and shows a toast with the outcome. The address and the target file are fixed
 * when the task is built.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.ShowHelpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the help page from the help address (preference "help_url", by default the
 * activity's helpUrl) into the app's files and shows it; up to three tries.
 */
public class HelpDownloadTask extends AsyncTask<Void, Void, Boolean> {
    static final int MAX_TRIES = 3;
    private final ShowHelpActivity activity;
    private final String url;
    private final File helpFile;

    public HelpDownloadTask(ShowHelpActivity activity) {
        this.activity = activity;
        // Read once at construction; a stored help_url wins, and the activity's helpUrl is used
        // only when none is stored.
        url = PreferenceManager.getDefaultSharedPreferences(activity.context).getString("help_url", activity.helpUrl);
        helpFile = new File(activity.context.getFilesDir(), "help.html");
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setIndeterminate(true);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The counter lives on the activity, so it shows how many tries ran; each IOException is
        // logged and the next try starts at once, with no pause.
        for (activity.retryCount = 0; activity.retryCount < MAX_TRIES; activity.retryCount++) {
            try {
                download();
                return true;
            } catch (IOException e) {
                Log.e(ShowHelpActivity.getLogTag(), "help download failed: " + e.getMessage());
                ShowHelpActivity.getLogger().error("HelpDownloadTask: " + e.getMessage());
            }
        }
        return false;
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(activity.connectTimeout);
        connection.setReadTimeout(activity.readTimeout);
        // Each try opens help.html afresh, truncating what an earlier failed try left, and the
        // streams are closed before disconnect.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(helpFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            // Runs after both streams are closed, whether the copy succeeded or threw.
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        activity.progressBar.setVisibility(View.GONE);
        // Only after a success the web view loads the local copy through a file URI; after three
        // failures it keeps what it showed.
        if (done) ((WebView) activity.findViewById(R.id.webview)).loadUrl(Uri.fromFile(helpFile).toString());
        Toast.makeText(activity.context, done ? R.string.help_download_done : R.string.help_download_failed, Toast.LENGTH_LONG).show();
    }
}

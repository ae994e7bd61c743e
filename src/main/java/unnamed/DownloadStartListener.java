/*
 * Hands WebView downloads to a background download task, storing the URL in the activity first
 * because the task reads it from there.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.jalvono.paid.OpenSkironActivity;

public class DownloadStartListener implements DownloadListener {
    final OpenSkironActivity activity;

    public DownloadStartListener(OpenSkironActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        OpenSkironActivity.setDownloadUrl(this.activity, url);
        // The task ignores its parameters, so an empty array is passed.
        new OpenSkironDownloadTask(this.activity).execute(new String[0]);
    }
}

/*
 * Reacts to a download started in the web view by storing its URL on the activity, starting a
 * MeteoGribDownloadTask and finishing the activity.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.jalvono.paid.MeteoConsultActivity;

public class MeteoDownloadListener implements DownloadListener {
    private final MeteoConsultActivity activity;


    public MeteoDownloadListener(MeteoConsultActivity meteoConsultActivity) {
        activity = meteoConsultActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimeType,
                                long contentLength) {
        // Must come before execute, because the task's downloadFile reads the URL back through
        // getDownloadUrl instead of from its arguments.
        MeteoConsultActivity.setDownloadUrl(activity, url);
        // call  Asynctask to perform network operation on separate thread
        new MeteoGribDownloadTask(activity).execute(new String[0]);

        activity.finish();
    }
}

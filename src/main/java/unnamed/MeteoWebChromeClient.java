/*
 * Watches page titles in the MeteoConsult web view. When a title contains 404, it stops loading
 * and shows an alert offering retry or exit. The negative button finishes the activity through
 * ExitDialogClickListener, and the positive button goes to MeteoRetryClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvono.R;
import com.jalvono.paid.MeteoConsultActivity;

public class MeteoWebChromeClient extends WebChromeClient {
    /**
     * Package-private because ExitDialogClickListener reads it to finish the activity.
     */
    final MeteoConsultActivity activity;

    public MeteoWebChromeClient(MeteoConsultActivity meteoConsultActivity) {
        activity = meteoConsultActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A substring match, so any title containing 404 triggers the alert.
        if (title.contains("404")) {
            view.stopLoading();
            new AlertDialog.Builder(MeteoConsultActivity.getActivityContext(activity))
                    .setTitle(activity.getString(R.string.meteoconsult_404_alert_title))
                    .setMessage(activity.getString(R.string.meteoconsult_404_alert_message))
                    .setPositiveButton(activity.getString(R.string.meteoconsult_404_alert_yes),
                            new MeteoRetryClickListener(this))
                    .setNegativeButton(activity.getString(R.string.meteoconsult_404_alert_no),
                            new ExitDialogClickListener(this)).show();
        }
    }
}

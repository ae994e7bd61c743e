/*
 * Watches page titles and, when a title contains "404", halts the load and asks the user through a
 * dialog. The negative button finishes the activity through FinishOnClickListener, which reads the
 * package-visible activity field.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvono.R;
import com.jalvono.paid.OpenSkironActivity;

public class NotFoundChromeClient extends WebChromeClient {
    final OpenSkironActivity activity;

    private NotFoundChromeClient(OpenSkironActivity activity) {
        this.activity = activity;
    }

    // The second parameter is unused and only selects this accessible constructor.
    public NotFoundChromeClient(OpenSkironActivity activity, DownloadStartListener downloadListener) {
        this(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Any title containing the substring counts, e.g. "Error 404 - Not Found" or a title that
        // merely contains that number elsewhere.
        if (title.contains("404")) {
            // Stopping first keeps the page from continuing to load behind the dialog.
            view.stopLoading();
            new AlertDialog.Builder(OpenSkironActivity.getActivity(this.activity))
                    .setTitle(this.activity.getString(R.string.meteoconsult_404_alert_title))
                    .setMessage(this.activity.getString(R.string.meteoconsult_404_alert_message))
                    .setPositiveButton(this.activity
                            .getString(R.string.meteoconsult_404_alert_yes), new YesOnClickListener(this))
                    .setNegativeButton(this.activity.getString(R.string.meteoconsult_404_alert_no), new FinishOnClickListener(this))
                    .show();
        }
    }
}

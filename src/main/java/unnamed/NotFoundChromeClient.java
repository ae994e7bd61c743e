package unnamed;

import android.app.AlertDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvono.R;
import com.jalvono.paid.OpenSkironActivity;

public class NotFoundChromeClient extends WebChromeClient {
    final OpenSkironActivity activity;

    private NotFoundChromeClient(OpenSkironActivity paramOpenSkironActivity) {
        this.activity = paramOpenSkironActivity;
    }

    // The second parameter is unused and only selects this accessible constructor.
    public NotFoundChromeClient(OpenSkironActivity paramOpenSkironActivity, DownloadStartListener paramDownloadStartListener) {
        this(paramOpenSkironActivity);
    }

    @Override
    public void onReceivedTitle(WebView paramWebView, String paramString) {
        super.onReceivedTitle(paramWebView, paramString);
        // Any page title containing "404" stops loading and asks the user what to do next.
        if (paramString.contains("404")) {
            paramWebView.stopLoading();
            // Yes is handled by YesOnClickListener; No closes the activity through
            // FinishOnClickListener.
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

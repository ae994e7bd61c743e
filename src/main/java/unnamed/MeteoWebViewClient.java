/*
 * Keeps link navigation inside the web view and reports load errors as short toasts.
 * shouldOverrideUrlLoading loads each URL in the same view and returns true, so none is handed to
 * another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalvono.paid.MeteoConsultActivity;

public class MeteoWebViewClient extends WebViewClient {
    private final MeteoConsultActivity activity;

    public MeteoWebViewClient(MeteoConsultActivity meteoConsultActivity) {
        activity = meteoConsultActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * The toast shows the platform's error description as given, with no error-code handling.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Handle the error
        Toast.makeText(MeteoConsultActivity.getAppContext(activity), description, Toast.LENGTH_SHORT).show();
    }
}

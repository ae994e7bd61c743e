/*
 * Keeps every link navigation inside the same WebView and reports load errors to the user as a
 * short toast showing the error description.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalvono.paid.OpenSkironActivity;

public class LinkWebViewClient extends WebViewClient {
    final OpenSkironActivity activity;

    private LinkWebViewClient(OpenSkironActivity activity) {
        this.activity = activity;
    }

    // The second parameter is unused and only selects this accessible constructor.
    public LinkWebViewClient(OpenSkironActivity activity, DownloadStartListener downloadListener) {
        this(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(OpenSkironActivity.getContext(this.activity), description, Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }
}

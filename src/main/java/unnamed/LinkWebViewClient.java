package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalvono.paid.OpenSkironActivity;

public class LinkWebViewClient extends WebViewClient {
    final OpenSkironActivity activity;

    private LinkWebViewClient(OpenSkironActivity paramOpenSkironActivity) {
        this.activity = paramOpenSkironActivity;
    }

    // The second parameter is unused and only selects this accessible constructor.
    public LinkWebViewClient(OpenSkironActivity paramOpenSkironActivity, DownloadStartListener paramDownloadStartListener) {
        this(paramOpenSkironActivity);
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        // The toast shows the error description only; the error code and failing URL are not
        // shown.
        Toast.makeText(OpenSkironActivity.getContext(this.activity), paramString1, Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        paramWebView.loadUrl(paramString);
        return true;
    }
}

/*
 * Dialog button listener that reloads the webview_meteoconsult view of the activity held by the
 * given MeteoWebChromeClient.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.jalvono.R;

/** Positive button of the page-not-found dialog: loads the page again. */
public class MeteoRetryClickListener implements DialogInterface.OnClickListener {
    final MeteoWebChromeClient chromeClient;

    public MeteoRetryClickListener(MeteoWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /**
     * The dialog and the button index are ignored, so any button wired to this listener reloads
     * the page.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((WebView) chromeClient.activity.findViewById(R.id.webview_meteoconsult)).reload();
    }
}

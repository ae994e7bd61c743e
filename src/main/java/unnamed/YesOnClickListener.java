/*
 * Dialog button listener that reloads the webview_openskiron view of the activity held by the
 * given NotFoundChromeClient.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.jalvono.R;

/** Positive button of the page-not-found dialog: loads the page again. */
public class YesOnClickListener implements DialogInterface.OnClickListener {
    final NotFoundChromeClient chromeClient;

    public YesOnClickListener(NotFoundChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /**
     * The dialog and button index are ignored, so any button using this listener reloads.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((WebView) chromeClient.activity.findViewById(R.id.webview_openskiron)).reload();
    }
}

package unnamed;

import android.view.View;

import com.jalvono.paid.ShowHelpActivity;

/**
 * Download button of the help screen: starts the help download.
 */
public class DownloadButtonClickListener implements View.OnClickListener {
    final ShowHelpActivity activity;

    public DownloadButtonClickListener(ShowHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This only forwards the click. The activity decides how the download runs.
        ShowHelpActivity.triggerDownload(activity);
    }
}

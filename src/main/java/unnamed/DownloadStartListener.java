package unnamed;

import android.webkit.DownloadListener;

import com.jalvono.paid.OpenSkironActivity;

public class DownloadStartListener implements DownloadListener {
    final OpenSkironActivity activity;

    public DownloadStartListener(OpenSkironActivity paramOpenSkironActivity) {
        this.activity = paramOpenSkironActivity;
    }

    @Override
    public void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong) {
        // The activity keeps the URL, which the task reads to name and fetch the file, so it must
        // be set before execute.
        OpenSkironActivity.setDownloadUrl(this.activity, paramString1);
        new GribDownloadTask2(this.activity).execute(new String[0]);
    }
}

package unnamed;

import android.view.View;
import com.jalvono.paid.ShowHelpActivity;

public class DownloadButtonClickListener implements View.OnClickListener {

    public DownloadButtonClickListener(ShowHelpActivity showHelpActivity0) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("not yet");
    }
}

package unnamed;

import android.os.AsyncTask;
import com.jalvono.paid.ShowHelpActivity;

public class HelpDownloadTask extends AsyncTask<Void, Void, Boolean> {

    public HelpDownloadTask(ShowHelpActivity showHelpActivity0) {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        throw new UnsupportedOperationException("not yet");
    }
}

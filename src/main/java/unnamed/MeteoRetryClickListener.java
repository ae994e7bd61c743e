package unnamed;

import android.content.DialogInterface;

public class MeteoRetryClickListener implements DialogInterface.OnClickListener {

    public MeteoRetryClickListener(MeteoWebChromeClient meteoWebChromeClient0) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        throw new UnsupportedOperationException("not yet");
    }
}

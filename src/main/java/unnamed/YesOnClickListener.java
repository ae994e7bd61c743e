package unnamed;

import android.content.DialogInterface;

public class YesOnClickListener implements DialogInterface.OnClickListener {

    public YesOnClickListener(NotFoundChromeClient notFoundChromeClient0) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        throw new UnsupportedOperationException("not yet");
    }
}

package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final GribDownloadTask4 task;

    CancelClickListener(GribDownloadTask4 task) {
        this.task=task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel
    }
}

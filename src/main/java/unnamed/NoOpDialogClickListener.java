/*
 * Dialog button handler with an empty body; pressing the button only lets the dialog dismiss as
 * usual.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.MainActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public NoOpDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

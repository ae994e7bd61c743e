/*
 * Dialog button handler that finishes the activity, whichever button was pressed, because the
 * which argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.MainActivity;

public class ExitDialogClickListener2 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ExitDialogClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

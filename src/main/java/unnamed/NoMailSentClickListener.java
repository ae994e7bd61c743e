/*
 * Dialog button handler that shows a long toast saying no mail was sent, using the context held by
 * GribRequest.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GribRequest;

public final class NoMailSentClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(GribRequest.getContext(), GribRequest.getContext().getString(R.string.sendmail_no_mail_sent_msg),

                Toast.LENGTH_LONG).show();
    }
}

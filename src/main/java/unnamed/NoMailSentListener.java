/*
 * Dialog button handler that only shows a long toast saying no mail was sent; the dialog and the
 * pressed button are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GribRequest;

public final class NoMailSentListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		Toast.makeText(GribRequest.getAppContext(),
				GribRequest.getAppContext().getString(R.string.sendmail_no_mail_sent_msg),
				Toast.LENGTH_LONG).show();
	}
}

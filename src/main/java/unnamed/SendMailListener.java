/*
 * Handles the confirming dialog button for a message to the recipient given at construction. Two
 * boolean preferences pick the route. With both off, the recipient, subject and body go to a share
 * chooser so the user can pick an app. Otherwise a Mail task is started in the background. When
 * both flags are on, the "xgate" route is taken.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GribRequest;
import com.jalvono.paid.Mail;

public final class SendMailListener implements DialogInterface.OnClickListener {
	final SharedPreferences preferences;

	final String recipient;

	final String subject;

	final String body;

	public SendMailListener(final SharedPreferences preferences,
			final String recipient, final String subject, final String body) {
		this.preferences = preferences;
		this.recipient = recipient;
		this.subject = subject;
		this.body = body;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		// Send the Email to the xGate ?
		final Boolean sendViaXgate = preferences.getBoolean("xgate", false);

		// Send the Email to the Axcess Point ?
		final Boolean sendViaAxcessPoint = preferences
				.getBoolean("axcess_point",false);

		// Autounboxing is fine here because getBoolean returns a primitive with false as the
		// default.
		if (!sendViaXgate && !sendViaAxcessPoint) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			GribRequest.getRequestActivity().startActivity(
					Intent.createChooser(intent, "email ..."));
		} else {
			if (sendViaXgate) {
				final String xGateEmailAddress = preferences.getString("xgate_email_address",
								"");
				// An empty or missing sender address preference stops the send: a toast asks for
				// it and no task is created.
				if(!xGateEmailAddress.isEmpty()) {
					// The Mail for each route targets the local host on its own port. The task
					// then copies recipient, subject and body from this listener.
					final Mail m = new Mail("usr", "pwd",
							"127.0.0.1", "8025");
					new XgateMailTask(this, m, xGateEmailAddress).execute();		
				} else {
					// xGate email address required
					Toast.makeText(
							GribRequest.getAppContext(),
							GribRequest.getAppResources().getString(
									R.string.sendmail_xgate_mail_add_email_address),
							Toast.LENGTH_LONG).show();
				}
			} else if(sendViaAxcessPoint) {
				final String axcessPointEmailAddress = preferences.getString("axcess_point_email_address",
					"");
				if(!axcessPointEmailAddress.isEmpty()) {
					final Mail m = new Mail("usr", "pwd",
						"127.0.0.1", "9025");
					// AxcessPointMailTask does the sending off the main thread and reports success
					// or failure with a toast.
					new AxcessPointMailTask(this, m, axcessPointEmailAddress).execute();	
				} else {
					// axcess point email address required
					Toast.makeText(
							GribRequest.getAppContext(),
							GribRequest.getAppResources().getString(
									R.string.sendmail_axcess_point_mail_add_email_address),
							Toast.LENGTH_LONG).show();
				}
			}
					
		}
	}
}

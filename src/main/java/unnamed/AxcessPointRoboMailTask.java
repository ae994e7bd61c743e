/*
 * Sends a request message in the background and reports the result as a toast. The recipient is
 * fixed, and the text comes from the RoboGribMailListener passed in. doInBackground runs send off
 * the main thread. onPostExecute passes the returned code to showResult on the main thread. The
 * code is 1 when sending succeeds, -1 when the Mail transport returns false and -2 on any
 * exception.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.GribRequest;
import com.jalvono.paid.Mail;

class AxcessPointRoboMailTask extends AsyncTask<Void, Void, Integer> {
    final RoboGribMailListener listener;

    final Mail mail;

    final String fromAddress;

    AxcessPointRoboMailTask(final RoboGribMailListener listener, final Mail mail,
            final String fromAddress) {
        this.listener = listener;
        this.mail = mail;
        this.fromAddress = fromAddress;
    }

    @Override
    public Integer doInBackground(final Void... params) {
        return send(params);
    }

    @Override
    protected void onPostExecute(final Integer result) {
        showResult(result);
    }

    /**
     * The listener's body text becomes the subject line and the message body is left empty; the
     * listener's subject field is not used here. Any exception, including one thrown while filling
     * the message, yields -2.
     */
    public Integer send(final Void... params) {
        try {
            final String[] to = { "robogrib@globalmarinenet.com" };
            mail.setTo(to);
            mail.setFrom(fromAddress);
            mail.setSubject(listener.body);
            mail.setBody("");

            if (!mail.send()) {
                return -1;
            }
        } catch (final Exception e) {
            return -2;
        }
        return 1;
    }

    /**
     * -1 and 1 have their own messages; -2 and any other value reach the default branch.
     */
    protected void showResult(final Integer value) {
        switch (value) {
            case -1:
                // Mail not spooled
                Toast.makeText(
                        GribRequest.getAppContext(),
                        GribRequest.getAppResources()
                                .getString(
                                        R.string.sendmail_axcess_point_mail_not_spooled_msg),
                        Toast.LENGTH_LONG).show();
                break;
            case 1:
                // Mail spooled successfully
                Toast.makeText(
                        GribRequest.getAppContext(),
                        GribRequest.getAppResources().getString(
                                R.string.sendmail_axcess_point_mail_spooled_msg),
                        Toast.LENGTH_LONG).show();
                break;

            default:
                // There was a problem spooling the mail
                Toast.makeText(
                        GribRequest.getAppContext(),
                        GribRequest.getAppResources()
                                .getString(
                                        R.string.sendmail_axcess_point_mail_pb_spooling_msg),
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}

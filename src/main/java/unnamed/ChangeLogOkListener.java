/*
 * Dialog button listener that passes its held change log to ChangeLog.acknowledge whenever the
 * button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.ChangeLog;

public class ChangeLogOkListener implements DialogInterface.OnClickListener {
  final ChangeLog log;

  public ChangeLogOkListener(ChangeLog log) {
    this.log = log;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    ChangeLog.acknowledge(log);
  }

}

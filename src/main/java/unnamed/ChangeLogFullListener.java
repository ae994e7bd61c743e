/*
 * Dialog button listener that, on any button press, shows the full change log dialog obtained from
 * the held change log.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.ChangeLog;

public class ChangeLogFullListener implements DialogInterface.OnClickListener {

  final ChangeLog log;

  public ChangeLogFullListener(ChangeLog log) {
    this.log = log;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    log.getFullLogDialog().show();
  }

}

/*
 * Dialog button handler that finishes the activity of the given chrome client; it serves as the
 * 404 dialog's negative answer.
 */
package unnamed;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
  FinishOnClickListener(NotFoundChromeClient chromeClient) { this.chromeClient = chromeClient; }
  
  final NotFoundChromeClient chromeClient;
  
  @Override
  public void onClick(DialogInterface dialog, int which) { chromeClient.activity.finish(); }
}

package unnamed;

import android.content.DialogInterface;

/**
 * Dialog handler that closes the activity owning the chrome client, whichever button it is bound
 * to.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
  FinishOnClickListener(NotFoundChromeClient paramNotFoundChromeClient) { chromeClient = paramNotFoundChromeClient; }
  
  final NotFoundChromeClient chromeClient;
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) { chromeClient.activity.finish(); }
}

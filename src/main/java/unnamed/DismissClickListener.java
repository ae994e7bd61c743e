/*
 * Click listener that dismisses the dialog it was given whenever its view is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  final Dialog dialog;

  public DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}

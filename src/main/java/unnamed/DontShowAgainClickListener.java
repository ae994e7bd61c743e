/*
 * Click listener that sets the "dontshowagain" flag to true and commits it when an editor was
 * given, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class DontShowAgainClickListener implements View.OnClickListener {
  final SharedPreferences.Editor editor;

  final Dialog dialog;
  public DontShowAgainClickListener(SharedPreferences.Editor editor, Dialog dialog) {
    this.editor = editor;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // A null editor skips saving, but the dialog still closes.
    if (editor != null) {
      editor.putBoolean("dontshowagain", true);
      editor.commit();
    }
    dialog.dismiss();

  }
}

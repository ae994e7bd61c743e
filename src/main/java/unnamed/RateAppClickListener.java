package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Rate button: records the opt-out, opens the store page for the package, then closes the dialog.
 */
public final class RateAppClickListener implements View.OnClickListener {
  final SharedPreferences.Editor editor;
  final Context context;
  final String packageName;
  final Dialog dialog;

  public RateAppClickListener(SharedPreferences.Editor editor, Context context, String packageName, Dialog dialog) {
    this.editor = editor;
    this.context = context;
    this.packageName = packageName;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
    // A null editor skips persistence, but the store page still opens.
    if (editor != null) {
      editor.putBoolean("dontshowagain", true);
      editor.commit();
    }
    // The market scheme needs an app that handles it; without one the dialog only closes.
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
        .parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      // no store app on this device
    }
    dialog.dismiss();

  }
}

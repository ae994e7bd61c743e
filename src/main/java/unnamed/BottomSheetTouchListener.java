/*
 * Touch listener that keeps a bottom sheet dialog and consumes every touch on its view by
 * returning true, doing nothing else.
 */
package unnamed;

import android.support.design.widget.BottomSheetDialog;
import android.view.MotionEvent;
import android.view.View;

public class BottomSheetTouchListener implements View.OnTouchListener {
  final BottomSheetDialog dialog;

  public BottomSheetTouchListener(BottomSheetDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}

/*
 * Bottom-sheet callback that cancels the given dialog as soon as its sheet reaches the hidden
 * state, so swiping the sheet out of view closes the dialog as if the user backed out of it.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

public class BottomSheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {

    final BottomSheetDialog dialog;
    public BottomSheetDismissCallback(BottomSheetDialog bottomSheetDialog){
        this.dialog = bottomSheetDialog;
    }
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // cancel() rather than dismiss() also runs any cancel listener set on the dialog.
            dialog.cancel();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
}

/*
 * Exercises two small support-library helpers under Robolectric: an accessibility delegate that
 * reports a checkable button's state, and a bottom-sheet callback that cancels its dialog once the
 * sheet is hidden.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CheckableImageButton;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.jalvono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportWidgetsTest {

    /**
     * Each test builds its own activity with the app theme, and the design-library widgets below
     * are created under that theme.
     */
    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    @Test
    public void accessibilityDelegateReportsCheckedState() {
        CheckableImageButton button = new CheckableImageButton(activity());
        CheckableAccessibilityDelegate delegate = new CheckableAccessibilityDelegate(button);
        // Both states are checked in turn, so the node info and the event must follow the button's
        // current state rather than one read once.
        for (boolean checked : new boolean[] {true, false}) {
            button.setChecked(checked);
            AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
            delegate.onInitializeAccessibilityNodeInfo(button, AccessibilityNodeInfoCompat.wrap(info));
            AccessibilityEvent event = AccessibilityEvent.obtain();
            delegate.onInitializeAccessibilityEvent(button, event);
            assertTrue(info.isCheckable());
            assertTrue(info.isChecked() == checked && event.isChecked() == checked);
        }
    }

    @Test
    public void bottomSheetCallbackCancelsDialogWhenHidden() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity());
        dialog.setContentView(new View(dialog.getContext()));
        // A one-element array lets the cancel listener's lambda record the call.
        final boolean[] cancelled = {false};
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.show();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetDismissCallback(dialog));
        // Collapsing the sheet must not cancel the dialog; only hiding it does, and hiding also
        // dismisses the dialog.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Idling the main looper runs any work the state change posted before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled[0]);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}

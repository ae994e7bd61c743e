/*
 * Accessibility delegate that reports a checkable image button's live checked state to
 * accessibility services, both in the events it fires and in the node info that describes the
 * view.
 */
package unnamed;

import android.support.design.widget.CheckableImageButton;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class CheckableAccessibilityDelegate extends AccessibilityDelegateCompat {
    final CheckableImageButton checkableButton;

    public CheckableAccessibilityDelegate(CheckableImageButton button) {
        checkableButton = button;
    }

    @Override
    public void onInitializeAccessibilityEvent(
            View host,
            AccessibilityEvent event
    ) {
        super.onInitializeAccessibilityEvent(host, event);
        // The checked state is read when each event is built, so announcements match the button at
        // that moment.
        event.setChecked(checkableButton.isChecked());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(
            View host,
            AccessibilityNodeInfoCompat info
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Marking the node checkable makes services treat the view as a toggle; the current state
        // is then set on it.
        info.setCheckable(true);
        info.setChecked(checkableButton.isChecked());
    }
}

package com.jalvono.paid;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/** Robolectric's ZoomButtonsController shadow skips the constructor; osmdroid's MapView still enables its buttons. */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow extends ShadowZoomButtonsController {
    /**
     * No-op, so MapView can enable zoom buttons on a controller whose constructor never ran.
     */
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    /**
     * No-op for the same reason as setZoomInEnabled.
     */
    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}

/*
 * Click listener that zooms the map held by ZoomControls in by one level through its controller.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.ZoomControls;

	public class ZoomInListener implements View.OnClickListener {
		
		final ZoomControls controls;
		
		public ZoomInListener (ZoomControls controls) {
			this.controls = controls;
		}
		
		@Override
		public void onClick(View v) {
			ZoomControls.getMapView().getController().zoomIn();
		}
	}

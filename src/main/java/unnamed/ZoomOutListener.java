/*
 * Click listener that zooms the map held by ZoomControls out by one level through its controller.
 */
package unnamed;

import android.view.View;

import com.jalvono.paid.ZoomControls;

	public class ZoomOutListener implements View.OnClickListener {
		
		final ZoomControls controls;
		
		public ZoomOutListener (ZoomControls controls) {
			this.controls = controls;
		}
		
		@Override
		public void onClick(View v) {
			ZoomControls.getMapView().getController().zoomOut();
		}
	}

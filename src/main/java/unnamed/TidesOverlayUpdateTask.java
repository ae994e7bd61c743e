/*
 * Refreshes the harbor icons on the map. doInBackground rebuilds the overlay's tide list, one
 * HLTide per harbor in harbor order. This happens only when zoom is at least 8, there are at most
 * 50 harbors and tides are enabled. onPostExecute then builds one icon per harbor on the UI
 * thread. Each icon gets a tide marker when the tide list has an entry at the same index. The
 * first run creates the itemized overlay and adds it to the map. Later runs replace its items.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.jalvono.R;
import com.jalvono.tide.Harbor;
import com.jalvono.tide.Tide.HLTide;
import com.jalvono.tide.TidesOverlay;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class TidesOverlayUpdateTask extends AsyncTask<Integer, Void, Void> {

	final TidesOverlay overlay;
	
	public TidesOverlayUpdateTask(TidesOverlay overlay) {
		super();
		this.overlay = overlay;
	}

	@Override
	protected Void doInBackground(Integer... mZoomLevel) {
		// A fresh list each run keeps tides from an earlier zoom from surviving; e.g. zoom 7, or
		// zoom 10 with 60 harbors, leaves it empty.
		TidesOverlay.setTideList(overlay, new ArrayList<HLTide>());

		if (TidesOverlay.isDebug(overlay))
			Log.d("JalvoNo_tides", "mZoomLevel[0] :  " + mZoomLevel[0]);

		if (TidesOverlay.isDebug(overlay))
			Log.d("JalvoNo_tides",
					"mHarborList.size() : "
							+ TidesOverlay.getHarborList(overlay).size());
		// tides are only computed when zoomed in on a limited number of harbors
		if (mZoomLevel[0] >= 8	&& TidesOverlay.getHarborList(overlay).size() <= 50) {
			if (TidesOverlay.isTidesEnabled(overlay)) {
				for (int i = 0; i < TidesOverlay.getHarborList(overlay).size(); i++) {
					int id = TidesOverlay.getHarborList(overlay).get(i).getId();
					HLTide tmpHLTide = TidesOverlay.getHLTide(overlay, id,
							TidesOverlay.getTideDate(overlay));
					TidesOverlay.getTideList(overlay).add(tmpHLTide);
				}
			}
		}
		return null;
	}
	
	 @Override
	 protected  void onPostExecute(Void result) {
	 super.onPostExecute(null);
	 		Drawable marker = TidesOverlay.getContext(overlay).getResources().getDrawable(R.drawable.ico_circle_blue);
			ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

			try {
				for (int i = 0; i < TidesOverlay.getHarborList(overlay).size(); i++) {
					GeoPoint geoPoint = new GeoPoint(TidesOverlay.getHarborList(overlay).get(i).latitude,
							TidesOverlay.getHarborList(overlay).get(i).longitude);
					
					// Reads the map's current zoom, which may differ from the value passed to
					// doInBackground; the index check below covers a tide list shorter than the
					// harbor list.
					if(TidesOverlay.getMapView().getZoomLevel() >= 8	&& TidesOverlay.getHarborList(overlay).size() <= 50){					 					 
						if (i < TidesOverlay.getTideList(overlay).size()) {
							 marker = TidesOverlay.getTideMarker(overlay, TidesOverlay.getTideList(overlay).get(i));
						}
					}
					
					OverlayItem overlayItem = new OverlayItem(
							TidesOverlay.getHarborList(overlay).get(i).name, "tide", geoPoint);
					overlayItem.setMarker(marker);
					
					items.add(overlayItem);
				}
				// Creates the overlay only once and wires it to TidesOverlayItemListener; later
				// runs reuse that instance.
				if (TidesOverlay.getItemizedOverlay(overlay) == null)
				{
					TidesOverlay.setItemizedOverlay(overlay, new ItemizedIconOverlay<OverlayItem>(items, new TidesOverlayItemListener(this),
									TidesOverlay.getContext(overlay)));
					TidesOverlay.getMapView().getOverlays().add(TidesOverlay.getItemizedOverlay(overlay));
				} else {
					overlay.removeOverlayItems();
					// With tides disabled the old items are removed and none added, so the icons
					// disappear.
					if (TidesOverlay.isTidesEnabled(overlay)) {
						TidesOverlay.getItemizedOverlay(overlay).addItems(items);
					}
				}
				// Forces a redraw so the new icons appear.
				TidesOverlay.getMapView().invalidate();
			} catch (IndexOutOfBoundsException e) {
				Log.e(TidesOverlay.getTag(), "IndexOutOfBoundsException" + e);
			} catch (Exception e) {
				Log.e(TidesOverlay.getTag(), "Exception" + e);
			}
	 }

}

/*
 * Handles gestures on tide overlay items, holding the overlay directly. A single tap starts
 * TideShowActivity with the tapped item's latitude and longitude, using the "mLatitude" and
 * "mLongitude" extras. A long press returns false, so the event is not consumed.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.jalvono.tide.TideShowActivity;
import com.jalvono.tide.TidesOverlay;

import org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener;
import org.osmdroid.views.overlay.OverlayItem;

public class TidesOverlayTapListener implements OnItemGestureListener {

	final TidesOverlay overlay;
	
	public TidesOverlayTapListener(TidesOverlay overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public boolean onItemLongPress(int i, Object obj) {
		// obj is cast without a check, so every item must be an OverlayItem.
		OverlayItem item = (OverlayItem) obj;
		return handleLongPress(i, item);
	}
	
	@Override
	public boolean onItemSingleTapUp(int i, Object obj) {
		OverlayItem item = (OverlayItem) obj;
		return handleTap(i, item);
	}
	
	public boolean handleTap(int index, OverlayItem item) {
		TidesOverlay.getLogger().debug("TidesOverlay, onItemSingleTapUp : " + item.getTitle());
		Log.d(TidesOverlay.getTag(),"onItemSingleTapUp timer1: "+item.getTitle());
		Intent myIntent = new Intent(TidesOverlay.getContext(overlay), TideShowActivity.class);
		// Required when starting an activity from a context that may not be an Activity.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("mLatitude", item.getPoint().getLatitude());
		myIntent.putExtra("mLongitude", item.getPoint().getLongitude());
		TidesOverlay.getContext(overlay).startActivity(myIntent);
		return true;

	}
	
	public boolean handleLongPress(int index, OverlayItem item) {
		// false tells the overlay the long press was not handled.
		return false;
	}

}

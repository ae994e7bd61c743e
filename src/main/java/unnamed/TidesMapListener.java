/*
 * Refreshes the tide overlay whenever the map is zoomed or scrolled. When tides are enabled, both
 * handlers run the same steps. They start from the current UTC time and replace it with the date
 * selected in the date spinner when the date adapter exists. They then pass that date and the tide
 * stations to the tides manager. onZoom also logs the new zoom level and redraws the map.
 */
package unnamed;

import android.util.Log;

import com.jalvono.paid.DateSpinner;
import com.jalvono.paid.MainActivity;

import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

public class TidesMapListener implements MapListener {
	final MainActivity activity;

	public TidesMapListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * map listener interface
	 */
	@Override
	public boolean onZoom(final ZoomEvent event) {

		if (MainActivity.isTidesEnabled(activity)) {
			// Fallback date used when no date adapter is set, so the overlay still updates.
			MutableDateTime currentDate = new MutableDateTime(DateTimeZone.UTC);

			if (MainActivity.getDateAdapter(activity) != null) {
				String dateStr = MainActivity.getDateSpinner(activity)
						.getItemAtPosition(
								MainActivity.getDateSpinner(activity)
										.getSelectedItemPosition()).toString();
				// DateSpinner converts the spinner item's text to a long, which MutableDateTime
				// reads as milliseconds since the epoch in UTC.
				currentDate = new MutableDateTime(
						DateSpinner
								.convertDateInStringToLong(dateStr),
						DateTimeZone.UTC);
			}
			MainActivity.getTidesManager(activity).updateTidesOverlay(
					currentDate,
					MainActivity.getTideStations(activity));
		}

        Log.d(MainActivity.getLogTag(),"new zoom level: " +  MainActivity.getMapView(activity).getZoomLevel());
		MainActivity.getMapView(activity).invalidate();
		return true;
	}

	@Override
	public boolean onScroll(final ScrollEvent event) {

		if (MainActivity.isTidesEnabled(activity)) {
			MutableDateTime currentDate = new MutableDateTime(DateTimeZone.UTC);

			if (MainActivity.getDateAdapter(activity) != null) {
				String dateStr = MainActivity.getDateSpinner(activity)
						.getItemAtPosition(
								MainActivity.getDateSpinner(activity)
										.getSelectedItemPosition()).toString();
				currentDate = new MutableDateTime(
						DateSpinner
								.convertDateInStringToLong(dateStr),
						DateTimeZone.UTC);
			}
			MainActivity.getTidesManager(activity).updateTidesOverlay(
					currentDate,
					MainActivity.getTideStations(activity));
		}

		return true;

	}
}

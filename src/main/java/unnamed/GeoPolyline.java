/*
 * Keeps a polyline of geographic points and appends it, in screen pixels, to the Path held by an
 * HGT500MapOverlay. setPoints stores the points twice, as an E6 latitude/longitude table and as
 * Point objects. draw projects those Points in place once and then maps them to pixels on each
 * call. draw only extends the overlay's Path; it does not reset the Path or paint anything on the
 * canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;

import com.jalvono.paid.HGT500MapOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public class GeoPolyline {
	final HGT500MapOverlay overlay;

	public double scale;

	int[][] latLonE6;

	ArrayList screenPoints;

	/**
	 * True once screenPoints hold projected coordinates instead of raw E6 values; setPoints sets
	 * it back to false.
	 */
	boolean projected;

	public GeoPolyline(HGT500MapOverlay hgt500MapOverlay) {
		this.overlay = hgt500MapOverlay;
		this.scale = 0.0;
		this.latLonE6 = new int[0][2];
		this.screenPoints = new ArrayList();
		this.scale = 0.0D;
		this.projected = false;
	}

	public void setPoints(final List points, double scale) {
		this.latLonE6 = new int[points.size()][2];
		this.screenPoints = new ArrayList(points.size());
		final Iterator iterator = points.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			GeoPoint geoPoint = (GeoPoint) iterator.next();

			this.latLonE6[i][0] = geoPoint.getLatitudeE6();
			this.latLonE6[i][1] = geoPoint.getLongitudeE6();

			this.screenPoints.add(new Point(geoPoint.getLatitudeE6(),
					geoPoint.getLongitudeE6()));
			i += 1;
		}
		this.projected = false;
		this.scale = scale;
	}

	public void draw(final Canvas canvas, final MapView mapView,
			boolean shadow, final Projection pj) {
		int size = this.screenPoints.size();
		// With fewer than two points nothing is added. For three points the Path receives
		// moveTo(p0), then lineTo p0, p1 and p2, so the first segment has zero length.
		if (size >= 2) {
			// project the points only once until they are set again
			if (!projected) {
				Iterator iterator = screenPoints.iterator();
				while (iterator.hasNext()) {
					Point point = (Point) iterator.next();
					pj.toProjectedPixels(point.x, point.y, point);
				}
				projected = true;
			}
			Point point2 = pj.toPixelsFromProjected(
					(Point) screenPoints.get(0), HGT500MapOverlay.getStartPoint(overlay));
			HGT500MapOverlay.getPath(overlay).moveTo(point2.x, point2.y);
			for (int i = 0; i < size; i++) {
				Point point = (Point) screenPoints.get(i);
				Point point3 = mapView.getProjection().toPixelsFromProjected(
						point, HGT500MapOverlay.getLinePoint(overlay));
				HGT500MapOverlay.getPath(overlay).lineTo(point3.x, point3.y);
				point2.x = point3.x;
				point2.y = point3.y;
			}
		}
	}

}

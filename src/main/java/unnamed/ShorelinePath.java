/*
 * One shoreline line in latitude/longitude micro-degrees that draws itself into the overlay's
 * shared path object. setPoints stores the coordinates and marks the line unprojected; the first
 * draw converts the points in place to projected pixels, and later draws only map those to screen
 * pixels. Each draw adds a run of moveTo and lineTo steps, then closes the current contour of the
 * shared path.
 */
package unnamed;

import android.graphics.Point;

import com.jalvono.paid.ShorelineOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.Projection;

	public class ShorelinePath {

		/**
		 * Rows of {latitudeE6, longitudeE6}, one per point.
		 */
		int[][] points;
		/**
		 * Holds the same points as Point(x = latitudeE6, y = longitudeE6) until the first draw
		 * overwrites them with projected pixels.
		 */
		ArrayList screenPoints;
		boolean projected;
		final ShorelineOverlay overlay;
		
		public ShorelinePath(ShorelineOverlay overlay) {
			this.overlay = overlay;
			
			points = new int[0][2];
			screenPoints = new ArrayList();
			projected = false;
		}

		void setPoints(List points) {
			this.points = new int[points.size()][2];
			this.screenPoints = new ArrayList(points.size());
			int i = 0;
			for (Iterator it = points.iterator(); it.hasNext(); i++) {
				GeoPoint geoPoint = (GeoPoint) it.next();
				this.points[i][0] = geoPoint.getLatitudeE6();
				this.points[i][1] = geoPoint.getLongitudeE6();
				this.screenPoints.add(new Point(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6()));
			}
			projected = false;
		}

		public void draw(Projection projection) {
			int screenPointsCount = screenPoints.size();

			if (screenPointsCount < 2)
				return;

			if (!projected) {
				for (int idx = 0; idx < screenPointsCount; idx++) {
					Point p = (Point) screenPoints.get(idx);
					// Writes into p itself, so the list now holds projected values and this
					// conversion must not run again; setPoints resets the flag.
					projection.toProjectedPixels(p.x, p.y, p);
				}
				projected = true;
			}

			Point lastPoint = projection.toPixelsFromProjected((Point) screenPoints.get(0), ShorelineOverlay.getReusePoint(overlay));
			ShorelineOverlay.getPath(overlay).moveTo(lastPoint.x, lastPoint.y);

			if (ShorelineOverlay.getStepLimit(overlay) == 0)
				ShorelineOverlay.setStepLimit(overlay, 500);
			else
				ShorelineOverlay.setStepLimit(overlay, Math.min(ShorelineOverlay.getStepLimit(overlay), ShorelineOverlay.getStepMax(overlay)));

			Point p;
			for (int idx = 0; idx < screenPointsCount; idx++) {
				p = projection.toPixelsFromProjected((Point) screenPoints.get(idx), ShorelineOverlay.getProjectionPoint(overlay));
				// Points within one pixel (Manhattan distance) of the last drawn one are skipped,
				// and lastPoint stays where it was.
				if (Math.abs(p.x - lastPoint.x) + Math.abs(p.y - lastPoint.y) <= 1) {
					continue;
				}

				// Check whether the segment crosses the side of the world
				boolean crossesWorldEdge = Math.abs(p.x - lastPoint.x) > ShorelineOverlay.getWrapWidth(overlay)
						|| (p.y >= ShorelineOverlay.getMidY(overlay) != (lastPoint.y >= ShorelineOverlay.getMidY(overlay)));

				// If so, draw it as two pieces, each reaching past the opposite edge
				int newlastPointx = lastPoint.x;
				int newlastPointy = lastPoint.y;
				int newpx = p.x;
				int newpy = p.y;
				// With wrap width 100 and view width 400: last x 380 and new x 10 differ by 370,
				// and 10 < 200, so the pieces end at 210 and start again from 180.
				if (Math.abs(p.x - lastPoint.x) > ShorelineOverlay.getWrapWidth(overlay)) {
					if (p.x < ShorelineOverlay.getWidth(overlay) / 2) {
						newpx += ShorelineOverlay.getWrapWidth(overlay) * 2;
						newlastPointx -= ShorelineOverlay.getWrapWidth(overlay) * 2;
					} else {
						newpx -= ShorelineOverlay.getWrapWidth(overlay) * 2;
						newlastPointx += ShorelineOverlay.getWrapWidth(overlay) * 2;
					}
				}
				if (p.y >= ShorelineOverlay.getMidY(overlay) != (lastPoint.y >= ShorelineOverlay.getMidY(overlay))) {
					if (p.y >= ShorelineOverlay.getMidY(overlay)) {
						newpy -= ShorelineOverlay.getWrapWidth(overlay) * 2;
						newlastPointy += ShorelineOverlay.getWrapWidth(overlay) * 2;
					} else {
						newpy += ShorelineOverlay.getWrapWidth(overlay) * 2;
						newlastPointy -= ShorelineOverlay.getWrapWidth(overlay) * 2;
					}
				}
				if (crossesWorldEdge) {
					ShorelineOverlay.getPath(overlay).lineTo(newpx, newpy);
					ShorelineOverlay.getPath(overlay).moveTo(newlastPointx, newlastPointy);
				}

				// A jump at or over the overlay's move threshold starts a new subpath at p instead
				// of joining it.
				if ((Math.abs(p.x - lastPoint.x) + Math.abs(p.y - lastPoint.y)) >= ShorelineOverlay.getMoveThreshold(overlay)) {
					ShorelineOverlay.getPath(overlay).moveTo(p.x, p.y);
				} else {
					ShorelineOverlay.getPath(overlay).lineTo(p.x, p.y);
				}

				// Copies the fields rather than the reference, since p is the shared projection
				// point that the next conversion refills.
				lastPoint.x = p.x;
				lastPoint.y = p.y;
			}

			ShorelineOverlay.getPath(overlay).close();
		}
	}

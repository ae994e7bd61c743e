/*
 * Background task that reads shapes from the overlay's shapefile iterator and turns each polygon
 * part into a ShorelinePath of integer micro-degree points, collected in the overlay's path list.
 * All working state, such as the current shape, polygon, part and point indices and point count,
 * lives in the overlay and goes through its static accessors, so two loads on one overlay would
 * share it. Shapes that are not polygons are counted but skipped. Reading stops at the end of the
 * iterator or at the first read error.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvono.paid.ShorelineOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.osmdroid.util.GeoPoint;

	public class ShorelineLoadTask extends AsyncTask<Void, Void, Void> {
		
		final ShorelineOverlay overlay;
		
	    public ShorelineLoadTask(ShorelineOverlay overlay) {
			super();
			this.overlay = overlay;
		}

		@Override
	    protected Void doInBackground(Void... none) {
			// Starts a fresh list so a second run does not append to the paths of an earlier one.
			ShorelineOverlay.setPathList(overlay, new ArrayList<ShorelinePath>());
			try {
				// The null check only covers a missing iterator; otherwise the loop ends when
				// next() returns no shape.
				while (ShorelineOverlay.getShapeIterator(overlay) != null) {
					try {
						ShorelineOverlay.setCurrentShape(overlay, ShorelineOverlay.getShapeIterator(overlay).next());
					} catch (IOException e) {
						Log.e(ShorelineOverlay.getTag(), "IOException: " + e.getMessage(), e);
						ShorelineOverlay.getErrorHandler(overlay).error("ShorelineOverlay draw IOException: " + e.getMessage());
						// A read error goes to the overlay's error handler and ends the load,
						// leaving any paths already added in the list.
						return null;
					} catch (InvalidShapeFileException e) {
						Log.e(ShorelineOverlay.getTag(), "InvalidShapeFileException: " + e.getMessage(), e);
						ShorelineOverlay.getErrorHandler(overlay).error("ShorelineOverlay ShorelineOverlay InvalidShapeFileException: " + e.getMessage());
						return null;
					}

					if (ShorelineOverlay.getCurrentShape(overlay) == null)
						break;

					// Counts every shape read, polygon or not.
					ShorelineOverlay.setShapeIndex(overlay, ShorelineOverlay.getShapeIndex(overlay) + 1);

					if (ShorelineOverlay.getCurrentShape(overlay).getShapeType().toString().equals("POLYGON")) {
						
						ShorelineOverlay.setPolygon(overlay, (PolygonShape) ShorelineOverlay.getCurrentShape(overlay));
						if (ShorelineOverlay.getPolygon(overlay) == null)
							return null;

						ShorelineOverlay.setPartIndex(overlay, 0);
						while (ShorelineOverlay.getPartIndex(overlay) < ShorelineOverlay.getPolygon(overlay).getNumberOfParts()) {
							
							ShorelineOverlay.setPartPoints(overlay, ShorelineOverlay.getPolygon(overlay).getPointsOfPart(ShorelineOverlay.getPartIndex(overlay)));
							ShorelineOverlay.setPointCount(overlay, ShorelineOverlay.getPoints(overlay).length);

							if (ShorelineOverlay.isDebug(overlay)) {
								Log.v("mylog", "Part number: " + ShorelineOverlay.getPartIndex(overlay) + " | Number of Points: " + ShorelineOverlay.getPointCount(overlay));
								if (ShorelineOverlay.isDebug(overlay)) {
									for (int index = 0; index < ShorelineOverlay.getPointCount(overlay); index++) {
										Log.v("mylog", "Part number: " + ShorelineOverlay.getPartIndex(overlay) + " | Point number: " + index
												+ " | " + ShorelineOverlay.getNumberFormat(overlay).format(ShorelineOverlay.getPoints(overlay)[index].getY())
												+ " , " + ShorelineOverlay.getNumberFormat(overlay).format(ShorelineOverlay.getPoints(overlay)[index].getX()));
									}
								}
							}
							ShorelineOverlay.setPointIndex(overlay, 0);
							
							List<GeoPoint> points = new ArrayList<GeoPoint>(ShorelineOverlay.getPointCount(overlay));
							ShorelineOverlay.setCurrentPath(overlay, new ShorelinePath(overlay));
							ShorelineOverlay.setPointIndex(overlay, 0);

							// Stops one short of the count, so the last point of each part is left
							// out; shapefile polygon rings repeat their first point at the end. A
							// part with no points gives an empty path.
							while (ShorelineOverlay.getPointIndex(overlay) < ShorelineOverlay.getPointCount(overlay) - 1) {
								// Degrees become micro-degrees, truncated toward zero by the cast:
								// y = 43.5 gives a latitude of 43500000.
								int lat = (int) (ShorelineOverlay.getPoints(overlay)[ShorelineOverlay.getPointIndex(overlay)].getY() * 1e6);
								int lon = (int) (ShorelineOverlay.getPoints(overlay)[ShorelineOverlay.getPointIndex(overlay)].getX() * 1e6);
								
								ShorelineOverlay.setCurrentGeoPoint(overlay, new GeoPoint(lat, lon));
								points.add(ShorelineOverlay.getCurrentGeoPoint(overlay));

								ShorelineOverlay.incrementPointIndex(overlay);
							}
							ShorelineOverlay.getCurrentPath(overlay).setPoints(points);
							ShorelineOverlay.getPathList(overlay).add(ShorelineOverlay.getCurrentPath(overlay));

							ShorelineOverlay.incrementPartIndex(overlay);
						} // while partIndex
					} // if polygon
				}
			} catch (NullPointerException e) {
				// Null references and any other failure are only logged; paths built so far stay
				// in the list.
				Log.e("Shoreline Overlay", "NullPointerException " + e);
			} catch (Exception e) {
				Log.e("Shoreline Overlay", "Exception " + e);
			}
			return null;
	    }
	}

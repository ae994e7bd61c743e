/*
 * Holds one pressure-map polyline and appends it to the path owned by a PressureMapOverlay.
 * setPoints stores the GeoPoints as Points with E6 latitude in x and E6 longitude in y. The first
 * draw after that converts them in place to projected pixels, guarded by the projected flag. Every
 * draw then converts them to screen pixels and adds moveTo and lineTo segments to the overlay's
 * shared path, splitting segments that jump across the world wrap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;

import com.jalvono.paid.PressureMapOverlay;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public class PressureMapPath
{		
	int [][] pointCoords;
	ArrayList points;
	boolean projected;
	public double offset;
	final PressureMapOverlay overlay;

	public PressureMapPath(PressureMapOverlay pressureOverlay)
	{
		overlay = pressureOverlay;
		offset = 0;

		pointCoords = new int[0][2];

		points = new ArrayList();

		offset = 0;
		projected = false;
	}

	/**
	 * Replaces both the coordinate array and the point list and clears projected, so the next draw
	 * projects the new points.
	 */
	public void setPoints(List<GeoPoint> gp, double offset)
	{
		pointCoords = new int[gp.size()][2];

		points = new ArrayList(gp.size());

		int i = 0;
		Point mp;
		for (GeoPoint geop : gp)
		{
			pointCoords[i][0] = geop.getLatitudeE6();
			pointCoords[i][1] = geop.getLongitudeE6();
			mp = new Point(geop.getLatitudeE6(), geop.getLongitudeE6());
			points.add(mp);
			i++;
		}

		projected = false;

		this.offset = offset;
	}

	/**
	 * A path with fewer than two points adds nothing.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow, Projection pj)
	{
		int size = this.points.size();
		if (size < 2)
		{
			return;
		}

		if (!projected)
		{
			for (int i = 0; i < size; i++)
			{
				Point proj = (Point) points.get(i);
				// The result is written back into the same Point, so projecting twice would
				// reproject pixel values; the projected flag prevents that.
				pj.toProjectedPixels(proj.x, proj.y, proj);
			}
			projected = true;
		}

		Point pMove = pj.toPixelsFromProjected((Point) points.get(0), PressureMapOverlay.getMovePoint(overlay));
		PressureMapOverlay.getPath(overlay).moveTo(pMove.x, pMove.y);
		for (int i = 0; i < size; i++)
		{
			Point pIt = (Point) points.get(i);
			Point proj = mapView.getProjection().toPixelsFromProjected(pIt, PressureMapOverlay.getLinePoint(overlay));
			// Points within one pixel of the last drawn point, measured as |dx|+|dy|, are skipped,
			// and pMove stays where it is. The first point is always skipped because it equals the
			// start.
			if (Math.abs(proj.x-pMove.x)+Math.abs(proj.y-pMove.y) > 1) // minor optimization: if abs (delta)>1 draw 
			{
				// If line crosses bound, split it in two
				if ((Math.abs(proj.x - pMove.x) > PressureMapOverlay.getHalfWorld(overlay)) 
						|| (((proj.y >= PressureMapOverlay.getWrapLine(overlay)) != (pMove.y >= PressureMapOverlay.getWrapLine(overlay)))))
				{
					int xa = pMove.x;
					int ya = pMove.y;
					int xb = proj.x;
					int yb = proj.y;
					// Example: with pMove.x 1000, proj.x 20, a half world of 512 and proj.x left
					// of mid-width, the line runs to 1044, the pen moves to -24, and the line
					// continues to 20. Each piece reaches past its edge instead of crossing the
					// whole map.
					if (Math.abs(proj.x - pMove.x) > PressureMapOverlay.getHalfWorld(overlay))
					{
						if (proj.x < (PressureMapOverlay.getWidth(overlay)/2))
						{
							xb += (PressureMapOverlay.getHalfWorld(overlay)*2);
							xa -= (PressureMapOverlay.getHalfWorld(overlay)*2);
						}
						else
						{
							xb -= (PressureMapOverlay.getHalfWorld(overlay)*2);
							xa += (PressureMapOverlay.getHalfWorld(overlay)*2);
						}
					}
					if (((proj.y >= PressureMapOverlay.getWrapLine(overlay)) != (pMove.y >= PressureMapOverlay.getWrapLine(overlay))))
					{
						if (proj.y >= PressureMapOverlay.getWrapLine(overlay))
						{
							yb -= (PressureMapOverlay.getHalfWorld(overlay)*2);
							ya += (PressureMapOverlay.getHalfWorld(overlay)*2);
						}
						else
						{
							yb += (PressureMapOverlay.getHalfWorld(overlay)*2);
							ya -= (PressureMapOverlay.getHalfWorld(overlay)*2);
						}
					}

					PressureMapOverlay.getPath(overlay).lineTo(xb, yb);
					PressureMapOverlay.getPath(overlay).moveTo(xa, ya);
				}
				PressureMapOverlay.getPath(overlay).lineTo(proj.x, proj.y);
				pMove.x = proj.x;
				pMove.y = proj.y;
			}
		}
	}

}

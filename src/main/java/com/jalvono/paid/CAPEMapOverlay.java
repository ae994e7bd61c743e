/*
 * Draws shaded contour bands, with optional contour lines, for a grid of values on an osmdroid
 * map. The constructor stores the grid and works out the grid spacing and the positions of the
 * smallest and largest values. On each non-shadow pass, draw sets the paint colors, stores the
 * current projection and calls drawContourLevel once for each of ten ascending thresholds.
 * drawContourLevel walks the visible grid cells and finds where each threshold crosses the cell
 * edges. It then fills the part of the cell at or above the threshold through the
 * triangle-to-hexagon helpers, which all share one Path, the scratch GeoPoints and Points, and the
 * projection field, so they only work after draw has set it.
 */
package com.jalvono.paid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.Log;

import org.apache.log4j.Logger;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

public class CAPEMapOverlay extends Overlay {
		private static final String TAG = CAPEMapOverlay.class.getSimpleName();
		
		/**
		 * Target number of cells drawn per level; drawContourLevel uses it to work out how many
		 * grid points to skip when many cells are visible.
		 */
		private int maxCells=900;
		/**
		 * Contour segments are drawn along with each fill while this is true; the min/max labels
		 * are drawn only while showMinMax is true, and it starts false.
		 */
		private boolean drawLines=true;
		private boolean showMinMax=false;
		/**
		 * The steps are grid spacings in microdegrees and only feed the visible cell count.
		 * minValue and maxValue hold the extremes labelled by draw.
		 */
		private double latStepE6, lonStepE6, minValue, maxValue;
		/**
		 * Longitude and latitude pairs, one per grid point, row by row: the longitude of point i
		 * is at 2*i and its latitude at 2*i+1.
		 */
		private double[] coords;
		private float density;
		/**
		 * One value per grid point in the same row-major order, so the value at row r, column c is
		 * values[r*columns+c].
		 */
		private float[] values;
		/**
		 * The color last chosen by colorByDistance; it stays in the fields between calls.
		 */
		private int red, green, blue;
		/**
		 * minLatE6 to maxLonE6 are the microdegree positions of the smallest and largest values,
		 * used for the labels.
		 */
		private int columns, pointCount, rows, minLatE6, minLonE6, maxLatE6, maxLonE6;
		/**
		 * A single Path shared by every fill helper; each one rewinds it before adding its
		 * polygon.
		 */
		private Path path;
		private Paint linePaint, fillPaint, textPaint;
		private SharedPreferences prefs;
		/**
		 * Scratch points that drawContourLevel overwrites for each polygon; the fill helpers
		 * project them at once, so reusing them for the next cell is harmless.
		 */
		private GeoPoint geoPoint1, geoPoint2, geoPoint3, geoPoint4, geoPoint5, geoPoint6, mapCenter, topLeft, bottomRight;
		/**
		 * Set at the start of each draw pass; every helper that converts coordinates reads it, so
		 * those helpers only work when called from draw.
		 */
		private Projection projection;
		/**
		 * Each toPixels call with a null reuse argument returns a new Point, which replaces the
		 * field value.
		 */
		private Point pixel1, pixel2, pixel3, pixel4, pixel5, pixel6;
		private boolean satelliteView;
		private Logger logger=Logger.getLogger(CAPEMapOverlay.class);
		/**
		 * The contour lines are fully opaque, and each band fill uses an alpha of 80 out of 255.
		 */
		int lineAlpha;
		int fillAlpha;

		/**
		 * The arrays are stored as given rather than copied, and the extreme values are worked out
		 * once here, not on each draw.
		 */
		public CAPEMapOverlay(Context context, int columns, int rows, float[] values, double[] coords, int pointCount){
			super(context);
			this.coords=coords;
			this.values=values;
			this.pointCount=pointCount;
			this.columns=columns;
			this.rows=rows;
			prefs=PreferenceManager.getDefaultSharedPreferences(context);

			// This sets only the starting colors; draw reads the preference again on every pass,
			// so a change takes effect on the next redraw.
			satelliteView=prefs.getBoolean("satellite_view", false);
			
			// Screen density, used in draw to scale the label text size.
			density=context.getResources().getDisplayMetrics().density;

			// paint for the contour lines
			linePaint=new Paint();
			
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setStrokeWidth(1);
			lineAlpha=255;
			if (satelliteView)
				linePaint.setARGB(lineAlpha, 255,255,255);
			else
				linePaint.setARGB(lineAlpha, 0,0,0);
					
			// "Fill" paint for the color-coded regions
			fillPaint=new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setStrokeWidth(1);
			// shade transparency
			fillAlpha=80;
			
			// Paint to print values
			textPaint=new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setStrokeWidth(4.0f);
			textPaint.setTextAlign(Paint.Align.CENTER);
			if (satelliteView)
				textPaint.setColor(Color.rgb(255, 255, 255));
			else
				textPaint.setColor(Color.rgb(0, 0, 0));
			
			path=new Path(); 
			path.setFillType(Path.FillType.EVEN_ODD);
			
			// temporary GeoPoints for drawing
			geoPoint1=new GeoPoint(0,0);
			geoPoint2=new GeoPoint(0,0);
			geoPoint3=new GeoPoint(0,0);
			geoPoint4=new GeoPoint(0,0);
			geoPoint5=new GeoPoint(0,0);
			geoPoint6=new GeoPoint(0,0);

			// temporary Points for drawing
			pixel1=new Point();
			pixel2=new Point();
			pixel3=new Point();
			pixel4=new Point();
			pixel5=new Point();
			pixel6=new Point();

			// Compute Delta lat & Delta long between successive data points
			try {
				// The step size comes from the first grid point and its neighbours. coords holds
				// lon,lat pairs in row-major order, so index 2*cols+1 is the latitude one row
				// below. With fewer than cols+1 points this throws, and the constructor returns
				// with the min/max fields left unset.
				latStepE6=Math.abs(coords[2*columns+1]-coords[1])*1E6;
				// Longitude spacing from the first two points of the first row: for example,
				// coords[0]=10.0 and coords[2]=10.25 give 250000.
				lonStepE6=Math.abs(coords[2]-coords[0])*1E6;
			} catch (Exception e) {
				Log.e(TAG, "Exception: "+e.getMessage(), e);
				logger.error("CapeMapOverlay, Exception: "+e.getMessage());
				return;
			}
			// get min & max values for local display
			// the maximum starts below any value, so a first value above the cut-off is left out too
			minValue=values[0]; maxValue=-Double.MAX_VALUE;
			int imin=0, imax=0;
			
			// The comparisons are strict, so ties keep the first index found. Unlike the maximum,
			// the minimum has no cut-off.
			for (int ii=0; ii<values.length; ii++) {
				if (values[ii]<minValue) {
					minValue=values[ii];
					imin=ii;
				}
				// values above the cut-off are ignored for the maximum
				if (values[ii]>maxValue && values[ii]<200000) {
					maxValue=values[ii];
					imax=ii;
				}
			}

			// The lat/lon of each extreme is looked up as the coords pair at the same index as the
			// value.
			minLatE6=(int) (coords[imin*2+1]*1E6);
			minLonE6=(int) (coords[imin*2+0]*1E6);
			maxLatE6=(int) (coords[imax*2+1]*1E6);
			maxLonE6=(int) (coords[imax*2+0]*1E6);
		}

		/**
		 * Maps a threshold to one of eleven colors in fixed bands and writes it to the paint with
		 * fillAlpha. For example, 450 falls in the 400 to 700 band and gives (204,153,0) at alpha
		 * 80. Each band's lower edge is inclusive, so 400 itself gives (102,204,51)'s successor
		 * band, (204,153,0). A NaN input matches no band, and the previous red, green and blue are
		 * reused.
		 */
		private void colorByDistance(double dist, Paint paint) {
			if (dist<25) {
				red=0; green=0; blue=255;
			}
			if (dist>=25 && dist<50) {
				red=0; green=85; blue=204;
			}
			if (dist>=50 && dist<100) {
				red=0; green=170; blue=153;
			};
			if (dist>=100 && dist<200) {
				red=0; green=255; blue=102;
			};
			if (dist>=200 && dist<400) {
				red=102; green=204; blue=51;
			};
			if (dist>=400 && dist<700) {
				red=204; green=153; blue=0;
			};
			if (dist>=700 && dist<1500) {
				red=194; green=122; blue=0;
			};
			if (dist>=1500 && dist<2000) {
				red=184; green=92; blue=0;
			};
			if (dist>=2000 && dist<2500) {
				red=173; green=61; blue=0;
			};
			if (dist>=2500 && dist<3500) {
				red=163; green=31; blue=0;
			};
			if (dist>=3500) {
				red=153; green=0; blue=0;
			};
			paint.setARGB(this.fillAlpha, this.red, this.green, this.blue);
		};

		/**
		 * Projects three map points to screen pixels, closes them into a triangle in the shared
		 * path and fills it with the given paint.
		 */
		private void fillTriangle(GeoPoint gP1, GeoPoint gP2, GeoPoint gP3, double v, Canvas canvas, Paint paint, MapView mapView) {
			
			this.pixel1=this.projection.toPixels(gP1, null);
			pixel2=this.projection.toPixels(gP2, null);
			pixel3=this.projection.toPixels(gP3, null);

			path.rewind();
			path.moveTo(this.pixel1.x, this.pixel1.y);
			path.lineTo(pixel2.x, pixel2.y);
			path.lineTo(pixel3.x, pixel3.y);
			path.lineTo(this.pixel1.x, this.pixel1.y);
			path.close();
			canvas.drawPath(path, paint);

		};


		/**
		 * The corners must be given in order around the outline, because the path joins them one
		 * after another. Listing them out of order draws crossing edges and leaves gaps under the
		 * even-odd fill rule.
		 */
		private void fillQuad(GeoPoint gP1, GeoPoint gP2, GeoPoint gP3, GeoPoint gP4, double v, Canvas canvas, Paint fillPaint, MapView mapView) {
			
			this.pixel1=this.projection.toPixels(gP1, null);
			pixel2=this.projection.toPixels(gP2, null);
			pixel3=this.projection.toPixels(gP3, null);
			pixel4=this.projection.toPixels(gP4, null);

			path.rewind();
			path.moveTo(this.pixel1.x, this.pixel1.y);
			path.lineTo(pixel2.x, pixel2.y);
			path.lineTo(pixel3.x, pixel3.y);
			path.lineTo(pixel4.x, pixel4.y);
			path.lineTo(this.pixel1.x, this.pixel1.y);
			path.close();
			canvas.drawPath(path, fillPaint);

		};

		/**
		 * Same projection and closed-path drawing as fillQuad, with five corners in order around
		 * the outline.
		 */
		private void fillPentagon(GeoPoint gP1, GeoPoint gP2, GeoPoint gP3, GeoPoint gP4, GeoPoint gP5, double v, Canvas canvas, Paint paint, MapView mapView) {
			
			this.pixel1=this.projection.toPixels(gP1, null);
			pixel2=this.projection.toPixels(gP2, null);
			pixel3=this.projection.toPixels(gP3, null);
			pixel4=this.projection.toPixels(gP4, null);
			pixel5=this.projection.toPixels(gP5, null);

			path.rewind();
			path.moveTo(this.pixel1.x, this.pixel1.y);
			path.lineTo(pixel2.x, pixel2.y);
			path.lineTo(pixel3.x, pixel3.y);
			path.lineTo(pixel4.x, pixel4.y);
			path.lineTo(pixel5.x, pixel5.y);
			path.lineTo(this.pixel1.x, this.pixel1.y);
			path.close();
			canvas.drawPath(path, paint);

		};

		/**
		 * Six-corner version, used for the saddle case where the filled part runs through the
		 * middle of the cell.
		 */
		private void fillHexagon(GeoPoint gP1, GeoPoint gP2, GeoPoint gP3, GeoPoint gP4, GeoPoint gP5, GeoPoint gP6, double v, Canvas canvas, Paint paint, MapView mapView) {
			
			this.pixel1=this.projection.toPixels(gP1, null);
			pixel2=this.projection.toPixels(gP2, null);
			pixel3=this.projection.toPixels(gP3, null);
			pixel4=this.projection.toPixels(gP4, null);
			pixel5=this.projection.toPixels(gP5, null);
			pixel6=this.projection.toPixels(gP6, null);

			path.rewind();
			path.moveTo(this.pixel1.x, this.pixel1.y);
			path.lineTo(pixel2.x, pixel2.y);
			path.lineTo(pixel3.x, pixel3.y);
			path.lineTo(pixel4.x, pixel4.y);
			path.lineTo(pixel5.x, pixel5.y);
			path.lineTo(pixel6.x, pixel6.y);
			path.lineTo(this.pixel1.x, this.pixel1.y);
			path.close();
			canvas.drawPath(path, paint);

		};

		// routine to draw embedded segments in contour levels...
		private void drawSegment(GeoPoint gP1, GeoPoint gP2, double h, Canvas canvas, Paint mPaint, MapView mapView) {
			
			// Projects both ends and draws a straight contour segment between them with the given
			// paint.
			this.pixel1=this.projection.toPixels(gP1, null);
			pixel2=this.projection.toPixels(gP2, null);
			canvas.drawLine(this.pixel1.x, this.pixel1.y, pixel2.x, pixel2.y, mPaint);
		}

			
		/**
		 * Writes the value with no decimals and the unit suffix; for example, 1234.6 prints as
		 * "1235 j/Kg". The text is placed at the pixel1 field, which draw sets to the projected
		 * extreme just before each call.
		 */
		private void drawValueLabel(Canvas canvas, Point point, double value) {
			// draw label at the last projected position
			canvas.drawText(String.format("%3.0f", value)+" j/Kg", this.pixel1.x, this.pixel1.y, textPaint);			
		}

			
		/**
		 * Fills the part of each visible cell whose values are at or above contourl, and draws the
		 * contour line where the level cuts the cell. Cells are read with a stride of step grid
		 * points. Each cell edge that the level crosses gets an interpolated crossing point. The
		 * number of crossed edges, and which corners are higher, decide whether a triangle, quad,
		 * pentagon, hexagon or the whole cell is filled. otab must hold the coordinate pairs and
		 * ttab the matching values.
		 */
		private void drawContourLevel(int cols, int rowCount, double contourl, int dval, double[] otab, float[] ttab, Canvas canvas, MapView mapView) {
			double[] xx = new double[2];
			// crossing points on the four edges of a grid cell
			int xb=0, yb=0, xt=0, yt=0, xl=0, yl=0, xr=0, yr=0;

			// One color serves every cell of this level, so it is set once before the loop.
			colorByDistance(contourl, fillPaint);

			// Get current map screen corners
			this.topLeft=(GeoPoint)this.projection.fromPixels(0,0);
			this.bottomRight=(GeoPoint)this.projection.fromPixels(mapView.getWidth()-1, mapView.getHeight()-1);
			this.mapCenter=(GeoPoint)mapView.getMapCenter();

			// compensate for the flat projection near the date line
			if (this.mapCenter.getLongitudeE6()<0 && Math.abs(this.topLeft.getLongitudeE6()+180000000)<1000000) {
				// The left edge is mirrored around the center and wrapped. For example, with
				// center -170 and right edge -150, the left edge becomes 360-340+150 = 170.
				this.topLeft.setLongitude(360.0+2.0*this.mapCenter.getLongitude()-this.bottomRight.getLongitude());
			}

			if (this.mapCenter.getLongitudeE6()>0 && Math.abs(this.bottomRight.getLongitudeE6()-180000000)<1000000) {
				// The mirror case for an eastern center: with center 170 and left edge 150, the
				// right edge becomes -360+340-150 = -170.
				this.bottomRight.setLongitude(-360.0+2.0*this.mapCenter.getLongitude()-this.topLeft.getLongitude());
			}

			int topLat=this.topLeft.getLatitudeE6();
			int leftLon=this.topLeft.getLongitudeE6();
			int bottomLat=this.bottomRight.getLatitudeE6();
			int rightLon=this.bottomRight.getLongitudeE6();

			// When the view spans the date line, the right edge is moved past +180, so the later
			// test against lon0 compares values on one side of the line.
			int wrappedRightLon=leftLon>0 && rightLon<0 ? rightLon+360000000 : rightLon;
			// number of grid cells visible on screen
			int visibleCells=(int) (Math.abs(topLat-bottomLat)/latStepE6)*(int) (Math.abs(leftLon-wrappedRightLon)/lonStepE6);

			// small offset so that grid values never equal the level exactly
			double level=contourl-3.1415926535897933e-06;
			// skip grid points when too many cells are visible
			int step=(int) (Math.sqrt(Math.min(this.pointCount, visibleCells)/this.maxCells)+1.0);
			// visibleCells divided by maxCells is integer division. For example, with 3600 visible
			// cells and more points than that, 3600/900=4, sqrt gives 2, and step becomes 3. With
			// 1000 cells the result is 1 and step is 2. Anything under 900 gives 0 and step 1. The
			// loop bounds stop before index+step reaches the row or column count, so every cell
			// corner stays inside the grid.
			for (int Y=0; Y<rowCount-step; Y+=step) {
				for (int X=0; X<cols-step; X+=step) {
					// Longitudes come only from the first row and latitudes only from the first
					// column, so the grid must be regular, with each row sharing one latitude and
					// each column one longitude.
					int lon0=(int) (otab[X*2]*1E6);
					int lon1=(int) (otab[(X+step)*2]*1E6);
					int lat0=(int) (otab[Y*2*cols+1]*1E6);
					int lat1=(int) (otab[(Y+step)*2*cols+1]*1E6);

					// Grid longitudes stored in the 0..360 range are shifted into -180..180
					// when both edges of the cell lie at or beyond 180 and east of the view.
					if (lon0>=180000000 && lon1>=180000000 && lon0>1000000+wrappedRightLon) {
						// For example, a cell at 200° to 201° lying east of a view that ends at
						// 100° becomes -160° to -159°.
						lon1-=360000000;
						lon0-=360000000;
					}

					// Screen only clipping
					if (lat1>=bottomLat-1000000 && lat0<=1000000+topLat && lon1>=leftLon-1000000 && lon0<=1000000+wrappedRightLon) {


						xx[0]=lon0;
						xx[1]=lat0;
						// Corner layout: v0 is at (lat0,lon0), v1 at (lat0,lon1), v2 at
						// (lat1,lon0) and v3 at (lat1,lon1). The v0/v1 and v2/v3 edges run along a
						// row, and the v0/v2 and v1/v3 edges along a column.
						double v0=ttab[Y*cols+X];
						xx[0]=lon1;
						xx[1]=lat0;
						double v1=ttab[Y*cols+X+step];
						xx[0]=lon0;
						xx[1]=lat1;
						double v2=ttab[(Y+step)*cols+X];
						xx[0]=lon1;
						xx[1]=lat1;
						double v3=ttab[(Y+step)*cols+X+step];

						// skip cells whose corners are all more than dval below the level
						if (!(v0-level+dval<0.0) || !(v2-level+dval<0.0) || !(v1-level+dval<0.0) || !(v3-level+dval<0.0)) {

							// crossing on the edge between v2 and v3
							int countb, risingLat;
							// A positive product means both corners lie on the same side of the
							// level, so this edge has no crossing.
							if ((v2-level)*(v3-level)>0.0) {
								countb=0;
								risingLat=0;
							} else {
								// Linear interpolation along the edge: the longitude where the
								// level falls between v2 and v3. This is only reached when the
								// signs differ or one side sits on the level; if v2 equals v3
								// the division yields infinity or NaN.
								xb=(int) (lon1+(lon0-lon1)/(v2-v3)*(level-v3));
								if (v2>v3) {
									// risingLat counts edges whose left end is the higher one: 1
									// for the v2/v3 edge, and the v0/v1 edge adds 1. The
									// two-edge cases below pick which side of the crossing to fill
									// from this count.
									risingLat=1;
								} else {
									risingLat=0;
								}
								// The crossing lies on the lat1 row. For example, lon0=0,
								// lon1=1000000, v2=300, v3=100 and a level of about 200 give xb of
								// about 500000, halfway along the edge.
								yb=lat1;
								countb=1;
							}
							// crossing on the edge between v0 and v1
							int countt;
							if ((v0-level)*(v1-level)>0.0) {
								countt=0;
							} else {
								// Same interpolation along the lat0 row: at the level equal to v1
								// this gives lon1, and at v0 it gives lon0.
								xt=(int) (lon1+(lon0-lon1)/(v0-v1)*(level-v1));
								if (v0>v1) {
									// risingLat now counts the row edges whose lon0 end is higher,
									// from 0 to 2.
									risingLat++;
								}
								yt=lat0;
								countt=1;
							}
							// crossing on the edge between v0 and v2
							int countl, risingLon;
							// The equality checks keep a corner lying on the level from counting
							// as a crossing on this edge. The v0/v1 and v2/v3 edges have no
							// such checks.
							if (!((v0-level)*(v2-level)>0.0) && v0!=level && v2!=level) {
								// Interpolates the latitude along the lon0 column: the level equal
								// to v2 gives lat1, and the level equal to v0 gives lat0.
								yl=(int) (lat1+(lat0-lat1)/(v0-v2)*(level-v2));
								if (v2>v0) {
									risingLon=1;
								} else {
									risingLon=0;
								}
								xl=lon0;
								countl=1;
							} else {
								countl=0;
								risingLon=0;
							}
							// crossing on the edge between v1 and v3
							int countr;
							if (!((v1-level)*(v3-level)>0.0) && v1!=level && v3!=level) {
								// Same interpolation along the lon1 column. risingLon then counts
								// the column edges whose lat1 end is higher.
								yr=(int) (lat1+(lat0-lat1)/(v1-v3)*(level-v3));
								if (v3>v1) {
									risingLon++;
								}
								xr=lon1;
								countr=1;
							} else {
								countr=0;
							}

							// No line crossings: fill the whole cell if above the level
							if (countt+countb+countl+countr==0 && v0>=level) {
								this.geoPoint1.setLatitude(lat0/1E6);
								this.geoPoint1.setLongitude(lon0/1E6);
								this.geoPoint2.setLatitude(lat0/1E6);
								this.geoPoint2.setLongitude(lon1/1E6);
								this.geoPoint3.setLatitude(lat1/1E6);
								this.geoPoint3.setLongitude(lon1/1E6);
								this.geoPoint4.setLatitude(lat1/1E6);
								this.geoPoint4.setLongitude(lon0/1E6);
								fillQuad(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, level, canvas, fillPaint, mapView);
							}

							// all four edges cut (saddle point)
							if (countt+countb+countl+countr==4) {
								// The mean of the four corners stands in for the cell center. At
								// or below the level, the two high corners get separate triangles.
								// Above it, one hexagon joins them through the middle.
								if ((v0+v1+v2+v3)/4.0<=level) {
									// When all four edges cross, the corners alternate sides. So
									// v0>=v1 means v0 and v3 are the high pair; otherwise v1 and
									// v2 are.
									if (v0>=v1) {
										this.geoPoint1.setLatitude(yt/1E6);
										this.geoPoint1.setLongitude(xt/1E6);
										this.geoPoint2.setLatitude(yl/1E6);
										this.geoPoint2.setLongitude(xl/1E6);
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon0/1E6);
										fillTriangle(this.geoPoint1, this.geoPoint2, this.geoPoint3, level, canvas, fillPaint, mapView);
										if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);

										this.geoPoint4.setLatitude(yb/1E6);
										this.geoPoint4.setLongitude(xb/1E6);
										this.geoPoint5.setLatitude(yr/1E6);
										this.geoPoint5.setLongitude(xr/1E6);
										this.geoPoint6.setLatitude(lat1/1E6);
										this.geoPoint6.setLongitude(lon1/1E6);
										fillTriangle(this.geoPoint4, this.geoPoint5, this.geoPoint6, level, canvas, fillPaint, mapView);
										if (drawLines) drawSegment(this.geoPoint4, this.geoPoint5, level, canvas, linePaint, mapView);
									} else {
										this.geoPoint1.setLatitude(yr/1E6);
										this.geoPoint1.setLongitude(xr/1E6);
										this.geoPoint2.setLatitude(yt/1E6);
										this.geoPoint2.setLongitude(xt/1E6);
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										fillTriangle(this.geoPoint1, this.geoPoint2, this.geoPoint3, level, canvas, fillPaint, mapView);
										if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);

										this.geoPoint4.setLatitude(yl/1E6);
										this.geoPoint4.setLongitude(xl/1E6);
										this.geoPoint5.setLatitude(yb/1E6);
										this.geoPoint5.setLongitude(xb/1E6);
										this.geoPoint6.setLatitude(lat1/1E6);
										this.geoPoint6.setLongitude(lon0/1E6);
										fillTriangle(this.geoPoint4, this.geoPoint5, this.geoPoint6, level, canvas, fillPaint, mapView);
										if (drawLines) drawSegment(this.geoPoint4, this.geoPoint5, level, canvas, linePaint, mapView);
									}
								} else if (v0>=v1) {
									this.geoPoint1.setLatitude(yt/1E6);
									this.geoPoint1.setLongitude(xt/1E6);
									this.geoPoint2.setLatitude(yr/1E6);
									this.geoPoint2.setLongitude(xr/1E6);
									this.geoPoint3.setLatitude(lat1/1E6);
									this.geoPoint3.setLongitude(lon1/1E6);
									this.geoPoint4.setLatitude(yb/1E6);
									this.geoPoint4.setLongitude(xb/1E6);
									this.geoPoint5.setLatitude(yl/1E6);
									this.geoPoint5.setLongitude(xl/1E6);
									this.geoPoint6.setLatitude(lat0/1E6);
									this.geoPoint6.setLongitude(lon0/1E6);
									fillHexagon(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, this.geoPoint5, this.geoPoint6, level, canvas, fillPaint, mapView);
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
									if (drawLines) drawSegment(this.geoPoint4, this.geoPoint5, level, canvas, linePaint, mapView);
								} else {
									// The mirror hexagon keeps the v1 and v2 corners and cuts off
									// v0 and v3, so the two contour segments join each cut
									// corner's pair of crossings.
									this.geoPoint1.setLatitude(yt/1E6);
									this.geoPoint1.setLongitude(xt/1E6);
									this.geoPoint2.setLatitude(lat0/1E6);
									this.geoPoint2.setLongitude(lon1/1E6);
									this.geoPoint3.setLatitude(yr/1E6);
									this.geoPoint3.setLongitude(xr/1E6);
									this.geoPoint4.setLatitude(yb/1E6);
									this.geoPoint4.setLongitude(xb/1E6);
									this.geoPoint5.setLatitude(lat1/1E6);
									this.geoPoint5.setLongitude(lon0/1E6);
									this.geoPoint6.setLatitude(yl/1E6);
									this.geoPoint6.setLongitude(xl/1E6);
									fillHexagon(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, this.geoPoint5, this.geoPoint6, level, canvas, fillPaint, mapView);
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint6, level, canvas, linePaint, mapView);
									if (drawLines) drawSegment(this.geoPoint3, this.geoPoint4, level, canvas, linePaint, mapView);
								}
							}
							// Partially enclosed curve (two edges cut)
							else if (countt+countb+countl+countr==2) {
								// The level crosses both row edges, so the line runs across the
								// cell from the lat0 row to the lat1 row, and one lon side is
								// filled.
								if (countb+countt==2) {
									this.geoPoint1.setLatitude(yt/1E6);
									this.geoPoint1.setLongitude(xt/1E6);
									this.geoPoint2.setLatitude(yb/1E6);
									this.geoPoint2.setLongitude(xb/1E6);
									// A count of 2 means both row edges are higher at their lon0
									// end, so the lon0 side is filled. Any other count fills the
									// lon1 side.
									if (risingLat==2) {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon0/1E6);
										this.geoPoint4.setLatitude(lat0/1E6);
										this.geoPoint4.setLongitude(lon0/1E6);
										fillQuad(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, level, canvas, fillPaint, mapView);
									} else {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										this.geoPoint4.setLatitude(lat0/1E6);
										this.geoPoint4.setLongitude(lon1/1E6);
										fillQuad(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, level, canvas, fillPaint, mapView);
									}
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
								} else if (countb+countr==2) {
									// With no lat0-row crossing, risingLat comes only from the
									// v2/v3 edge. A value of 1 means v2>v3, so v3 alone is low and
									// the other three corners form a pentagon. Otherwise only the
									// v3 corner is filled.
									this.geoPoint1.setLatitude(yr/1E6);
									this.geoPoint1.setLongitude(xr/1E6);
									this.geoPoint2.setLatitude(yb/1E6);
									this.geoPoint2.setLongitude(xb/1E6);
									if (risingLat==1) {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon0/1E6);
										this.geoPoint4.setLatitude(lat0/1E6);
										this.geoPoint4.setLongitude(lon0/1E6);
										this.geoPoint5.setLatitude(lat0/1E6);
										this.geoPoint5.setLongitude(lon1/1E6);
										fillPentagon(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, this.geoPoint5, level, canvas, fillPaint, mapView);
									} else {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										fillTriangle(this.geoPoint1, this.geoPoint2, this.geoPoint3, level, canvas, fillPaint, mapView);
									}
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
								} else if (countb+countl==2) {
									// Here risingLat of 1 means v2>v3, so v2 is the lone high
									// corner and gets a triangle. Otherwise the other three
									// corners are high and form a pentagon.
									this.geoPoint1.setLatitude(yb/1E6);
									this.geoPoint1.setLongitude(xb/1E6);
									this.geoPoint2.setLatitude(yl/1E6);
									this.geoPoint2.setLongitude(xl/1E6);
									if (risingLat==1) {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon0/1E6);
										fillTriangle(this.geoPoint1, this.geoPoint2, this.geoPoint3, level, canvas, fillPaint, mapView);
									} else {
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon0/1E6);
										this.geoPoint4.setLatitude(lat0/1E6);
										this.geoPoint4.setLongitude(lon1/1E6);
										this.geoPoint5.setLatitude(lat1/1E6);
										this.geoPoint5.setLongitude(lon1/1E6);
										fillPentagon(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, this.geoPoint5, level, canvas, fillPaint, mapView);
									}
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
								} else if (countl+countr==2) {
									// The line runs from the lon0 column to the lon1 column. A
									// count of 2 means both column edges are higher at their lat1
									// end, so the lat1 half is filled; otherwise the lat0 half is.
									this.geoPoint1.setLatitude(yl/1E6);
									this.geoPoint1.setLongitude(xl/1E6);
									this.geoPoint2.setLatitude(yr/1E6);
									this.geoPoint2.setLongitude(xr/1E6);
									if (risingLon==2) {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										this.geoPoint4.setLatitude(lat1/1E6);
										this.geoPoint4.setLongitude(lon0/1E6);
										fillQuad(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, level, canvas, fillPaint, mapView);
									} else {
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										this.geoPoint4.setLatitude(lat0/1E6);
										this.geoPoint4.setLongitude(lon0/1E6);
										fillQuad(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, level, canvas, fillPaint, mapView);
									}
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
								} else if (countl+countt==2) {
									// Only the lat0-row edge feeds risingLat here. A value of 1
									// means v0>v1, so v0 alone is high and gets a triangle;
									// otherwise the pentagon covers the other three corners.
									this.geoPoint1.setLatitude(yl/1E6);
									this.geoPoint1.setLongitude(xl/1E6);
									this.geoPoint2.setLatitude(yt/1E6);
									this.geoPoint2.setLongitude(xt/1E6);
									if (risingLat==1) {
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon0/1E6);
										fillTriangle(this.geoPoint1, this.geoPoint2, this.geoPoint3, level, canvas, fillPaint, mapView);
									} else {
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										this.geoPoint4.setLatitude(lat1/1E6);
										this.geoPoint4.setLongitude(lon1/1E6);
										this.geoPoint5.setLatitude(lat1/1E6);
										this.geoPoint5.setLongitude(lon0/1E6);
										fillPentagon(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, this.geoPoint5, level, canvas, fillPaint, mapView);
									}
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
								} else if (countr+countt==2) {
									// A risingLat of 1 means v0>v1, so v1 is the lone low corner
									// and the pentagon spans v3, v2 and v0. Otherwise only the v1
									// corner is filled.
									this.geoPoint1.setLatitude(yt/1E6);
									this.geoPoint1.setLongitude(xt/1E6);
									this.geoPoint2.setLatitude(yr/1E6);
									this.geoPoint2.setLongitude(xr/1E6);
									if (risingLat==1) {
										this.geoPoint3.setLatitude(lat1/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										this.geoPoint4.setLatitude(lat1/1E6);
										this.geoPoint4.setLongitude(lon0/1E6);
										this.geoPoint5.setLatitude(lat0/1E6);
										this.geoPoint5.setLongitude(lon0/1E6);
										fillPentagon(this.geoPoint1, this.geoPoint2, this.geoPoint3, this.geoPoint4, this.geoPoint5, level, canvas, fillPaint, mapView);
									} else {
										this.geoPoint3.setLatitude(lat0/1E6);
										this.geoPoint3.setLongitude(lon1/1E6);
										fillTriangle(this.geoPoint1, this.geoPoint2, this.geoPoint3, level, canvas, fillPaint, mapView);
									}
									if (drawLines) drawSegment(this.geoPoint1, this.geoPoint2, level, canvas, linePaint, mapView);
								}
							}
						}
					}
				}
			}
		};

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {

			// Nothing is drawn on the shadow pass. The preference is read again on each pass so
			// that the line and text colors match the current map style.
			if (!shadow) {
				if(prefs.getBoolean("satellite_view", false)) {
					linePaint.setARGB(lineAlpha, 255,255,255);
					textPaint.setColor(Color.rgb(255, 255, 255));
				} else {
					linePaint.setARGB(lineAlpha, 0,0,0);
					textPaint.setColor(Color.rgb(0, 0, 0));
				}

				// This must be stored before any helper runs, because every coordinate conversion
				// below reads this field.
				this.projection=mapView.getProjection();

				// Grids of two points or fewer are not drawn at all.
				if (this.pointCount>2) {

					// Levels run in ascending order and each one lays a semi-transparent fill over
					// the area at or above it. These layers stack, so a region above 400 is
					// painted five times, once each for 25, 50, 100, 200 and 400, and looks
					// darker.
					int[] tablerr=new int[] {25, 50, 100, 200, 400, 700, 1500, 2000, 2500, 3500};
					// for all contour levels
					for (int iii=0;iii<=tablerr.length-1; iii++) {
						int drflag=0;
						if (iii<tablerr.length-1) {
							// drflag is the gap to the next level: 25 for level 25 and 500 for
							// level 1500. The last level, 3500, gets 0, so a cell is skipped only
							// when all of its corners are below the level.
							drflag=tablerr[iii+1]-tablerr[iii];
						}
						
						drawContourLevel(this.columns, this.rows, tablerr[iii], drflag, coords, values, canvas, mapView);
					};
						// Labels use 15.5 density-scaled units at zoom 13 or less, and 20.5 above
						// it; for example, at density 2 that is 31 and 41 pixels. pixel1 is set to
						// the projected extreme just before each label call, because
						// drawValueLabel draws at that field.
						if (showMinMax) { 	if (mapView.getZoomLevel()<=13) textPaint.setTextSize(15.5f*this.density); else textPaint.setTextSize(20.5f*this.density); this.geoPoint1.setLatitude(minLatE6/1E6); this.geoPoint1.setLongitude(minLonE6/1E6); this.pixel1=this.projection.toPixels(this.geoPoint1, null); drawValueLabel(canvas, this.pixel1, this.minValue); this.geoPoint1.setLatitude(maxLatE6/1E6); this.geoPoint1.setLongitude(maxLonE6/1E6); this.pixel1=this.projection.toPixels(this.geoPoint1, null); drawValueLabel(canvas, this.pixel1, this.maxValue); };
				};
			};
		};
	}

/*
 * Draws a gridded rain-rate field on an osmdroid map as translucent filled contour bands, with
 * optional contour edges, using marching squares. The constructor keeps the grid, finds its lowest
 * and highest values and where they sit, and sets up paints from preferences. On each non-shadow
 * draw, draw refreshes line and text colors and the projection, then calls drawIsoBands once per
 * level at 0.5, 1.5, 2.5 and so on. Each call picks the band color, works out the visible region,
 * walks the grid cells and passes polygon corners to the fill and edge helpers. Those helpers
 * share one Path, the vertex and pixel scratch fields and the projection set by draw, so they
 * depend on draw having run first and each call overwrites what the last one left.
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

public class RainMapOverlay extends Overlay {
  private static final String logTag = RainMapOverlay.class.getSimpleName();
  /**
   * Visible map bounds and center, recomputed for every level in drawIsoBands.
   */
  private GeoPoint topLeft;
  private GeoPoint bottomRight;
  private GeoPoint mapCenter;
  /**
   * Grid values stored row by row; index i*columns+j is row i, column j, matching gridCoords point
   * i*columns+j.
   */
  private float[] gridValues;
  /**
   * Interleaved longitude and latitude pairs in degrees, one pair per grid value: point k has its
   * longitude at 2k and its latitude at 2k+1. drawIsoBands reads column longitudes from the first
   * row and row latitudes from the first column, so the grid is treated as regular.
   */
  private double[] gridCoords;
  private int columns;
  private int rows;
  private Paint linePaint;
  private Paint fillPaint;
  private Paint textPaint;
  /**
   * Path, vertex and pixel fields are scratch storage reused for every polygon; each fill helper
   * rewinds the path and overwrites the pixels, so nothing carries over from one cell to the next.
   */
  private Path path;
  private GeoPoint vertex1;
  private GeoPoint vertex2;
  private GeoPoint vertex3;
  private GeoPoint vertex4;
  private GeoPoint vertex5;
  private GeoPoint vertex6;
  private Point pixel1;
  private Point pixel2;
  private Point pixel3;
  private Point pixel4;
  private Point pixel5;
  private Point pixel6;
  /**
   * Set at the start of each draw; every helper that turns GeoPoints into screen pixels reads it.
   */
  private Projection projection;
  /**
   * Last color chosen by setRainColor.
   */
  private int red;
  private int green;
  private int blue;
  /**
   * Alpha of contour edges; fillAlpha is the low alpha of each band fill, so bands from successive
   * levels stack into stronger color where values are higher.
   */
  int alpha;
  int fillAlpha;
  /**
   * Spacing between neighboring grid rows and columns, in millionths of a degree.
   */
  private double latStep;
  private double lonStep;
  /**
   * Grid extremes and, below, their positions in millionths of a degree; maxValue also sets how
   * many levels draw renders.
   */
  private double minValue;
  private double maxValue;
  private int minLatE6;
  private int minLonE6;
  private int maxLatE6;
  private int maxLonE6;
  private SharedPreferences prefs;
  private boolean satelliteView;
  private float density;
  /**
   * Gates drawing in draw (more than two needed) and caps the cell count used for sampling in
   * drawIsoBands.
   */
  private int levelCount;
  private Logger logger = Logger.getLogger(RainMapOverlay.class);
  private int maxSamples = 600; // Higher values sample the grid more finely, but draw more slowly

  /**
   * When true, the contour across each cut cell is stroked with linePaint.
   */
  private boolean drawEdges = true;

  /**
   * When true, draw labels the minimum and maximum at their grid points.
   */
  private boolean showExtremes = false;

  /**
   * Values and coords are kept by reference; the indexing below expects values.length to equal
   * columns times rows and coords to hold twice that many entries.
   */
  public RainMapOverlay(Context context, int columns, int rows, float[] values, double[] coords, int levelCount) {
    super(context);

    this.gridCoords = coords;
    this.gridValues = values;
    this.levelCount = levelCount;
    this.columns = columns;
    this.rows = rows;

    prefs = PreferenceManager.getDefaultSharedPreferences(context);

    // Read once for the initial colors; draw reads the same key again on every pass.
    satelliteView = prefs.getBoolean("satellite_view", false);

    // Scale factor for label text sizes in draw.
    density = context.getResources().getDisplayMetrics().density;

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setStyle(Paint.Style.FILL);
    linePaint.setStrokeWidth(1);
    // Lines contrast with the map: white over satellite imagery, black otherwise.
    alpha = 255;

    if (satelliteView) {
      linePaint.setARGB(alpha, 255, 255, 255);
    } else {
      linePaint.setARGB(alpha, 0, 0, 0);
    }

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setStrokeWidth(1);
    fillAlpha = 40;

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setStrokeWidth(4);
    textPaint.setTextAlign(Paint.Align.CENTER);

    if (satelliteView) {
      textPaint.setColor(Color.rgb(255, 255, 255));
    } else {
      textPaint.setColor(Color.rgb(0, 0, 0));
    }

    path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    // Allocated once and overwritten per cell, so drawing creates no GeoPoints for corners.
    vertex1 = new GeoPoint(0, 0);
    vertex2 = new GeoPoint(0, 0);
    vertex3 = new GeoPoint(0, 0);
    vertex4 = new GeoPoint(0, 0);
    vertex5 = new GeoPoint(0, 0);
    vertex6 = new GeoPoint(0, 0);
    pixel1 = new Point();
    pixel2 = new Point();
    pixel3 = new Point();
    pixel4 = new Point();
    pixel5 = new Point();
    pixel6 = new Point();

    // An array too short for any index below lands in the catch; fields assigned after the failing
    // index keep their default of zero.
    try {
      // Row 1, column 0 is point index columns, so its latitude sits at columns*2+1; subtracting
      // row 0's latitude at index 1 gives the row spacing. Example: latitudes 50.00 and 50.05 give
      // 50000.
      latStep = Math.abs(coords[columns * 2 + 1] - coords[1]) * 1E6;
      // Longitudes of points 0 and 1 in the first row give the column spacing.
      lonStep = Math.abs(coords[2] - coords[0]) * 1E6;

      // The minimum starts at the first value and has no upper limit on what it accepts.
      minValue = values[0];
      // The maximum starts below any value, so a first value of 200000 or more is left out too.
      maxValue = -Double.MAX_VALUE;

      int imin = 0;
      int imax = 0;

      // One pass finds both extremes; strict comparisons keep the first index when a value
      // repeats.
      for (int i = 0; i < values.length; i++) {
        if (values[i] < minValue) {
          minValue = values[i];
          imin = i;
        }

        // Values of 200000 or more never become the maximum, so they do not add levels in draw.
        if (values[i] > maxValue && values[i] < 200000) {
          maxValue = values[i];
          imax = i;
        }
      }

      // The pair index is twice the value index: latitude at +1, longitude at +0.
      minLatE6 = (int) (coords[imin * 2 + 1] * 1E6);
      minLonE6 = (int) (coords[imin * 2 + 0] * 1E6);

      maxLatE6 = (int) (coords[imax * 2 + 1] * 1E6);
      maxLonE6 = (int) (coords[imax * 2 + 0] * 1E6);
    } catch (ArrayIndexOutOfBoundsException ex) {
      Log.e(logTag, "ArrayIndexOutOfBoundsException: " + ex.getMessage(), ex);
      logger.error("RainMapOverlay, ArrayIndexOutOfBoundsException: " + ex.getMessage());
    }
  }

  /**
   * Scales a level by 102 into colorValue and maps it onto a color ramp. Up to 255 it runs from
   * green toward blue: 0.5 gives 51, so green 204 and blue 102; 2.5 gives 255, so green 0 and blue
   * 255. From 256 to 510 the result is pure blue; above 510 red rises as blue falls, so 5.5 gives
   * 561, red 51 and blue 204, and 7.5 or more gives pure red. The result goes into the red, green
   * and blue fields and into paint with fillAlpha.
   */
  private void setRainColor(double rainRate, Paint paint) {
    int colorValue;

    colorValue = (int) Math.floor(rainRate * 102);

    if (colorValue <= 255) {
      red = 0;
      green = 255 - colorValue;
      blue = Math.min(255, colorValue + 51);
    } else {
      red = Math.max(0, Math.min(255, colorValue - 255 - 255));
      green = 0;
      blue = Math.max(0, 255 - red);
    }

    paint.setARGB(fillAlpha, red, green, blue);
  }

  /**
   * Projects the corners through the projection set by draw and fills the closed outline with
   * paint; the four fill helpers differ only in how many corners they take, given in order around
   * the outline.
   */
  private void fillTriangle(GeoPoint vertexGeoPoint1, GeoPoint vertexGeoPoint2, GeoPoint vertexGeoPoint3,
                            double rainRate, Canvas canvas, Paint paint, MapView mapView) {

    pixel1 = projection.toPixels(vertexGeoPoint1, null);
    pixel2 = projection.toPixels(vertexGeoPoint2, null);
    pixel3 = projection.toPixels(vertexGeoPoint3, null);

    // Rewind clears the previous polygon's segments; without it each drawPath would repaint every
    // earlier polygon as well.
    path.rewind();
    path.moveTo(pixel1.x, pixel1.y);
    path.lineTo(pixel2.x, pixel2.y);
    path.lineTo(pixel3.x, pixel3.y);
    path.lineTo(pixel1.x, pixel1.y);
    path.close();

    canvas.drawPath(path, paint);
  }

  private void fillQuad(GeoPoint vertexGeoPoint1, GeoPoint vertexGeoPoint2, GeoPoint vertexGeoPoint3, GeoPoint vertexGeoPoint4,
                        double rainRate, Canvas canvas, Paint paint, MapView mapView) {

    pixel1 = projection.toPixels(vertexGeoPoint1, null);
    pixel2 = projection.toPixels(vertexGeoPoint2, null);
    pixel3 = projection.toPixels(vertexGeoPoint3, null);
    pixel4 = projection.toPixels(vertexGeoPoint4, null);

    path.rewind();
    path.moveTo(pixel1.x, pixel1.y);
    path.lineTo(pixel2.x, pixel2.y);
    path.lineTo(pixel3.x, pixel3.y);
    path.lineTo(pixel4.x, pixel4.y);
    path.lineTo(pixel1.x, pixel1.y);
    path.close();

    canvas.drawPath(path, paint);
  }

  private void fillPentagon(GeoPoint vertexGeoPoint1, GeoPoint vertexGeoPoint2, GeoPoint vertexGeoPoint3,
                            GeoPoint vertexGeoPoint4, GeoPoint vertexGeoPoint5, double rainRate, Canvas canvas,
                            Paint paint, MapView mapView) {

    pixel1 = projection.toPixels(vertexGeoPoint1, null);
    pixel2 = projection.toPixels(vertexGeoPoint2, null);
    pixel3 = projection.toPixels(vertexGeoPoint3, null);
    pixel4 = projection.toPixels(vertexGeoPoint4, null);
    pixel5 = projection.toPixels(vertexGeoPoint5, null);

    path.rewind();
    path.moveTo(pixel1.x, pixel1.y);
    path.lineTo(pixel2.x, pixel2.y);
    path.lineTo(pixel3.x, pixel3.y);
    path.lineTo(pixel4.x, pixel4.y);
    path.lineTo(pixel5.x, pixel5.y);
    path.lineTo(pixel1.x, pixel1.y);
    path.close();

    canvas.drawPath(path, paint);
  }

  private void fillHexagon(GeoPoint vertexGeoPoint1, GeoPoint vertexGeoPoint2, GeoPoint vertexGeoPoint3,
                           GeoPoint vertexGeoPoint4, GeoPoint vertexGeoPoint5, GeoPoint vertexGeoPoint6,
                           double rainRate, Canvas canvas, Paint paint, MapView mapView) {

    pixel1 = projection.toPixels(vertexGeoPoint1, null);
    pixel2 = projection.toPixels(vertexGeoPoint2, null);
    pixel3 = projection.toPixels(vertexGeoPoint3, null);
    pixel4 = projection.toPixels(vertexGeoPoint4, null);
    pixel5 = projection.toPixels(vertexGeoPoint5, null);
    pixel6 = projection.toPixels(vertexGeoPoint6, null);

    path.rewind();
    path.moveTo(pixel1.x, pixel1.y);
    path.lineTo(pixel2.x, pixel2.y);
    path.lineTo(pixel3.x, pixel3.y);
    path.lineTo(pixel4.x, pixel4.y);
    path.lineTo(pixel5.x, pixel5.y);
    path.lineTo(pixel6.x, pixel6.y);
    path.lineTo(pixel1.x, pixel1.y);
    path.close();

    canvas.drawPath(path, paint);
  }


  /**
   * Draws one contour segment between two edge crossings in screen space, with the stroke width of
   * paint.
   */
  private void drawEdge(GeoPoint vertexGeoPoint1, GeoPoint vertexGeoPoint2, double rainRate, Canvas canvas,
                        Paint paint, MapView mapView) {
    pixel1 = projection.toPixels(vertexGeoPoint1, null);
    pixel2 = projection.toPixels(vertexGeoPoint2, null);

    canvas.drawLine(pixel1.x, pixel1.y, pixel2.x, pixel2.y, paint);
  }

  /**
   * Prints the value with one decimal, centered horizontally with its baseline at the pixel1 field
   * rather than at point, so the caller stores the target pixel in pixel1 first, as draw does.
   */
  private void drawLabel(Canvas canvas, Point point, double value) {
    canvas.drawText(String.format("%3.1f", value), pixel1.x, pixel1.y, textPaint);
  }

  /**
   * Fills every visible part of the grid at or above isovalue, using marching squares on cells
   * iStep grid points wide. Each cell's corners are compared with the level, the crossing on each
   * cut edge is found by linear interpolation, and the polygon on the high side is filled and its
   * cut optionally stroked. An out-of-range index abandons the rest of this level, leaving cells
   * already drawn in place.
   */
  private void drawIsoBands(int columns, int rows, double isovalue, double df, double[] xy, float[] pixels, Canvas c,
                            MapView mapView) {

    double[] p0 = new double[2];

    double g;
    double v0, v1, v2, v3;
    int nCases;
    int nSideCases;
    int topCrossed, bottomCrossed, leftCrossed, rightCrossed;

    // Isoline crossings in E6 degrees: 00 top edge, 11 bottom edge, 22 left edge, 33 right edge
    int ix00 = 0, iy00 = 0, ix11 = 0, iy11 = 0, ix22 = 0, iy22 = 0, ix33 = 0, iy33 = 0;

    int i;
    int j;
    int iStep;

    // All polygons of this level share one color chosen from the isovalue.
    setRainColor(isovalue, fillPaint);

    // Screen corners converted to map coordinates give the visible bounds.
    topLeft = (GeoPoint) projection.fromPixels(0, 0);
    bottomRight = (GeoPoint) projection.fromPixels(mapView.getWidth() - 1,
        mapView.getHeight() - 1);

    mapCenter = (GeoPoint) mapView.getMapCenter();

    // When a view west of 0 reaches the antimeridian, the left edge comes back near -180 and is
    // rebuilt by mirroring the right edge about the center. Example: center -179 and right edge
    // -170 give 360 - 358 + 170 = 172.
    if (mapCenter.getLongitudeE6() < 0 && Math.abs(topLeft.getLongitudeE6() + 180000000) < 1000000) {
      topLeft.setLongitude(360 + 2 * mapCenter.getLongitude() - bottomRight.getLongitude());
    }

    // Mirror case east of 0: center 175 and left edge 165 give -360 + 350 - 165 = -175.
    if (mapCenter.getLongitudeE6() > 0 && Math.abs(bottomRight.getLongitudeE6() - 180000000) < 1000000) {
      bottomRight.setLongitude(-360 + 2 * mapCenter.getLongitude() - topLeft.getLongitude());
    }

    int north = topLeft.getLatitudeE6();
    int west = topLeft.getLongitudeE6();
    int south = bottomRight.getLatitudeE6();
    int east = bottomRight.getLongitudeE6();

    // A positive west with a negative east means the view spans the antimeridian; adding 360
    // degrees turns -175 into 185, so the culling below compares one continuous range.
    if (west > 0 && east < 0) {
      east += 360000000;
    }

    // Grid cells across the view, each factor truncated before multiplying. Example: a view 5
    // degrees tall and 10 wide with 0.05-degree spacing gives 100 * 200 = 20000.
    int cellSize = (int) (Math.abs(north - south) / latStep) * (int) (Math.abs(west - east) / lonStep);

    // g sits just below the level, so a grid value equal to the isovalue counts as above it and
    // its sign products below are nonzero.
    g = isovalue - 3.1415926535897933e-06;
    // The integer division comes before the square root, so step 1 holds below 600. Example: 20000
    // cells and a larger levelCount give 20000 / 600 = 33, sqrt about 5.74, plus 1, truncated to
    // 6, so every sixth row and column is sampled.
    iStep = (int) (Math.sqrt(Math.min(levelCount, cellSize) / maxSamples) + 1);

    // Loops stop iStep short of the end so i + iStep and j + iStep stay inside the grid; a
    // trailing strip narrower than iStep is not drawn.
    for (i = 0; i < rows - iStep; i += iStep) {
      for (j = 0; j < columns - iStep; j += iStep) {
        try {
          int lon0 = (int) (xy[j * 2] * 1000000);
          int lon1 = (int) (xy[(j + iStep) * 2] * 1000000);
          int lat0 = (int) (xy[i * 2 * columns + 1] * 1000000);
          int lat1 = (int) (xy[(i + iStep) * 2 * columns + 1] * 1000000);

          // Grid longitudes at or above 180° are shifted into the -180..180 range used by the
          // view, but only when both cell edges are past 180, so a cell is never split across the
          // seam, and only when the cell lies east of the view, since a view that crosses the
          // antimeridian reaches past 180 itself.
          if (lon0 >= 180000000 && lon1 >= 180000000 && lon0 > east + 1000000) {
            lon0 -= 360000000;
            lon1 -= 360000000;
          }

          // Cells wholly outside the view, with one degree of slack on each side, are skipped.
          if (lat1 < south - 1000000 || lat0 > north + 1000000 || lon1 < west - 1000000 || lon0 > east + 1000000) {
            continue;
          }

          p0[0] = lon0;
          p0[1] = lat0;

          // Corners: v0 at (lon0, lat0), v1 at (lon1, lat0), v2 at (lon0, lat1), v3 at (lon1,
          // lat1); the top edge is the lat1 edge and the bottom edge the lat0 edge.
          v0 = pixels[i * columns + j];

          p0[0] = lon1;
          p0[1] = lat0;

          v1 = pixels[i * columns + j + iStep];

          p0[0] = lon0;
          p0[1] = lat1;

          v2 = pixels[(i + iStep) * columns + j];

          p0[0] = lon1;
          p0[1] = lat1;

          v3 = pixels[(i + iStep) * columns + j + iStep];

          // If every corner is more than df below g the cell cannot reach this level; with df 1
          // and level 2.5, corners all under about 1.5 are skipped.
          if (v0 - g + df < 0 && v2 - g + df < 0 && v1 - g + df < 0 && v3 - g + df < 0) {
            continue;
          }


          // A positive product means both corners lie on the same side, so the edge is not cut.
          // nCases counts cut top and bottom edges whose lon0 corner is the higher one.
          if ((v2 - g) * (v3 - g) > 0) {
            topCrossed = 0;
            nCases = 0;
          } else {
            // Linear interpolation: g equal to v3 lands on lon1, equal to v2 on lon0. Example:
            // lon0 10000000, lon1 10100000, v2 2, v3 0 and g near 1 give 10050000.
            ix00 = (int) (lon1 + (lon0 - lon1) / (v2 - v3) * (g - v3));
            iy00 = lat1;
            topCrossed = 1;

            if (v2 > v3) {
              nCases = 1;
            } else {
              nCases = 0;
            }
          }


          if ((v0 - g) * (v1 - g) > 0) {
            bottomCrossed = 0;
          } else {
            ix11 = (int) (lon1 + (lon0 - lon1) / (v0 - v1) * (g - v1));
            iy11 = lat0;
            bottomCrossed = 1;

            if (v0 > v1) nCases += 1;
          }


          // Side edges also need neither corner equal to g. nSideCases counts cut side edges whose
          // lat1 corner is the higher one.
          if (!((v0 - g) * (v2 - g) > 0) && v0 != g && v2 != g) {
            iy22 = (int) (lat1 + (lat0 - lat1) / (v0 - v2) * (g - v2));
            ix22 = lon0;
            leftCrossed = 1;

            if (v2 > v0) {
              nSideCases = 1;
            } else {
              nSideCases = 0;
            }
          } else {
            leftCrossed = 0;
            nSideCases = 0;
          }


          if (!((v1 - g) * (v3 - g) > 0) && v1 != g && v3 != g) {
            iy33 = (int) (lat1 + (lat0 - lat1) / (v1 - v3) * (g - v3));
            ix33 = lon1;
            rightCrossed = 1;

            if (v3 > v1) nSideCases += 1;
          } else {
            rightCrossed = 0;
          }

          // Zero, four and each pair of two crossings are handled below; a count of one or three
          // matches no branch, so that cell gets no fill.
          int crossings = topCrossed + bottomCrossed + leftCrossed + rightCrossed;

          // No cut edge and v0 at or above g puts the whole cell on the high side, filled as one
          // quad with no edge.
          if (crossings == 0 && v0 >= g) {
            vertex1.setLatitude(lat0 / 1000000.0);
            vertex1.setLongitude(lon0 / 1000000.0);
            vertex2.setLatitude(lat0 / 1000000.0);
            vertex2.setLongitude(lon1 / 1000000.0);
            vertex3.setLatitude(lat1 / 1000000.0);
            vertex3.setLongitude(lon1 / 1000000.0);
            vertex4.setLatitude(lat1 / 1000000.0);
            vertex4.setLongitude(lon0 / 1000000.0);

            fillQuad(vertex1, vertex2, vertex3, vertex4, g, c, fillPaint, mapView);
          }

          // All four edges cut is the saddle case; the corner average decides whether the high
          // corners connect through the middle.
          if (crossings == 4) {
            // Center below the level: two separate triangles around the high corners, v0 and v3
            // when v0 >= v1, otherwise v1 and v2.
            if ((v0 + v1 + v2 + v3) / 4 <= g) {
              if (v0 >= v1) {
                vertex1.setLatitude(iy11 / 1000000.0);
                vertex1.setLongitude(ix11 / 1000000.0);
                vertex2.setLatitude(iy22 / 1000000.0);
                vertex2.setLongitude(ix22 / 1000000.0);
                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon0 / 1000000.0);

                fillTriangle(vertex1, vertex2, vertex3, g, c, fillPaint, mapView);

                if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);

                vertex4.setLatitude(iy00 / 1000000.0);
                vertex4.setLongitude(ix00 / 1000000.0);
                vertex5.setLatitude(iy33 / 1000000.0);
                vertex5.setLongitude(ix33 / 1000000.0);
                vertex6.setLatitude(lat1 / 1000000.0);
                vertex6.setLongitude(lon1 / 1000000.0);

                fillTriangle(vertex4, vertex5, vertex6, g, c, fillPaint, mapView);

                if (drawEdges) drawEdge(vertex4, vertex5, g, c, linePaint, mapView);
              } else {
                vertex1.setLatitude(iy33 / 1000000.0);
                vertex1.setLongitude(ix33 / 1000000.0);
                vertex2.setLatitude(iy11 / 1000000.0);
                vertex2.setLongitude(ix11 / 1000000.0);
                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);

                fillTriangle(vertex1, vertex2, vertex3, g, c, fillPaint, mapView);

                if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);

                vertex4.setLatitude(iy22 / 1000000.0);
                vertex4.setLongitude(ix22 / 1000000.0);
                vertex5.setLatitude(iy00 / 1000000.0);
                vertex5.setLongitude(ix00 / 1000000.0);
                vertex6.setLatitude(lat1 / 1000000.0);
                vertex6.setLongitude(lon0 / 1000000.0);

                fillTriangle(vertex4, vertex5, vertex6, g, c, fillPaint, mapView);

                if (drawEdges) drawEdge(vertex4, vertex5, g, c, linePaint, mapView);
              }
            } else {
              // Center above the level: one hexagon joining both high corners, with its two cut
              // sides stroked as separate segments.
              if (v0 >= v1) {
                vertex1.setLatitude(iy11 / 1000000.0);
                vertex1.setLongitude(ix11 / 1000000.0);
                vertex2.setLatitude(iy33 / 1000000.0);
                vertex2.setLongitude(ix33 / 1000000.0);
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);
                vertex4.setLatitude(iy00 / 1000000.0);
                vertex4.setLongitude(ix00 / 1000000.0);
                vertex5.setLatitude(iy22 / 1000000.0);
                vertex5.setLongitude(ix22 / 1000000.0);
                vertex6.setLatitude(lat0 / 1000000.0);
                vertex6.setLongitude(lon0 / 1000000.0);

                fillHexagon(vertex1, vertex2, vertex3, vertex4, vertex5, vertex6, g, c, fillPaint, mapView);

                if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
                if (drawEdges) drawEdge(vertex4, vertex5, g, c, linePaint, mapView);
              } else {
                vertex1.setLatitude(iy11 / 1000000.0);
                vertex1.setLongitude(ix11 / 1000000.0);
                vertex2.setLatitude(lat0 / 1000000.0);
                vertex2.setLongitude(lon1 / 1000000.0);
                vertex3.setLatitude(iy33 / 1000000.0);
                vertex3.setLongitude(ix33 / 1000000.0);
                vertex4.setLatitude(iy00 / 1000000.0);
                vertex4.setLongitude(ix00 / 1000000.0);
                vertex5.setLatitude(lat1 / 1000000.0);
                vertex5.setLongitude(lon0 / 1000000.0);
                vertex6.setLatitude(iy22 / 1000000.0);
                vertex6.setLongitude(ix22 / 1000000.0);

                fillHexagon(vertex1, vertex2, vertex3, vertex4, vertex5, vertex6, g, c, fillPaint, mapView);

                if (drawEdges) drawEdge(vertex1, vertex6, g, c, linePaint, mapView);
                if (drawEdges) drawEdge(vertex3, vertex4, g, c, linePaint, mapView);
              }
            }
          } else if (crossings == 2) {
            // The contour crosses between the lon edges; nCases 2 means both lon0 corners are
            // higher, so the lon0 side is filled, otherwise the lon1 side.
            if (topCrossed + bottomCrossed == 2) {
              vertex1.setLatitude(iy11 / 1000000.0);
              vertex1.setLongitude(ix11 / 1000000.0);
              vertex2.setLatitude(iy00 / 1000000.0);
              vertex2.setLongitude(ix00 / 1000000.0);

              if (nCases == 2) {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon0 / 1000000.0);
                vertex4.setLatitude(lat0 / 1000000.0);
                vertex4.setLongitude(lon0 / 1000000.0);

                fillQuad(vertex1, vertex2, vertex3, vertex4, g, c, fillPaint, mapView);
              } else {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);
                vertex4.setLatitude(lat0 / 1000000.0);
                vertex4.setLongitude(lon1 / 1000000.0);

                fillQuad(vertex1, vertex2, vertex3, vertex4, g, c, fillPaint, mapView);
              }

              if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
            } else if (topCrossed + rightCrossed == 2) {
              vertex1.setLatitude(iy33 / 1000000.0);
              vertex1.setLongitude(ix33 / 1000000.0);
              vertex2.setLatitude(iy00 / 1000000.0);
              vertex2.setLongitude(ix00 / 1000000.0);

              if (nCases == 1) {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon0 / 1000000.0);
                vertex4.setLatitude(lat0 / 1000000.0);
                vertex4.setLongitude(lon0 / 1000000.0);
                vertex5.setLatitude(lat0 / 1000000.0);
                vertex5.setLongitude(lon1 / 1000000.0);

                fillPentagon(vertex1, vertex2, vertex3, vertex4, vertex5, g, c, fillPaint, mapView);
              } else {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);

                fillTriangle(vertex1, vertex2, vertex3, g, c, fillPaint, mapView);
              }

              if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
            } else if (topCrossed + leftCrossed == 2) {
              vertex1.setLatitude(iy00 / 1000000.0);
              vertex1.setLongitude(ix00 / 1000000.0);
              vertex2.setLatitude(iy22 / 1000000.0);
              vertex2.setLongitude(ix22 / 1000000.0);

              if (nCases == 1) {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon0 / 1000000.0);

                fillTriangle(vertex1, vertex2, vertex3, g, c, fillPaint, mapView);
              } else {
                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon0 / 1000000.0);
                vertex4.setLatitude(lat0 / 1000000.0);
                vertex4.setLongitude(lon1 / 1000000.0);
                vertex5.setLatitude(lat1 / 1000000.0);
                vertex5.setLongitude(lon1 / 1000000.0);

                fillPentagon(vertex1, vertex2, vertex3, vertex4, vertex5, g, c, fillPaint, mapView);
              }

              if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
            } else if (leftCrossed + rightCrossed == 2) {
              vertex1.setLatitude(iy22 / 1000000.0);
              vertex1.setLongitude(ix22 / 1000000.0);
              vertex2.setLatitude(iy33 / 1000000.0);
              vertex2.setLongitude(ix33 / 1000000.0);

              if (nSideCases == 2) {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);
                vertex4.setLatitude(lat1 / 1000000.0);
                vertex4.setLongitude(lon0 / 1000000.0);

                fillQuad(vertex1, vertex2, vertex3, vertex4, g, c, fillPaint, mapView);
              } else {
                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);
                vertex4.setLatitude(lat0 / 1000000.0);
                vertex4.setLongitude(lon0 / 1000000.0);

                fillQuad(vertex1, vertex2, vertex3, vertex4, g, c, fillPaint, mapView);
              }

              if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
            } else if (leftCrossed + bottomCrossed == 2) {
              vertex1.setLatitude(iy22 / 1000000.0);
              vertex1.setLongitude(ix22 / 1000000.0);
              vertex2.setLatitude(iy11 / 1000000.0);
              vertex2.setLongitude(ix11 / 1000000.0);

              if (nCases == 1) {

                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon0 / 1000000.0);

                fillTriangle(vertex1, vertex2, vertex3, g, c, fillPaint, mapView);
              } else {
                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);
                vertex4.setLatitude(lat1 / 1000000.0);
                vertex4.setLongitude(lon1 / 1000000.0);
                vertex5.setLatitude(lat1 / 1000000.0);
                vertex5.setLongitude(lon0 / 1000000.0);

                fillPentagon(vertex1, vertex2, vertex3, vertex4, vertex5, g, c, fillPaint, mapView);
              }

              if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
            } else if (rightCrossed + bottomCrossed == 2) {
              vertex1.setLatitude(iy11 / 1000000.0);
              vertex1.setLongitude(ix11 / 1000000.0);
              vertex2.setLatitude(iy33 / 1000000.0);
              vertex2.setLongitude(ix33 / 1000000.0);

              if (nCases == 1) {
                vertex3.setLatitude(lat1 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);
                vertex4.setLatitude(lat1 / 1000000.0);
                vertex4.setLongitude(lon0 / 1000000.0);
                vertex5.setLatitude(lat0 / 1000000.0);
                vertex5.setLongitude(lon0 / 1000000.0);

                fillPentagon(vertex1, vertex2, vertex3, vertex4, vertex5, g, c, fillPaint, mapView);
              } else {
                vertex3.setLatitude(lat0 / 1000000.0);
                vertex3.setLongitude(lon1 / 1000000.0);

                fillTriangle(vertex1, vertex2, vertex3, g, c, fillPaint, mapView);
              }

              if (drawEdges) drawEdge(vertex1, vertex2, g, c, linePaint, mapView);
            }
          }
        } catch (ArrayIndexOutOfBoundsException ex) {
          Log.e(logTag, "ArrayIndexOutOfBoundsException: " + ex.getMessage(), ex);
          logger.error("RainMapOverlay, ArrayIndexOutOfBoundsException: " + ex.getMessage());
          // Ends this level only; draw still goes on to the next isovalue.
          return;
        }
      }
    }
  }

  /**
   * Renders only on the non-shadow pass and only while display_precipitation is on, which defaults
   * to true.
   */
  @Override
  public void draw(Canvas c, MapView mapView, boolean shadow) {
    if (!shadow && prefs.getBoolean("display_precipitation", true)) {
      int i;
      int n;
      double isovalue;
      double df = 1;

      // Reading the satellite preference on each pass lets a change show at the next redraw
      // without a new overlay.
      if (prefs.getBoolean("satellite_view", false)) {
        linePaint.setARGB(alpha, 255, 255, 255);
        textPaint.setColor(Color.rgb(255, 255, 255));
      } else {
        linePaint.setARGB(alpha, 0, 0, 0);
        textPaint.setColor(Color.rgb(0, 0, 0));
      }

      // Must be set before drawIsoBands, whose helpers all project through this field.
      projection = mapView.getProjection();

      n = 0;

      // n is floor(maxValue) + 1, so n + 1 passes end at floor(maxValue) + 1.5, above the maximum.
      // Example: maxValue 3.2 gives n 4 and levels 0.5 to 4.5. A negative maxValue, including
      // -Double.MAX_VALUE, falls to the floor of 1 and gives two passes.
      if (levelCount > 2) {
        n += (int) Math.max(1, Math.floor(maxValue / df) + 1);

        for (i = 0; i <= n; i++) {
          isovalue = 0.5 + i * df;

          // Each pass fills everything at or above its level, so a point at 3 is covered by the
          // 0.5, 1.5 and 2.5 bands and their translucent colors stack.
          drawIsoBands(columns, rows, isovalue, df, gridCoords, gridValues, c, mapView);
        }

        if (showExtremes) {
          // Larger text once zoomed in past level 13, scaled by screen density.
          if (mapView.getZoomLevel() <= 13) {
            textPaint.setTextSize(15.5f * density);
          } else {
            textPaint.setTextSize(20.5f * density);
          }

          vertex1.setLatitude(minLatE6 / 1000000.0);
          vertex1.setLongitude(minLonE6 / 1000000.0);

          // drawLabel reads pixel1, so the projected point is stored there first.
          pixel1 = projection.toPixels(vertex1, null);

          drawLabel(c, pixel1, minValue);

          vertex1.setLatitude(maxLatE6 / 1000000.0);
          vertex1.setLongitude(maxLonE6 / 1000000.0);

          pixel1 = projection.toPixels(vertex1, null);

          drawLabel(c, pixel1, maxValue);
        }
      }
    }
  }


}

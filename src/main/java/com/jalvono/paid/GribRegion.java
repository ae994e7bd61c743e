/*
 * Holds a pair of corner points for a GRIB request rectangle. The fields keep constructor order:
 * geoPoint1 is the top-left corner and geoPoint2 the bottom-right corner.
 */
package com.jalvono.paid;

import org.osmdroid.util.GeoPoint;

/** A rectangular GRIB request area: top-left and bottom-right corners. */
public class GribRegion {
    private final GeoPoint geoPoint1;
    private final GeoPoint geoPoint2;

    public GribRegion(GeoPoint topLeft, GeoPoint bottomRight) {
        geoPoint1 = topLeft;
        geoPoint2 = bottomRight;
    }

    public GeoPoint getGeoPoint1() {
        return geoPoint1;
    }

    public GeoPoint getGeoPoint2() {
        return geoPoint2;
    }
}

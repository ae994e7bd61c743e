package com.jalvono.tide;

import com.jalvono.util.GeoMath;

import org.joda.time.DateTime;

/**
 * The tide at a time at the harbour closest to a position: the harbour, its distance (NM) and
 * bearing (degrees) from the position, the height and the state (getHlType: 1 high, -1 low,
 * 2 rising, -2 falling; getHlPct: level in percent of the range while rising or falling).
 */
public class TidePoint {
    private String harborName;
    private double harborLatitude;
    private double harborLongitude;
    private double harborDistance;
    private double harborBearing;
    private double height;
    private int hlType;
    private double hlPct;

    /** Placeholder before the tide is computed. */
    public TidePoint() {
    }

    public TidePoint(DateTime time, double latitude, double longitude) {
        // The harbour is the closest one by GeoMath.distance. Distance and bearing are measured
        // from the given position to that harbour.
        Harbor harbor = Harbor.getHarbor(new Harbor().getClosestHarbourId(latitude, longitude));
        harborName = harbor.name;
        harborLatitude = harbor.latitude;
        harborLongitude = harbor.longitude;
        harborDistance = GeoMath.distance(latitude, longitude, harbor.latitude, harbor.longitude);
        harborBearing = GeoMath.bearing(latitude, longitude, harbor.latitude, harbor.longitude);
        // pct is only set while rising or falling, so at high or low water hlPct stays 0.
        Tide.HLTide state = Tide.getState(harbor, time);
        height = state.height;
        hlType = state.type;
        hlPct = state.pct;
    }

    public double getHarborBearing() {
        return harborBearing;
    }

    public double getHarborDistance() {
        return harborDistance;
    }

    public double getHarborLatitude() {
        return harborLatitude;
    }

    public double getHarborLongitude() {
        return harborLongitude;
    }

    public String getHarborName() {
        return harborName;
    }

    public double getHeight() {
        return height;
    }

    public double getHlPct() {
        return hlPct;
    }

    public int getHlType() {
        return hlType;
    }
}

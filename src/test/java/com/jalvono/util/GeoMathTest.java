/*
 * Checks the navigation helpers with cases that can be worked by hand: great-circle and rhumb-line
 * courses, distances in nautical miles, vector sums of speeds and courses, and conversions between
 * decimal degrees and degree-minute text.
 */
package com.jalvono.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoMathTest {

    @Test
    public void distancesBearingsAndDestinations() {
        // Land's End to John o' Groats: 968 km (522.8 NM on this sphere), initial course 009°07'11".
        double[] le = {50 + 3 / 60.0 + 59 / 3600.0, -(5 + 42 / 60.0 + 53 / 3600.0)};
        double[] jog = {58 + 38 / 60.0 + 38 / 3600.0, -(3 + 4 / 60.0 + 12 / 3600.0)};
        assertEquals(522.8, GeoMath.distance(le[0], le[1], jog[0], jog[1]), 0.1);
        assertEquals(9.1197, GeoMath.bearing(le[0], le[1], jog[0], jog[1]), 0.001);
        // One degree along a meridian must give 60 NM to within 1e-9, so the sphere's radius is
        // tied to the nautical mile.
        assertEquals(60.0, GeoMath.distance(0, 0, 1, 0), 1e-9);
        assertEquals(90.0, GeoMath.bearing(0, 0, 0, 1), 1e-9);
        assertEquals(180.0, GeoMath.bearing(45, 5, -45, 5), 1e-9); // was NaN
        // Sixty nautical miles east along the equator is one degree, so 179.5 E must come out as
        // -179.5 rather than 180.5.
        assertArrayEquals(new double[] {0, -179.5}, GeoMath.destination(0, 179.5, 90, 60), 1e-9);
        assertEquals(90.0, GeoMath.loxo_bearing(0, 170, 0, -170), 1e-9);
        assertEquals(GeoMath.EARTH_MEAN_RADIUS_KM, GeoMath.EARTH_MEAN_RADIUS_NM * 1.852, 0.1);
        // A 3 kn vector to 000 plus a 4 kn vector to 090 forms a 3-4-5 triangle: 5 kn towards
        // atan(4/3) = 53.13 degrees.
        assertEquals(5.0, GeoMath.addSpeeds(3, 0, 4, 90), 1e-9);
        assertEquals(53.13, GeoMath.addDirections(3, 0, 4, 90), 0.01);
        // A boat making 4 kn on 000 with a 3 kn current setting 090 goes 5 kn over the ground on
        // atan(3/4) = 36.87 degrees.
        assertArrayEquals(new double[] {5.0, 36.87}, GeoMath.calc_sog_cog(0, 4, 90, 3), 0.01);
        // a cross current faster than the boat: the course cannot be held, no speed made good (was NaN)
        assertArrayEquals(new double[] {0, 0}, GeoMath.calc_sog_ctw(0, 2, 90, 3), 0);
    }

    @Test
    public void coordinateConversions() {
        assertEquals(-48.508333, GeoMath.convertLatitudeDegMinToDecimal("48°30.500'S"), 1e-6);
        assertEquals(0.0001, GeoMath.convertLongitudeDegMinToDecimal("4°30.000'W"), 0);
        assertEquals(-4.51, GeoMath.convertLongitudeDegMinSecToDecimal(4, 30, 36, "w"), 1e-9);
        assertEquals("43°18.000'N", GeoMath.convertLatitudeDectoDegMin(43.3)); // was 43°17.999'N
        assertEquals("004°30.000'W", GeoMath.convertLongitudeDectoDegMin(-4.5));
        assertEquals("48°00.000'N", GeoMath.convertLatitudeDectoDegMin(48.00001)); // was the 00°00.001'N fallback
        assertEquals("48°00.000'N", GeoMath.convertLatitudeE6toDegMin(48000001));
        assertEquals("123°15.000'E", GeoMath.convertLongitudeE6toDegMin(123250000));
        // 0.5125 degrees is 30.75 minutes, which is 30 minutes 45 seconds.
        assertEquals("48°30'45\"S", GeoMath.convertLatitudeDectoDegMinSec(-48.5125));
        assertEquals("010°12'00\"E", GeoMath.convertLongitudeDectoDegMinSec(10.2)); // was 010°11'59"E
        // A longitude of 190 degrees east is the same meridian as 170 degrees west.
        assertEquals("170°00'00\"W", GeoMath.convertLongitudeDectoDegMinSec(190));
        // For 10.2 degrees the whole minutes are 12, and the part after the minutes' decimal point
        // is 0.
        assertEquals(12, GeoMath.getCoordDecMin(10.2));
        assertEquals(0, GeoMath.getCoordDecMinDec(10.2));
    }
}

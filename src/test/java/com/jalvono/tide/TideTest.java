package com.jalvono.tide;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TideTest {

    /** Sample Harbour Alpha has M2 only: Z0 4.00 m, H 2.00 m, g 120 degrees. */
    @Test
    public void highAndLowWatersOfAnM2HarbourMatchTheHarmonicFormula() {
        DateTime day = new DateTime(2024, 3, 15, 0, 0, DateTimeZone.UTC);
        // by hand: V(M2) = 2T - 2s + 2h, T = 180 at 00:00 UT; high water when V = g
        double c = (day.getMillis() - 946728000000L) / (36525 * 86400000.0);
        double v0 = 360 - 2 * (218.3165 + 481267.8813 * c) + 2 * (280.4661 + 36000.7698 * c);
        // 876600 hours per century turns those rates into degrees per hour; the period is 360 /
        // 28.984 ≈ 12.42 h, so high and low alternate every 6.21 h.
        double speed = 30 - 2 * 481267.8813 / 876600 + 2 * 36000.7698 / 876600; // 28.984 deg/h
        double period = 360 / speed;
        // The double modulo keeps the angle in [0, 360), since Java's % can return a negative
        // value.
        double first = ((120 - v0) % 360 + 360) % 360 / speed; // hours to the first high water
        ArrayList<double[]> expected = new ArrayList<>(); // {hour, height}
        // Starting one period early catches a low water just after midnight; even half-period
        // steps from first are highs (4 + 2 m), odd ones lows (4 − 2 m).
        for (double t = first - period; t < 24; t += period / 2)
            if (t >= 0)
                expected.add(new double[]{t, Math.round((t - first) / period * 2) % 2 == 0 ? 6.0 : 2.0});

        Harbor alpha = Harbor.getHarbor(1);
        ArrayList<Tide.HLTide> tides = Tide.getHLTides(alpha, day, day.plusDays(1));
        assertEquals(expected.size(), tides.size());
        for (int i = 0; i < tides.size(); i++) {
            double hours = (tides.get(i).time.getMillis() - day.getMillis()) / 3600000.0;
            assertEquals(expected.get(i)[0], hours, 1 / 60.0);
            assertEquals(expected.get(i)[1], tides.get(i).height, 0.001);
            assertEquals(expected.get(i)[1] == 6.0 ? 1 : -1, tides.get(i).type);
        }

        // the state the meteogram icons show: high near high water, then falling, half way after a quarter period
        DateTime hw = day.plusMillis((int) (first * 3600000));
        assertEquals(1, new TidePoint(hw.plusMinutes(10), alpha.latitude + 0.01, alpha.longitude).getHlType());
        // A quarter period after high water the M2 cosine is zero, so the height is Z0 = 4.0 m,
        // half way and falling.
        TidePoint falling = new TidePoint(hw.plusMillis((int) (period / 4 * 3600000)), alpha.latitude + 0.01, alpha.longitude);
        assertEquals(-2, falling.getHlType());
        assertEquals(50, falling.getHlPct(), 0.5);
        assertEquals(4.0, falling.getHeight(), 0.02);
    }

    @Test
    public void tidePointGivesTheNearestHarbourItsDistanceAndBearing() {
        // 0.2 degree (12 NM) due north of Sample Harbour Bravo (47.50 N, 3.20 W)
        TidePoint point = new TidePoint(new DateTime(2024, 3, 15, 12, 0, DateTimeZone.UTC), 47.70, -3.20);
        assertEquals("Sample Harbour Bravo", point.getHarborName());
        assertEquals(47.50, point.getHarborLatitude(), 0);
        assertEquals(-3.20, point.getHarborLongitude(), 0);
        // 0.2 degree of latitude is 12 NM at 60 NM per degree; the harbour lies due south, at
        // bearing 180.
        assertEquals(12.0, point.getHarborDistance(), 0.01);
        assertEquals(180.0, point.getHarborBearing(), 0.01);
        // the drawer's closest-tide entry reads the same through the harbour database
        Harbor db = new Harbor();
        int id = db.getClosestHarbourId(47.70, -3.20);
        assertEquals("Sample Harbour Bravo", db.getAllHarborName(id));
        assertEquals(12.0, db.getDistanceToHarbor(47.70, -3.20, id), 0.01);
    }
}

package com.jalvono.tide;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * Harmonic tide prediction: h(t) = Z0 + sum H cos(V(t) - g) over M2, S2, N2, K1, O1, where V is
 * the equilibrium argument (V0 + speed * t) from the mean longitudes of the sun, moon and lunar
 * perigee. Nodal corrections are left out (f = 1, u = 0), which is off by up to ~4% in M2 and
 * ~20% in K1/O1 amplitude over the 18.6-year cycle.
 */
public class Tide {
    private static final long J2000 = 946728000000L; // 2000-01-01 12:00 UTC
    private static final long HOUR = 3600000L;
    private static final long STEP = 10 * 60000L;   // curve sampling step when searching extremes

    /** A high or low water (type 1 / -1), or the state at a time: rising 2 / falling -2, with
     *  pct = level in percent between the low and high water around it. */
    public static class HLTide {
        public DateTime time;
        public double height; // m above chart datum
        public int type;
        public double pct;

        public HLTide() {
        }

        /** Drawable name as MeteogramActivity.computeTideIconName maps the same state. */
        String iconName() {
            if (type == 1 || type == -1)
                return type == 1 ? "tide_high" : "tide_low";
            // pct is rounded up to the next 10 and clamped to 10..100, e.g. 43 gives tide_50_r and
            // 0 gives tide_10_d.
            int p = (int) Math.max(10, Math.min(100, Math.ceil(pct / 10) * 10));
            return "tide_" + p + (type == 2 ? "_r" : "_d");
        }
    }

    /** Equilibrium arguments V in degrees of M2, S2, N2, K1, O1 at a UTC instant. */
    static double[] arguments(long millis) {
        // A Julian century is 36525 days, so one day after J2000 gives c of about 2.7e-5.
        double c = (millis - J2000) / (36525 * 86400000.0); // Julian centuries since J2000
        double s = 218.3165 + 481267.8813 * c;  // moon
        double h = 280.4661 + 36000.7698 * c;   // sun
        double p = 83.3535 + 4069.0137 * c;     // lunar perigee
        // millis % day is the UTC time of day. At 15° per hour plus 180, t is 180 at midnight and
        // 360 (0) at noon.
        double t = 15.0 * (millis % 86400000L) / HOUR + 180; // hour angle of the mean sun
        return new double[]{2 * t - 2 * s + 2 * h, 2 * t, 2 * t - 3 * s + 2 * h + p, t + h + 90, t - 2 * s + h - 90};
    }

    /** Speeds in degrees per hour, the time derivatives of arguments(). */
    private static final double[] SPEED;

    static {
        // These are the same rates as in arguments(), turned from degrees per century into degrees
        // per hour. M2 comes out near 28.98°/h.
        double s = 481267.8813 / (36525 * 24), h = 36000.7698 / (36525 * 24), p = 4069.0137 / (36525 * 24);
        SPEED = new double[]{30 - 2 * s + 2 * h, 30, 30 - 3 * s + 2 * h + p, 15 + h, 15 - 2 * s + h};
    }

    /** Height in m above chart datum. */
    static double height(Harbor harbor, long millis) {
        double[] v = arguments(millis);
        double z = harbor.z0;
        for (int i = 0; i < 5; i++)
            z += harbor.amplitude[i] * Math.cos(Math.toRadians(v[i] - harbor.phase[i]));
        return z;
    }

    /** Sign of dh/dt. */
    private static double rate(Harbor harbor, long millis) {
        // The value is dh/dt in m per hour scaled by 180/π. Only its sign is used.
        double[] v = arguments(millis);
        double r = 0;
        for (int i = 0; i < 5; i++)
            r -= harbor.amplitude[i] * SPEED[i] * Math.sin(Math.toRadians(v[i] - harbor.phase[i]));
        return r;
    }

    /** High and low waters from start (inclusive) to end (exclusive), found on the curve. */
    static ArrayList<HLTide> getHLTides(Harbor harbor, DateTime start, DateTime end) {
        ArrayList<HLTide> list = new ArrayList<>();
        long a = start.getMillis();
        double ra = rate(harbor, a);
        // The rate is sampled every STEP, and each sign change between two samples brackets one
        // extreme. The search assumes at most one extreme per 10 minutes.
        while (a < end.getMillis()) {
            long b = a + STEP;
            double rb = rate(harbor, b);
            if ((ra > 0) != (rb > 0)) {
                long lo = a, hi = b;   // bisection on the sign change of the rate
                // Halving the 600 s bracket down to 1 s takes 10 rounds.
                while (hi - lo > 1000) {
                    long m = (lo + hi) / 2;
                    if ((rate(harbor, m) > 0) == (ra > 0)) lo = m; else hi = m;
                }
                HLTide hl = new HLTide();
                hl.time = new DateTime(lo, start.getZone());
                hl.height = height(harbor, lo);
                // A rate that was rising before the change marks a high water.
                hl.type = ra > 0 ? 1 : -1;
                // The last sample can lie up to STEP past end, so each extreme is checked against
                // the range.
                if (lo >= start.getMillis() && lo < end.getMillis())
                    list.add(hl);
            }
            a = b;
            ra = rb;
        }
        return list;
    }

    /** The tide at time: high/low within half an hour of one, otherwise rising or falling. */
    static HLTide getState(Harbor harbor, DateTime time) {
        // ±26 h leaves an extreme on each side of time, even for a tide with one high water a day.
        ArrayList<HLTide> around = getHLTides(harbor, time.minusHours(26), time.plusHours(26));
        HLTide prev = null, next = null;
        for (HLTide hl : around) {
            // An extreme exactly at time counts as prev.
            if (!hl.time.isAfter(time)) prev = hl;
            else if (next == null) next = hl;
        }
        HLTide state = new HLTide();
        state.time = time;
        state.height = height(harbor, time.getMillis());
        if (prev == null || next == null) {   // no tide (all amplitudes zero)
            state.type = -1;
            return state;
        }
        HLTide near = time.getMillis() - prev.time.getMillis() < next.time.getMillis() - time.getMillis() ? prev : next;
        if (Math.abs(near.time.getMillis() - time.getMillis()) <= HOUR / 2) {
            state.type = near.type;
        } else {
            // A high water coming next means the tide is rising.
            state.type = next.type == 1 ? 2 : -2;
            double low = Math.min(prev.height, next.height), high = Math.max(prev.height, next.height);
            // For example, low 1.0 m, high 3.0 m and height 2.5 m give pct 75.
            state.pct = 100 * (state.height - low) / (high - low);
        }
        return state;
    }
}

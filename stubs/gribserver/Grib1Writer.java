/*
 * Part of the stand-in for the app's GRIB server (stubs/, see README): writes GRIB edition 1
 * records on a regular latitude/longitude grid with simple packing, as GRIB servers send them.
 */
package gribserver;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.ByteArrayOutputStream;

/**
 * Builds GRIB edition 1 records in memory. Each add call appends one record made of the indicator,
 * product definition, grid description, a bit map only when some values are NaN, and binary data,
 * ending in 7777, and returns the writer so calls can be chained. Values are packed in 16 bits
 * each, measured from the minimum as an IBM reference value, with a binary scale just large enough
 * for the range. toByteArray returns every record added so far.
 */
public final class Grib1Writer {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Adds one record. values holds nj rows of ni points, the first row at la1 and the first
     * column at lo1; la2/lo2 are the last row and column. NaN values are written as missing
     * (a bit map section marks the points that have a value).
     */
    public Grib1Writer add(int parameter, int levelType, int level, DateTime reference, int forecastHours,
                           double la1, double lo1, double la2, double lo2, int ni, int nj, float[] values) {
        DateTime ref = reference.withZone(DateTimeZone.UTC);
        byte[] pds = new byte[28];
        put3(pds, 0, 28);
        pds[3] = 2;                      // parameter table version
        pds[4] = 7;                      // originating centre
        pds[6] = (byte) 255;             // grid defined by the GDS
        int present = 0;
        for (float v : values) if (!Float.isNaN(v)) present++;
        pds[7] = (byte) (present < values.length ? 0xc0 : 0x80); // GDS present, bitmap if missing values
        pds[8] = (byte) parameter;
        pds[9] = (byte) levelType;
        pds[10] = (byte) (level >> 8);
        pds[11] = (byte) level;
        int year = ref.getYear();
        pds[12] = (byte) ((year - 1) % 100 + 1);
        pds[13] = (byte) ref.getMonthOfYear();
        pds[14] = (byte) ref.getDayOfMonth();
        pds[15] = (byte) ref.getHourOfDay();
        pds[16] = (byte) ref.getMinuteOfHour();
        pds[17] = 1;                     // hours
        pds[18] = (byte) forecastHours;
        pds[20] = 0;                     // forecast valid at reference + P1
        pds[24] = (byte) ((year - 1) / 100 + 1);

        byte[] gds = new byte[32];
        put3(gds, 0, 32);
        gds[4] = (byte) 255;
        gds[5] = 0;                      // regular lat/lon grid
        put2(gds, 6, ni);
        put2(gds, 8, nj);
        putSigned3(gds, 10, (int) Math.round(la1 * 1000));
        putSigned3(gds, 13, (int) Math.round(lo1 * 1000));
        gds[16] = (byte) 0x80;
        putSigned3(gds, 17, (int) Math.round(la2 * 1000));
        putSigned3(gds, 20, (int) Math.round(lo2 * 1000));
        put2(gds, 23, ni > 1 ? (int) Math.round(Math.abs(lo2 - lo1) / (ni - 1) * 1000) : 0);
        put2(gds, 25, nj > 1 ? (int) Math.round(Math.abs(la2 - la1) / (nj - 1) * 1000) : 0);
        gds[27] = (byte) ((lo2 < lo1 ? 0x80 : 0) | (la2 > la1 ? 0x40 : 0));

        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float v : values) {
            if (Float.isNaN(v)) continue;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        int bits = 16;
        int e = max > min ? (int) Math.ceil(Math.log((max - min) / 65535.0) / Math.log(2)) : 0;
        double scale = Math.pow(2, e);
        byte[] bms = new byte[0];
        if (present < values.length) {
            bms = new byte[6 + (values.length + 7) / 8 + ((values.length + 7) / 8) % 2];
            put3(bms, 0, bms.length);
            bms[3] = (byte) ((bms.length - 6) * 8 - values.length);
            for (int i = 0; i < values.length; i++)
                if (!Float.isNaN(values[i])) bms[6 + i / 8] |= (byte) (0x80 >> (i % 8));
        }
        int dataBytes = (present * bits + 7) / 8;
        int bdsLength = 11 + dataBytes;
        if (bdsLength % 2 == 1) bdsLength++;
        byte[] bds = new byte[bdsLength];
        put3(bds, 0, bdsLength);
        bds[3] = (byte) ((bdsLength - 11) * 8 - present * bits);
        put2(bds, 4, (e < 0 ? 0x8000 : 0) | Math.abs(e));
        int ibm = ibmFloat(min);
        bds[6] = (byte) (ibm >>> 24);
        bds[7] = (byte) (ibm >>> 16);
        bds[8] = (byte) (ibm >>> 8);
        bds[9] = (byte) ibm;
        bds[10] = (byte) bits;
        double referenceValue = ibmToDouble(ibm);
        for (int i = 0, k = 0; i < values.length; i++) {
            if (Float.isNaN(values[i])) continue;
            int packed = (int) Math.max(0, Math.min(65535, Math.round((values[i] - referenceValue) / scale)));
            bds[11 + 2 * k] = (byte) (packed >> 8);
            bds[12 + 2 * k++] = (byte) packed;
        }

        int total = 8 + pds.length + gds.length + bms.length + bds.length + 4;
        out.write('G');
        out.write('R');
        out.write('I');
        out.write('B');
        out.write(total >> 16);
        out.write(total >> 8);
        out.write(total);
        out.write(1);
        out.write(pds, 0, pds.length);
        out.write(gds, 0, gds.length);
        out.write(bms, 0, bms.length);
        out.write(bds, 0, bds.length);
        out.write('7');
        out.write('7');
        out.write('7');
        out.write('7');
        return this;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private static void put2(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 8);
        b[at + 1] = (byte) v;
    }

    private static void put3(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 16);
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) v;
    }

    private static void putSigned3(byte[] b, int at, int v) {
        put3(b, at, (v < 0 ? 0x800000 : 0) | Math.abs(v));
    }

    /** IBM single precision: sign, base-16 exponent biased by 64, 24-bit fraction; rounded down. */
    static int ibmFloat(double v) {
        if (v == 0) return 0;
        int sign = v < 0 ? 0x80000000 : 0;
        double a = Math.abs(v);
        int exponent = 64;
        while (a >= 1) {
            a /= 16;
            exponent++;
        }
        while (a < 1.0 / 16) {
            a *= 16;
            exponent--;
        }
        int fraction = (int) Math.floor(a * (1 << 24));
        if (v < 0 && fraction * 1.0 / (1 << 24) < a) fraction++;
        return sign | (exponent << 24) | fraction;
    }

    static double ibmToDouble(int ibm) {
        int sign = (ibm & 0x80000000) != 0 ? -1 : 1;
        int exponent = ((ibm >>> 24) & 0x7f) - 64;
        double fraction = (ibm & 0xffffff) / (double) (1 << 24);
        return sign * fraction * Math.pow(16, exponent);
    }
}

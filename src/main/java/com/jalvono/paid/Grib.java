package com.jalvono.paid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Spinner;

import com.jalvono.util.CompressUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.GribParameter;

/**
 * A GRIB edition 1 file: the records are indexed from their headers (sections 0 to 2 and the
 * heads of sections 3 and 4); values are read from the file when asked, so memory stays small.
 * Only regular lat/lon grids (GDS type 0) with simple packing are read; other records are skipped.
 */
public class Grib {
    private static final String TAG = "jalvono";
    // GRIB1 parameter numbers (NCEP table 2) of GribParameter's names, in its order
    private static final int[] NUMBERS = {33, 34, 2, 71, 61, 11, 100, 101, 103, 157, 7, 49, 50, 32, 31, 180};

    private final String fileName;
    private final Handler handler;
    private File file;
    private final List<Record> records = new ArrayList<>();
    private Grid grid; // grid of the first record, the one the map overlays get

    /** Indexes the file at once (for the meteogram). */
    public Grib(String fileName) {
        this.fileName = fileName;
        handler = null;
        try {
            // On failure no records are indexed and grid stays null, so the getters return null, 0
            // or NaN.
            file = plain(fileName);
            index();
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + fileName + ": " + e);
        }
    }

    /** Reads nothing until loadGrib, which reports its progress to the handler. */
    public Grib(String fileName, Context context, Handler handler) {
        this.fileName = fileName;
        this.handler = handler;
    }

    /** The store of the last loaded file. */
    public DB getDb() {
        return new DB(false);
    }

    public boolean isInGribFile(double latitude, double longitude) {
        // Only points inside the first record's grid count.
        return grid != null && grid.fraction(latitude, longitude) != null;
    }

    /**
     * Indexes the file and fills the DB, sending "init" (max 100) then rising "total" messages;
     * the last one (total = max) comes once the DB is filled. The spinner is filled later by the
     * handler on the UI thread, so it is not touched here.
     */
    public void loadGrib(Spinner spinner) {
        Bundle init = new Bundle();
        init.putString("act", "init");
        init.putInt("max", 100);
        init.putString("fileName", new File(fileName).getName());
        send(init);
        try {
            // A read failure does not stop the load: the DB gets empty lists and total still
            // reaches 100.
            file = plain(fileName);
            index();
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + fileName + ": " + e);
        }
        ArrayList<DateTime> dates = new ArrayList<>();
        ArrayList<String> parameters = new ArrayList<>();
        for (Record r : records) {
            DateTime time = new DateTime(r.time, DateTimeZone.UTC);
            // Dates and names keep first-seen file order without duplicates. All times are built
            // in UTC, so equal instants compare equal.
            if (!dates.contains(time)) dates.add(time);
            if (!parameters.contains(r.name)) parameters.add(r.name);
        }
        DB.set(dates, parameters);
        // index() stops at 99, so the handler sees 100 only after DB.set.
        total(100);
    }

    /** Grid columns (points along a parallel), for the map overlays. */
    public int getColumns() {
        return grid == null ? 0 : grid.ni;
    }

    /** Grid rows (points along a meridian), for the map overlays. */
    public int getRows() {
        return grid == null ? 0 : grid.nj;
    }

    /** Longitude/latitude pairs of the grid points, row after row, for the map overlays. */
    public double[] getCoords() {
        if (grid == null) return null;
        // Two doubles per point: a 3 x 2 grid gives 12 entries.
        double[] coords = new double[2 * grid.ni * grid.nj];
        for (int j = 0, k = 0; j < grid.nj; j++)
            for (int i = 0; i < grid.ni; i++) {
                // Longitudes are not wrapped, so a grid crossing 180 gives values above 180.
                coords[k++] = grid.lo1 + i * grid.dlon;
                coords[k++] = grid.la1 + j * grid.dlat;
            }
        return coords;
    }

    /** Values of a parameter (GribParameter name) at a forecast time, in getCoords() order; null if absent. */
    public float[] getValues(String parameter, DateTime time) {
        for (Record r : series(parameter)) {
            // Only an exact time matches; a time between records gives null here, while getValue
            // interpolates.
            if (r.time != time.getMillis()) continue;
            try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
                int n = grid.ni * grid.nj, count = n;
                byte[] map = r.bitmap > 0 ? read(f, r.bitmap, (n + 7) / 8) : null;
                if (map != null) count = bitCount(map, n);
                // Only points set in the bitmap have packed values. The long product keeps count *
                // bits from overflowing int on large grids.
                byte[] data = read(f, r.data, (int) (((long) count * r.bits + 7) / 8));
                float[] raw = new float[n];
                for (int k = 0, idx = 0; k < n; k++)
                    raw[k] = map != null && !bit(map, k) ? Float.NaN : r.value(data, (long) idx++ * r.bits);
                float[] values = new float[n];
                for (int j = 0; j < grid.nj; j++)
                    for (int i = 0; i < grid.ni; i++) values[j * grid.ni + i] = raw[grid.index(i, j)];
                return values;
            } catch (IOException e) {
                Log.e(TAG, "Cannot read " + fileName + ": " + e);
                return null;
            }
        }
        return null;
    }

    /**
     * Value of a parameter at a time and position: bilinear between the grid points around it,
     * linear between the forecast times around it; NaN where unknown (absent, outside, or all
     * grid points around it masked).
     */
    public double getValue(String parameter, DateTime time, double lat, double lon) {
        double[] at = grid == null ? null : grid.fraction(lat, lon);
        if (at == null) return Double.NaN;
        List<Record> series = series(parameter);
        long t = time.getMillis();
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            for (int s = 0; s < series.size(); s++) {
                Record a = series.get(s);
                if (a.time == t) return point(f, a, at);
                // The series is sorted by time, so a time before the first record or after the
                // last one gives NaN.
                if (a.time < t && s + 1 < series.size() && series.get(s + 1).time > t) {
                    Record b = series.get(s + 1);
                    // Example: a at 06:00, b at 12:00 and t at 08:00 give w = 1/3.
                    double w = (t - a.time) / (double) (b.time - a.time);
                    return (1 - w) * point(f, a, at) + w * point(f, b, at);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + fileName + ": " + e);
        }
        return Double.NaN;
    }

    // Bilinear value of a record at grid fraction {i, j}, weighed over the corners that have a
    // value (masked ones, e.g. land for waves, are left out); NaN if none has.
    private double point(RandomAccessFile f, Record r, double[] at) throws IOException {
        // The lower corner is clamped so i + 1 and j + 1 stay in the grid; on the last column i =
        // ni - 2 and x = 1.
        int i = Math.max(0, Math.min((int) at[0], grid.ni - 2)), j = Math.max(0, Math.min((int) at[1], grid.nj - 2));
        double x = at[0] - i, y = at[1] - j, sum = 0, weights = 0;
        for (int c = 0; c < 4; c++) {
            // Corners c = 0..3 are (i,j), (i+1,j), (i,j+1), (i+1,j+1). With x = 0.25 and y = 0.5
            // the weights are 0.375, 0.125, 0.375 and 0.125.
            double w = (c % 2 == 0 ? 1 - x : x) * (c < 2 ? 1 - y : y);
            // Corners of zero weight are never read, so a grid one point wide or high is not read
            // past its edge.
            double v = w > 0 ? pointValue(f, r, grid.index(i + c % 2, j + c / 2)) : Double.NaN;
            if (!Double.isNaN(v)) {
                sum += w * v;
                weights += w;
            }
        }
        // Dividing by the weights actually used rescales the result when masked corners are left
        // out.
        return weights > 0 ? sum / weights : Double.NaN;
    }

    // One value of a record, by its index in the file's scanning order.
    private static float pointValue(RandomAccessFile f, Record r, int k) throws IOException {
        long idx = k;
        if (r.bitmap > 0) {
            // Only the bitmap bytes up to point k are read; the set bits before k give its index
            // among the packed values.
            byte[] map = read(f, r.bitmap, k / 8 + 1);
            if (!bit(map, k)) return Float.NaN;
            idx = bitCount(map, k);
        }
        long bit = idx * r.bits;
        // Reads only the bytes that hold the value: bit offset 13 with 12 bits reads 3 bytes from
        // byte 1.
        byte[] data = read(f, r.data + bit / 8, (int) ((bit % 8 + r.bits + 7) / 8));
        return r.value(data, bit % 8);
    }

    // The records of a parameter on the main grid at one level, in time order. A parameter given
    // at several levels is taken at 500 hPa for hgt, else at its first level that is not isobaric.
    private List<Record> series(String parameter) {
        Record best = null;
        for (Record r : records)
            if (r.name.equals(parameter) && (best == null || rank(r) < rank(best))) best = r;
        List<Record> series = new ArrayList<>();
        if (best == null) return series;
        for (Record r : records) {
            if (!r.name.equals(parameter) || r.levelType != best.levelType || r.level != best.level) continue;
            int at = 0;
            while (at < series.size() && series.get(at).time < r.time) at++;
            // Insertion keeps the series in time order; a second record at the same time is
            // dropped.
            if (at == series.size() || series.get(at).time != r.time) series.add(at, r);
        }
        return series;
    }

    private static int rank(Record r) {
        // Level type 100 is an isobaric surface in GRIB1.
        if (r.name.equals("hgt")) return r.levelType == 100 && r.level == 500 ? 0 : 1;
        return r.levelType == 100 ? 1 : 0;
    }

    // A .bz2 or .gz file is read from its decompressed copy beside it, made when missing or older.
    private static File plain(String path) throws IOException {
        File source = new File(path);
        if (!path.endsWith(".bz2") && !path.endsWith(".gz")) return source;
        // Drops the last extension: "a.grb.bz2" becomes "a.grb".
        File copy = new File(path.substring(0, path.lastIndexOf('.')));
        // A missing copy reports 0 as its modification time, so it is always made.
        if (copy.lastModified() < source.lastModified()) {
            if (path.endsWith(".bz2")) CompressUtil.decompressbz2(path, false);
            else CompressUtil.decompressgz(path, false);
        }
        return copy;
    }

    // Finds the records (section 0: "GRIB", length, edition 1), reporting the part read as total.
    private void index() throws IOException {
        records.clear();
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long length = f.length(), pos = 0;
            int sent = 0;
            while (pos + 8 <= length) {
                byte[] is = read(f, pos, 8);
                // Octet 8 is the edition. The scan moves one byte at a time, so it resynchronises
                // after bytes that are not GRIB.
                if (is[0] != 'G' || is[1] != 'R' || is[2] != 'I' || is[3] != 'B' || is[7] != 1) {
                    pos++;
                    continue;
                }
                Record r = record(f, pos + 8);
                if (r != null) {
                    if (grid == null) grid = r.grid;
                    // Only records on the first record's grid are kept, so one Grid serves them
                    // all.
                    if (Arrays.equals(r.grid.gds, grid.gds)) records.add(r);
                }
                // Octets 5 to 7 hold the whole message length; the minimum of 8 keeps a zero
                // length from stalling the scan.
                pos += Math.max(8, u(is, 4, 3));
                // Progress runs 0..99 over the bytes read and is sent only when it rises.
                int total = (int) (99 * Math.min(pos, length) / length);
                if (total > sent) total(sent = total);
            }
        }
    }

    // Reads a record's PDS, GDS, BMS head and BDS head; null for grids or packings not read here.
    private static Record record(RandomAccessFile f, long at) throws IOException {
        byte[] pds = read(f, at, 28);
        int flags = pds[7] & 0xff;
        // Flag 0x80 means a GDS follows; records without one are skipped.
        if ((flags & 0x80) == 0) return null;
        long next = at + u(pds, 0, 3);
        byte[] gds = read(f, next, 28);
        // Data representation type 0 is a regular lat/lon grid.
        if (gds[5] != 0) return null;
        next += u(gds, 0, 3);
        Record r = new Record();
        if ((flags & 0x40) != 0) {
            byte[] bms = read(f, next, 6);
            if (u(bms, 4, 2) != 0) return null; // predefined bitmap
            // The bits start after the 6-octet BMS header.
            r.bitmap = next + 6;
            next += u(bms, 0, 3);
        }
        byte[] bds = read(f, next, 11);
        if ((bds[3] & 0xc0) != 0) return null; // spherical harmonics or complex packing
        r.data = next + 11;
        // With 0 bits every value equals the offset.
        r.bits = bds[10] & 0xff;
        // value = (R + X * 2^E) / 10^D, so offset = R / 10^D and scale = 2^E / 10^D.
        double decimal = Math.pow(10, s(pds, 26, 2));
        r.offset = ibm(u(bds, 6, 4)) / decimal;
        r.scale = Math.pow(2, s(bds, 4, 2)) / decimal;

        int number = pds[8] & 0xff;
        r.name = "var" + number;
        for (GribParameter p : GribParameter.values())
            if (NUMBERS[p.ordinal()] == number) r.name = p.name();
        r.levelType = pds[9] & 0xff;
        r.level = u(pds, 10, 2);
        // The year of the century is in octet 13 and the century in octet 25.
        int year = ((pds[24] & 0xff) - 1) * 100 + (pds[12] & 0xff);
        long reference = new DateTime(year, pds[13], pds[14], pds[15], pds[16], DateTimeZone.UTC).getMillis();
        int range = pds[20] & 0xff;
        // time range 10: P1 on two octets; 2 to 5 (ranges, averages, accumulations): valid at P2
        int steps = range == 10 ? u(pds, 18, 2) : pds[range >= 2 && range <= 5 ? 19 : 18] & 0xff;
        r.time = reference + steps * unit(pds[17] & 0xff);
        r.grid = new Grid(gds);
        return r;
    }

    /**
     * GRIB1 time unit codes: 0 minute, 2 day, 10 3 h, 11 6 h, 12 12 h, 254 second; any other code
     * counts as hours.
     */
    private static long unit(int code) {
        switch (code) {
            case 0: return 60000L;
            case 2: return 86400000L;
            case 10: return 3 * 3600000L;
            case 11: return 6 * 3600000L;
            case 12: return 12 * 3600000L;
            case 254: return 1000L;
            default: return 3600000L;
        }
    }

    private void send(Bundle data) {
        // A Grib built without a handler reports nothing.
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private void total(int total) {
        Bundle data = new Bundle();
        data.putInt("total", total);
        send(data);
    }

    private static byte[] read(RandomAccessFile f, long at, int n) throws IOException {
        byte[] b = new byte[n];
        f.seek(at);
        f.readFully(b);
        return b;
    }

    /**
     * Big-endian and unsigned for up to 3 bytes; with 4 the top bit can make the result negative,
     * which ibm() reads as the sign.
     */
    private static int u(byte[] b, int at, int n) {
        int v = 0;
        for (int k = 0; k < n; k++) v = (v << 8) | (b[at + k] & 0xff);
        return v;
    }

    // GRIB1 signed numbers: sign bit then magnitude
    private static int s(byte[] b, int at, int n) {
        // Example: 0x800005 over 3 bytes gives -5.
        int v = u(b, at, n), sign = 1 << (8 * n - 1);
        return (v & sign) != 0 ? -(v & (sign - 1)) : v;
    }

    // IBM single precision: sign, base-16 exponent biased by 64, 24-bit fraction
    private static double ibm(int v) {
        // Example: 0x41100000 has exponent 65 - 64 = 1 and fraction 1/16, giving 1.0.
        double value = (v & 0xffffff) / (double) (1 << 24) * Math.pow(16, ((v >>> 24) & 0x7f) - 64);
        return v < 0 ? -value : value;
    }

    private static boolean bit(byte[] b, long k) {
        // Bits are read most significant first within each byte.
        return ((b[(int) (k >> 3)] >> (7 - (k & 7))) & 1) != 0;
    }

    private static int bitCount(byte[] b, int n) {
        int count = 0;
        for (int k = 0; k < n; k++) if (bit(b, k)) count++;
        return count;
    }

    private static final class Record {
        String name;
        int levelType, level, bits;
        long time, bitmap, data; // bitmap: file offset of the bit map, 0 if none
        double offset, scale;    // value = offset + packed * scale
        Grid grid;

        float value(byte[] b, long bit) {
            long packed = 0;
            for (int k = 0; k < bits; k++) packed = (packed << 1) | (bit(b, bit + k) ? 1 : 0);
            return (float) (offset + packed * scale);
        }
    }

    private static final class Grid {
        final byte[] gds;
        final int ni, nj, mode;
        final double la1, lo1, dlat, dlon;

        Grid(byte[] gds) {
            // Grids are compared on octets 7 to 28 only.
            this.gds = Arrays.copyOfRange(gds, 6, 28);
            ni = u(gds, 6, 2);
            nj = u(gds, 8, 2);
            mode = gds[27] & 0xff;
            la1 = s(gds, 10, 3) / 1000.0;
            double lo = s(gds, 13, 3) / 1000.0, la2 = s(gds, 17, 3) / 1000.0, lo2 = s(gds, 20, 3) / 1000.0;
            // Maps the longitude into -180..180: 350 becomes -10.
            lo1 = (lo % 360 + 540) % 360 - 180;
            // span along i in the scanning direction (bit 1 of the mode set: westward)
            double span = (mode & 0x80) == 0 ? lo2 - lo : lo - lo2;
            // A span across 180 wraps: 350 to 10 eastward gives 20.
            if (span < 0) span += 360;
            // dlon is negative when the points run westward.
            dlon = ni > 1 ? ((mode & 0x80) == 0 ? span : -span) / (ni - 1) : 0;
            dlat = nj > 1 ? (la2 - la1) / (nj - 1) : 0;
        }

        // Index in the file of point (i, j); bit 3 of the mode: points run along j first
        int index(int i, int j) {
            // Example: with ni = 4 in the default mode, point (1, 2) is at index 9.
            return (mode & 0x20) == 0 ? j * ni + i : i * nj + j;
        }

        // Fractional grid position {i, j} of a point, null if it is outside the grid
        double[] fraction(double lat, double lon) {
            double e = 1e-6, x = ((lon - lo1) * (dlon < 0 ? -1 : 1) % 360 + 360) % 360;
            // A value just under 360 is rounding of lo1 itself, so it becomes 0.
            if (x > 360 - e) x = 0;
            // A grid one column wide matches only at lo1; any other longitude gives ni, which is
            // outside.
            double fi = dlon == 0 ? (x < e ? 0 : ni) : x / Math.abs(dlon);
            double fj = dlat == 0 ? (Math.abs(lat - la1) < e ? 0 : nj) : (lat - la1) / dlat;
            // The tolerance e keeps points on the grid's edge inside.
            if (fi > ni - 1 + e || fj < -e || fj > nj - 1 + e) return null;
            return new double[]{Math.min(fi, ni - 1), Math.max(0, Math.min(fj, nj - 1))};
        }
    }
}

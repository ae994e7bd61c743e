package com.jalvono.paid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvono.meteogram.GribDataPoint;

import gribserver.Grib1Writer;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GribTest {
    static final DateTime T0 = new DateTime(2024, 3, 1, 12, 0, DateTimeZone.UTC);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 3 x 3 grid, rows from 42N down to 40N, columns 2W to 0E, at 12:00 and 18:00: ugrd = i + 3j
     * (+6 at 18:00), vgrd = -3, 2 m tmp = 283.15 + i, prmsl; hgt at 1000 then 500 hPa; htsgw
     * 2 m with 3 m at 42N 1W and 42N 2W masked (land).
     */
    static byte[] gribBytes() {
        Grib1Writer w = new Grib1Writer();
        for (int h = 0; h <= 6; h += 6) {
            float[] u = new float[9], v = new float[9], t = new float[9], p = new float[9];
            for (int k = 0; k < 9; k++) {
                u[k] = k % 3 + 3 * (k / 3) + h;
                v[k] = -3;
                t[k] = 283.15f + k % 3;
                p[k] = 101300 + k;
            }
            w.add(33, 105, 10, T0, h, 42, -2, 40, 0, 3, 3, u).add(34, 105, 10, T0, h, 42, -2, 40, 0, 3, 3, v)
                    .add(11, 105, 2, T0, h, 42, -2, 40, 0, 3, 3, t).add(2, 102, 0, T0, h, 42, -2, 40, 0, 3, 3, p);
        }
        float[] z = new float[9];
        Arrays.fill(z, 110);
        w.add(7, 100, 1000, T0, 0, 42, -2, 40, 0, 3, 3, z);
        Arrays.fill(z, 5500);
        w.add(7, 100, 500, T0, 0, 42, -2, 40, 0, 3, 3, z);
        Arrays.fill(z, 2);
        z[0] = Float.NaN;
        z[1] = 3;
        return w.add(100, 1, 0, T0, 0, 42, -2, 40, 0, 3, 3, z).toByteArray();
    }

    static File writeGrib(File dir) throws Exception {
        File file = new File(dir, "test.grb");
        Files.write(file.toPath(), gribBytes());
        return file;
    }

    @Test
    public void loadGribReportsProgressAndFillsTheDb() throws Exception {
        File file = writeGrib(tmp.getRoot());
        final List<Bundle> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.getData());
            }
        };
        Grib grib = new Grib(file.getAbsolutePath(), RuntimeEnvironment.getApplication(), handler);
        grib.loadGrib(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("init", messages.get(0).getString("act"));
        assertEquals(100, messages.get(0).getInt("max"));
        assertEquals("test.grb", messages.get(0).getString("fileName"));
        for (int i = 2; i < messages.size(); i++)
            assertTrue(messages.get(i).getInt("total") > messages.get(i - 1).getInt("total"));
        assertEquals(100, messages.get(messages.size() - 1).getInt("total"));

        DB db = grib.getDb();
        assertEquals(Arrays.asList(T0, T0.plusHours(6)), db.getDateTimes());
        assertEquals(Arrays.asList("ugrd", "vgrd", "tmp", "prmsl", "hgt", "htsgw"), new DB(false).getParameters());
        assertEquals(3, grib.getColumns());
        assertEquals(3, grib.getRows());
        assertArrayEquals(new double[]{-2, 42, -1, 42, 0, 42, -2, 41}, Arrays.copyOf(grib.getCoords(), 8), 1e-9);
        assertEquals(4 + 6, grib.getValues("ugrd", T0.plusHours(6))[4], 1e-3);
    }

    @Test
    public void dataPointsAreInterpolatedInSpaceAndTime() throws Exception {
        Grib grib = new Grib(writeGrib(tmp.getRoot()).getAbsolutePath());

        // grid point 41N 2W at 12:00: u 3, v -3 m/s, a north-west wind
        GribDataPoint at = new GribDataPoint(grib, T0, 41, -2);
        assertEquals(315, at.getWgrdc(), 0.1);
        assertEquals(Math.sqrt(18) * 3600 / 1852, at.getWpowc(), 0.01);
        assertEquals(10, at.getAirtmpc(), 0.01);
        assertEquals(1013.03, at.getPrmslc(), 0.001);
        assertEquals(5500, at.getHgt500c(), 0.1);
        assertTrue(Double.isNaN(at.getCapec()));
        // waves: a masked point has none, a point beside it is weighed over the others
        assertTrue(Double.isNaN(new GribDataPoint(grib, T0, 42, -2).getHtsgwc()));
        assertEquals(7 / 3.0, new GribDataPoint(grib, T0, 41.5, -1.5).getHtsgwc(), 1e-3);
        assertTrue(Float.isNaN(grib.getValues("htsgw", T0)[0]));

        // between points and times: 41.5N 1.5W at 15:00, u = 0.5 + 1.5 + 3
        GribDataPoint between = new GribDataPoint(grib, T0.plusHours(3), 41.5, -1.5);
        assertEquals(Math.hypot(5, 3) * 3600 / 1852, between.getWpowc(), 0.01);
        assertEquals(10.5, between.getAirtmpc(), 0.01);
        assertTrue(Double.isNaN(between.getHgt500c()));
    }

    @Test
    public void bz2CopyLoadsTheSameAndOutsidePointsAreRefused() throws Exception {
        File bz2 = new File(tmp.getRoot(), "test.grb.bz2");
        try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(bz2))) {
            out.write(gribBytes());
        }
        Grib grib = new Grib(bz2.getAbsolutePath());
        assertEquals(315, new GribDataPoint(grib, T0, 41, -2).getWgrdc(), 0.1);
        assertEquals(3 + 6, grib.getValues("ugrd", T0.plusHours(6))[3], 1e-3);

        assertTrue(grib.isInGribFile(40, 0));
        assertTrue(grib.isInGribFile(41.2, -1.9));
        assertFalse(grib.isInGribFile(42.1, -1));
        assertFalse(grib.isInGribFile(41, 0.1));
        assertFalse(grib.isInGribFile(41, -2.1));
    }
}

package com.jalvono.meteogram;

import com.jalvono.paid.Grib;
import org.joda.time.DateTime;

/**
 * The values of the GRIB parameters at one time and position (bilinear in space, linear in time,
 * see Grib.getValue). Units as MeteogramActivity shows them: wind and gust in knots (it turns
 * them into m/s with /3600*1852 for the colours), current speed in m/s (it shows *3600/1852 as
 * kts), directions in degrees (wind: where it comes from; current: where it goes), pressure in
 * hPa, cloud cover in %, rain in mm, air temperature in C, wave height in m, CAPE in J/kg,
 * 500 hPa height in m. A value that the file does not give is NaN.
 */
public class GribDataPoint {
    private static final double KNOTS = 3600 / 1852.0; // per m/s

    private final double wgrd, wpow, gust, prmsl, tcdc, apcp, airtmp, htsgw, wvdir, cape, hgt500, curspeed, curdir;

    public GribDataPoint(Grib grib0, DateTime dateTime1, double double2, double double3) {
        double u = grib0.getValue("ugrd", dateTime1, double2, double3);
        double v = grib0.getValue("vgrd", dateTime1, double2, double3);
        wgrd = direction(-u, -v);
        wpow = Math.hypot(u, v) * KNOTS;
        gust = grib0.getValue("var180", dateTime1, double2, double3) * KNOTS;
        prmsl = grib0.getValue("prmsl", dateTime1, double2, double3) / 100;
        tcdc = grib0.getValue("tcdc", dateTime1, double2, double3);
        apcp = grib0.getValue("apcp", dateTime1, double2, double3);
        airtmp = grib0.getValue("tmp", dateTime1, double2, double3) - 273.15;
        htsgw = grib0.getValue("htsgw", dateTime1, double2, double3);
        wvdir = grib0.getValue("wvdir", dateTime1, double2, double3);
        cape = grib0.getValue("cape", dateTime1, double2, double3);
        hgt500 = grib0.getValue("hgt", dateTime1, double2, double3);
        double uo = grib0.getValue("uogrd", dateTime1, double2, double3);
        double vo = grib0.getValue("vogrd", dateTime1, double2, double3);
        curspeed = Math.hypot(uo, vo);
        curdir = direction(uo, vo);
    }

    // Compass bearing (0 north, 90 east) of the vector (east, north), 0 to 360
    private static double direction(double east, double north) {
        return (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
    }

    public double getAirtmpc() {
        return airtmp;
    }

    public double getApcpc() {
        return apcp;
    }

    public double getCapec() {
        return cape;
    }

    public double getCurdirc() {
        return curdir;
    }

    public double getCurspeedc() {
        return curspeed;
    }

    public double getGustc() {
        return gust;
    }

    public double getHgt500c() {
        return hgt500;
    }

    public double getHtsgwc() {
        return htsgw;
    }

    public double getPrmslc() {
        return prmsl;
    }

    public double getTcdcc() {
        return tcdc;
    }

    public double getWgrdc() {
        return wgrd;
    }

    public double getWpowc() {
        return wpow;
    }

    public double getWvdirc() {
        return wvdir;
    }
}

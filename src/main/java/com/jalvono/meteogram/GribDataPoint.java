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
    /**
     * 1 m/s is 3600/1852, about 1.944 kts; e.g. 10 m/s gives 19.44 kts.
     */
    private static final double KNOTS = 3600 / 1852.0; // per m/s

    private final double wgrd, wpow, gust, prmsl, tcdc, apcp, airtmp, htsgw, wvdir, cape, hgt500, curspeed, curdir;

    public GribDataPoint(Grib grib, DateTime time, double latitude, double longitude) {
        double u = grib.getValue("ugrd", time, latitude, longitude);
        double v = grib.getValue("vgrd", time, latitude, longitude);
        // Negated so the bearing is where the wind comes from: u=0, v=-5 (blowing south) gives
        // direction(0, 5) = 0, a north wind.
        wgrd = direction(-u, -v);
        wpow = Math.hypot(u, v) * KNOTS;
        gust = grib.getValue("var180", time, latitude, longitude) * KNOTS;
        // Pa to hPa, e.g. 101325 gives 1013.25.
        prmsl = grib.getValue("prmsl", time, latitude, longitude) / 100;
        tcdc = grib.getValue("tcdc", time, latitude, longitude);
        apcp = grib.getValue("apcp", time, latitude, longitude);
        // Kelvin to Celsius, e.g. 293.15 gives 20.
        airtmp = grib.getValue("tmp", time, latitude, longitude) - 273.15;
        htsgw = grib.getValue("htsgw", time, latitude, longitude);
        wvdir = grib.getValue("wvdir", time, latitude, longitude);
        cape = grib.getValue("cape", time, latitude, longitude);
        hgt500 = grib.getValue("hgt", time, latitude, longitude);
        double uo = grib.getValue("uogrd", time, latitude, longitude);
        double vo = grib.getValue("vogrd", time, latitude, longitude);
        // Unlike wind, current speed stays in m/s.
        curspeed = Math.hypot(uo, vo);
        // Not negated: the current bearing is where the water flows to.
        curdir = direction(uo, vo);
    }

    // Compass bearing (0 north, 90 east) of the vector (east, north), 0 to 360
    private static double direction(double east, double north) {
        // atan2(east, north) puts 0 at north and grows clockwise; +360 then %360 maps -180..180
        // onto 0..360, e.g. (-1, 0) gives -90, then 270. NaN stays NaN.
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

package com.jalvono.tide;

import com.jalvono.util.GeoMath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A harbour with its tide constituents. An instance made with new Harbor() is the harbour
 * database (TidesManager.dbtides, SearchHarborActivity.harborDb): the harbours of harbors.csv,
 * a Java resource shipped with the app. Distances are in NM.
 */
public class Harbor {
    /**
     * Loaded once on first use and shared by every instance. Access goes through the synchronized
     * getHarbors.
     */
    private static ArrayList<Harbor> harbors;

    public double latitude;
    public double longitude;
    public String name;
    private int id;
    double z0;                          // mean level above chart datum (m)
    final double[] amplitude = new double[5]; // H (m) of M2, S2, N2, K1, O1
    final double[] phase = new double[5];     // g (degrees) of M2, S2, N2, K1, O1

    public int getId() {
        return id;
    }

    /**
     * Lines starting with # and blank lines are skipped. Every other line needs 15 comma-separated
     * fields, and a bad number throws NumberFormatException. The list is only stored after the
     * whole file has been read.
     */
    static synchronized ArrayList<Harbor> getHarbors() {
        if (harbors == null) {
            ArrayList<Harbor> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Harbor.class.getResourceAsStream("harbors.csv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("#") || line.trim().isEmpty())
                        continue;
                    // This is a plain split on commas, so a harbour name cannot contain a comma.
                    String[] f = line.split(",");
                    Harbor h = new Harbor();
                    h.id = Integer.parseInt(f[0]);
                    h.name = f[1];
                    h.latitude = Double.parseDouble(f[2]);
                    h.longitude = Double.parseDouble(f[3]);
                    h.z0 = Double.parseDouble(f[4]);
                    // Fields 5 to 14 come in pairs of amplitude then phase, e.g. M2 in 5 and 6 and
                    // O1 in 13 and 14.
                    for (int i = 0; i < 5; i++) {
                        h.amplitude[i] = Double.parseDouble(f[5 + 2 * i]);
                        h.phase[i] = Double.parseDouble(f[6 + 2 * i]);
                    }
                    list.add(h);
                }
            } catch (IOException e) {
                // A read failure surfaces as an unchecked exception, and harbors stays null for
                // the next call.
                throw new IllegalStateException("harbors.csv", e);
            }
            harbors = list;
        }
        return harbors;
    }

    /**
     * A linear scan that returns null for an id that is not in the file.
     */
    static Harbor getHarbor(int id) {
        for (Harbor h : getHarbors())
            if (h.id == id)
                return h;
        return null;
    }

    public String getAllHarborName(int id) {
        return getHarbor(id).name;
    }

    /**
     * On equal distances the harbour earlier in file order is kept.
     */
    public int getClosestHarbourId(double lat, double lon) {
        Harbor closest = null;
        for (Harbor h : getHarbors())
            if (closest == null || GeoMath.distance(lat, lon, h.latitude, h.longitude)
                    < GeoMath.distance(lat, lon, closest.latitude, closest.longitude))
                closest = h;
        return closest.id;
    }

    public double getDistanceToHarbor(double lat, double lon, int id) {
        Harbor h = getHarbor(id);
        return GeoMath.distance(lat, lon, h.latitude, h.longitude);
    }

    /** Names containing text (any case), in file order. */
    public ArrayList<String> getHarborLike(String text) {
        ArrayList<String> names = new ArrayList<>();
        for (Harbor h : getHarbors())
            if (h.name.toLowerCase().contains(text.toLowerCase()))
                names.add(h.name);
        return names;
    }

    /** Id of the harbour at position in getHarborLike(text). */
    public int getHarborIdLike(String text, int position) {
        // position must come from the same getHarborLike(text) list. A repeated name maps to the
        // first harbour with that name in file order.
        String name = getHarborLike(text).get(position);
        for (Harbor h : getHarbors())
            if (h.name.equals(name))
                return h.id;
        return -1;
    }

    public double getHarborLatitude(int id) {
        return getHarbor(id).latitude;
    }

    public double getHarborLongitude(int id) {
        return getHarbor(id).longitude;
    }
}

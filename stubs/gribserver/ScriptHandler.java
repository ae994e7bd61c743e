/*
 * Stand-in for the model scripts of the app's GRIB server (https://gribserver.jalvono.com/cgi-bin/,
 * stubs/, see README). A script cuts its model for the posted area
 * (lat1/lon1 = top-left, lat2/lon2 = bottom-right) and answers a bz2-compressed GRIB1 file:
 * 10 m wind and mean sea level pressure at +0 h and +6 h on the model's grid.
 * Unknown script: 404; area missing or unreadable: 500; area holding no grid point: empty file.
 */
package gribserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers each posted area with a GRIB1 file that grib builds from simple formulas: wind rises
 * linearly with latitude, longitude and lead time, and pressure steps by grid index, so the values
 * come from no model run, unlike a real forecast server, and the reference time is always the
 * current day's midnight UTC.
 */
public final class ScriptHandler implements HttpHandler {

    /** script -> grid step in degrees */
    private static final Map<String, Double> SCRIPTS = new HashMap<>();

    static {
        SCRIPTS.put("getgfs025x025_s3.pl", 0.25);
        SCRIPTS.put("getgfs025x025_s2.pl", 0.25);
        SCRIPTS.put("getarome.pl", 0.25);
        SCRIPTS.put("getww3glo_s3.pl", 0.5);
        SCRIPTS.put("getarpegeeurope.pl", 0.5);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring("/cgi-bin/".length());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (!SCRIPTS.containsKey(script)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        byte[] grib;
        try {
            grib = grib(SCRIPTS.get(script), Double.parseDouble(params.get("lat1")), Double.parseDouble(params.get("lon1")),
                    Double.parseDouble(params.get("lat2")), Double.parseDouble(params.get("lon2")));
        } catch (RuntimeException e) {
            send(exchange, 500, new byte[0]);
            return;
        }
        if (grib.length == 0) {
            send(exchange, 200, grib);
            return;
        }
        ByteArrayOutputStream bz2 = new ByteArrayOutputStream();
        try (OutputStream out = new BZip2CompressorOutputStream(bz2)) {
            out.write(grib);
        }
        send(exchange, 200, bz2.toByteArray());
    }

    /** The grid points of step inside the area, north to south and west to east; empty when none. */
    static byte[] grib(double step, double lat1, double lon1, double lat2, double lon2) {
        double north = Math.floor(Math.max(lat1, lat2) / step) * step;
        double south = Math.ceil(Math.min(lat1, lat2) / step) * step;
        double west = Math.ceil(Math.min(lon1, lon2) / step) * step;
        double east = Math.floor(Math.max(lon1, lon2) / step) * step;
        int nj = (int) Math.round((north - south) / step) + 1;
        int ni = (int) Math.round((east - west) / step) + 1;
        if (nj < 1 || ni < 1) return new byte[0];
        DateTime reference = new DateTime(DateTimeZone.UTC).withTimeAtStartOfDay();
        Grib1Writer writer = new Grib1Writer();
        for (int hours = 0; hours <= 6; hours += 6) {
            float[] u = new float[ni * nj], v = new float[ni * nj], p = new float[ni * nj];
            for (int j = 0; j < nj; j++) {
                for (int i = 0; i < ni; i++) {
                    u[j * ni + i] = (float) (5 + 0.1 * (north - j * step) + hours * 0.2);
                    v[j * ni + i] = (float) (-3 + 0.1 * (west + i * step));
                    p[j * ni + i] = (float) (101325 + 10 * j - 5 * i + 20 * hours);
                }
            }
            writer.add(33, 105, 10, reference, hours, north, west, south, east, ni, nj, u)
                    .add(34, 105, 10, reference, hours, north, west, south, east, ni, nj, v)
                    .add(2, 102, 0, reference, hours, north, west, south, east, ni, nj, p);
        }
        return writer.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

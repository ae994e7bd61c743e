/*
 * Stand-in for the GRIB providers' web pages shown by OpenSkironActivity and MeteoConsultActivity
 * (openskiron.org, marine.meteoconsult.fr; stubs/, see README): /pages/ is a small page with a
 * GRIB link, /pages/stub_area.grb is the GRIB file, anything else is a page titled '404'.
 */
package gribserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class PageHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/pages/") || path.equals("/pages/index.html")) {
            page(exchange, 200, "<html><head><title>GRIB files</title></head><body>"
                    + "<a href=\"/pages/stub_area.grb\">stub_area.grb</a></body></html>");
        } else if (path.equals("/pages/stub_area.grb")) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ScriptHandler.send(exchange, 200, ScriptHandler.grib(0.5, 50, -6, 45, 0));
        } else {
            page(exchange, 404, "<html><head><title>404</title></head><body>Not found</body></html>");
        }
    }

    private static void page(HttpExchange exchange, int status, String html) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ScriptHandler.send(exchange, status, html.getBytes(StandardCharsets.UTF_8));
    }
}

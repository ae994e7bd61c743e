/*
 * Stand-in for the app's help server (ShowHelpActivity's helpUrl, the preference "help_url"):
 * answers every /help/ request with a small help page.
 */
package gribserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class HelpHandler implements HttpHandler {
    static final String PAGE = "<html><body><h1>JalvoNo GRIB help</h1><p>Help from the help server.</p></body></html>";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] page = PAGE.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        exchange.getResponseBody().write(page);
        exchange.close();
    }
}

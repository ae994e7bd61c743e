/*
 * Stand-in for the Great Circle account service (user_account_get.php under /api/) that
 * unnamed.UserAccountUpdateTask asks for a user's account. Answers from the accounts held below:
 * the account XML for a known e-mail and password, an invalid-account answer (no validity)
 * otherwise, and 401 when the basic-authentication service credentials are wrong.
 */
package gribserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class AccountHandler implements HttpHandler {

    /** Service credentials of the app (the placeholders LoginClickListener passes). */
    static final String SERVICE_AUTH = "Basic " + Base64.getEncoder()
            .encodeToString("YOUR_SERVICE_USER:YOUR_SERVICE_PASSWORD".getBytes(StandardCharsets.UTF_8));

    /** e-mail -> {password, validity (seconds since 1970), subscription, included models}. */
    static final Map<String, String[]> ACCOUNTS = new HashMap<>();
    static {
        // valid until 2099-12-31 12:00 UTC
        ACCOUNTS.put("sailor@example.com", new String[] {"fairwinds", "4102401600", "premium", "GFS,ARPEGE,AROME"});
        // expired on 2020-01-01 12:00 UTC
        ACCOUNTS.put("old@example.com", new String[] {"fairwinds", "1577880000", "basic", "GFS"});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/user_account_get.php")) {
            reply(exchange, 404, "not found");
            return;
        }
        if (!SERVICE_AUTH.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"account\"");
            reply(exchange, 401, "unauthorized");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String[] account = ACCOUNTS.get(query.get("email"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user_account>");
        if (account == null || !account[0].equals(query.get("password"))) {
            xml.append("<error>invalid account</error>");
        } else {
            xml.append("<validity>").append(account[1]).append("</validity><subscription>")
                    .append(account[2]).append("</subscription>");
            if ("yes".equals(query.get("include_models"))) {
                xml.append("<models>");
                for (String model : account[3].split(",")) {
                    xml.append("<model>").append(model).append("</model>");
                }
                xml.append("</models>");
            }
        }
        reply(exchange, 200, xml.append("</user_account>\n").toString());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the outside servers the app talks to (stubs/, see README): the app's GRIB server
 * (model scripts under /cgi-bin/), the Great Circle account service (/api/) and the web pages of
 * the GRIB providers (/pages/). One small HTTP server on this machine's loopback address.
 */
package gribserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class GribServer {

    private final HttpServer server;

    public GribServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cgi-bin/", new ScriptHandler());
        server.createContext("/pages/", new PageHandler());
        server.createContext("/api/", new AccountHandler());
        server.createContext("/help/", new HelpHandler());
    }

    public GribServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new GribServer(port).start();
        System.out.println("GRIB stub server on http://127.0.0.1:" + port + "/");
    }
}

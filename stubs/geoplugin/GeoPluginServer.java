/*
 * Stand-in for the geo lookup server, which cannot be reached from here. A small HTTP server on
 * 127.0.0.1 that answers GET /json.gp with the geoplugin_* JSON fields the app reads, for the
 * caller's address, looked up in ranges.csv beside this file. An address the table does not hold
 * gets geoplugin_status 404 and no place.
 *
 * Run from its source file:  java stubs/geoplugin/GeoPluginServer.java [port] [ranges.csv]
 */
package geoplugin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GeoPluginServer {
    private static final String[] FIELDS = {"city", "region", "regionName", "countryCode",
            "countryName", "continentCode", "latitude", "longitude"};

    private final List<String[]> ranges = new ArrayList<>();
    private final HttpServer server;

    public GeoPluginServer(int port, Path table) throws IOException {
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                ranges.add(line.split(","));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json.gp", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // The place is looked up for the connecting address only: this stub ignores any ip query
        // parameter, which the public geoPlugin json.gp service uses to choose the address to look
        // up.
        InetAddress caller = exchange.getRemoteAddress().getAddress();
        String[] place = lookup(caller);
        StringBuilder json = new StringBuilder("{\"geoplugin_request\":\"")
                .append(caller.getHostAddress()).append("\",\"geoplugin_status\":")
                .append(place == null ? 404 : 200);
        if (place != null) {
            // Only these eight place fields are written; the public service also sends fields such
            // as currency and timezone, which this stub never gives.
            for (int i = 0; i < FIELDS.length; i++) {
                json.append(",\"geoplugin_").append(FIELDS[i]).append("\":\"")
                        .append(place[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The table row whose cidr holds the address, or null. */
    private String[] lookup(InetAddress address) {
        byte[] bytes = address.getAddress();
        if (bytes.length != 4) {
            return null;
        }
        long ip = toLong(bytes);
        for (String[] row : ranges) {
            String[] cidr = row[0].split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            try {
                if ((toLong(InetAddress.getByName(cidr[0]).getAddress()) & mask) == (ip & mask)) {
                    return row;
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("bad range " + row[0], e);
            }
        }
        return null;
    }

    private static long toLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path table = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/geoplugin/ranges.csv");
        GeoPluginServer server = new GeoPluginServer(port, table);
        System.out.println("geo lookup stand-in on http://127.0.0.1:" + server.getPort() + "/json.gp");
    }
}

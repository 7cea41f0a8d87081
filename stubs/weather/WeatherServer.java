// Stand-in for the weather and geolocation server that the weather loader (WeatherLoader) asks; the real one
// cannot be had here. A small HTTP server on this machine's loopback address: "/weather?lat=..&lon=.."
// answers with a reading worked out from the coordinates given, "/location" with the place the
// server was started for. Point the setting "weather_server_url" at url().
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {
    private final HttpServer server;

    public WeatherServer(double latitude, double longitude, String city) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", exchange -> {
            Map<String, String> query = query(exchange);
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            // Warmer towards the equator, damper and windier with the longitude.
            double temp = 30 - 0.45 * Math.abs(lat);
            int humidity = 40 + (int) (Math.abs(lon) % 50);
            double wind = 1 + Math.abs(lat + lon) % 9;
            String icon = temp >= 20 ? "01d" : temp >= 5 ? "04d" : "13d";
            answer(exchange, String.format(Locale.US, "{\"cod\":200,\"main\":{\"temp\":%.1f,\"humidity\":%d},"
                    + "\"wind\":{\"speed\":%.1f},\"weather\":[{\"icon\":\"%s\"}]}", temp, humidity, wind, icon));
        });
        server.createContext("/location", exchange -> answer(exchange, String.format(Locale.US,
                "{\"lat\":%.4f,\"lon\":%.4f,\"city\":\"%s\"}", latitude, longitude, city)));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

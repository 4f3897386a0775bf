package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's config server (not rebuilt), on loopback. Its data file (configs.json
 * beside this file) holds "configs", the config answered for each key, and "policy":
 * GET /api/queryConfigByKey?key=K answers the config stored for K, or code 404 for another key;
 * GET /api/getPolicy answers the policy. Run: ConfigServer DATA_FILE PORT.
 */
public final class ConfigServer {
    private final HttpServer server;

    public ConfigServer(File data, int port) throws IOException {
        JsonObject json;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject configs = json.getAsJsonObject("configs");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            JsonElement config = configs.get(query(exchange, "key"));
            reply(exchange, config != null ? config.toString() : "{\"code\":404,\"msg\":\"no config for this key\"}");
        });
        server.createContext("/api/getPolicy", exchange -> reply(exchange, json.get("policy").toString()));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String query(HttpExchange exchange, String name) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new ConfigServer(new File(args[0]), Integer.parseInt(args[1]));
    }
}

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's chips server, which can't be had here. It serves the chips of the data
 * file beside it (chips.tsv: id, title, link) and keeps each device's claims in memory.
 * GET /chips?android_id=X answers {"data":[{"id","title","link","claimed"}]}, claimed 1 for the
 * chips that X has claimed; POST /claim (form: id, android_id) records a claim. An unknown chip id
 * answers 404, a missing android_id 400, each with a JSON message.
 * Run: java stubs/server/ChipsServer.java [port] (default 8080), from the project's root.
 */
public class ChipsServer {
    private final Map<Integer, String[]> chips = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> claims = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ChipsServer(int port, Path dataFile) throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] chip = line.split("\t");
            chips.put(Integer.parseInt(chip[0]), chip);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/chips", this::chips);
        server.createContext("/claim", this::claim);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void chips(HttpExchange exchange) throws IOException {
        String androidId = form(exchange.getRequestURI().getRawQuery()).get("android_id");
        if (androidId == null || androidId.isEmpty()) {
            answer(exchange, 400, message("android_id is missing"));
            return;
        }
        Set<Integer> claimed = claims.getOrDefault(androidId, Set.of());
        StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
        for (String[] chip : chips.values()) {
            int id = Integer.parseInt(chip[0]);
            data.add("{\"id\":" + id + ",\"title\":" + quote(chip[1]) + ",\"link\":" + quote(chip[2])
                    + ",\"claimed\":" + (claimed.contains(id) ? 1 : 0) + "}");
        }
        answer(exchange, 200, data.toString());
    }

    private void claim(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String androidId = form.get("android_id");
        if (androidId == null || androidId.isEmpty()) {
            answer(exchange, 400, message("android_id is missing"));
            return;
        }
        Integer id;
        try {
            id = Integer.valueOf(form.get("id"));
        } catch (NumberFormatException e) {
            id = null;
        }
        if (id == null || !chips.containsKey(id)) {
            answer(exchange, 404, message("no chip " + form.get("id")));
            return;
        }
        claims.computeIfAbsent(androidId, key -> ConcurrentHashMap.newKeySet()).add(id);
        answer(exchange, 200, message("chip " + id + " claimed"));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] field = pair.split("=", 2);
                fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String message(String text) {
        return "{\"message\":" + quote(text) + "}";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ChipsServer(port, Paths.get("stubs/server/chips.tsv"));
        System.out.println("chips server on http://localhost:" + port + "/");
    }
}

package standins.platforms;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Common part of the delivery-platform stand-ins (Generic, OpenCart, TapTasty), whose real servers can't be had
 * here: an HTTP server on 127.0.0.1 (ephemeral port) that holds orders as JSON ({@link #orders}) and records each
 * status change the app reports ({@link #statusChanges}, "id status", oldest first). Point the app at one with an
 * INTEGRARI row whose BASE_URL is {@link #baseUrl()} (or, for order preparation, the setting INTEGRARE_COMENZI_URL).
 */
public abstract class Platform implements AutoCloseable {
    protected static final Gson GSON = new Gson();

    /** The orders it holds, in the platform's own JSON shape. */
    public final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    /** Status changes reported by the app: "orderId status". */
    public final List<String> statusChanges = new CopyOnWriteArrayList<>();
    /** How many requests arrived. */
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    protected Platform() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The base URL, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds an order given as JSON text and returns it. */
    public JsonObject hold(String json) {
        JsonObject order = GSON.fromJson(json, JsonObject.class);
        orders.add(order);
        return order;
    }

    /** Answers one request: status code and JSON body. */
    protected abstract Object[] answer(String method, String path, Map<String, String> query,
                                       Map<String, String> headers, String body);

    protected static Object[] reply(int status, Object body) {
        return new Object[] {status, body};
    }

    protected JsonObject find(String idField, String id) {
        for (JsonObject o : orders) {
            JsonElement e = o.get(idField);
            if (e != null && e.getAsString().equals(id)) return o;
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object[] reply;
        requests.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = answer(exchange.getRequestMethod(), path, query, headers, body);
            }
        } catch (Exception e) {
            reply = reply(500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders((Integer) reply[0], out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

package standins.appstore;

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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the private app store's API that utils/AppUpdater asks (its own address is
 * http://203.0.113.10:4500/api/). It listens on 127.0.0.1 (ephemeral port): {@code POST api/login} with the form
 * fields email and password of an account it holds ({@link #accounts}) answers {@code {"token": "..."}}, else 401;
 * {@code GET api/app/{uuid}} with {@code Authorization: Bearer <token>} answers the published app
 * {@code {"uuid", "packageName", "vers"}} ({@link #publish}), 401 without a valid token, 404 for an unknown uuid.
 * The store hands out apps; nothing is bought. {@link #requests} keeps "METHOD path body-or-authorization".
 * Point the app at it with the setting APP_STORE_URL (preference file com.donauinvest.bilete) = {@link #url()}.
 */
public class AppStore implements AutoCloseable {
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> apps = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AppStore() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Publishes (or updates) an app under its uuid. */
    public void publish(String uuid, String packageName, String vers) {
        JsonObject app = new JsonObject();
        app.addProperty("uuid", uuid);
        app.addProperty("packageName", packageName);
        app.addProperty("vers", vers);
        apps.put(uuid, app);
    }

    /** The API's base address, ending in "/api/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(method + " " + path + " " + ("GET".equals(method) ? auth : body));
        int status = 404;
        String reply = "{\"error\":\"not found\"}";
        if ("POST".equals(method) && path.equals("/api/login")) {
            Map<String, String> form = form(body);
            String password = accounts.get(String.valueOf(form.get("email")));
            if (password != null && password.equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, form.get("email"));
                status = 200;
                reply = "{\"token\":\"" + token + "\"}";
            } else {
                status = 401;
                reply = "{\"error\":\"invalid credentials\"}";
            }
        } else if ("GET".equals(method) && path.startsWith("/api/app/")) {
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7))) {
                status = 401;
                reply = "{\"error\":\"unauthorized\"}";
            } else if (apps.containsKey(path.substring(9))) {
                status = 200;
                reply = apps.get(path.substring(9)).toString();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

package standins.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the company back-end web service that the app reaches at PDA.WEBSERVICE
 * (http://host:port/Service1.svc) and at the paths beside it (nomenclator/..., card/..., facturi/..., incasari/...,
 * report, ...). The real service can't be had here. This one listens on 127.0.0.1, keeps what it is sent
 * ({@link #store}) and serves what it holds; it grants no licence. Each group of endpoints installs its routes from
 * its own class (see the constructor). Point the app at it with PDA.WEBSERVICE = {@link #webService()}.
 */
public class BackEnd implements AutoCloseable {
    public static final Gson GSON = new Gson();

    /** One endpoint: answers a request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(text(), type);
        }

        /** A header, by name in any case. */
        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers (for example content-disposition). */
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] body) {
            return new Reply(200, "application/octet-stream", body);
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "text/plain", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What the app sent, kept by kind (for example "IncasariJson"), oldest first. */
    public final Map<String, List<Object>> store = new ConcurrentHashMap<>();
    /** Every request received, oldest first. */
    public final List<Request> received = new CopyOnWriteArrayList<>();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BackEnd() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        // Each group of endpoints installs its routes here.
        SyncRoutes.install(this);
        DocumentRoutes.install(this);
        SoldRoutes.install(this);
        FacturiRoutes.install(this);
        ReportRoutes.install(this);
        VoucherRoutes.install(this);
        BraceletRoutes.install(this);
    }

    /** Adds an endpoint; {@code pattern} is a path without the leading slash, {name} matching one segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.put(method + " " + pattern, handler);
    }

    public void keep(String kind, Object value) {
        store.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(value);
    }

    public List<Object> kept(String kind) {
        return store.getOrDefault(kind, Collections.emptyList());
    }

    /** The base URL, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The value of PDA.WEBSERVICE that points the app here. */
    public String webService() {
        return url() + "Service1.svc";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestBody().readAllBytes());
            exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            received.add(request);
            Handler handler = match(request);
            reply = handler == null ? Reply.status(404, "No endpoint " + request.method + " " + path) : handler.handle(request);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler match(Request request) {
        String[] parts = request.path.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            if (!key[0].equals(request.method)) continue;
            String[] pattern = key[1].split("/");
            if (pattern.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < pattern.length && matches; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    matches = pattern[i].equalsIgnoreCase(parts[i]);
                }
            }
            if (matches) {
                request.params.putAll(params);
                return route.getValue();
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

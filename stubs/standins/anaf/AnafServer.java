package standins.anaf;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ANAF's public VAT-payer lookup (https://webservicesp.anaf.ro/PlatitorTvaRest/api/v6/ws/tva), which
 * can't be reached here. It listens on 127.0.0.1 (ephemeral port) and answers {@code POST .../tva} with a body
 * {@code [{"cui": "...", "data": "yyyy-MM-dd"}, ...]}: {@code {"cod":200,"message":"SUCCESS","found":[...],
 * "notFound":[...]}}, each found entry being a company it holds ({@link #companies}, keyed by CUI without "RO"), in
 * the fields the app reads (rest/AnafCompanyDetails). Point the app at it with the setting ANAF_URL =
 * {@link #baseUrl()}.
 */
public class AnafServer implements AutoCloseable {
    /** One company as the lookup returns it. */
    public static final class Company {
        public String cui;
        public String nrRegCom;
        public String denumire;
        public String sdenumire_Strada;
        public String snumar_Strada;
        public String sdenumire_Localitate;
        public String sdenumire_Judet;
        public String telefon;

        public Company(String cui, String nrRegCom, String denumire, String strada, String numar, String localitate,
                       String judet) {
            this.cui = cui;
            this.nrRegCom = nrRegCom;
            this.denumire = denumire;
            this.sdenumire_Strada = strada;
            this.snumar_Strada = numar;
            this.sdenumire_Localitate = localitate;
            this.sdenumire_Judet = judet;
        }
    }

    private static final Gson GSON = new Gson();
    public final Map<String, Company> companies = new ConcurrentHashMap<>();
    /** The CUIs asked for, in order. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AnafServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            int status = 200;
            try {
                String path = exchange.getRequestURI().getPath();
                if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/tva")) {
                    status = 404;
                    reply = "{\"cod\":404,\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
                } else {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    List<Company> found = new ArrayList<>();
                    JsonArray notFound = new JsonArray();
                    for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                        String cui = e.getAsJsonObject().get("cui").getAsString().trim();
                        asked.add(cui);
                        Company c = companies.get(cui);
                        if (c != null) found.add(c); else notFound.add(cui);
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("cod", 200);
                    answer.addProperty("message", "SUCCESS");
                    answer.add("found", GSON.toJsonTree(found));
                    answer.add("notFound", notFound);
                    reply = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = 400;
                reply = ("{\"cod\":400,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** The base URL to give the app (ends in "/"; the app posts to "tva" under it). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/PlatitorTvaRest/api/v6/ws/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

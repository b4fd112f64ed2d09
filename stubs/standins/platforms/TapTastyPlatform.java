package standins.platforms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the TapTasty ordering platform's client API (integrari/taptasty, pregatirecomenzi/taptasty), which
 * can't be had here. Any {@code GET <endpoint>?jwtoken=..&al=<location>} (the setting INTEGRARE_COMENZI_ENDPOINT)
 * answers {@code {status, data: [{comanda}], errors}} with the held orders ({@link #orders}, each a comanda) of that
 * location (field {@code al} of the held order, taken out of the reply); {@code GET client-api/status?orderid=&status=
 * &jwtoken=} sets {@code status_comanda}, records "orderid status" and answers {@code {status: true}}. A wrong
 * jwtoken gets {@code {status: false, errors: [...]}} with 401.
 */
public class TapTastyPlatform extends Platform {
    public volatile String token;

    public TapTastyPlatform(String token) throws IOException {
        this.token = token;
    }

    @Override
    protected Object[] answer(String method, String path, Map<String, String> query, Map<String, String> headers,
                              String body) {
        JsonObject out = new JsonObject();
        JsonArray errors = new JsonArray();
        out.add("errors", errors);
        if (!method.equals("GET") || !token.equals(query.get("jwtoken"))) {
            out.addProperty("status", false);
            errors.add("jwtoken invalid");
            return reply(401, out);
        }
        out.addProperty("status", true);
        if (path.equals("client-api/status")) {
            JsonObject order = find("id_intern_comanda", query.get("orderid"));
            if (order == null) {
                out.addProperty("status", false);
                errors.add("comanda inexistenta");
                return reply(200, out);
            }
            order.addProperty("status_comanda", query.get("status"));
            statusChanges.add(query.get("orderid") + " " + query.get("status"));
            return reply(200, out);
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : orders) {
            if (o.has("al") && !o.get("al").getAsString().equals(query.get("al"))) continue;
            JsonObject comanda = o.deepCopy();
            comanda.remove("al");
            JsonObject entry = new JsonObject();
            entry.add("comanda", comanda);
            data.add(entry);
        }
        out.add("data", data);
        return reply(200, out);
    }
}

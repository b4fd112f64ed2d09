package standins.platforms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the generic delivery platform of integrari/api/GenericApi (INTEGRARI.TIP 2), whose server can't be
 * had here. {@code GET delivery/orders} (header Imei = the device's account token) answers the orders it holds
 * (the app's integrari/model Order JSON); {@code PUT delivery/status} with {@code [{id, status}]} sets each order's
 * status, records it and echoes the array. A request with another Imei than {@link #imei} is refused (401).
 */
public class GenericPlatform extends Platform {
    public volatile String imei;

    public GenericPlatform(String imei) throws IOException {
        this.imei = imei;
    }

    @Override
    protected Object[] answer(String method, String path, Map<String, String> query, Map<String, String> headers,
                              String body) {
        if (!imei.equals(headers.get("imei"))) return reply(401, "unknown device");
        if (method.equals("GET") && path.equals("delivery/orders")) {
            JsonArray all = new JsonArray();
            orders.forEach(all::add);
            return reply(200, all);
        }
        if (method.equals("PUT") && path.equals("delivery/status")) {
            JsonArray updates = GSON.fromJson(body, JsonArray.class);
            for (JsonElement e : updates) {
                JsonObject u = e.getAsJsonObject();
                JsonObject order = find("id", u.get("id").getAsString());
                if (order != null) order.addProperty("status", u.get("status").getAsString());
                statusChanges.add(u.get("id").getAsString() + " " + u.get("status").getAsString());
            }
            return reply(200, updates);
        }
        return reply(404, "no endpoint " + method + " " + path);
    }
}

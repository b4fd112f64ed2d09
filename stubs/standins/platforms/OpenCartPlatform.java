package standins.platforms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for an OpenCart shop's REST admin API (integrari/opencart, INTEGRARI.TIP 1), which can't be had here.
 * {@code GET api/rest_admin/orders/details/added_on/{yyyy-MM-dd}} answers {@code {success, error, data}} with the
 * held orders whose {@code date_added} falls on that day; {@code PUT api/rest_admin/orders/{id}} with
 * {@code {"status": n}} sets {@code order_status_id}, records "id n" and answers {@code {success: 1}}. Both need
 * the header X-Oc-Restadmin-Id = {@link #token} (else 401, {@code success 0}).
 */
public class OpenCartPlatform extends Platform {
    public volatile String token;

    public OpenCartPlatform(String token) throws IOException {
        this.token = token;
    }

    @Override
    protected Object[] answer(String method, String path, Map<String, String> query, Map<String, String> headers,
                              String body) {
        JsonObject out = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonArray data = new JsonArray();
        out.add("error", errors);
        out.add("data", data);
        if (!token.equals(headers.get("x-oc-restadmin-id"))) {
            out.addProperty("success", 0);
            errors.add("Invalid or missing secret key");
            return reply(401, out);
        }
        out.addProperty("success", 1);
        String list = "api/rest_admin/orders/details/added_on/";
        if (method.equals("GET") && path.startsWith(list)) {
            String day = path.substring(list.length());
            for (JsonObject o : orders) {
                if (o.has("date_added") && o.get("date_added").getAsString().startsWith(day)) data.add(o);
            }
            return reply(200, out);
        }
        String one = "api/rest_admin/orders/";
        if (method.equals("PUT") && path.startsWith(one)) {
            String id = path.substring(one.length());
            JsonObject order = find("order_id", id);
            if (order == null) {
                out.addProperty("success", 0);
                errors.add("Order not found");
                return reply(404, out);
            }
            int status = GSON.fromJson(body, JsonObject.class).get("status").getAsInt();
            order.addProperty("order_status_id", status);
            statusChanges.add(id + " " + status);
            return reply(200, out);
        }
        return reply(404, out);
    }
}

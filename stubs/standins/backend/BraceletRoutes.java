package standins.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the back-end's play-area endpoints that the bracelet screens call (ScanareBratara, VanzareGrid); the
 * real service can't be had here. POST formular (header Token, body {dateContact, signature}) keeps the body as a
 * JsonObject under "formular" (with the token as "_token") and answers 200; without a token it answers 401.
 * GET incasari/{code} (header token) answers the advance held for that code ({@link #holdAdvance}: id, numar,
 * tipIncasare, total), 404 for an unknown code. GET incasari/storno/id/{id} (headers token, cui, j, denumire,
 * adresa) answers the storno PDF of that advance, named in content-disposition (storno_{id}.pdf), and keeps the
 * headers as a JsonObject under "incasari/storno".
 */
public final class BraceletRoutes {
    private BraceletRoutes() {}

    public static void install(BackEnd b) {
        b.route("POST", "formular", request -> {
            String token = request.header("Token");
            if (token == null || token.isEmpty()) return BackEnd.Reply.status(401, "No token");
            JsonObject body = JsonParser.parseString(request.text()).getAsJsonObject();
            body.addProperty("_token", token);
            b.keep("formular", body);
            return BackEnd.Reply.json(true);
        });
        b.route("GET", "incasari/{code}", request -> {
            for (Object o : b.kept("incasari/avans")) {
                JsonObject a = (JsonObject) o;
                if (a.get("cod").getAsString().equals(request.params.get("code"))) {
                    JsonObject dto = a.deepCopy();
                    dto.remove("cod");
                    return BackEnd.Reply.json(dto);
                }
            }
            return BackEnd.Reply.status(404, "Avans inexistent");
        });
        b.route("GET", "incasari/storno/id/{id}", request -> {
            JsonObject asked = new JsonObject();
            asked.addProperty("id", request.params.get("id"));
            for (String h : new String[] {"token", "cui", "j", "denumire", "adresa"}) {
                asked.addProperty(h, request.header(h));
            }
            b.keep("incasari/storno", asked);
            BackEnd.Reply reply = new BackEnd.Reply(200, "application/pdf",
                    FacturiRoutes.pdf("Storno avans " + asked.get("id").getAsString() + " - " + asked.get("denumire").getAsString()));
            reply.headers.put("content-disposition", "attachment; filename=\"storno_" + asked.get("id").getAsString() + ".pdf\"");
            return reply;
        });
    }

    /** Holds an advance paid at the back-end, found by its receipt code. */
    public static void holdAdvance(BackEnd b, String cod, int id, String numar, String tipIncasare, double total) {
        JsonObject a = new JsonObject();
        a.addProperty("cod", cod);
        a.addProperty("id", id);
        a.addProperty("numar", numar);
        a.addProperty("tipIncasare", tipIncasare);
        a.addProperty("total", total);
        b.keep("incasari/avans", a);
    }
}

/*
 * Builds report answers from what the SyncRoutes of the same BackEnd holds: receipts come from its
 * uploads, and the names of products, groups, payment types and PDAs come from its catalogue
 * tables, matched by comparing key values as strings. receipts walks the uploads in order and
 * keeps the first upload of each guid. It then attaches lines and payments by receipt id, but only
 * within that same upload. raportX sums those lines per product, while report/{name} gives one
 * text row per line or per payment. Line values are rounded to cents at each step: price 2.50
 * times 3 gives 7.50, a 15% discount takes off round(1.125) = 1.13, and the line is worth 6.37.
 */
package standins.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the back-end's report endpoints (the real web service can't be had), computed from the receipts it
 * was sent (the "IncasariJson" uploads SyncRoutes keeps) and the catalogue SyncRoutes serves:
 * <ul>
 * <li>POST Service1.svc/RaportX, body Instalare {firmaid, pdaid, imei = token}: the X sales report of that device,
 * one row per product {articol, cantitate, valoare, detalii: one row per receipt}. A PDA the catalogue doesn't
 * hold (or another company) gets 404, a missing token 401.</li>
 * <li>GET report (header Token): the dynamic report definitions {title, name, reportColumns:[{title, name,
 * group}]}.</li>
 * <li>POST report/{name}, body {token, userId}: {values: rows keyed by lower-case column name, all texts,
 * reportDefinition}; a userId above 0 keeps only that seller's receipts. An unknown name gets 404.</li>
 * </ul>
 */
public final class ReportRoutes {
    private ReportRoutes() {}

    public static void install(BackEnd b) {
        b.route("POST", "Service1.svc/RaportX", r -> raportX(b, r.json(JsonObject.class)));
        b.route("GET", "report", r -> {
            if (!token(r.header("Token"))) return BackEnd.Reply.status(401, "Token invalid");
            return BackEnd.Reply.json(definitions());
        });
        b.route("POST", "report/{name}", r -> {
            JsonObject body = r.json(JsonObject.class);
            if (body == null || !token(text(body, "token"))) return BackEnd.Reply.status(401, "Token invalid");
            Map<String, Object> definition = null;
            for (Map<String, Object> d : definitions()) if (d.get("name").equals(r.params.get("name"))) definition = d;
            if (definition == null) return BackEnd.Reply.status(404, "Raport necunoscut: " + r.params.get("name"));
            int userId = body.has("userId") ? body.get("userId").getAsInt() : 0;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("values", definition.get("name").equals("vanzari-produse") ? salesRows(b, userId) : paymentRows(b, userId));
            result.put("reportDefinition", definition);
            return BackEnd.Reply.json(result);
        });
    }

    private static boolean token(String token) {
        return token != null && !token.isEmpty() && !token.equals("NO TOKEN");
    }

    /** The Service1.svc/RaportX answer for this Instalare body. */
    public static BackEnd.Reply raportX(BackEnd b, JsonObject instalare) {
        if (!token(text(instalare, "imei"))) return BackEnd.Reply.status(401, "Token invalid");
        int pdaId = instalare.get("pdaid").getAsInt();
        Map<String, Object> pda = row(b, "PDA", "PDAID", pdaId);
        if (pda == null || !String.valueOf(pda.get("FIRMAID")).equals(String.valueOf(instalare.get("firmaid").getAsInt()))) {
            return BackEnd.Reply.status(404, "PDA necunoscut: " + pdaId);
        }
        Map<Integer, Map<String, Object>> items = new LinkedHashMap<>();
        for (Receipt receipt : receipts(b, pdaId, 0)) {
            for (JsonObject pos : receipt.lines) {
                int produsId = pos.get("produsId").getAsInt();
                Map<String, Object> item = items.computeIfAbsent(produsId, id -> item(productName(b, id)));
                double cantitate = pos.get("cantitate").getAsDouble();
                double valoare = value(pos);
                add(item, cantitate, valoare);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> detalii = (List<Map<String, Object>>) item.get("detalii");
                Map<String, Object> detail = item("Bon " + text(receipt.head, "serie") + " " + receipt.head.get("numar").getAsInt());
                add(detail, cantitate, valoare);
                detalii.add(detail);
            }
        }
        return BackEnd.Reply.json(new ArrayList<>(items.values()));
    }

    private static Map<String, Object> item(String articol) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("articol", articol);
        item.put("cantitate", 0.0);
        item.put("valoare", 0.0);
        item.put("detalii", new ArrayList<Map<String, Object>>());
        return item;
    }

    private static void add(Map<String, Object> item, double cantitate, double valoare) {
        item.put("cantitate", (Double) item.get("cantitate") + cantitate);
        item.put("valoare", round((Double) item.get("valoare") + valoare));
    }

    private static List<Map<String, Object>> definitions() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(definition("Vanzari pe produse", "vanzari-produse",
                column("Grupa", "Grupa", true), column("Produs", "Produs", false),
                column("Cantitate", "Cantitate", false), column("Valoare", "Valoare", false)));
        list.add(definition("Incasari pe tip de plata", "incasari-tip",
                column("Tip incasare", "TipIncasare", true), column("Bon", "Bon", false), column("Valoare", "Valoare", false)));
        return list;
    }

    private static Map<String, Object> definition(String title, String name, Map<?, ?>... columns) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("title", title);
        d.put("name", name);
        d.put("reportColumns", columns);
        return d;
    }

    private static Map<String, Object> column(String title, String name, boolean group) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("title", title);
        c.put("name", name);
        c.put("group", group);
        return c;
    }

    private static List<Map<String, String>> salesRows(BackEnd b, int userId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Receipt receipt : receipts(b, 0, userId)) {
            for (JsonObject pos : receipt.lines) {
                int produsId = pos.get("produsId").getAsInt();
                Map<String, Object> produs = row(b, "PRODUSE", "PRODUSID", produsId);
                Map<String, Object> grupa = produs == null ? null : row(b, "GRUPEPRODUSE", "GRUPAID", produs.get("GRUPAID"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("grupa", grupa == null ? "-" : String.valueOf(grupa.get("DENUMIRE")));
                row.put("produs", productName(b, produsId));
                row.put("cantitate", number(pos.get("cantitate").getAsDouble()));
                row.put("valoare", number(value(pos)));
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Map<String, String>> paymentRows(BackEnd b, int userId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Receipt receipt : receipts(b, 0, userId)) {
            for (JsonObject pay : receipt.payments) {
                Map<String, Object> tip = row(b, "TIPINCASARE", "TIPINCASAREID", pay.get("TipIncasareId").getAsInt());
                Map<String, String> row = new LinkedHashMap<>();
                row.put("tipincasare", tip == null ? "Tip " + pay.get("TipIncasareId").getAsInt() : String.valueOf(tip.get("DENUMIRE")));
                row.put("bon", text(receipt.head, "serie") + " " + receipt.head.get("numar").getAsInt());
                row.put("valoare", number(pay.get("suma").getAsDouble()));
                rows.add(row);
            }
        }
        return rows;
    }

    /** One receipt received: its head, lines and payments. */
    static final class Receipt {
        final JsonObject head;
        final List<JsonObject> lines = new ArrayList<>();
        final List<JsonObject> payments = new ArrayList<>();

        Receipt(JsonObject head) {
            this.head = head;
        }
    }

    /** The receipts received (each guid once, the first upload of it), of one PDA and one seller when above 0. */
    static List<Receipt> receipts(BackEnd b, int pdaId, int userId) {
        Map<String, Receipt> byGuid = new LinkedHashMap<>();
        for (JsonObject upload : SyncRoutes.of(b).uploads()) {
            if (pdaId > 0 && upload.get("pdaId").getAsInt() != pdaId) continue;
            Map<Integer, Receipt> byId = new LinkedHashMap<>();
            for (JsonElement e : array(upload, "lstIncasari")) {
                JsonObject head = e.getAsJsonObject();
                if (userId > 0 && head.get("userId").getAsInt() != userId) continue;
                String guid = text(head, "guid");
                if (byGuid.containsKey(guid)) continue;
                Receipt receipt = new Receipt(head);
                byGuid.put(guid, receipt);
                byId.put(head.get("incasareId").getAsInt(), receipt);
            }
            for (JsonElement e : array(upload, "lstIncasarePos")) {
                Receipt receipt = byId.get(e.getAsJsonObject().get("incasareId").getAsInt());
                if (receipt != null) receipt.lines.add(e.getAsJsonObject());
            }
            for (JsonElement e : array(upload, "lstIncasariTipIncasari")) {
                Receipt receipt = byId.get(e.getAsJsonObject().get("IncasareId").getAsInt());
                if (receipt != null) receipt.payments.add(e.getAsJsonObject());
            }
        }
        return new ArrayList<>(byGuid.values());
    }

    private static Iterable<JsonElement> array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new com.google.gson.JsonArray();
    }

    /** A line's value: price times quantity, less its percent and fixed discounts. */
    private static double value(JsonObject pos) {
        double gross = round(pos.get("pret").getAsDouble() * pos.get("cantitate").getAsDouble());
        double procent = pos.has("discount_procentual") ? pos.get("discount_procentual").getAsDouble() : 0;
        double valoric = pos.has("discount_valoric") ? pos.get("discount_valoric").getAsDouble() : 0;
        return round(gross - round(gross * procent / 100) - valoric);
    }

    private static String productName(BackEnd b, int produsId) {
        Map<String, Object> produs = row(b, "PRODUSE", "PRODUSID", produsId);
        return produs == null ? "Produs " + produsId : String.valueOf(produs.get("DENUMIRE"));
    }

    private static Map<String, Object> row(BackEnd b, String table, String key, Object id) {
        SyncRoutes.Table t = SyncRoutes.of(b).table(table);
        if (t == null) return null;
        for (Map<String, Object> row : t.rows) if (String.valueOf(row.get(key)).equals(String.valueOf(id))) return row;
        return null;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String number(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}

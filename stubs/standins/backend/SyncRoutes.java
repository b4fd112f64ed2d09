package standins.backend;

import android.app.AppGlobals;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import ro.renvifen.lemonpos.db.Database;

/**
 * Stand-in for the synchronisation endpoints of the company back-end (the real web service can't be had): receipts
 * upload (Service1.svc/IncasariJson), full catalogue download (Service1.svc/nomenclator, zip, download, as a gzip'd
 * SQLite file at user_version 77), partial merge scripts (Service1.svc/partial-sync-info), version report
 * (Service1.svc/versiune), JSON catalogue sync (nomenclator/status, nomenclator/data) and product pictures
 * (Service1.svc/Info_Pics and pic, images/images-list and images). It keeps what it is sent (BackEnd.store, kinds
 * "IncasariJson", "nomenclator", "versiune") and serves what it holds: the seed catalogue below (a PDA pointing back
 * at this stand-in, users, VAT, product groups, products, payment types, one setting) and its pictures. It grants no
 * licence: the catalogue has no LICENTA rows and the upload reply carries {@code licenta: null}. The catalogue file
 * is built with the app's own schema (Database.onCreate, through Android's SQLite, as the real back-end builds the
 * same schema); it runs where the app runs (under Robolectric).
 */
public final class SyncRoutes {
    public static final int USER_VERSION = 77;
    private static final Gson NULLS = new GsonBuilder().serializeNulls().create();
    private static final Map<BackEnd, SyncRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    /** One catalogue table: rows of column (upper case) to value; {@code changed} is when it last changed. */
    public static final class Table {
        public final String name;
        public final String idKey;
        public final List<Map<String, Object>> rows = new CopyOnWriteArrayList<>();
        public volatile String changed = now();

        Table(String name, String idKey) {
            this.name = name;
            this.idKey = idKey;
        }

        /** Adds (or replaces, by idKey) a row given as column, value, column, value, ... */
        public Table put(Object... columnsAndValues) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < columnsAndValues.length; i += 2) row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
            rows.removeIf(r -> Objects.equals(String.valueOf(r.get(idKey)), String.valueOf(row.get(idKey))));
            rows.add(row);
            changed = now();
            return this;
        }

        public Table remove(Object id) {
            rows.removeIf(r -> Objects.equals(String.valueOf(r.get(idKey)), String.valueOf(id)));
            changed = now();
            return this;
        }
    }

    /** The catalogue it serves, by table name. */
    public final Map<String, Table> catalogue = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Product pictures it serves, by file name. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Map<String, Integer> prepared = new ConcurrentHashMap<>();
    private final Map<String, byte[]> archives = new ConcurrentHashMap<>();
    private final BackEnd backEnd;

    private SyncRoutes(BackEnd backEnd) {
        this.backEnd = backEnd;
        seed();
    }

    public static void install(BackEnd b) {
        SyncRoutes routes = new SyncRoutes(b);
        ALL.put(b, routes);
        b.route("POST", "Service1.svc/IncasariJson", routes::incasari);
        b.route("POST", "Service1.svc/nomenclator", routes::prepare);
        b.route("POST", "Service1.svc/zip", routes::zip);
        b.route("POST", "Service1.svc/download", r -> {
            byte[] file = routes.archives.get(text(r));
            return file == null ? BackEnd.Reply.status(404, "Nu exista fisierul") : BackEnd.Reply.bytes(file);
        });
        b.route("GET", "Service1.svc/partial-sync-info", r -> json(routes.partialSyncInfo()));
        b.route("POST", "Service1.svc/versiune", r -> {
            b.keep("versiune", r.json(JsonObject.class));
            return json(response(false, "", ""));
        });
        b.route("GET", "nomenclator/status", routes::status);
        b.route("GET", "nomenclator/data", routes::data);
        b.route("POST", "Service1.svc/Info_Pics", routes::picturesInfo);
        b.route("POST", "images/images-list", routes::picturesInfo);
        b.route("POST", "Service1.svc/pic", routes::picture);
        b.route("POST", "images", routes::picture);
    }

    /** The sync routes installed on a back-end stand-in. */
    public static SyncRoutes of(BackEnd b) {
        return ALL.get(b);
    }

    public Table table(String name) {
        return catalogue.get(name);
    }

    /** The receipts uploads it has kept, oldest first. */
    public List<JsonObject> uploads() {
        List<JsonObject> result = new ArrayList<>();
        for (Object o : backEnd.kept("IncasariJson")) result.add((JsonObject) o);
        return result;
    }

    private void seed() {
        table("PDA", "PDAID").put("PDAID", 1, "FIRMAID", 1, "DENUMIRE", "Casa 1", "MAC", "", "NRCASA", "1",
                "WEBSERVICE", backEnd.webService(), "PRINTER_TYPE", 0, "PAROLA_CASA", "0000", "PAROLA_TESTE_CASA", "1234", "ECOD", "LOC1");
        table("USERI", "USERID").put("USERID", 1, "NUME", "Ana", "PAROLA", "1", "ACTIV", 1, "GESTIONAR", 0)
                .put("USERID", 2, "NUME", "Mihai", "PAROLA", "2", "ACTIV", 1, "GESTIONAR", 1);
        table("TVA", "TVAID").put("TVAID", 1, "PROCENTTVA", 19).put("TVAID", 2, "PROCENTTVA", 9);
        table("GRUPEPRODUSE", "GRUPAID").put("GRUPAID", 1, "DENUMIRE", "Panificatie", "ACTIV", 1, "ORDINE", 1)
                .put("GRUPAID", 2, "DENUMIRE", "Lactate", "ACTIV", 1, "ORDINE", 2);
        table("PRODUSE", "PRODUSID")
                .put("PRODUSID", 1, "GRUPAID", 1, "DENUMIRE", "Paine", "PRET", 5.0, "TVA", 19, "COTA_TVA", 1, "ORDINE", 1,
                        "ACTIV", 1, "COD_BARE", "594000000001", "IMAGE_NAME", "paine.png", "FIRMAID", 1)
                .put("PRODUSID", 2, "GRUPAID", 2, "DENUMIRE", "Lapte", "PRET", 7.5, "TVA", 9, "COTA_TVA", 2, "ORDINE", 2,
                        "ACTIV", 1, "COD_BARE", "594000000002", "FIRMAID", 1)
                .put("PRODUSID", 3, "GRUPAID", 2, "DENUMIRE", "Iaurt", "PRET", 3.2, "TVA", 9, "COTA_TVA", 2, "ORDINE", 3,
                        "ACTIV", 1, "COD_BARE", "594000000003", "FIRMAID", 1);
        table("TIPINCASARE", "TIPINCASAREID")
                .put("TIPINCASAREID", 1, "DENUMIRE", "Numerar", "BONFISCAL", 1, "COD_TIPINCASARE", "1", "DEFAULT", 1,
                        "SABLON_COMANDA", "", "INCASARE_MULTIPLA", 0)
                .put("TIPINCASAREID", 2, "DENUMIRE", "Card", "BONFISCAL", 1, "COD_TIPINCASARE", "2", "DEFAULT", 0,
                        "SABLON_COMANDA", "", "INCASARE_MULTIPLA", 0);
        table("CONFIG", "CONFIGID").put("CONFIGID", 1, "PARAMETERNAME", "NUMAR_INCASARI_CALUP", "INTVALUE", 10);
        pictures.put("paine.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3, 4});
    }

    private Table table(String name, String idKey) {
        return catalogue.computeIfAbsent(name, n -> new Table(n, idKey));
    }

    private Map<String, Object> pda(int pdaId) {
        for (Map<String, Object> row : table("PDA").rows) {
            if (String.valueOf(pdaId).equals(String.valueOf(row.get("PDAID")))) return row;
        }
        return null;
    }

    // Service1.svc/IncasariJson: keeps the upload when it comes from a PDA it knows.
    private BackEnd.Reply incasari(BackEnd.Request r) {
        JsonObject body = r.json(JsonObject.class);
        int pdaId = body.has("pdaId") ? body.get("pdaId").getAsInt() : 0;
        Map<String, Object> pda = pda(pdaId);
        if (pda == null) return json(response(true, "PDA necunoscut: " + pdaId, ""));
        backEnd.keep("IncasariJson", body);
        Map<String, Object> reply = response(false, "", "");
        reply.put("id", backEnd.kept("IncasariJson").size());
        reply.put("firmaId", pda.get("FIRMAID"));
        String lastSync = body.has("lastSync") && !body.get("lastSync").isJsonNull() ? body.get("lastSync").getAsString() : "";
        reply.put("existaModificari", !changedSince(lastSync).isEmpty());
        return json(reply);
    }

    // Service1.svc/nomenclator: names the next step (the catalogue to archive for this PDA).
    private BackEnd.Reply prepare(BackEnd.Request r) {
        JsonObject body = r.json(JsonObject.class);
        backEnd.keep("nomenclator", body);
        int pdaId = body.get("pdaId").getAsInt();
        Map<String, Object> pda = pda(pdaId);
        if (pda == null || !String.valueOf(pda.get("FIRMAID")).equals(String.valueOf(body.get("firmaId").getAsInt()))) {
            return json(response(true, "PDA necunoscut: " + pdaId, ""));
        }
        String step = "nomenclator-" + pdaId + "-" + prepared.size();
        prepared.put(step, pdaId);
        return json(response(false, "", step));
    }

    // Service1.svc/zip: archives the catalogue and answers the file name to download.
    private BackEnd.Reply zip(BackEnd.Request r) throws IOException {
        String step = text(r);
        if (!prepared.containsKey(step)) return json(response(true, "Cerere necunoscuta: " + step, ""));
        String name = step + ".gzip";
        archives.put(name, gzip(catalogueFile()));
        return json(response(false, "", name));
    }

    /** The catalogue as an SQLite file in the app's schema, at user_version 77, with no LICENTA rows. */
    private byte[] catalogueFile() throws IOException {
        File file = File.createTempFile("catalogue", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            Database.getInstance(AppGlobals.getInitialApplication()).onCreate(db);
            synchronized (catalogue) {
                for (Table t : catalogue.values()) {
                    for (Map<String, Object> row : t.rows) {
                        ContentValues values = new ContentValues();
                        row.forEach((column, value) -> values.putObject("\"" + column + "\"", value));
                        db.insertOrThrow(t.name, null, values);
                    }
                }
            }
            db.setVersion(USER_VERSION);
        } finally {
            db.close();
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        SQLiteDatabase.deleteDatabase(file);
        return bytes;
    }

    private List<Map<String, String>> partialSyncInfo() {
        List<Map<String, String>> result = new ArrayList<>();
        synchronized (catalogue) {
            for (Table t : catalogue.values()) {
                Map<String, String> info = new LinkedHashMap<>();
                info.put("table", t.name);
                // Held receipts must not lose their products; other tables need no check.
                info.put("validationScript", t.name.equals("PRODUSE")
                        ? "SELECT P.INCASAREPOSID FROM main.INCASARI_POS P INNER JOIN main.INCASARI I ON I.INCASAREID = P.INCASAREID"
                        + " WHERE I.STARE IN (0,1000,2) AND CAST(P.PRODUSID AS INTEGER) NOT IN (SELECT PRODUSID FROM remote.PRODUSE)"
                        : "SELECT 1 WHERE 0");
                info.put("mergeScript", "DELETE FROM main." + t.name + ";INSERT INTO main." + t.name + " SELECT * FROM remote." + t.name);
                info.put("validationError", "Bonurile in asteptare contin produse care nu mai exista in nomenclator");
                result.add(info);
            }
        }
        return result;
    }

    private List<Table> changedSince(String lastSync) {
        List<Table> result = new ArrayList<>();
        synchronized (catalogue) {
            for (Table t : catalogue.values()) if (lastSync == null || t.changed.compareTo(lastSync) > 0) result.add(t);
        }
        return result;
    }

    // nomenclator/status: the tables changed since the header lastSync.
    private BackEnd.Reply status(BackEnd.Request r) {
        List<String> names = new ArrayList<>();
        for (Table t : changedSince(r.header("lastSync"))) names.add(t.name);
        return json(Collections.singletonMap("entitiesToSync", names));
    }

    // nomenclator/data: the changed tables whole, data keys in lower case, and the time of this answer.
    private BackEnd.Reply data(BackEnd.Request r) {
        String syncTime = now();
        List<Map<String, Object>> entities = new ArrayList<>();
        for (Table t : changedSince(r.header("lastSync"))) {
            List<String> columns = new ArrayList<>();
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> row : t.rows) {
                Map<String, Object> lower = new LinkedHashMap<>();
                row.forEach((column, value) -> {
                    if (!columns.contains(column)) columns.add(column);
                    lower.put(column.toLowerCase(Locale.ROOT), value);
                });
                data.add(lower);
            }
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("name", t.name);
            entity.put("columns", columns);
            entity.put("idKey", t.idKey);
            entity.put("data", data);
            entities.add(entity);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("entities", entities);
        reply.put("syncTime", syncTime);
        return json(reply);
    }

    // Info_Pics / images-list: per picture held, whether the device must fetch it; device files it doesn't hold go.
    private BackEnd.Reply picturesInfo(BackEnd.Request r) {
        JsonArray device = r.json(JsonArray.class);
        Map<String, Integer> held = new LinkedHashMap<>();
        int pdaId = 0;
        for (JsonElement e : device) {
            JsonObject f = e.getAsJsonObject();
            held.put(f.get("file_name").getAsString(), f.get("size").getAsInt());
            pdaId = f.get("pdaId").getAsInt();
        }
        List<Map<String, Object>> result = new ArrayList<>();
        pictures.forEach((name, bytes) -> result.add(fileStatus(name, bytes.length,
                !Integer.valueOf(bytes.length).equals(held.get(name)), false, 0)));
        for (String name : held.keySet()) {
            if (!pictures.containsKey(name)) result.add(fileStatus(name, held.get(name), false, true, 0));
        }
        for (Map<String, Object> f : result) f.put("pdaId", pdaId);
        return json(result);
    }

    private BackEnd.Reply picture(BackEnd.Request r) {
        byte[] bytes = pictures.get(text(r));
        return bytes == null ? BackEnd.Reply.status(404, "Nu exista imaginea") : BackEnd.Reply.bytes(bytes);
    }

    private static Map<String, Object> fileStatus(String name, int size, boolean changed, boolean delete, int pdaId) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("file_name", name);
        f.put("size", size);
        f.put("changed", changed);
        f.put("delete", delete);
        f.put("pdaId", pdaId);
        return f;
    }

    /** model.Response as the back-end answers it; licenta stays null (this stand-in grants no licence). */
    private static Map<String, Object> response(boolean error, String message, String stringAux) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", 0);
        r.put("firmaId", 0);
        r.put("error", error);
        r.put("error_message", message);
        r.put("int_aux", "0");
        r.put("string_aux", stringAux);
        r.put("licenta", null);
        r.put("existaModificari", false);
        return r;
    }

    /** A body the app sends as a JSON string (Retrofit's Gson converter), or as plain text. */
    private static String text(BackEnd.Request r) {
        String t = r.text().trim();
        return t.startsWith("\"") ? BackEnd.GSON.fromJson(t, String.class) : t;
    }

    private static BackEnd.Reply json(Object value) {
        return new BackEnd.Reply(200, "application/json", NULLS.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(bytes);
        }
        return out.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}

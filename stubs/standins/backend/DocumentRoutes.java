package standins.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Stand-in for the back-end's stock-document endpoints (Service1.svc/GetDocument and Service1.svc/GetDocumente) that
 * a manager's device (GestionarDocumente) calls; the real service can't be had here. It serves the documents it holds
 * (put there with {@link #hold}) and keeps every request it answers under "GetDocument" / "GetDocumente".
 * GetDocumente {data, firmaId, pdaid} lists the held documents of that date as {id, numar, tip};
 * GetDocument {documentId, numar, firmaId, pdaId} returns the held document whose id or number matches, or an error.
 */
public final class DocumentRoutes {
    private static final String HELD = "documente";

    private DocumentRoutes() {}

    public static void install(BackEnd b) {
        b.route("POST", "Service1.svc/GetDocumente", request -> {
            JsonObject body = JsonParser.parseString(request.text()).getAsJsonObject();
            b.keep("GetDocumente", body);
            String data = text(body, "data");
            JsonArray list = new JsonArray();
            for (JsonObject doc : held(b)) {
                String docData = text(doc, "data");
                if (data == null || docData == null || !docData.startsWith(data)) continue;
                JsonObject dto = new JsonObject();
                dto.addProperty("id", text(doc, "docId"));
                dto.addProperty("numar", text(doc, "numar"));
                dto.addProperty("tip", text(doc, "tipDocName"));
                list.add(dto);
            }
            JsonObject reply = new JsonObject();
            reply.add("documente", list);
            return BackEnd.Reply.json(reply);
        });
        b.route("POST", "Service1.svc/GetDocument", request -> {
            JsonObject body = JsonParser.parseString(request.text()).getAsJsonObject();
            b.keep("GetDocument", body);
            String id = text(body, "documentId");
            String numar = text(body, "numar");
            JsonObject reply = new JsonObject();
            for (JsonObject doc : held(b)) {
                if ((id != null && id.equals(text(doc, "docId"))) || (numar != null && numar.equals(text(doc, "numar")))) {
                    reply.add("document", doc);
                    return BackEnd.Reply.json(reply);
                }
            }
            reply.addProperty("error", "Documentul nu exista");
            return BackEnd.Reply.json(reply);
        });
    }

    /**
     * Puts a document on the back-end: an object in the app's Document shape (docId, numar, tipDocId, tipDocName,
     * data "yyyy-MM-dd HH:mm:ss", gestIn/gestOut..., docPos [{produsId, materialId, denumire, cantitate, ...}]).
     */
    public static void hold(BackEnd b, Object document) {
        b.keep(HELD, BackEnd.GSON.toJsonTree(document).getAsJsonObject());
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> held(BackEnd b) {
        return (List<JsonObject>) (List<?>) b.kept(HELD);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

}

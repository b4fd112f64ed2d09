package standins.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the back-end's invoice endpoints under facturi/ (beside Service1.svc) that the sales screen calls; the
 * real service can't be had here. GET facturi/incasari/{data} (header token) lists the receipts it holds for that day
 * ({@link #hold}: id, numar, tipIncasare, total; data is yyyy-MM-dd'T'HH:mm:ss, the day is what counts).
 * GET facturi/incasare/{id} (headers token, cui, j, denumire, adresa, judet, localitate) issues the invoice of that
 * receipt to that company: a one-page PDF, named in content-disposition (factura_{numar}.pdf); an unknown id is 404.
 * Every request is kept under "facturi/incasari" or "facturi/incasare" (the headers of an invoice request as a
 * JsonObject).
 */
public final class FacturiRoutes {
    private static final String HELD = "facturi";

    private FacturiRoutes() {}

    public static void install(BackEnd b) {
        b.route("GET", "facturi/incasari/{data}", request -> {
            b.keep("facturi/incasari", request.params.get("data"));
            String day = request.params.get("data").substring(0, 10);
            JsonArray list = new JsonArray();
            for (JsonObject r : held(b)) {
                if (r.get("data").getAsString().startsWith(day)) list.add(strip(r));
            }
            return BackEnd.Reply.json(list);
        });
        b.route("GET", "facturi/incasare/{id}", request -> {
            JsonObject asked = new JsonObject();
            asked.addProperty("id", request.params.get("id"));
            for (String h : new String[] {"token", "cui", "j", "denumire", "adresa", "judet", "localitate"}) {
                asked.addProperty(h, request.header(h));
            }
            b.keep("facturi/incasare", asked);
            for (JsonObject r : held(b)) {
                if (r.get("id").getAsString().equals(request.params.get("id"))) {
                    String numar = r.get("numar").getAsString();
                    BackEnd.Reply reply = new BackEnd.Reply(200, "application/pdf", pdf("Factura " + numar
                            + " - " + asked.get("denumire").getAsString() + " CUI " + asked.get("cui").getAsString()
                            + " total " + r.get("total").getAsString()));
                    reply.headers.put("content-disposition", "attachment; filename=\"factura_" + numar + ".pdf\"");
                    return reply;
                }
            }
            return BackEnd.Reply.status(404, "Incasare inexistenta");
        });
    }

    /** Holds one receipt of the given day (yyyy-MM-dd) for the invoice endpoints. */
    public static void hold(BackEnd b, int id, String numar, String tipIncasare, double total, String day) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("numar", numar);
        r.addProperty("tipIncasare", tipIncasare);
        r.addProperty("total", total);
        r.addProperty("data", day);
        b.keep(HELD, r);
    }

    private static JsonObject strip(JsonObject r) {
        JsonObject dto = r.deepCopy();
        dto.remove("data");
        return dto;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> held(BackEnd b) {
        return (List<JsonObject>) (List<?>) b.kept(HELD);
    }

    /** A one-page PDF showing one line of text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 40 800 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

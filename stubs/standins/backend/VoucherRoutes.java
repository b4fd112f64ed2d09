package standins.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the back-end's voucher-card endpoints (the real web service can't be had). It holds cards (by serie,
 * "C" + the scanned code) and their vouchers, seeded with {@link #card} and {@link #voucher}:
 * <ul>
 * <li>GET card/vouchere/{serie} (header token): {vouchers:[{id, denumire, descriere}], title}; an unknown card
 * gets 404, a missing token 401.</li>
 * <li>GET card/voucher/{id} (header token): {id, name, code, procentualDiscount, ammountLeft, minutesLeft,
 * discount, tipIncasareId}. The amount left is the seeded amount less what the receipts it received (the
 * "IncasariJson" uploads SyncRoutes keeps) paid with this voucher through its payment type.</li>
 * </ul>
 */
public final class VoucherRoutes {
    private static final Map<BackEnd, VoucherRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackEnd backEnd;
    private final Map<String, String> cards = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Object>> vouchers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, String> cardOf = new ConcurrentHashMap<>();

    private VoucherRoutes(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    public static void install(BackEnd b) {
        VoucherRoutes routes = new VoucherRoutes(b);
        ALL.put(b, routes);
        b.route("GET", "card/vouchere/{serie}", r -> {
            if (!token(r)) return BackEnd.Reply.status(401, "Token invalid");
            String serie = r.params.get("serie");
            if (!routes.cards.containsKey(serie)) return BackEnd.Reply.status(404, "Cardul nu exista: " + serie);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (routes.vouchers) {
                for (Map<String, Object> v : routes.vouchers.values()) {
                    if (!serie.equals(routes.cardOf.get((Integer) v.get("id")))) continue;
                    Map<String, Object> dto = new LinkedHashMap<>();
                    dto.put("id", v.get("id"));
                    dto.put("denumire", v.get("name"));
                    dto.put("descriere", String.format(Locale.US, "Sold: %.2f", routes.left(v)));
                    list.add(dto);
                }
            }
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("vouchers", list);
            wrapper.put("title", routes.cards.get(serie));
            return BackEnd.Reply.json(wrapper);
        });
        b.route("GET", "card/voucher/{id}", r -> {
            if (!token(r)) return BackEnd.Reply.status(401, "Token invalid");
            Map<String, Object> v = routes.vouchers.get(Integer.parseInt(r.params.get("id")));
            if (v == null) return BackEnd.Reply.status(404, "Voucherul nu exista");
            Map<String, Object> reply = new LinkedHashMap<>(v);
            reply.put("ammountLeft", routes.left(v));
            return BackEnd.Reply.json(reply);
        });
    }

    public static VoucherRoutes of(BackEnd b) {
        return ALL.get(b);
    }

    /** A card, by serie ("C" + its code), with the title its voucher list shows. */
    public VoucherRoutes card(String serie, String title) {
        cards.put(serie, title);
        return this;
    }

    /** A voucher on a card: an amount (or percent discount, or minutes) used through payment type tipIncasareId. */
    public VoucherRoutes voucher(String serie, int id, String name, String code, double procentualDiscount, double amount,
                                 int minutes, boolean discount, int tipIncasareId) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", id);
        v.put("name", name);
        v.put("code", code);
        v.put("procentualDiscount", procentualDiscount);
        v.put("ammountLeft", amount);
        v.put("minutesLeft", minutes);
        v.put("discount", discount);
        v.put("tipIncasareId", tipIncasareId);
        vouchers.put(id, v);
        cardOf.put(id, serie);
        return this;
    }

    /** The seeded amount less the voucher's payments in the receipts received. */
    public double left(Map<String, Object> v) {
        double spent = 0;
        for (ReportRoutes.Receipt receipt : ReportRoutes.receipts(backEnd, 0, 0)) {
            JsonObject head = receipt.head;
            if (!head.has("voucherId") || head.get("voucherId").isJsonNull() || head.get("voucherId").getAsInt() != (Integer) v.get("id")) continue;
            for (JsonObject pay : receipt.payments) {
                if (pay.get("TipIncasareId").getAsInt() == (Integer) v.get("tipIncasareId")) spent += pay.get("suma").getAsDouble();
            }
        }
        return Math.round(((Double) v.get("ammountLeft") - spent) * 100) / 100.0;
    }

    public double left(int id) {
        return left(vouchers.get(id));
    }

    private static boolean token(BackEnd.Request r) {
        String token = r.header("token");
        return token != null && !token.isEmpty() && !token.equals("NO TOKEN");
    }
}

package standins.backend;

import java.util.Collections;
import java.util.List;

/**
 * The back-end's cash balance endpoint (GET sold, header "token"), asked by DialogRaporteCasa's balance query.
 * It answers {"suma": the last balance kept under "Sold"} (0 when none is held); a request without a token is
 * refused with 401. Seed a balance with {@code backEnd.keep("Sold", 1234.5)}.
 */
public final class SoldRoutes {
    private SoldRoutes() {}

    public static void install(BackEnd b) {
        b.route("GET", "sold", request -> {
            String token = request.header("token");
            if (token == null || token.isEmpty()) return BackEnd.Reply.status(401, "No token");
            List<Object> kept = b.kept("Sold");
            Object suma = kept.isEmpty() ? 0.0 : kept.get(kept.size() - 1);
            return BackEnd.Reply.json(Collections.singletonMap("suma", suma));
        });
    }
}

package ro.renvifen.lemonpos.model.fidelizare

import com.google.gson.JsonParser
import org.joda.time.DateTime
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.Config

/**
 * What the customer's loyalty app shows as a QR code: the app user (uid), the points per point
 * type, and optionally a promotion to redeem (promo, with reedemId and the promo product) and the
 * moment the code was made.
 *
 * Plain form (CONFIG QR_FIDELIZARE_NECRIPTAT = 1), a JSON object:
 * {"uid":"U1","timestamp":"2024-05-01T12:00:00+03:00","puncte":{"Cafea":10},
 *  "promo":"P1","reedemId":"R1","produs":"PP1"}
 * timestamp is ISO-8601 (or epoch milliseconds); puncte is keyed by the point type's DENUMIRE in
 * TIPURI_PUNCTE, and names the device doesn't know are left out; every field but uid is optional.
 * The tree holds no key or scheme for the encrypted form, so with QR_FIDELIZARE_NECRIPTAT off no
 * code is read (fromQr gives null and the sales screen reports a scan error).
 */
class FidelizareQrCodePayload(
    var uid: String? = null,
    var promo: String? = null,
    var reedemId: String? = null,
    var puncte: HashMap<Int, Int>? = null,
    var produs: String? = null,
    var timestamp: DateTime? = null
) {
    companion object {
        /** The payload of a scanned code, or null when it can't be read. */
        @JvmStatic
        fun fromQr(code: String?, db: Database): FidelizareQrCodePayload? {
            if (code.isNullOrBlank()) return null
            if (!Config.getSettingsBoolean(Config.QR_FIDELIZARE_NECRIPTAT)) return null
            return try {
                val json = JsonParser.parseString(code.trim()).asJsonObject
                fun text(name: String): String? =
                    if (json.has(name) && !json.get(name).isJsonNull) json.get(name).asString else null

                val payload = FidelizareQrCodePayload(
                    uid = text("uid") ?: return null,
                    promo = text("promo"),
                    reedemId = text("reedemId"),
                    produs = text("produs")
                )
                if (json.has("timestamp") && !json.get("timestamp").isJsonNull) {
                    val t = json.get("timestamp").asJsonPrimitive
                    payload.timestamp = if (t.isNumber) DateTime(t.asLong) else DateTime(t.asString)
                }
                if (json.has("puncte") && json.get("puncte").isJsonObject) {
                    val puncte = HashMap<Int, Int>()
                    for ((denumire, valoare) in json.getAsJsonObject("puncte").entrySet()) {
                        val tipId = db.getTipPuncteId(denumire)
                        if (tipId != -1) puncte[tipId] = valoare.asInt
                    }
                    payload.puncte = puncte
                }
                payload
            } catch (e: Exception) {
                null
            }
        }
    }
}

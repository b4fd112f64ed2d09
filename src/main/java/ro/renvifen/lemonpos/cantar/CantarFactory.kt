/*
 * Builds the scale driver matching a configured type index and passes both timing settings to it,
 * using 500 and 100 when a setting is 0.
 */
package ro.renvifen.lemonpos.cantar

import kotlin.jvm.JvmStatic
import ro.renvifen.lemonpos.model.Config

object CantarFactory {

    @JvmStatic
    @Throws(Exception::class)
    fun getCantarForType(tipCantar: Int): Cantar {
        val timeout = Config.getSettingsInt("CANTAR_TIMEOUT").takeIf { it != 0 } ?: 500
        val wait = Config.getSettingsInt("CANTAR_WAIT").takeIf { it != 0 } ?: 100

        if (Cantar.TipCantar.values().size <= tipCantar) {
            throw Exception("Tip cantar nedefinit")
        }

        // tipCantar indexes TipCantar.values(), so it follows the enum's declaration order.
        return when (Cantar.TipCantar.values()[tipCantar]) {
            Cantar.TipCantar.CAS -> CantarCas(timeout, wait)
            Cantar.TipCantar.TEM -> CantarTem(timeout, wait)
        }
    }
}

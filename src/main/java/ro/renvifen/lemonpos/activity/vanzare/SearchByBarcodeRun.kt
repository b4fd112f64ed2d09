/*
 * Handles scanner input that arrives in the search text. Once a newline ends the code, it can
 * split a scale label into product code and quantity. It then looks the code up in the database
 * and either adds the single match to the sale with a beep, or posts an invalid-barcode message
 * and resets the product grid.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.media.MediaPlayer
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.adapter.ProduseGridAdapter
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.utils.Logger

internal suspend fun VanzareGrid.searchByBarcodeRun() {
    // Input without a newline is an unfinished scan, so nothing happens yet.
    if (!text_search.contains("\n")) return

    text_search = text_search.replace("\n","")

    MyApplication.logger.write("BARCODE", "SEARCH FOR '$text_search'", Logger.Levels.DeviceCommunication)
    var cant = 1.0
    // Scale labels carry the product code and the quantity at configured positions
    if (Config.getSettingsBoolean("ETICHETA_CANTAR")) {
        val idStart = Config.getSettingsInt("ETICHETA_CANTAR_COD_START")
        val idEnd = Config.getSettingsInt("ETICHETA_CANTAR_COD_END")
        val cantReadStart = Config.getSettingsInt("ETICHETA_CANTAR_CANTITATE_START")
        val cantReadEnd = Config.getSettingsInt("ETICHETA_CANTAR_CANTITATE_END")
        // Short labels are padded with '0' up to the larger end index so both substrings stay in
        // range.
        if (text_search.length < cantReadEnd.coerceAtLeast(idEnd)) {
            text_search = text_search.padEnd(cantReadEnd.coerceAtLeast(idEnd), '0')
        }

        // E.g. label "2123456012345" with code 1..7, quantity 7..12 and 3 decimals gives code
        // "123456" and quantity 01234 / 1000 = 1.234; a non-numeric quantity becomes 0.
        val newCant =
                (text_search.substring(cantReadStart, cantReadEnd).toDoubleOrNull()
                        ?: 0.0) / Math.pow(10.0, Config.getSettingsInt("ETICHETA_CANTAR_ZECIMALE").toDouble())
        val newText = text_search.substring(idStart, idEnd)
        text_search = newText
        cant = newCant
        MyApplication.logger.write(
                "BARCODE",
                "COD:'" + text_search + "' CANT:" + cant,
                Logger.Levels.DeviceCommunication
        )
    }
    val toRemoveFocus = Produs.searchByBarcode(db, text_search)
    if (toRemoveFocus.size == 0) {
        UiThread.post { search!!.setText("") }
    }
    // Zero and several matches both count as invalid; with zero matches the search field is also
    // cleared.
    if (toRemoveFocus.size != 1) {
        UiThread.post(Runnable {
            showMesaj("Cod de Bare Invalid")
            gridProduse!!.adapter = ProduseGridAdapter(
                ArrayList(controller.grupeProduse),
                VanzareGrid.mSettingsGP,
                this@searchByBarcodeRun,
                this@searchByBarcodeRun
            )
        })
    } else {
        val player = MediaPlayer.create(this, R.raw.beep)
        player.setOnCompletionListener { it.release() }
        player.start()
        adaugaProdus(toRemoveFocus[0], cant)
        search!!.setText("")
    }
}

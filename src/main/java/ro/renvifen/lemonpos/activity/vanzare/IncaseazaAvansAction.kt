/*
 * Takes an advance payment through controller.print while a loading dialog is shown on the main
 * thread. On success each position is marked paid, stored via db and printProcesVerbal runs; on
 * failure the attempt is logged and AvansRetryDialog opens with the error text.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.TipIncasare

internal suspend fun ScanareBratara.incaseazaAvansAction(incasare: Incasare, tip: TipIncasare) {
    var errorTemp: String? = null
    // One holder is passed to both the show and dismiss calls, so both act on the same dialog.
    val dialog = Ref.ObjectRef<DialogLoading>()
    withContext(Dispatchers.Main) {
        ShowLoadingDialog(dialog, this@incaseazaAvansAction).invoke()
    }
    try {
        val fpResponse = controller.print(pda,this, incasare, tip)
        // Any code other than 1 counts as a failure.
        if (fpResponse.code != 1) {
            errorTemp = "Eroare cod: ${fpResponse.code} ${fpResponse.message}"
        }
    } catch (e: Exception) {
        // Falls back to the cause's message, then to fixed text.
        errorTemp = e.message ?: e.cause?.message ?: "Eroare necunoscuta"
    }
    withContext(Dispatchers.Main) {
        DismissLoadingDialog(dialog).invoke()
    }
    if (errorTemp == null) {
        // Bag in db incasare
        for (poz in incasare.pozitii) {
            poz.incasat = true
            db.updateIncasarePos(poz)
        }
        printProcesVerbal(incasare)
    } else {
        MyApplication.logger.writeActivityLog(user.userId, "Nu s-a incasat avansul din cauza unei errori de comunicare.", "FARA INCASARE AVANS", incasare.guid)
        withContext(Dispatchers.Main) {
            AvansRetryDialog(this@incaseazaAvansAction, Ref.ObjectRef<String>().apply { element = errorTemp }, incasare).invoke()
        }
    }
}

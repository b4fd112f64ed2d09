/*
 * Copies total and id from DetaliiIncasare into the Incasare as its advance, then saves it and
 * prints it on the IO dispatcher.
 */
package ro.renvifen.lemonpos.activity.vanzare

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ro.renvifen.lemonpos.model.DetaliiIncasare
import ro.renvifen.lemonpos.model.Incasare

internal class SetAvansAndPrint(
    private val incasare: Incasare,
    private val detaliiIncasare: DetaliiIncasare,
    private val bratara: ScanareBratara
) : () -> Unit {
    override fun invoke() {
        // A null total or id throws NullPointerException here, so no database update starts.
        incasare.avans = detaliiIncasare.total!!
        incasare.idAvans = detaliiIncasare.id!!
        bratara.lifecycleScope.launch(Dispatchers.IO) {
            bratara.db.updateIncasare(incasare)
            bratara.printProcesVerbal(incasare)
        }
    }
}

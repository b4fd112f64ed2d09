/*
 * Offers, through a confirmation dialog, either printing the report off the main thread or
 * retrying incaseazaAvans on the same Incasare.
 */
package ro.renvifen.lemonpos.activity.vanzare

import androidx.lifecycle.lifecycleScope

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ro.renvifen.lemonpos.model.Incasare

internal class AvansRetryDialog(
    private val bratara: ScanareBratara,
    private val error: Ref.ObjectRef<String>,
    private val incasare: Incasare
) {
    fun invoke() {
        bratara.showDialogConfirmare(
            {
                bratara.lifecycleScope.launch(Dispatchers.IO) {
                    bratara.printProcesVerbal(incasare)
                }
            },
            { bratara.incaseazaAvans(incasare) },
            "Nu s-a putut incasa avansul. Eroare: ${error.element}. Incerc din nou?",
            "ERR_AVANS"
        )
    }
}

/*
 * Forwards the given Incasare to the screen's printProcesVerbal, with no extra handling of its
 * own.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.Incasare

internal class PrintIncasare(
    private val bratara: ScanareBratara,
    private val incasare: Incasare,
) {
    suspend operator fun invoke() {
        bratara.printProcesVerbal(incasare)
    }
}

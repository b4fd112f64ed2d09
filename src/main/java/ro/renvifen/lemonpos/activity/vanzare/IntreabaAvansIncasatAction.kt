/*
 * Delegates straight to printProcesVerbal for the given payment, nothing else.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.Incasare

internal suspend fun ScanareBratara.intreabaAvansIncasatAction(incasare: Incasare) {
    printProcesVerbal(incasare)
}

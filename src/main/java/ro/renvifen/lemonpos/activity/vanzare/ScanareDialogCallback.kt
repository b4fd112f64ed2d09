/*
 * Takes a scanned code and passes it, with the bound Incasare, to getDetaliiIncasare on
 * ScanareBratara.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.Incasare

internal class ScanareDialogCallback(
    private val bratara: ScanareBratara,
    private val incasare: Incasare
) : (String) -> Unit {
    override fun invoke(cod: String) {
        bratara.getDetaliiIncasare(incasare, cod)
    }
}

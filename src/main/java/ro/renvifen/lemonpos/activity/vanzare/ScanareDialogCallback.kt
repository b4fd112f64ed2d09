package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.Incasare

internal class ScanareDialogCallback(
    private val bratara: ScanareBratara,
    private val incasare: Incasare
) : (String) -> Unit {
    /**
     * Receives the scanned code and looks up details for this payment.
     */
    override fun invoke(it: String) {
        bratara.getDetaliiIncasare(incasare, it)
    }
}

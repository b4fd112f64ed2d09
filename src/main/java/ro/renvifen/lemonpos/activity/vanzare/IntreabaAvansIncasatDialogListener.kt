/*
 * Dialog callback that forwards the entered string, together with its bound payment, to
 * getDetaliiIncasare on the activity.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.Incasare

internal class IntreabaAvansIncasatDialogListener(private val bratara: ScanareBratara, private val incasare: Incasare) : (String) -> Unit {
    override fun invoke(value: String) {
        bratara.getDetaliiIncasare(this.incasare, value)
    }
}

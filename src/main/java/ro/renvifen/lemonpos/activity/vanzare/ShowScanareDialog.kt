/*
 * Opens a DialogScanare on ScanareBratara whose callback sends the scanned code, with the bound
 * Incasare, to getDetaliiIncasare.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle

import ro.renvifen.lemonpos.dialog.DialogScanare
import ro.renvifen.lemonpos.model.Incasare

internal class ShowScanareDialog(
    private val bratara: ScanareBratara,
    private val incasare: Incasare
) : () -> Unit {
    override fun invoke() {
        val scanareDialog =
            DialogScanare { bratara.getDetaliiIncasare(incasare, it) }

        // The Bundle passed to showDialog is empty.
        val args = Bundle()
        bratara.showDialog(scanareDialog, "SCANARE_COD_INCASARE", args)
    }
}

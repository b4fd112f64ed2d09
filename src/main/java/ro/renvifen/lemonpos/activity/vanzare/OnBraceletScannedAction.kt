/*
 * Clears the barcode field, then edits the session by id or starts one.
 */
package ro.renvifen.lemonpos.activity.vanzare

internal fun ScanareBratara.onBraceletScannedAction(incasareId: Int?, txt: String) {
    binding.braceletBarcode.text.clear()
    if (incasareId != null) {
        editSession(incasareId)
    } else {
        // Newlines in the scanned text are removed first.
        startSession(txt.replace("\n", ""))
    }
}

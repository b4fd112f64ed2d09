/*
 * Resolves scanned text to an Incasare id by trying a local bracelet lookup, a local GUID lookup
 * and a remote check in turn, stopping at the first non-null result.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.model.Incasare

internal class BraceletScanLookup(
    private val bratara: ScanareBratara,
    private val txt: String,
) {
    suspend operator fun invoke() {
        // Bracelet lookup first, then by GUID, then on the remote side
        var element: Any? = bratara.db.getIncasareForBracelet(txt.replace("\n", ""))
        if (element == null) {
            element = Incasare.getByGuid(bratara.db, txt.replace("\n", ""))?.incasareId
        }
        if (element == null) {
            element = bratara.checkOnRemote(txt.replace("\n", ""))
        }

        withContext(Dispatchers.Main) {
            // The cast needs every lookup to yield an Int or null, and the handler gets the
            // unstripped text.
            bratara.onBraceletScannedAction(element as Int?, txt)
        }
    }
}

/*
 * Runs afterDateContact with the payment and its party, logging any exception as a caught
 * exception instead of letting it propagate.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.utils.Logger

internal fun ScanareBratara.launcherAfterDateContactAction(incasare: Incasare) {
    try {
        afterDateContact(incasare, incasare.party)
    } catch (ex: Exception) {
        MyApplication.logger.write("ERR", ex.message ?: "Null reference", Logger.Levels.CaughtExceptions)
    }
}

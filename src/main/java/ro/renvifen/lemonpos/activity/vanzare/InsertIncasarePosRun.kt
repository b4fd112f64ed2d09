/*
 * Sends a sale position to the server through the local-communication client; a failed response or
 * a null result shows the error dialog on the main thread.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.IncasarePos

internal suspend fun VanzareGrid.insertIncasarePosRun(pos: IncasarePos) {
    val response = LocalComClientLooper.instance!!.insertPozitie(pos, this)
    if (!response.success || response.result == null) {
        withContext(Dispatchers.Main) {
            notifyServerError()
        }
    }
}

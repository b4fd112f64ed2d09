/*
 * Sets a position's remark and saves it, to the server on the IO dispatcher when local
 * communication is enabled or to the local database otherwise, then refreshes the position list.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.IncasarePos

internal suspend fun VanzareGrid.setObservatiiRun(pos: IncasarePos, msg: String) {
    pos.observatii = msg
    if (LocalComClientLooper.enabled) {
        withContext(Dispatchers.IO) {
            insertIncasarePosRun(pos)
        }
    } else {
        db.updateIncasarePos(pos)
    }
    (list!!.adapter as ListViewAdapter).notifyDataSetChanged()
}

/*
 * Sends a change to an existing option of a sale line to the local communication client, following
 * the same flow as the insert; invoke returns Unit on success or the error dialog's result
 * otherwise.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Optiuni

internal class AdaugaOptiuneUpdate {
    var optiune: Optiuni
    var pos: IncasarePos
    private var grid: VanzareGrid

    constructor(pos: IncasarePos, optiune: Optiuni, grid: VanzareGrid) {
        this.pos = pos
        this.optiune = optiune
        this.grid = grid
    }

    suspend operator fun invoke(): Any? {
        val instance = LocalComClientLooper.instance
        // The !! makes a missing shared client instance throw before the update is sent.
        val resultUpdate = instance!!.updateOptiune(pos.incasareId, pos.incasarePosId, optiune, grid)
        if(resultUpdate.success == false || resultUpdate.result == null){
            return withContext(Dispatchers.Main) {
                AdaugaOptiuneUpdateError(grid).invoke()
            }
        }
        return Unit
    }
}

/*
 * Sends a new sale line to the local communication client and, when the answer reports failure or
 * carries no result, shows an error dialog on the main dispatcher.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.IncasarePos

internal class AdaugaPozitieInsert {
    private var grid: VanzareGrid
    var pos: IncasarePos

    constructor(pos:IncasarePos, grid: VanzareGrid) {
        this.pos = pos
        this.grid = grid
    }
    suspend operator fun invoke(): Any? {
        val instance = LocalComClientLooper.instance
        // A null shared client instance throws here instead of reporting an error.
        val resultInsert = instance!!.insertPozitie(pos, grid)
        if(resultInsert.success == false || resultInsert.result == null){
            return withContext(Dispatchers.Main) {
                AdaugaPozitieInsertError(grid).invoke()
            }
        }
        return Unit
    }
}

/*
 * Saves an updated position through the local server client when it is enabled, otherwise directly
 * in the grid's database.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.IncasarePos

suspend fun cumuleazaPozitii(
    oldPos: IncasarePos,
    grid: VanzareGrid,
) {
    if (LocalComClientLooper.enabled) {
        val resp = LocalComClientLooper.instance!!.insertPozitie(oldPos, grid)
        // A missing result counts as failure even when success is true.
        if (!resp.success || resp.result == null)
            DialogLoading.showMessage("Eroare", "Nu am putut notifica serverul", grid)
    } else IncasarePos.update(grid.db, oldPos)
}

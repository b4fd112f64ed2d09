/*
 * Moves the selected positions of the current receipt to another table. It writes an activity log
 * entry describing the move, asks the controller to move the positions, then on the UI thread
 * either repaints the total or deletes the receipt.
 */
package ro.renvifen.lemonpos.activity.vanzare

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.MasaWrapper

class MutaPozitiiCoroutine {

    private val grid: VanzareGrid
    private val wrapper: MasaWrapper

    constructor(grid: VanzareGrid, wrapper: MasaWrapper) {
        this.grid = grid
        this.wrapper = wrapper
    }

    public operator fun invoke() {
        // Each selected position becomes text of the form "name x quantity unit x price = value ",
        // and the entries are joined with "; ".
        val selectedPozIds = grid.incasare!!.selected
            .map { input ->
                (((((input.denumireProdus + " x ") + input.cantitate) + " " +
                        input.um + " x " + input.pret) + " = " +
                        input.valoare()) + " ")
            }
            .joinToString("; ")
        // Logged under MUTARE POZITII as "current table -> location table: positions", before the
        // move runs.
        MyApplication.logger.writeActivityLog(grid.appUserId, ((((grid.controller.masa!!.denumire +
                " -> ") + wrapper.locatie) + " " + wrapper.masa + ": " + selectedPozIds)), "MUTARE POZITII", grid.incasare?.guid, -1, 0.0, 0.0, 0.0, 0.0, grid.incasare!!.masaId, false, false)
        grid.controller.mutaPozitii(grid.incasare!!, wrapper.id)
        grid.runOnUiThread {
            // When no positions are left, the emptied receipt is removed
            if (grid.incasare!!.pozitii.size > 0) {
                grid.repaintTotal()
            } else {
                // The deletion runs in its own coroutine because MutaPozitiiDeleteCoroutine.invoke
                // is a suspend function.
                grid.lifecycleScope.launch(Dispatchers.Main) { MutaPozitiiDeleteCoroutine(grid).invoke() }
            }
        }
    }
}

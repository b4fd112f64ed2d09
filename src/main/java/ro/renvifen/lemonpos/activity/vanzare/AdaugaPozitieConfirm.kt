/*
 * Handles the positive answer of a confirmation dialog by closing it and adding the product as a
 * line to the grid's sale.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs

internal class AdaugaPozitieConfirm {
    private var dialog: DialogConfirmare
    private var grid: VanzareGrid
    var produs: Produs
    var pos: IncasarePos
    var ask: Boolean

    constructor(dialog: DialogConfirmare, grid: VanzareGrid, produs: Produs, pos: IncasarePos, ask: Boolean) {
        this.dialog = dialog
        this.grid = grid
        this.produs = produs
        this.pos = pos
        this.ask = ask
    }

    suspend operator fun invoke(){
        // The dialog is closed before the line is added, so it no longer shows while adaugaPozitie
        // runs.
        dialog.dismiss()
        grid.adaugaPozitie(produs, pos, ask, true)
    }
}

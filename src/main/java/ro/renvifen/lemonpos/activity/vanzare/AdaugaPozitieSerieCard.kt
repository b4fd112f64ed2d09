/*
 * Stores a card code on the grid's current receipt and saves the receipt through the grid's
 * database.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.Incasare

internal class AdaugaPozitieSerieCard : (String) -> Unit {
    private var grid: VanzareGrid

    constructor(grid: VanzareGrid) {
        this.grid = grid
    }

    override fun invoke(cod:String) {
        // The code is trimmed and prefixed with C, so " 123 " becomes "C123"; a null current
        // receipt throws here.
        grid.incasare!!.serieCard = "C${cod.trim()}"
        Incasare.update(grid.db, grid.incasare)
    }
}

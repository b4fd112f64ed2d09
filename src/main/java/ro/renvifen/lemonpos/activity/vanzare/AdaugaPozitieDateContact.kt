/*
 * Wraps the grid's adaugaDateContact as a plain function value, forwarding code, contact data,
 * person count and party flag unchanged.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.DateContact

internal class AdaugaPozitieDateContact : (String, DateContact, Int, Boolean) -> Unit {
    private var grid: VanzareGrid

    constructor(grid: VanzareGrid) {
        this.grid = grid
    }

    override fun invoke(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        grid.adaugaDateContact(cod, date, nrPersoane, party)
    }
}

package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.DateContact

/**
 * Forwards all four callback arguments unchanged to grid.adaugaDateContact and adds no logic of
 * its own.
 */
internal class AdaugaPozitieDateContact : (String, DateContact, Int, Boolean) -> Unit {
    private var grid: VanzareGrid

    constructor(grid: VanzareGrid) {
        this.grid = grid
    }

    override fun invoke(telefon: String, dateContact: DateContact, incasareId: Int, syncWebSite: Boolean) {
        grid.adaugaDateContact(telefon, dateContact, incasareId, syncWebSite)
    }
}

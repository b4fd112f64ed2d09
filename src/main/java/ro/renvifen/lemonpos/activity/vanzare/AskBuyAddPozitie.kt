/*
 * Adds a product's position to the sale grid via adaugaPozitie, always passing false.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs

suspend fun askBuyAddPozitie(
    grid: VanzareGrid,
    produs: Produs,
    pos: IncasarePos,
) {
    grid.adaugaPozitie(produs, pos, false)
}

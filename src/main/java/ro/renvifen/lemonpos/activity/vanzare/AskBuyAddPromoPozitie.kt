/*
 * Passes promoPos to grid.adaugaPozitie with false, matching askBuyAddPozitie's call exactly.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs

suspend fun askBuyAddPromoPozitie(
    grid: VanzareGrid,
    produs: Produs,
    promoPos: IncasarePos,
) {
    grid.adaugaPozitie(produs, promoPos, false)
}

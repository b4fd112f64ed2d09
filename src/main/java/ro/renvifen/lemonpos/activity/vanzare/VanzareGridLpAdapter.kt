/*
 * Spinner adapter over the sale grid's price lists, showing each ListaPret's denumire as its
 * label.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.activity.CustomSpinnerAdapter
import ro.renvifen.lemonpos.model.ListaPret

class VanzareGridLpAdapter(grid: VanzareGrid, prets: Array<ListaPret>) :
    CustomSpinnerAdapter(prets, grid) {

    override fun getText(position: Int): String {
        return (getItem(position) as ListaPret).denumire
    }

}

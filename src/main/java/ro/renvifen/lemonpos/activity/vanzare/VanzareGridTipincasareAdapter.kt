/*
 * Spinner adapter over TipIncasare entries that labels each row with its denumire; getText casts
 * every item to TipIncasare.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.activity.CustomSpinnerAdapter
import ro.renvifen.lemonpos.model.TipIncasare

internal class VanzareGridTipincasareAdapter(vanzareGrid: VanzareGrid, incasares: Array<TipIncasare>) : CustomSpinnerAdapter(incasares ,vanzareGrid) {
    override fun getText(position: Int): String {
        return (getItem(position) as TipIncasare).denumire
    }
}

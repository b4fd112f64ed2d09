/*
 * Orders TipPunct values alphabetically by denumire, ignoring differences in letter case.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.fidelizare.TipPunct

private val TipPunctDenumireComparator = Comparator<TipPunct> { t1, t2 ->
    t1.denumire.compareTo(t2.denumire,  ignoreCase = true)
}

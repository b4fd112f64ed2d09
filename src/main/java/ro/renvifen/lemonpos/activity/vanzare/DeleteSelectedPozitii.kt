package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref

fun deleteSelectedPozitii(
    i: Ref.IntRef,
    grid: VanzareGrid,
    deleted: Ref.BooleanRef,
) {
    // Size is reread each pass because deletions shrink the list; refs expose the final index and
    // deleted flag.
    while (i.element < grid.incasare!!.pozitii.size) {
        if (grid.incasare!!.pozitii[i.element].selected) {
            grid.deletePozitieAt(i.element)
            deleted.element = true
            // step back so the position shifted into this slot is checked too
            i.element--
        }
        i.element++
    }
}

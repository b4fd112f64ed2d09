/*
 * Redraws the total first, then the list view of positions.
 */
package ro.renvifen.lemonpos.activity.vanzare

internal fun VanzareGrid.repaintAfterVouchere() {
    repaintTotal()
    repaintListViewPos()
}

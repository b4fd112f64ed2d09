/*
 * Locks the grid's UI by delegating straight to VanzareGrid.lockUi.
 */
package ro.renvifen.lemonpos.activity.vanzare

fun lockUiAfterPrepare(grid: VanzareGrid) {
    grid.lockUi()
}

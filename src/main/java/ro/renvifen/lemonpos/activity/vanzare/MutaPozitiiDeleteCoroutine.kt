/*
 * Deletes the current receipt, resets the list and then refreshes the waiting-receipts button, in
 * that order.
 */
package ro.renvifen.lemonpos.activity.vanzare

class MutaPozitiiDeleteCoroutine {

    private val grid: VanzareGrid

    constructor(grid: VanzareGrid) {
        this.grid = grid
    }

    public suspend operator fun invoke() {
        grid.deleteIncasare()
        grid.resetList()
        grid.updateBonuriInAsteptareButton()
    }
}

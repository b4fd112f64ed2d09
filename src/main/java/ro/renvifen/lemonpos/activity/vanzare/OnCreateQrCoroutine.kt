/*
 * Passes the "code" extra from a returned activity result to grid.onQrFidelizareScaned; a result
 * with null data throws NullPointerException.
 */
package ro.renvifen.lemonpos.activity.vanzare

import androidx.activity.result.ActivityResult

class OnCreateQrCoroutine {

    private val grid: VanzareGrid
    private val result: ActivityResult

    constructor(grid: VanzareGrid, result: ActivityResult) {
        this.grid = grid
        this.result = result
    }

    public suspend operator fun invoke() {
        grid.onQrFidelizareScaned(result.data!!.getStringExtra("code"))
    }
}

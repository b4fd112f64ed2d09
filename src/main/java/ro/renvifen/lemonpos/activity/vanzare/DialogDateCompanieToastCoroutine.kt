/*
 * Shows a long Toast on the grid saying the invoice download failed; DialogDateCompanieCoroutine
 * calls it on the main thread.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.widget.Toast

internal class DialogDateCompanieToastCoroutine {

    private final val grid: VanzareGrid

    constructor(grid: VanzareGrid) {
        this.grid = grid
    }

    public operator fun invoke() {
        Toast.makeText(grid, "Eroare la descarcarea facturii. Incercati din nou mai tarziu.", Toast.LENGTH_LONG).show()
    }
}

/*
 * Fetches the invoice PDF for a receipt and partner through the grid and prints it; any exception,
 * including one from a null receipt id, ends in an error toast.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.model.DetaliiIncasare
import ro.renvifen.lemonpos.model.Partener

class DialogDateCompanieCoroutine {

    private final val grid: VanzareGrid
    private final val inc: DetaliiIncasare
    private final val part: Partener

    constructor(grid: VanzareGrid, inc: DetaliiIncasare, part: Partener) {
        this.grid = grid
        this.inc = inc
        this.part = part
    }

    public suspend operator fun invoke() {
        try {
            val pdf = grid.getPdf(inc.id!!, part)
            grid.printPDF(pdf)
        } catch (e: Exception) {
            // The toast is posted on Dispatchers.Main because DialogDateCompanieLambda starts this
            // coroutine on the IO dispatcher.
            withContext(Dispatchers.Main) { DialogDateCompanieToastCoroutine(grid).invoke() }
        }
    }
}

/*
 * Callback given the partner picked in DialogDateCompanie: it launches the PDF download-and-print
 * coroutine with the IO dispatcher on the grid's lifecycle scope, then closes the dialog.
 */
package ro.renvifen.lemonpos.activity.vanzare

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.dialog.DialogDateCompanie
import ro.renvifen.lemonpos.model.DetaliiIncasare
import ro.renvifen.lemonpos.model.Partener

internal class DialogDateCompanieLambda : Function2<Partener, DialogDateCompanie, Unit> {

    private final val grid: VanzareGrid
    private final val inc: DetaliiIncasare

    constructor(grid: VanzareGrid, inc: DetaliiIncasare) {
        this.grid = grid
        this.inc = inc
    }

    public override operator fun invoke(part: Partener, dialog: DialogDateCompanie) {
        grid.lifecycleScope.launch(Dispatchers.IO) { DialogDateCompanieCoroutine(grid, inc, part).invoke() }
        // Dismissal does not wait for the launched coroutine, so the download continues after the
        // dialog closes.
        dialog.dismiss()
    }
}

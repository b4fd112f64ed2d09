/*
 * Handles a pick from a DialogListaIncasari: it dismisses that dialog first, then opens a
 * DialogDateCompanie on the grid whose callback receives the picked DetaliiIncasare.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import ro.renvifen.lemonpos.dialog.DialogDateCompanie
import ro.renvifen.lemonpos.dialog.DialogListaIncasari
import ro.renvifen.lemonpos.model.DetaliiIncasare

class VanzareGridDialogListaLambda(private val grid: VanzareGrid) : (DetaliiIncasare, DialogListaIncasari) -> Unit {
    override fun invoke(inc: DetaliiIncasare, dialog: DialogListaIncasari) {
        dialog.dismiss()
        grid.showDialog(DialogDateCompanie(DialogDateCompanieLambda(grid, inc)), "DateCompanie", Bundle())
    }
}

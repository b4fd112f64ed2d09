/*
 * Refreshes the grid for the current sale, or stops with an error dialog when the sale's id is -1.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.model.Config

fun incasareNouaCheck(grid: VanzareGrid) {
    if (grid.incasare!!.incasareId == -1) {
        DialogLoading.showMessage(
            "Eroare",
            "Nu am putut comunica cu serverul local",
            grid
        )
        return
    }
    grid.initPozitiView()
    grid.updateBonuriInAsteptareButton()
    grid.repaintTotal()
    // Only when DENUMIRE_BON_OBLIGATORIU is set does it open showDialogDenumireBon, and only after
    // the refresh.
    if (Config.getSettingsBoolean("DENUMIRE_BON_OBLIGATORIU"))
        grid.showDialogDenumireBon(false)
}

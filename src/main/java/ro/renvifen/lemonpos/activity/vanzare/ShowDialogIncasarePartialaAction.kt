/*
 * Callback that sets the selected payment type and the recalculated total on incasare, saves it,
 * then calls verificareBonfiscal(true).
 */
package ro.renvifen.lemonpos.activity.vanzare

internal class ShowDialogIncasarePartialaAction(private val grid: VanzareGrid) : () -> Unit {
    override fun invoke() {
        grid.incasare!!.tipIncasareId = grid.tipIncasare!!.tipIncasareId
        grid.incasare!!.total = grid.incasare!!.calculeazaTotal()
        grid.db.updateIncasare(grid.incasare!!)
        grid.verificareBonfiscal(true)
    }
}

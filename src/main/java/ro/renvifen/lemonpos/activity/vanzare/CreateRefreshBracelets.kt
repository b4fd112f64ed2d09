/*
 * Redraws the bracelets list from its adapter, and nothing happens when no adapter is set.
 */
package ro.renvifen.lemonpos.activity.vanzare

internal class CreateRefreshBracelets(
    private val bratara: ScanareBratara,
) {
    suspend operator fun invoke() {
        bratara.binding.braceletsList.adapter?.notifyDataSetChanged()
    }
}

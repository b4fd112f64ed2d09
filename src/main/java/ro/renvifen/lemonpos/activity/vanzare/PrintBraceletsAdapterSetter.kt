/*
 * Swaps in a new BraceletsAdapter over the given bracelets on the screen's list view, and Android
 * requires this on the main thread.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.adapter.BraceletsAdapter
import ro.renvifen.lemonpos.model.Bracelet

internal class PrintBraceletsAdapterSetter(
    private val bratara: ScanareBratara,
    private val bracelets: ArrayList<Bracelet>,
) {
    suspend operator fun invoke() {
        bratara.binding.braceletsList.adapter = BraceletsAdapter(bracelets, bratara)
    }
}

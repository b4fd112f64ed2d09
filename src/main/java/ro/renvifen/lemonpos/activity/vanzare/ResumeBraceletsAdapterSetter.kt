/*
 * Replaces the list view's adapter with a new BraceletsAdapter over the given bracelets, and the
 * screen is handed to the adapter as well.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.adapter.BraceletsAdapter
import ro.renvifen.lemonpos.model.Bracelet

internal class ResumeBraceletsAdapterSetter(
    private val bratara: ScanareBratara,
    private val bracelets: ArrayList<Bracelet>,
) {
    suspend operator fun invoke() {
        bratara.binding.braceletsList.adapter = BraceletsAdapter(bracelets, bratara)
    }
}

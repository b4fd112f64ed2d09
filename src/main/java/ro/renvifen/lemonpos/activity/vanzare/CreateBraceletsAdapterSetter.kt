/*
 * Installs a new BraceletsAdapter over the given bracelets on the screen's list view, and
 * CreateBraceletsLoader calls it inside a main-thread context.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.adapter.BraceletsAdapter
import ro.renvifen.lemonpos.model.Bracelet

internal class CreateBraceletsAdapterSetter(
    private val bratara: ScanareBratara,
    private val bracelets: ArrayList<Bracelet>,
) {
    suspend operator fun invoke() {
        bratara.binding.braceletsList.adapter = BraceletsAdapter(bracelets, bratara)
    }
}

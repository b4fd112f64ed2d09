/*
 * Reads the bracelets from the screen's database on the caller's dispatcher, then switches to the
 * main thread to install them through CreateBraceletsAdapterSetter.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.model.Bracelet

internal class CreateBraceletsLoader(
    private val bratara: ScanareBratara,
) {
    suspend operator fun invoke() {
        val bracelets: ArrayList<Bracelet> = bratara.db.getBracelets()
        withContext(Dispatchers.Main) {
            CreateBraceletsAdapterSetter(bratara, bracelets)()
        }
    }
}

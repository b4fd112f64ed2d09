/*
 * Opens a loading dialog titled Tiparire over the screen and returns its handle, which may be
 * null.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading

internal class PrintShowLoading(
    private val bratara: ScanareBratara,
) {
    suspend operator fun invoke(): DialogLoading? {
        return DialogLoading.showLoading("Tiparire", bratara)
    }
}

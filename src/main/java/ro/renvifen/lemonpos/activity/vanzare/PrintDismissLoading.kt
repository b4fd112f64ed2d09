/*
 * Closes the loading dialog if there is one, and when an error text is given, shows it in a
 * message dialog titled Eroare.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading

internal class PrintDismissLoading(
    private val dialog: DialogLoading?,
    private val error: String?,
    private val bratara: ScanareBratara,
) {
    suspend operator fun invoke() {
        dialog?.dismiss()
        if (error != null) {
            DialogLoading.showMessage("Eroare", error, bratara)
        }
    }
}

/*
 * Shows a loading dialog over ScanareBratara and stores it in the shared Ref, where
 * DismissLoadingDialog later closes it.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref

import ro.renvifen.lemonpos.dialog.DialogLoading

internal class ShowLoadingDialog(
    private val loadingDialog: Ref.ObjectRef<DialogLoading>,
    private val bratara: ScanareBratara
) {
    fun invoke() {
        loadingDialog.element =
            DialogLoading.showLoading(
                "Se tipareste",
                bratara
            )
    }
}

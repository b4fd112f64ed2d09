/*
 * Dismisses the loading dialog held in the shared Ref, and skips this while the Ref still holds
 * null.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref

import ro.renvifen.lemonpos.dialog.DialogLoading

internal class DismissLoadingDialog(
    private val loadingDialog: Ref.ObjectRef<DialogLoading>
) {
    fun invoke() {
        loadingDialog.element?.dismiss()
    }
}

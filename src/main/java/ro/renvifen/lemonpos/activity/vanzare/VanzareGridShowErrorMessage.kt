/*
 * Swaps the pending loading dialog for an error message dialog. It dismisses and clears the holder
 * first (skipped if empty) and returns the new dialog.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref
import ro.renvifen.lemonpos.dialog.DialogLoading

fun showErrorMessage(loading: Ref.ObjectRef<DialogLoading?>, grid: VanzareGrid): DialogLoading? {
    loading.element?.dismiss()
    loading.element = null
    return DialogLoading.showMessage("Eroare", "Eroare la comunicarea cu serverul", grid)
}

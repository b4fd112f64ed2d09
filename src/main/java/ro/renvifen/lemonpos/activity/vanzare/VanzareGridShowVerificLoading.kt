package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref
import ro.renvifen.lemonpos.dialog.DialogLoading

/**
 * Shows a "Verific card" loading dialog and keeps it in the holder so a later step can dismiss it.
 */
fun showVerificLoading(loading: Ref.ObjectRef<DialogLoading?>, grid: VanzareGrid) {
    loading.element = DialogLoading.showLoading("Verific card", grid)
}

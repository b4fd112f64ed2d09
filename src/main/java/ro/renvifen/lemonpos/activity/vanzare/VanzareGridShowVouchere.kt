package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.model.vouchere.VouchersWrapper

/**
 * Dismisses and clears the pending loading dialog, then opens the voucher dialog. The dialog is
 * keyed by "C" plus the trimmed code, the same key scanCardVoucher sent.
 */
fun showVouchere(loading: Ref.ObjectRef<DialogLoading?>, grid: VanzareGrid, res: VouchersWrapper, code: String) {
    loading.element?.dismiss()
    loading.element = null
    grid.showDialogVouchere(res, "C" + code.trim())
}

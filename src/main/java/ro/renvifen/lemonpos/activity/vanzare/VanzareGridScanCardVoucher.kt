/*
 * Looks up the vouchers for a scanned card code. It shows a loading dialog on Main, queries the
 * voucher service, then replaces the dialog with either the voucher list or an error message. The
 * holder lets the show helpers dismiss that same dialog.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.model.vouchere.VouchersWrapper
import ro.renvifen.lemonpos.rest.VouchersServiceHelper
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.getImei

suspend fun scanCardVoucher(grid: VanzareGrid, code: String) {
    val loading = Ref.ObjectRef<DialogLoading?>()
    withContext(Dispatchers.Main) {
        showVerificLoading(loading, grid)
    }
    val service = VouchersServiceHelper.getVoucherService(grid)
    try {
        // The key is "C" plus the trimmed code, and showVouchere rebuilds the same key, so the two
        // must change together. This call runs in the caller's context; only the dialog steps
        // switch to Main.
        val res = service.getVouchere("C" + code.trim(), grid.getImei()).execute()
        if (res.isSuccessful && res.body() != null) {
            val wrapper: VouchersWrapper = res.body()!!
            withContext(Dispatchers.Main) {
                showVouchere(loading, grid, wrapper, code)
            }
        } else {
            // A failed status or a null body goes through the same error path as a network
            // failure.
            throw Exception("Raspuns invalid de la server")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showErrorMessage(loading, grid)
        }
        // Logged after the error dialog is shown; a null message is written as "".
        MyApplication.logger.write("ERR", e.message ?: "", Logger.Levels.CaughtExceptions)
    }
}

/*
 * Loads the selected voucher with a synchronous service call, applies it and the card series to
 * the grid's payment, then repaints on the main thread.
 */
package ro.renvifen.lemonpos.activity.vanzare

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.model.vouchere.VoucherSelectionDto
import ro.renvifen.lemonpos.rest.VouchersServiceHelper
import ro.renvifen.lemonpos.utils.getImei

internal suspend fun showDialogVoucherCoroutine(grid: VanzareGrid, dto: VoucherSelectionDto, serieCard: String) {
    val voucher =
        VouchersServiceHelper.getVoucherService(grid).getVoucher(dto.id, grid.getImei()).execute().body()!!
    // A payment is created first so that the non-null assertions on the next lines hold.
    if (grid.incasare == null) grid.incasareNoua()
    grid.incasare!!.serieCard = serieCard
    grid.incasare!!.setVoucher(voucher, grid.db)
    withContext(Dispatchers.Main) {
        grid.repaintAfterVouchere()
    }
}

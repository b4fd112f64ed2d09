/*
 * Pairs a mutable list of voucher selection options with a title string.
 */
package ro.renvifen.lemonpos.model.vouchere

import java.util.ArrayList

class VouchersWrapper(var vouchers: ArrayList<VoucherSelectionDto>, var title: String)

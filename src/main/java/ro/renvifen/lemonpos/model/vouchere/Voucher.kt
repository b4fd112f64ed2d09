/*
 * Plain mutable holder for a voucher's id, name, code, discount values, remaining amounts and
 * flags.
 */
package ro.renvifen.lemonpos.model.vouchere

class Voucher(var id: Int, var name: String, var code: String, var procentualDiscount: Double, var ammountLeft: Double, var minutesLeft: Int, var discount: Boolean, var tipIncasareId: Int
)

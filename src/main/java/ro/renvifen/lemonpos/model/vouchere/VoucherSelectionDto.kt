/*
 * Holds a voucher option's id with its denumire and descriere text.
 */
package ro.renvifen.lemonpos.model.vouchere

class VoucherSelectionDto(
        var id: Int,
        var denumire: String,
        var descriere: String
)

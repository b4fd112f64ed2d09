/*
 * Holds one discount or increase request; type takes one of the four companion constants and value
 * carries the amount as text.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep

@Keep
class RequestDiscount(@Keep val type: Int, @Keep val value: String, @Keep val uuid: String) {
    companion object {
        const val PERCENT_DISCOUNT = 0
        const val PERCENT_INCREASE = 1
        const val AMOUNT_DISCOUNT = 2
        const val AMOUNT_INCREASE = 3
    }
}

/*
 * Holds one payment step: mode takes one of the nine MODE constants, numbered 1 to 9, and amount
 * is passed as text rather than as a number.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep

class RequestPayment(@Keep val mode: Int, @Keep val amount: String, @Keep val uuid: String) {
    companion object {
        const val MODE_CARD_PAYMENT = 1
        const val MODE_CASH_IN_ADVANCE = 2
        const val MODE_CASH = 3
        const val MODE_MEAL_TICKETS = 4
        const val MODE_VALUE_TICKETS = 5
        const val MODE_VOUCHER = 6
        const val MODE_CREDIT = 7
        const val MODE_MODERN_PAYMENT_METHODS = 8
        const val MODE_OTHER_METHODS_OF_PAYMENT = 9
    }
}

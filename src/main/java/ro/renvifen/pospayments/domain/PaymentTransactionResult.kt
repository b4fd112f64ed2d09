/*
 * Carries a payment outcome with optional id, amount, error and extra data, plus receipt texts
 * defaulting empty.
 */
package ro.renvifen.pospayments.domain

class PaymentTransactionResult (
    val success: Boolean,
    val transactionId: String?,
    val ammount: Double?,
    val error: String?,
    val extraData: String? = null,
    val receiptSeller: String = "",
    val receiptClient: String = "" // receipt da restituire al cliente
) {
}

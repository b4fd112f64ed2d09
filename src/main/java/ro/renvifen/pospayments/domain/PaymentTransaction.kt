/*
 * Holds a payment amount and an id cut to 24 characters.
 */
package ro.renvifen.pospayments.domain

class PaymentTransaction (
    id: String,
    val ammount: Double
    )
{
    val transactionId: String = if (id.length > 24) id.substring(0, 24) else id
}

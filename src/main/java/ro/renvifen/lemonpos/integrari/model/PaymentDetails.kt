/*
 * Records one payment: a lemonId, a name and an amount, kept in Order.paymentDetails.
 */
package ro.renvifen.lemonpos.integrari.model

class PaymentDetails {
    var lemonId: Int = 0
    var name: String = ""
    var ammount: Double = 0.0
}

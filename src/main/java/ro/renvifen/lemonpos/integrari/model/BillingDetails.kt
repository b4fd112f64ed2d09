package ro.renvifen.lemonpos.integrari.model

/**
 * Company the order is billed to, printed on the delivery ticket when present.
 */
class BillingDetails {
    var name: String? = null
    var cui: String? = null
    var j: String? = null
    var bank: String? = null
    var iban: String? = null
}

package ro.renvifen.lemonpos.integrari.opencart.model

/**
 * One line of an OpenCart order's totals; a negative value is a discount.
 */
class OpenCartTotal {
    var code: String? = null
    var title: String? = null
    var value: Double = 0.0
}

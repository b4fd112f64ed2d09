package ro.renvifen.lemonpos.model

/**
 * A receipt or invoice as the back-end lists it (invoices of the day, advance looked up by code):
 * id, number, payment type name and total.
 */
data class DetaliiIncasare(
    var id: Int? = null,
    var numar: String? = null,
    var tipIncasare: String? = null,
    var total: Double? = null
) {
    override fun toString(): String = "Numar: $numar\nTip incasare: $tipIncasare\nTotal: $total"
}

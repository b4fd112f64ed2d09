/*
 * Describes one ordered product or option as Gson reads it and converts it to an OrderItem, with
 * idProdus used as both the remote and the local id.
 */
package ro.renvifen.lemonpos.integrari.taptasty.model

import com.google.gson.annotations.SerializedName
import ro.renvifen.lemonpos.integrari.model.OrderItem

class ProdusComanda {
    @SerializedName("id_intern_comanda")
    var idInternComanda: String? = null

    @SerializedName("id_produs")
    var idProdus: String? = null

    @SerializedName("denumire_produs")
    var denumireProdus: String? = null

    @SerializedName("cantitate_produs")
    var cantitateProdus = 0

    @SerializedName("pret_produs")
    var pretProdus = 0.0

    @SerializedName("observatii_produs")
    var observatiiProdus: String? = null

    /**
     * Options have the same shape as products and no SerializedName, so Gson reads them from the
     * optiuni key.
     */
    var optiuni: List<ProdusComanda>? = null

    @SerializedName("discountpos")
    var discountValoric = 0.0

    fun convert(): OrderItem {
        val orderItem = OrderItem()
        orderItem.remoteId = idProdus!!
        orderItem.localId = idProdus!!
        // A missing name shows as "-", and a missing note becomes an empty string.
        orderItem.title = if (denumireProdus == null) "-" else denumireProdus!!
        orderItem.quantity = cantitateProdus.toDouble()
        orderItem.price = pretProdus
        orderItem.valueDiscount = discountValoric
        orderItem.percentageDiscount = 0.0
        orderItem.userNote = if (observatiiProdus == null) "" else observatiiProdus!!
        orderItem.options = ArrayList()
        // Each option is converted by this same method, so nested options at any depth are carried
        // over; a null list yields no options.
        for (option in if (optiuni != null) optiuni!! else listOf()) {
            orderItem.options.add(option.convert())
        }

        return orderItem
    }
}

/*
 * Holds one TapTasty order as Gson reads it and turns it, through convert, into the app's Order,
 * with each ProdusComanda becoming an OrderItem. convert requires the client's address, phone and
 * name, the payment mode, the order value and the product list, and a null in any of these throws.
 * The vendor's status text is mapped to the app's status names by convertedStatus.
 */
package ro.renvifen.lemonpos.integrari.taptasty.model

import com.google.gson.annotations.SerializedName
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.model.PaymentDetails
import ro.renvifen.lemonpos.model.Locatie

class Comanda {
    @SerializedName("id_intern_comanda")
    var idInternComanda: Int? = null

    @SerializedName("numar_telefon_client")
    var numarTelefonClient: String? = null

    @SerializedName("nume_client")
    var numeClient: String? = null

    @SerializedName("Observatii_Comanda")
    var observatiiComanda: String? = null

    @SerializedName("status_comanda")
    var status: String? = null

    /**
     * Order-level discount as an amount; convert adds it back to reach the subtotal.
     */
    @SerializedName("discountcmd")
    var discountValoric = 0.0

    @SerializedName("mod_plata")
    var modPlata: String? = null

    @SerializedName("valoare_comanda")
    var valoareComanda: String? = null

    @SerializedName("email_client")
    var emailClient: String? = null

    @SerializedName("adresa_livrare_client")
    var adresaLivrareClient: String? = null

    @SerializedName("produse_comanda")
    var produseComanda: List<ProdusComanda>? = null

    /**
     * These three fields have no SerializedName, so Gson matches them by their field names.
     */
    var cartier: String? = null
    var locatie: Locatie? = null
    var tip = 0

    fun convert(): Order {
        val order = Order()
        order.id = idInternComanda
        order.provider = "taptasty"
        order.orderNumber = "TT_$idInternComanda"
        order.pickupCode = "TT_$idInternComanda"
        order.remoteId = idInternComanda.toString()
        order.status = convertedStatus

        order.delivery = true

        val deliveryDetails = DeliveryDetails(
            adresaLivrareClient!!,
            emailClient,
            numarTelefonClient!!,
            numeClient!!,
            cartier,
            null,
            null
        )
        order.deliveryDetails = deliveryDetails

        val paymentDetails = PaymentDetails()
        paymentDetails.ammount = valoareComanda!!.toDouble()
        paymentDetails.name = modPlata!!
        paymentDetails.lemonId = -1
        order.paymentDetails.add(paymentDetails)

        // The stored value is after discount, so the subtotal adds the discount back: value "90.5"
        // with discount 9.5 gives subtotal 100.0 and total 90.5.
        order.subtotal = valoareComanda!!.toDouble() + discountValoric
        order.valueDiscount = discountValoric
        order.total = valoareComanda!!.toDouble()
        order.userNote = ""
        order.delivery = true

        for (produsComanda in produseComanda!!) {
            order.items.add(produsComanda.convert())
        }

        return order
    }

    private val convertedStatus: String
        get() {
            // Any status not listed, including null, maps to CanceledByClient.
            return when (status) {
                "NEW" -> "New"
                "PROCESSING" -> "Processing"
                "PREPARED" -> "Processed"
                "TRANSPORT" -> "Delivery"
                "DELIVERED" -> "Delivered"
                "CANCELED" -> "CanceledByVendor"
                else -> "CanceledByClient"
            }
        }
}

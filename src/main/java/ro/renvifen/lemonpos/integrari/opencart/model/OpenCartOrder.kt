/*
 * Turns OpenCart order JSON into the app's Order model. Gson fills the fields through their
 * serialized names, and convert() then builds one Order from them. The Order gets delivery
 * details, one payment entry and the converted products. getDiscount adds coupon amounts to the
 * negative entries of totals. convert() needs that sum to work back from the paid total to the
 * subtotal. convert() also rewrites the deliveryDate field in place, so the object is changed
 * after the call.
 */
package ro.renvifen.lemonpos.integrari.opencart.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.model.PaymentDetails
import ro.renvifen.lemonpos.model.Const

class OpenCartOrder {

    @SerializedName("order_id")
    var id: Int = 0

    @SerializedName("order_status_id")
    var status: Int = 0

    @SerializedName("shipping_method")
    var metoda : String? = null

    @SerializedName("shipping_city")
    var city : String? = null

    @SerializedName("shipping_zone")
    var zone : String? = null

    var total = 0.0

    @SerializedName("payment_method")
    var paymentMethod : String? = null

    @SerializedName("shipping_address_1")
    var address : String? = null
    @SerializedName("shipping_address_2")
    var address2 : String? = null

    @SerializedName("shipping_total")
    var costLivrare : Double = 0.0

    var firstname : String? = null
    var lastname : String? = null
    var telephone : String? = null


    @SerializedName("date_delivery")
    var deliveryDate : String? = null
    @SerializedName("delivery_hour")
    var deliveryHour : String? = null

    var comment : String? = null

    var coupons : Array<OpenCartCoupon> = arrayOf()
    var products : Array<OpenCartProduct> = arrayOf()
    var totals: Array<OpenCartTotal> = arrayOf()

    /**
     * The id gives the local id, the remote id and the "OC_" order and pickup codes. For example,
     * id 42 becomes "OC_42".
     */
    fun convert() : Order {
        val result = Order()
        result.id = id
        result.provider = "opencart"
        result.orderNumber = "OC_$id"
        result.pickupCode = "OC_$id"
        result.remoteId = id.toString()
        // Only ids 1 and 7 map to their own states. Every other status id, including the default
        // 0, counts as processed.
        when (status) {
            1 -> result.status = "Processing"
            7 -> result.status = "CanceledByClient"
            else -> result.status = "Processed"
        }

        result.delivery = true
        result.deliveryDetails = DeliveryDetails(
            "Metoda: ${metoda?.trim() ?: "-"} Oras: ${city ?: "-"} Adresa 1: ${address?.trim() ?: ""} Adresa 2: ${address2?.trim() ?: ""}",
            "",
            telephone!!,
            "${firstname} ${lastname}",
            zone,
            null,
            null)
        // The whole paid total goes into one payment entry. lemonId -1 is set on it, and a missing
        // payment method becomes an empty name.
        result.paymentDetails.add(
            PaymentDetails().apply {
                ammount = total
                name = paymentMethod ?: ""
                lemonId = -1
            }
        )

        // total is what was paid after discounts, so the discount is added back to get the
        // subtotal. For example, total 40.0 with discount 8.5 gives subtotal 48.5 and
        // valueDiscount 8.5.
        result.subtotal = total + getDiscount()
        result.valueDiscount = getDiscount()
        result.total = total

        result.userNote = comment ?: ""
        result.delivery = true
        // The order is a pre-order only when both the delivery date and the hour are present.
        result.preOrder = deliveryDate != null && deliveryHour != null
        if(result.preOrder) {
            try {
                // A "yyyy-MM-dd HH:mm:ss" value is rewritten as "dd.MM.yyyy" and stored back into
                // the field. If parsing fails, the catch leaves the received text unchanged for
                // the note below.
                deliveryDate = SimpleDateFormat("dd.MM.yyyy").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(deliveryDate))
            } catch ( e: Exception) {

            }
            result.userNote = "PRECOMANDA:${result.userNote} Data Livrare: ${deliveryDate} Ora: ${deliveryHour}"
        }

        products.forEach {
            result.items.add(it.convert())
        }

        return result
    }

    /**
     * Coupons and negative totals both count, each added as a positive amount through
     * Const.round1(..., 2). For example, coupon 5.0 plus totals -3.5 and 10.0 gives 8.5.
     */
    private fun getDiscount() : Double {
        var result : Double = 0.0
        coupons.forEach {
            result = Const.round1(result + Const.round1(it.ammount, 2), 2)
        }
        // negative totals are discounts
        totals.forEach {
            if(it.value < 0 ) {
                result = Const.round1(result + Const.round1(it.value * -1, 2), 2)
            }
        }
        return result
    }
}

/*
 * Gson target for a subtotal reply; the "total amount" key fills totalAmount, otherwise it stays
 * zero.
 */
package ro.renvifen.lemonpos.fiscal.partner

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class ResponseSubtotal {
    
    @SerializedName("total amount")
    var totalAmount: Double = 0.0
}

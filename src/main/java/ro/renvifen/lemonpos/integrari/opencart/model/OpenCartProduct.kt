package ro.renvifen.lemonpos.integrari.opencart.model

import com.google.gson.annotations.SerializedName
import ro.renvifen.lemonpos.integrari.model.OrderItem

/**
 * A product line of an OpenCart order. The shop's product id is the provider code looked up in
 * PRODUSE_PROVIDERI.
 */
class OpenCartProduct {
    @SerializedName("order_product_id")
    var orderProductId: String? = null

    @SerializedName("product_id")
    var productId: String = ""

    var name: String = ""
    var quantity: Double = 0.0
    var price: Double = 0.0

    fun convert(): OrderItem {
        val item = OrderItem()
        item.remoteId = orderProductId ?: productId
        item.localId = productId
        item.lemonId = -1
        item.title = name
        item.quantity = quantity
        item.price = price
        return item
    }
}

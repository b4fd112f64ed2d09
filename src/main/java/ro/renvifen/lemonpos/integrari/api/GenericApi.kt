/*
 * Retrofit endpoints for delivery orders: one fetches the order list, the other sends status
 * changes, and both pass the device identifier in an Imei header.
 */
package ro.renvifen.lemonpos.integrari.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.model.OrderStatusUpdate

interface GenericApi {
    @GET("delivery/orders")
    fun getOrders(@Header("Imei") imei: String): Call<List<Order>>

    @PUT("delivery/status")
    fun updateStatus(@Header("Imei") imei: String, @Body array: Array<OrderStatusUpdate>): Call<Array<OrderStatusUpdate>>
}

/*
 * Retrofit calls to TapTasty: getOrders fetches a ResponseAPI from a caller-chosen path with the
 * token and location code as query parameters, and updateOrderStatus sends one order's new status.
 */
package ro.renvifen.lemonpos.integrari.taptasty.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ro.renvifen.lemonpos.integrari.taptasty.model.ResponseAPI

interface TapTastyAPI {
    /**
     * encoded = true keeps the endpoint unescaped, so it may span several path segments.
     */
    @GET("{endpoint}")
    fun getOrders(
        @Path("endpoint", encoded = true) endpoint: String,
        @Query("jwtoken") token: String,
        @Query("al") ecodLocatie: String
    ): Call<ResponseAPI>

    @GET("client-api/status")
    fun updateOrderStatus(
        @Query("orderid") orderId: Int,
        @Query("status") status: String,
        @Query("jwtoken") token: String
    ): Call<JsonObject>
}

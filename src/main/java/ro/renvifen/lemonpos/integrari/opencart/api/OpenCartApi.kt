/*
 * Declares the two OpenCart REST admin endpoints: a PUT that changes an order's status and a GET
 * that lists orders added on a date, both keyed by the X-Oc-Restadmin-Id header.
 */
package ro.renvifen.lemonpos.integrari.opencart.api

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

import ro.renvifen.lemonpos.integrari.opencart.model.OpenCartOrderStatusChange
import ro.renvifen.lemonpos.integrari.opencart.model.OpenCartResponse

interface OpenCartApi {
  /**
   * The body is serialized by the Gson converter registered on the Retrofit instance, and the
   * reply is kept as an untyped JsonObject.
   */
  @PUT("api/rest_admin/orders/{id}")
  fun changeStatus(
    @Path("id") id: String,
    @Body statusChange: OpenCartOrderStatusChange,
    @Header("X-Oc-Restadmin-Id") token: String,
  ): Call<JsonObject>

  @GET("api/rest_admin/orders/details/added_on/{date}")
  fun getOrders(
    @Path("date") date: String,
    @Header("X-Oc-Restadmin-Id") token: String,
  ): Call<OpenCartResponse>
}

/*
 * Fetches the Sold balance from "sold", authenticated by a token header.
 */
package ro.renvifen.lemonpos.rest

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

import ro.renvifen.lemonpos.model.Sold

interface SoldApi {

    @GET("sold")
    fun getSold(@Header("token") token: String): Call<Sold>
}

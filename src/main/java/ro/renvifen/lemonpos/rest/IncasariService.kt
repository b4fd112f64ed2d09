/*
 * Retrofit endpoints for a receipt's details by barcode and for storno documents by id or barcode;
 * the storno calls carry the company details as headers.
 */
package ro.renvifen.lemonpos.rest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Streaming

import ro.renvifen.lemonpos.model.DetaliiIncasare

interface IncasariService {
    /**
     * The barcode is the whole relative path, appended straight to the base URL.
     */
    @GET("{codbare}")
    fun getDetaliiByCod(@Path("codbare") codbare: String, @Header("token") token: String): Call<DetaliiIncasare>

    @GET("storno/id/{id}")
    @Streaming
    fun getStorno(
        @Path("id") id: Int,
        @Header("token") token: String,
        @Header("cui") cui: String,
        @Header("j") j: String,
        @Header("denumire") denumire: String,
        @Header("adresa") adresa: String,
    ): Call<ResponseBody>

    /**
     * Barcode overload of getStorno; it returns Response rather than Call, like the barcode
     * getFactura.
     */
    @GET("storno/{codbare}")
    @Streaming
    fun getStorno(
        @Path("codbare") codbare: String,
        @Header("token") token: String,
        @Header("cui") cui: String,
        @Header("j") j: String,
        @Header("denumire") denumire: String,
        @Header("adresa") adresa: String,
    ): Response<ResponseBody>

}

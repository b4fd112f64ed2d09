/*
 * Retrofit endpoints for listing receipts by date and for downloading one invoice, either by
 * numeric id or by barcode, with customer details sent as headers.
 */
package ro.renvifen.lemonpos.rest

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Streaming

import ro.renvifen.lemonpos.model.DetaliiIncasare

interface FacturiService {
    @GET("incasari/{data}")
    fun getLista(@Path("data") data: String, @Header("token") token: String): Call<ArrayList<DetaliiIncasare>>

    @GET("incasare/{id}")
    @Streaming
    fun getFactura(
            @Path("id") id: Int,
            @Header("token") token: String,
            @Header("cui") cui: String,
            @Header("j") j: String,
            @Header("denumire") denumire: String,
            @Header("adresa") adresa: String,
            @Header("judet") judet: String,
            @Header("localitate") localitate: String): Call<ResponseBody>

    /**
     * Overload of getFactura keyed by barcode; it returns Response directly instead of a Call.
     */
    @GET("incasare/qr/{codbare}")
    @Streaming
    fun getFactura(
        @Path("codbare") codbare: String,
        @Header("token") token: String,
        @Header("cui") cui: String,
        @Header("j") j: String,
        @Header("denumire") denumire: String,
        @Header("adresa") adresa: String,
        @Header("judet") judet: String,
        @Header("localitate") localitate: String): Response<ResponseBody>
}

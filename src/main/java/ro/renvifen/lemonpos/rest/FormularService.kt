/*
 * Posts a FormularRequest to "formular" with the token in a Token header; the raw body is returned
 * unparsed.
 */
package ro.renvifen.lemonpos.rest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import ro.renvifen.lemonpos.model.FormularRequest

interface FormularService {
    @POST("formular")
    fun sendFormular(@Body request: FormularRequest, @Header("Token") token: String): Call<ResponseBody>
}

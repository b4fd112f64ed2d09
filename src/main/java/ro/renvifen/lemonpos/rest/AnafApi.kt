/*
 * Retrofit endpoint posting a list of CUI lookups to "tva" and returning AnafApiResponse.
 */
package ro.renvifen.lemonpos.rest

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AnafApi {
    @POST("tva")
    fun getData(@Body request: ArrayList<AnafCuiRequest>): Call<AnafApiResponse>
}

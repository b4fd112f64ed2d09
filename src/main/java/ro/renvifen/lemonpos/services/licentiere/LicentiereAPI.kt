package ro.renvifen.lemonpos.services.licentiere

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import ro.renvifen.lemonpos.model.AuthModel
import ro.renvifen.lemonpos.model.AuthResponseModel

/** The licensing server: account login, answered with the device's firm, PDA and token. */
interface LicentiereAPI {
    @POST("token")
    fun getToken(@Body auth: AuthModel): Call<AuthResponseModel>
}

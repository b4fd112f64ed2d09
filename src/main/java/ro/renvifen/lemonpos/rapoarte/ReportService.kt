package ro.renvifen.lemonpos.rapoarte

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import ro.renvifen.lemonpos.model.Instalare

/**
 * The X sales report of the device from the back-end web service (base URL PDA.WEBSERVICE, the
 * Service1.svc address); the token travels in Instalare.imei.
 */
interface ReportService {
    @POST("RaportX")
    fun getRaportX(@Body instalare: Instalare): Call<ArrayList<ReportItem>>
}

/*
 * Declares the Retrofit endpoints the sync code calls; each returns a Call that the caller runs
 * itself, as SyncNomenclatorController does with execute(). The Service1.svc paths take only a
 * body, while the nomenclator and images-list paths also send a token header.
 */
package ro.renvifen.lemonpos.services.sync

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import ro.renvifen.lemonpos.model.Instalare
import ro.renvifen.lemonpos.model.Pda
import ro.renvifen.lemonpos.model.Response
import ro.renvifen.lemonpos.model.SyncIncasari
import ro.renvifen.lemonpos.services.FileStatus

interface SyncApi {
    @POST("Service1.svc/zip")
    fun arhivare(@Body arhivare: String): Call<Response>

    @POST("Service1.svc/download")
    fun getFile(@Body numeFisier: String): Call<ResponseBody>

    @POST("Service1.svc/error")
    fun sendError(@Body ex: Instalare): Call<ResponseBody>

    @POST("Service1.svc/nomenclator")
    fun prepareNomenclator(@Body body: Pda): Call<Response>

    @POST("Service1.svc/versiune")
    fun updateVersiune(@Body body: Instalare): Call<ResponseBody>

    @POST("Service1.svc/IncasariJson")
    fun sendIncasari(@Body body: SyncIncasari): Call<Response>

    @POST("Service1.svc/pic")
    fun getImage(@Body imagineUrl: String): Call<ResponseBody>

    @POST("Service1.svc/Info_Pics")
    fun getImagesInfo(@Body imagini: Array<FileStatus>): Call<Array<FileStatus>>

    /**
     * Returns one SyncInfo per table, each with validation and merge scripts.
     */
    @GET("Service1.svc/partial-sync-info")
    fun getPartialSyncInfo(): Call<Array<SyncInfo>>

    /**
     * lastSync goes as a header, and the reply lists the names of entities that need syncing.
     */
    @GET("nomenclator/status")
    fun getStatus(
        @Header("token") token: String,
        @Header("lastSync") lastSync: String
    ): Call<SyncEntitiesInfo>

    @GET("nomenclator/data")
    fun getData(
        @Header("token") token: String,
        @Header("lastSync") lastSync: String
    ): Call<SyncResponse>

    /**
     * Overloads getImagesInfo above; Kotlin picks this one when a token is passed.
     */
    @POST("images/images-list")
    fun getImagesInfo(@Body imagini: Array<FileStatus>, @Header("token") token: String): Call<Array<FileStatus>>

    @POST("images")
    fun getImageFromRemote(@Body imageName: String): Call<ResponseBody>
}

/*
 * Builds a VouchersService whose base URL comes from DetaliiPda.webService, with "card/" appended.
 */
package ro.renvifen.lemonpos.rest

import android.content.Context

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.utils.SettingsGridProduse

object VouchersServiceHelper {

    fun getVoucherService(context: Context): VouchersService {
        // The !! throws NullPointerException when webService is null; every "Service1.svc" is
        // removed from the address.
        val apiUrl = DetaliiPda.get(Database.getInstance(context), SettingsGridProduse(context)).webService!!.replace("Service1.svc",
                "")
        // Retrofit rejects base URLs without a trailing slash, so one is added before "card/".
        val baseUrl = if (!apiUrl.endsWith("/")) "$apiUrl/" else apiUrl
        val url = "${baseUrl}card/"

        // Each call builds a new Gson, client and Retrofit instance, with 10-second read and
        // connect timeouts.
        val gson = Gson()
        val client = OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()

        return retrofit.create(VouchersService::class.java)
    }
}

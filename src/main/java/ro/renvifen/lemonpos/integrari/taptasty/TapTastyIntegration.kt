/*
 * Fetches delivery orders from the TapTasty service and turns them into the app's Order list. The
 * constructor builds a Retrofit client with Gson conversion against baseUrl, using timeouts and an
 * endpoint path read from Config. getOrders() sends the endpoint, token and location id to
 * TapTastyAPI, then converts each returned entry. Config must hold both settings before the class
 * is built, because they are read only once.
 */
package ro.renvifen.lemonpos.integrari.taptasty

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.DeliveryIntegration
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.taptasty.api.TapTastyAPI
import ro.renvifen.lemonpos.integrari.taptasty.model.ResponseAPI
import ro.renvifen.lemonpos.model.Config

class TapTastyIntegration(baseUrl: String, token: String, locationId: String, context: Context, db: Database)
            : DeliveryIntegration(baseUrl, token, locationId, context, db ) {

    private val api : TapTastyAPI
    private val endpoint : String

    init {
        api = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient
                .Builder()
                .readTimeout((Config.getSettingsInt("INTEGRARE_COMENZI_TIMEOUT")).toLong(),TimeUnit.MILLISECONDS)
                .connectTimeout((Config.getSettingsInt("INTEGRARE_COMENZI_TIMEOUT")).toLong(),TimeUnit.MILLISECONDS)
                .build()
            )
                .build().create(TapTastyAPI::class.java)

        endpoint = Config.getSettingsString("INTEGRARE_COMENZI_ENDPOINT")

    }

    override suspend fun getOrders(): ArrayList<Order> {
        // await() suspends until the HTTP call finishes and returns its body as ResponseAPI.
        val orders : ResponseAPI = api.getOrders(endpoint, token, locationId).await()

        val result : ArrayList<Order> = arrayListOf()

        orders.data.forEach {

            // Each entry's comanda is converted by its own convert(). The results stay in the
            // order the response gave them.
            result.add(it.comanda.convert())
        }

        return result
    }

    override suspend fun reportOrdersProcessed(orders: ArrayList<Order>) {

    }

    override suspend fun reportOrderCompleted(orderId: Int) {

    }
}

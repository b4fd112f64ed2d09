/*
 * Talks to a generic delivery endpoint through a Retrofit GenericApi built in init, sending the
 * device token read from shared preferences with every call. Fetched orders can be reported in one
 * batch as "Processing" and singly as "Processed"; each call suspends until its HTTP response
 * arrives.
 */
package ro.renvifen.lemonpos.integrari

import android.content.Context

import com.google.gson.GsonBuilder

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.api.GenericApi
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.model.OrderStatusUpdate

class GenericDeliveryIntegration(baseUrl: String, token: String, locationId: String, context: Context, db: Database) : DeliveryIntegration(baseUrl, token, locationId, context, db) {

    private val api: GenericApi

    private val imei: String

    init {
        // Gson parses dates as local timestamps without zone or fractional seconds.
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
        // Reading and connecting each time out after 20 seconds.
        api = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(OkHttpClient
                        .Builder()
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .build()
                )
                .build()
                .create(GenericApi::class.java)

        // Falls back to the literal "NO TOKEN" when TOKEN is missing from LEMONPOS.AUTH.
        imei = context.getSharedPreferences("LEMONPOS.AUTH", 0).getString("TOKEN", "NO TOKEN")!!
    }

    override suspend fun getOrders(): ArrayList<Order> {
        // await suspends until the response arrives and throws on a network failure or a
        // non-success status.
        val orders = api.getOrders(imei).await()

        return ArrayList(orders)
    }

    override suspend fun reportOrdersProcessed(orders: ArrayList<Order>) {
        val ids = orders.map {
            // An order with a null id throws here, before any request is sent.
            OrderStatusUpdate(it.id!!, "Processing")
        }
        api.updateStatus(imei, ids.toTypedArray()).await()
    }

    override suspend fun reportOrderCompleted(orderId: Int) {
        api.updateStatus(imei, arrayOf(OrderStatusUpdate(orderId, "Processed"))).await()
    }
}

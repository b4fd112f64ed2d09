/*
 * Connects the delivery integration to an OpenCart REST admin service through a Retrofit client
 * built in init. getOrders fetches the orders added on the current date, converts them to the
 * shared Order model and keeps those with status "Processing". The two report methods then send
 * numeric status ids by order id, logging each reply or failure rather than throwing. Every
 * request carries the base class's token as a header.
 */
package ro.renvifen.lemonpos.integrari.opencart

import android.content.Context

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.DeliveryIntegration
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.opencart.api.OpenCartApi
import ro.renvifen.lemonpos.integrari.opencart.model.OpenCartOrderStatusChange
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.utils.Logger

class OpenCartIntegration(
  baseUrl: String,
  token: String,
  locationId: String,
  context: Context,
  db: Database,
) :
  DeliveryIntegration(
    baseUrl,
    token,
    locationId,
    context,
    db,
  ) {

  var api: OpenCartApi
  var errors: ArrayList<String> = ArrayList()

  init {

    // Retrofit resolves the relative paths in OpenCartApi against baseUrl, which must end in a
    // slash or build() throws; the one timeout setting is read twice and applied in milliseconds
    // to both connect and read.
    val retrofit =
      Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(
          OkHttpClient.Builder()
            .readTimeout(
              Config.getSettingsInt("INTEGRARE_COMENZI_TIMEOUT").toLong(),
              TimeUnit.MILLISECONDS,
            )
            .connectTimeout(
              Config.getSettingsInt("INTEGRARE_COMENZI_TIMEOUT").toLong(),
              TimeUnit.MILLISECONDS,
            )
            .build()
        )
        .build()

    api =
      retrofit.create(
        OpenCartApi::class.java
      )
  }

  /**
   * Sends status id 3 for a single order; network, HTTP and conversion errors are caught and only
   * logged, so the caller never sees a failure.
   */
  override suspend fun reportOrderCompleted(orderId: Int) {
    try {
      val response =
        api
          .changeStatus(orderId.toString(), OpenCartOrderStatusChange(3), token)
          .await()

      MyApplication.logger.write(
        "OpenCart_STATUS",
        String.format("Raspuns raportare schimbare status: %s", response!!),
        Logger.Levels.APICommunication,
      )
    } catch (ex: Exception) {
      MyApplication.logger.write(
        "OpenCart_ERR",
        String.format("Eroare raportare schimbare status: %s", ex.message),
        Logger.Levels.APICommunication,
      )
    }
  }

  override suspend fun getOrders(): ArrayList<Order> {
    // The English locale keeps the year-month-day digits ASCII in the URL path; the device's
    // current day is used.
    val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())

    // Unlike the report methods, errors here are not caught and propagate to the caller.
    val response = api.getOrders(date, token = token).await()

    return ArrayList(response.data.map { it.convert() }.filter { it.status == "Processing" })
  }

  override suspend fun reportOrdersProcessed(orders: ArrayList<Order>) {
    // Each order has its own try, so a failed update is logged and the loop goes on; requests run
    // one at a time, each awaited before the next.
    for (order in orders) {
      try {
        val response =
          api
            .changeStatus(order.id.toString(), OpenCartOrderStatusChange(15), token)
            .await()

        MyApplication.logger.write(
          "OpenCart_STATUS",
          String.format("Raspuns raportare schimbare status: %s", response!!),
          Logger.Levels.APICommunication,
        )
      } catch (ex: Exception) {
        MyApplication.logger.write(
          "OpenCart_ERR",
          String.format("Eroare raportare schimbare status: %s", ex.message),
          Logger.Levels.APICommunication,
        )
      }
    }
  }
}

/*
 * Base for delivery-platform connectors: it holds the endpoint, token and location as reassignable
 * protected properties, along with the context and database. Each subclass supplies the suspend
 * functions that fetch orders and report their progress.
 */
package ro.renvifen.lemonpos.integrari

import android.content.Context

import java.util.ArrayList

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.Order

abstract class DeliveryIntegration(baseUrl: String, token: String, locationId: String, protected val context: Context, protected val db: Database) {

    protected var baseUrl: String = baseUrl
    protected var token: String = token
    protected var locationId: String = locationId

    abstract suspend fun getOrders() : ArrayList<Order>
    abstract suspend fun reportOrdersProcessed(orders: ArrayList<Order>)
    abstract suspend fun reportOrderCompleted(orderId: Int)
}

package ro.renvifen.lemonpos.pregatirecomenzi

import android.content.Context

import com.google.gson.Gson

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder

/**
 * Base for order-provider integrations; the factory supplies the API base URL, token and location
 * details.
 */
abstract class PregatireComenziIntegration(
    var baseUrl: String,
    var token: String,
    var locationId: String,
    var context: Context,
    var db: Database
) {
    /**
     * One Gson per integration, shared by subclasses for their API payloads.
     */
    protected val gson: Gson = Gson()

    /**
     * Method to return the correct name of the provider of the integration.
     *
     * @return String - the provider name.
     */
    abstract fun getProvider(): String

    /**
     * Method to get the orders from the API.
     *
     * @return List of PreparationOrder objects.
     */
    abstract fun getOrders(): ArrayList<PreparationOrder>

    /**
     * Method to report a order status change to an API.
     *
     * @param id - The order's API id.
     * @param status  - The order's new status.
     */
    abstract fun reportOrderStatusChanged(id: String, status: String)

    /**
     * Method to report a order status change to an API.
     *
     * @param order - The order.
     */
    abstract fun reportOrderStatusChanged(order: PreparationOrder)
}

/*
 * Exposes the live list of preparation orders as LiveData, backed by an OrderManager subscription.
 * The subscription is open only while at least one observer is active: onActive subscribes a
 * listener that publishes each list, and onInactive unsubscribes.
 */
package ro.renvifen.lemonpos.pregatirecomenzi

import android.content.Context

import androidx.lifecycle.LiveData

import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder

class OrderLiveData(firma: Int, pdaid: Int, context: Context) : LiveData<ArrayList<PreparationOrder>>() {
    companion object {
        private var instance: OrderLiveData? = null
        /**
         * Returns the first instance ever created; the firma, pdaid and context passed to later
         * calls are ignored.
         */
        fun getInstance(firma: Int, pdaid: Int, context: Context) =
            instance ?: OrderLiveData(firma, pdaid, context).also { instance = it }
    }

    private val orderManager = OrderManager(firma, pdaid, context)
    private val listener: (ArrayList<PreparationOrder>) -> Unit = { order ->
        value = order
    }

    override fun onActive() {
        orderManager.subscribe(listener)
    }

    override fun onInactive() {
        orderManager.unsubscribe()
    }
}

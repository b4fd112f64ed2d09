/*
 * Exposes the live register entries for one master firma as LiveData, backed by an
 * OrderStatusManager. It subscribes while it has active observers and unsubscribes when it has
 * none.
 */
package ro.renvifen.lemonpos.pregatirecomenzi

import androidx.lifecycle.LiveData

import ro.renvifen.lemonpos.pregatirecomenzi.model.OrderRegisterEntry

class OrderStatusLiveData(firma: Int) :
    LiveData<ArrayList<OrderRegisterEntry>>() {
    companion object {
        private var instance: OrderStatusLiveData? = null
        /**
         * Singleton: a firma passed after the first call is ignored.
         */
        fun getInstance(firma: Int) =
            instance ?: OrderStatusLiveData(firma).also { instance = it }
    }

    private val orderManager = OrderStatusManager(firma)
    private val listener: (ArrayList<OrderRegisterEntry>) -> Unit = { order ->
        value = order
    }

    override fun onActive() {
        orderManager.subscribe(listener)
    }

    override fun onInactive() {
        orderManager.unsubscribe()
    }
}

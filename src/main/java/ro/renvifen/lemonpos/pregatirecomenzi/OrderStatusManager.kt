/*
 * Keeps an in-memory map, keyed by entry id, of "orders-register" documents whose status is
 * PROCESSING or CANCELED and whose master equals firma. After each snapshot it passes a full copy
 * of the map's values to the listener. Calling subscribe again replaces the old registration, and
 * unsubscribe removes it and empties the map.
 */
package ro.renvifen.lemonpos.pregatirecomenzi

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.pregatirecomenzi.model.OrderRegisterEntry
import ro.renvifen.lemonpos.utils.Logger

class OrderStatusManager(private val firma: Int) {
    var subscription: ListenerRegistration? = null

    val orders: HashMap<String, OrderRegisterEntry> = HashMap()

    fun subscribe(listener: (ArrayList<OrderRegisterEntry>) -> Unit) {
        // Clearing before re-registering avoids duplicate listeners and stale entries, because the
        // new listener's first snapshot re-adds every match.
        subscription?.remove()
        orders.clear()

        subscription = Firebase.firestore.collection("orders-register")
            .whereIn("status", listOf("PROCESSING", "CANCELED"))
            .whereEqualTo("master", firma.toString())
            .addSnapshotListener { snapshot, exception ->
                when {
                    exception != null -> MyApplication.logger.write(
                        "OrderStatusManager",
                        exception.code.name + " " + (exception.message
                            ?: "Fara Mesaj"), Logger.Levels.APICommunication
                    )
                    snapshot != null -> {
                        snapshot.documentChanges.forEach { docChange ->
                            when {
                                // Entries that leave the query are dropped by id. Added or
                                // modified entries overwrite any entry with the same id.
                                docChange.type == DocumentChange.Type.REMOVED -> orders.remove(
                                    docChange.document.toObject(
                                        OrderRegisterEntry::class.java
                                    ).id
                                )
                                else -> docChange.document.toObject(OrderRegisterEntry::class.java)
                                    .let { orders[it.id] = it }
                            }
                        }

                        // A fresh list is built on every snapshot, even one with no changes.
                        listener.invoke(arrayListOf(*orders.values.toTypedArray()))
                    }
                    else -> {
                        MyApplication.logger.write(
                            "OrderManager",
                            "Snapshot gol", Logger.Levels.APICommunication
                        )
                    }
                }
            }
    }

    fun unsubscribe() {
        subscription?.let { assignedOrderListener ->
            assignedOrderListener.remove()
        }
        orders.clear()
    }
}

/*
 * Mirrors the Firestore collection "orders-<firma>", filtered to status PROCESSING or CANCELED,
 * into an in-memory map keyed by remoteId. After every snapshot it hands one listener a new list
 * of all held orders. subscribe starts the flow and unsubscribe stops it and empties the map.
 * pdaid and context are stored but not read here.
 */
package ro.renvifen.lemonpos.pregatirecomenzi

import android.content.Context

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.utils.Logger

class OrderManager(private val firma: Int, private val pdaid: Int, private val context: Context) {
    var subscription: ListenerRegistration? = null

    val orders: HashMap<String, PreparationOrder> =
        HashMap() //Order IDs and the actual orders

    fun subscribe(listener: (ArrayList<PreparationOrder>) -> Unit) {
        // The previous registration is removed and the map cleared so a repeated subscribe does
        // not leave two listeners writing the same map or keep stale orders. The first snapshot
        // re-adds every matching document as ADDED.
        subscription?.remove()
        orders.clear()

        subscription = Firebase.firestore.collection("orders-$firma")
            .whereIn("status", listOf("PROCESSING", "CANCELED"))
            .addSnapshotListener { snapshot, exception ->
                when {
                    exception != null -> MyApplication.logger.write(
                        "OrderManager",
                        exception.code.name + " " + (exception.message
                            ?: "Fara Mesaj"), Logger.Levels.APICommunication
                    )
                    snapshot != null -> {
                        snapshot.documentChanges.forEach { docChange ->
                            when {
                                // A document that leaves the query, for example because its status
                                // changes to another value, arrives as REMOVED. It is deserialized
                                // only to read its remoteId key.
                                docChange.type == DocumentChange.Type.REMOVED -> orders.remove(
                                    docChange.document.toObject(
                                        PreparationOrder::class.java
                                    ).remoteId
                                )
                                else -> {
                                    val order = docChange.document.toObject(PreparationOrder::class.java)
                                    // ADDED and MODIFIED both overwrite by remoteId, so two
                                    // documents with the same remoteId keep only the later one.
                                    orders[order.remoteId] = order
                                }
                            }
                        }

                        // The values are copied into a new ArrayList so the listener never holds
                        // the live map. Their order follows HashMap iteration, not Firestore
                        // order.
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

// Stands in for Cloud Firestore's FirebaseFirestore (com.google.firebase:firebase-firestore), which no
// registry here serves. An in-process document store: writes are kept in memory, reads and queries
// return them, snapshot listeners fire on changes (on the main looper, as Firestore does). Only the
// members the app calls.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

/**
 * Every document lives only in this object's memory and is lost with the process. Firestore on
 * Android also keeps a disk cache and syncs with its backend.
 */
class FirebaseFirestore private constructor() {

    /** Documents by full path ("collection/doc[/collection/doc...]"). */
    private val documents = HashMap<String, Map<String, Any?>>()
    private val listeners = ArrayList<QueryListener>()

    fun collection(collectionPath: String): CollectionReference {
        val path = normalize(collectionPath)
        require(path.split('/').size % 2 == 1) {
            "Invalid collection reference. Collection references must have an odd number of segments, but $collectionPath has ${path.split('/').size}"
        }
        return CollectionReference(this, path)
    }

    fun document(documentPath: String): DocumentReference {
        val path = normalize(documentPath)
        require(path.split('/').size % 2 == 0) {
            "Invalid document reference. Document references must have an even number of segments, but $documentPath has ${path.split('/').size}"
        }
        return DocumentReference(this, path)
    }

    fun batch(): WriteBatch = WriteBatch(this)

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> {
        val batch = batch()
        batchFunction.apply(batch)
        return batch.commit()
    }

    internal class Write(val path: String, val data: Map<String, Any?>, val merge: Boolean)

    /** Applies the writes together and tells the listeners whose results changed. */
    internal fun commit(writes: List<Write>): Task<Void> {
        synchronized(this) {
            for (write in writes) {
                val old = documents[write.path]
                documents[write.path] = if (write.merge && old != null) CustomClassMapper.merge(old, write.data)
                else CustomClassMapper.copy(write.data)
            }
            for (listener in ArrayList(listeners)) {
                listener.refresh(false)
            }
        }
        /**
         * The returned Task has already succeeded when it is handed back. Firestore's commit task
         * completes only once the backend acknowledges the writes.
         */
        return Tasks.forResult<Void>(null)
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path]?.let { CustomClassMapper.copy(it) } }

    /** The documents of a query, ordered by document id as Firestore orders them by default. */
    internal fun run(query: Query): TreeMap<String, Map<String, Any?>> = synchronized(this) {
        val out = TreeMap<String, Map<String, Any?>>()
        for ((path, data) in documents) {
            val cut = path.lastIndexOf('/')
            if (path.substring(0, cut) == query.collectionPath && query.matches(data)) {
                out[path.substring(cut + 1)] = CustomClassMapper.copy(data)
            }
        }
        out
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val queryListener = QueryListener(query, listener)
        synchronized(this) {
            listeners.add(queryListener)
            queryListener.refresh(true)
        }
        return ListenerRegistration {
            synchronized(this) {
                queryListener.removed = true
                listeners.remove(queryListener)
            }
        }
    }

    /** Keeps the last results of one listened query and sends the differences to its listener. */
    private inner class QueryListener(val query: Query, val listener: EventListener<QuerySnapshot>) {
        @Volatile
        var removed = false
        var last = TreeMap<String, Map<String, Any?>>()

        fun refresh(initial: Boolean) {
            val now = run(query)
            val changes = ArrayList<DocumentChange>()
            val oldIds = ArrayList(last.keys)
            for ((id, data) in last) {
                if (!now.containsKey(id)) {
                    changes.add(DocumentChange(DocumentChange.Type.REMOVED, snapshot(id, data), oldIds.indexOf(id), -1))
                }
            }
            val newIds = ArrayList(now.keys)
            for ((id, data) in now) {
                val before = last[id]
                if (before == null) {
                    changes.add(DocumentChange(DocumentChange.Type.ADDED, snapshot(id, data), -1, newIds.indexOf(id)))
                } else if (before != data) {
                    changes.add(DocumentChange(DocumentChange.Type.MODIFIED, snapshot(id, data), oldIds.indexOf(id), newIds.indexOf(id)))
                }
            }
            last = now
            if (!initial && changes.isEmpty()) return
            val value = QuerySnapshot(changes, now.map { snapshot(it.key, it.value) })
            deliver { if (!removed) listener.onEvent(value, null) }
        }

        private fun snapshot(id: String, data: Map<String, Any?>) =
            QueryDocumentSnapshot(DocumentReference(this@FirebaseFirestore, query.collectionPath + "/" + id), data)
    }

    companion object {
        private var instance: FirebaseFirestore? = null

        /**
         * This works without an initialized FirebaseApp. Firestore's getInstance throws
         * IllegalStateException when the default app has not been initialized.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore = instance ?: FirebaseFirestore().also { instance = it }

        private fun normalize(path: String): String {
            val trimmed = path.trim('/')
            require(trimmed.isNotEmpty() && trimmed.split('/').none { it.isEmpty() }) { "Invalid path ($path)." }
            return trimmed
        }

        /** Listener callbacks run on the main thread, later, as Firestore's default executor does. */
        internal fun deliver(action: () -> Unit) {
            val looper = Looper.getMainLooper()
            // With no main looper, the listener runs at once on the calling thread while the store
            // lock is still held. Firestore always hands snapshot callbacks to its executor
            // instead.
            if (looper == null) action() else Handler(looper).post { action() }
        }
    }
}

// Stands in for Cloud Firestore's Query and CollectionReference (firebase-firestore, not served
// here): equality and in-list filters over the in-process store, with snapshot listeners. Only the
// members the app calls.
package com.google.firebase.firestore

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean>
) {
    fun whereEqualTo(field: String, value: Any?): Query {
        val wanted = CustomClassMapper.toValue(value)
        return Query(firestore, collectionPath, filters + { data ->
            CustomClassMapper.contains(data, field) && CustomClassMapper.same(CustomClassMapper.field(data, field), wanted)
        })
    }

    fun whereIn(field: String, values: List<Any?>): Query {
        require(values.isNotEmpty()) { "Invalid Query. A non-empty array is required for 'in' filters." }
        val wanted = values.map { CustomClassMapper.toValue(it) }
        return Query(firestore, collectionPath, filters + { data ->
            CustomClassMapper.contains(data, field) &&
                wanted.any { CustomClassMapper.same(CustomClassMapper.field(data, field), it) }
        })
    }

    internal fun matches(data: Map<String, Any?>) = filters.all { it(data) }

    /** The first snapshot lists every match as ADDED; later ones carry the changes since the last. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(this, listener)
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList()) {

    val id: String
        get() = collectionPath.substring(collectionPath.lastIndexOf('/') + 1)

    val path: String
        get() = collectionPath
}

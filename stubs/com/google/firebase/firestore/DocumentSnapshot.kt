// Stands in for Cloud Firestore's DocumentSnapshot, QueryDocumentSnapshot, QuerySnapshot and
// DocumentChange (firebase-firestore, not served here). Only the members the app calls.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val data: Map<String, Any?>?
) {
    val id: String
        get() = reference.id

    fun exists(): Boolean = data != null

    /** The value of a field (dotted paths reach into maps), null when absent. */
    fun get(field: String): Any? = data?.let { CustomClassMapper.field(it, field) }

    open fun getData(): Map<String, Any?>? = data?.let { CustomClassMapper.copy(it) }

    /** The document read into a new [valueType] through its no-argument constructor and setters. */
    open fun <T> toObject(valueType: Class<T>): T? = data?.let { CustomClassMapper.toObject(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, data: Map<String, Any?>) :
    DocumentSnapshot(reference, data) {

    override fun getData(): Map<String, Any?> = super.getData()!!

    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

class QuerySnapshot internal constructor(
    val documentChanges: List<DocumentChange>,
    val documents: List<QueryDocumentSnapshot>
)

class DocumentChange internal constructor(
    val type: Type,
    val document: QueryDocumentSnapshot,
    val oldIndex: Int,
    val newIndex: Int
) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

// Stands in for Cloud Firestore's DocumentReference (firebase-firestore, not served here), over the
// in-process store of FirebaseFirestore. Only the members the app calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    val id: String
        get() = path.substring(path.lastIndexOf('/') + 1)

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    /** Replaces the document with [data] (a map or an object with getters). */
    fun set(data: Any): Task<Void> = firestore.commit(listOf(write(data, SetOptions.OVERWRITE)))

    fun set(data: Any, options: SetOptions): Task<Void> = firestore.commit(listOf(write(data, options)))

    internal fun write(data: Any, options: SetOptions) =
        FirebaseFirestore.Write(path, CustomClassMapper.toDocument(data), options.merge)

    override fun equals(other: Any?) = other is DocumentReference && other.path == path && other.firestore === firestore

    override fun hashCode() = path.hashCode()
}

// Stands in for Cloud Firestore's WriteBatch (firebase-firestore, not served here): writes gathered
// and applied to the in-process store together on commit(). Only the members the app calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = ArrayList<FirebaseFirestore.Write>()
    private var committed = false

    fun set(documentRef: DocumentReference, data: Any): WriteBatch = set(documentRef, data, SetOptions.OVERWRITE)

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        writes.add(documentRef.write(data, options))
        return this
    }

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        return firestore.commit(writes)
    }

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}

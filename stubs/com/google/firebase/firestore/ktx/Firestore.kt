// Stands in for firebase-firestore-ktx (com.google.firebase.firestore.ktx), not served here: the
// `Firebase.firestore` entry point on the served com.google.firebase.ktx.Firebase.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

/** The default [FirebaseFirestore] instance. */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

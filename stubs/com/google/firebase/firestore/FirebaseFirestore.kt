// Stand-in for Cloud Firestore, which no registry here serves: documents live in memory for the
// run, keyed by their path, and every call answers with a completed Task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    // Sorted by path, so a collection lists its documents by id, as Firestore does.
    internal val documents = TreeMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        val instance = FirebaseFirestore()
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String) = DocumentReference(db, "$path/$documentPath")

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(
        db.documents.filterKeys { it.substringBeforeLast('/') == path }
            .map { (key, data) -> DocumentSnapshot(key.substringAfterLast('/'), data) }))
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    fun collection(collectionPath: String) = CollectionReference(db, "$path/$collectionPath")

    /** Replaces the whole document. */
    fun set(data: Map<String, Any?>): Task<Void> {
        db.documents[path] = HashMap(data)
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(path.substringAfterLast('/'), db.documents[path]))
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun getString(field: String) = data?.get(field) as String?
}

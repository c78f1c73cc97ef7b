// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory document store
// that keeps its collections for as long as the process lives. Queries really filter, compare,
// order and limit; the server and the local cache are the same store here. Every call answers
// with a real Task, so listeners run on the main looper as on a device. While the network is
// disabled, a write is stored at once but its task completes only once the network is back, as
// it waits for the server's confirmation.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.UUID

enum class Source { DEFAULT, SERVER, CACHE }

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistence = true
        fun setPersistenceEnabled(enabled: Boolean) = apply { persistence = enabled }
        fun build() = FirebaseFirestoreSettings(persistence)
    }
}

class FirebaseFirestore private constructor() {
    internal val colecciones = mutableMapOf<String, MutableMap<String, Map<String, Any>>>()

    var firestoreSettings = FirebaseFirestoreSettings.Builder().build()

    /** Writes waiting for the server while the network is disabled; null while it is enabled. */
    internal var sinConfirmar: MutableList<() -> Unit>? = null

    fun disableNetwork(): Task<Void> {
        if (sinConfirmar == null) sinConfirmar = mutableListOf()
        return Tasks.forResult(null)
    }

    fun enableNetwork(): Task<Void> {
        sinConfirmar?.forEach { it() }
        sinConfirmar = null
        return Tasks.forResult(null)
    }

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic fun getInstance() = instance
    }
}

open class DocumentSnapshot internal constructor(val id: String, open val data: Map<String, Any>?) {
    fun exists() = data != null
    fun getString(field: String) = data?.get(field) as String?
}

class QueryDocumentSnapshot internal constructor(id: String, override val data: Map<String, Any>) : DocumentSnapshot(id, data)

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val isEmpty get() = documents.isEmpty()
    override fun iterator() = documents.iterator()
}

class DocumentReference internal constructor(private val coleccion: CollectionReference, val id: String) {
    fun get(source: Source = Source.DEFAULT): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(id, coleccion.documentos()[id]))

    fun set(data: Map<String, Any?>): Task<Void> {
        coleccion.documentos()[id] = guardable(data)
        return Tasks.forResult(null)
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filtros: List<(Map<String, Any>) -> Boolean> = emptyList(),
    private val orden: Pair<String, Direction>? = null,
    private val maximo: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal fun documentos() = db.colecciones.getOrPut(path) { mutableMapOf() }

    private fun con(filtro: (Map<String, Any>) -> Boolean) = Query(db, path, filtros + filtro, orden, maximo)

    fun whereEqualTo(field: String, value: Any?) = con { comparar(it[field], value) == 0 }
    fun whereGreaterThanOrEqualTo(field: String, value: Any) = con { (comparar(it[field], value) ?: -1) >= 0 }
    fun whereLessThanOrEqualTo(field: String, value: Any) = con { (comparar(it[field], value) ?: 1) <= 0 }
    fun orderBy(field: String, direction: Direction) = Query(db, path, filtros + { field in it }, field to direction, maximo)
    fun limit(limit: Long) = Query(db, path, filtros, orden, limit)

    fun get(source: Source = Source.DEFAULT): Task<QuerySnapshot> {
        var docs = documentos().entries.sortedBy { it.key }.filter { d -> filtros.all { it(d.value) } }
        orden?.let { (field, dir) ->
            val porCampo = Comparator<Map.Entry<String, Map<String, Any>>> { a, b -> comparar(a.value[field], b.value[field]) ?: 0 }
            docs = docs.sortedWith(if (dir == Direction.ASCENDING) porCampo else porCampo.reversed())
        }
        maximo?.let { docs = docs.take(it.toInt()) }
        return Tasks.forResult(QuerySnapshot(docs.map { QueryDocumentSnapshot(it.key, it.value) }))
    }

    /** Orders numbers by value and strings alphabetically; values of other kinds do not compare (null). */
    private fun comparar(a: Any?, b: Any?): Int? = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        a == b -> 0
        else -> null
    }
}

/** Keeps the fields as given, null ones too, as Firestore does; snapshots show them as non-null values, as its API types them. */
@Suppress("UNCHECKED_CAST")
internal fun guardable(data: Map<String, Any?>) = HashMap(data) as Map<String, Any>

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(id: String) = DocumentReference(this, id)

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val ref = document(UUID.randomUUID().toString().replace("-", "").take(20))
        documentos()[ref.id] = guardable(data)
        val espera = db.sinConfirmar ?: return Tasks.forResult(ref)
        val confirmacion = TaskCompletionSource<DocumentReference>()
        espera += { confirmacion.setResult(ref) }
        return confirmacion.task
    }
}

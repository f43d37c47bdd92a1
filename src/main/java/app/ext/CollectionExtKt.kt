/*
 * Null-safe collection helpers: run a block only for non-empty collections, and index a list with
 * a fallback.
 */
package app.ext

fun <T, CollectionType : Collection<T>> CollectionType?.ifNotEmpty(block: (CollectionType) -> Unit) {
    if (!isNullOrEmpty()) {
        block(this!!)
    }
}

fun <T, L : List<T>> L.getOrDefault(index: Int, defaultValue: T): T {
    return if (index in indices) {
        // getOrNull also yields null for a stored null element, so a null at a valid index returns
        // defaultValue.
        this.getOrNull(index) ?: defaultValue
    } else {
        defaultValue
    }
}

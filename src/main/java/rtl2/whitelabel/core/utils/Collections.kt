/*
 * Small collection helpers: callbacks that run only on empty or non-empty collections, a key-wise
 * map merge with a pluggable conflict rule, a predicate-based contains, and an index lookup with a
 * fallback.
 */
package rtl2.whitelabel.core.utils

fun <T> List<T>.ifEmptyThen(block: (List<T>) -> Unit) {
    if (this.isEmpty()) block(this)
}

fun <T, C : Collection<T>> C?.ifIsNotEmptyOrNullThen(block: (C) -> Unit) {
    if (this?.isNotEmpty() == true) block(this)
}

fun <K, V> Map<K, V>.mergeReduce(other: Map<K, V>, reduce: (V, V) -> V = { current, incoming -> incoming }): Map<K, V> {
    // Works on a copy, so neither input map is modified.
    val new = toMutableMap()

    other.entries.forEach { node ->
        val oldValue: V? = new[node.key]
        // reduce gets (existing, incoming), so the default keeps the incoming value: {a=1} merged
        // with {a=2} becomes {a=2}.
        val newValue: V = oldValue?.let { reduce(oldValue, node.value) } ?: node.value
        new[node.key] = newValue
    }

    return new
}

fun <E> Collection<E>.contains(predicate: (E) -> Boolean) =
    firstOrNull(predicate) != null

fun <T, L : List<T>> L.getOrDefault(index: Int, defaultValue: T): T =
    getOrNull(index) ?: defaultValue

/*
 * Small list and iterable helpers that return null, a fallback or the list itself instead of
 * throwing.
 */
package app.util

inline fun <T> Iterable<*>.findFirstOfType(klass: Class<T>, predicate: (T) -> Boolean): T? =
    filterIsInstance(klass)
        .firstOrNull(predicate)

/**
 * Gives default when the list is empty or every element is null.
 */
fun <T> List<T?>.firstNonNull(default: T): T = firstOrNull { it != null } ?: default

/**
 * Stops at the first non-null result, so later elements are never transformed.
 */
inline fun <T, R> List<T>.mapFirstNonNull(transform: (T) -> R?): R? {
    for (element in this) {
        val result = transform(element)
        if (result != null) {
            return result
        }
    }
    return null
}

/**
 * Only the outer bounds are checked; subList still throws when startIndex exceeds endIndex.
 */
fun <K> List<K>.subListSafe(startIndex: Int, endIndex: Int): List<K>? =
    if (startIndex < 0 || endIndex > size) {
        null
    } else {
        subList(startIndex, endIndex)
    }

fun <T, V> Map<T, V>.entriesToPairs(): Array<Pair<T, V>> = entries.map { it.key to it.value }.toTypedArray()

/**
 * Returns this list itself when it is short enough; otherwise a view, e.g. size 5 and take(3) give
 * elements 0 to 2.
 */
fun <T> List<T>.take(numberOfElements: Int): List<T> =
    if (size > numberOfElements) {
        subList(0, numberOfElements)
    } else {
        this
    }

package com.daltanor.cortex.utils

/** The elements from [fromIndex] (inclusive) to [toIndex] (exclusive), or null when out of range. */
fun <T> List<T>.subListOrNull(fromIndex: Int, toIndex: Int): List<T>? =
    if (fromIndex in 0..toIndex && toIndex <= size) subList(fromIndex, toIndex) else null

/** At most the first [maxSize] elements; the ones after are dropped. */
fun <T> List<T>.trimEnd(maxSize: Int): List<T> = take(maxSize)

/** The first element that is a [type], or null. */
fun <T> Iterable<*>.firstIsInstanceOrNull(type: Class<T>): T? =
    firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

/** The first element that is not null, or [default] when there is none. */
fun <T : Any> List<T?>.firstNotNull(default: T): T = firstOrNull { it != null } ?: default

/*
 * Bridges plain values to java.util.Optional and to Apollo's Optional input wrapper; getOrNull
 * turns an empty Optional back into null.
 */
package app.util

import com.apollographql.apollo3.api.Optional as OptionalInput
import java.util.Optional

fun <K> Optional<K>.getOrNull(): K? {
    return orElse(null)
}

fun <K> K.toOption(): OptionalInput<K> = OptionalInput.Companion.of(this)

@Suppress("UNCHECKED_CAST")
fun <K> K.toOptional(): Optional<K> = Optional.ofNullable(this) as Optional<K>

/*
 * Converts arbitrary values into Gson JSON trees for logging, recursing through iterables so that
 * nested lists become nested arrays.
 */
package app.logging

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Date

fun Iterable<*>.toJsonArray(): JsonElement = JsonArray().also { jsonArray ->
    this.forEach { jsonArray.add(it.toJsonElement()) }
}

fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        // The sentinel is checked before null, so it also maps to JSON null. Dates become epoch
        // millis, and other types, maps included, fall back to their toString text.
        NullSentinel.value() -> JsonNull.INSTANCE
        null -> JsonNull.INSTANCE
        is Boolean -> JsonPrimitive(this)
        is Int -> JsonPrimitive(this)
        is Long -> JsonPrimitive(this)
        is Float -> JsonPrimitive(this)
        is Double -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Date -> JsonPrimitive(this.time)
        is Iterable<*> -> toJsonArray()
        is JsonObject -> this
        is JsonArray -> this
        is JsonPrimitive -> this
        else -> JsonPrimitive(this.toString())
    }
}

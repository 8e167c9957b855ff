/*
 * Converts between Bundles, maps, JSON text and log strings. A JSON string stored under a key can
 * be unpacked into a new flat Bundle, maps and Bundles convert both ways, and Bundles or Intent
 * extras render as comma-separated key=value text.
 */
@file:JvmName("IntentKt")

package com.daltanor.cortex.utils

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import timber.log.Timber as Timber
import org.json.JSONObject

fun Bundle.getJsonBundle(key: String): Bundle? {
    val jsonObject = try {
        // A missing key gives null, and malformed JSON is logged and also gives null instead of
        // throwing.
        getString(key)?.let(::JSONObject)
    } catch (e: Throwable) {
        Timber.w(e); null
    }
    // Only Int, Long, Float, Double, Boolean and String values are copied. Nested objects, arrays
    // and JSON null are logged and skipped.
    return jsonObject?.let { jsonNotNull ->
        Bundle().apply {
            jsonNotNull.keys().forEach { jsonKey ->
                when (val value = jsonNotNull.opt(jsonKey)) {
                    is Int -> putInt(jsonKey, value)
                    is Long -> putLong(jsonKey, value)
                    is Float -> putFloat(jsonKey, value)
                    is Double -> putDouble(jsonKey, value)
                    is Boolean -> putBoolean(jsonKey, value)
                    is String -> putString(jsonKey, value)
                    else -> Timber.w("addValueJsonToSelf: only support basic data types: $jsonKey=$value")
                }
            }
        }
    }
}

fun Map<String, Any?>.toBundle() = bundleOf(*toList().toTypedArray())

fun Bundle.toMap(): Map<String, Any?> {
    val map = keySet().map { key -> key to get(key) }.toMap()
    return map
}

fun Bundle.toMapString(): String {
    // This early return is needed because reduce throws on an empty list. For example, a=1 and
    // b=null render as "a=1, b=null".
    if (size() == 0) return ""
    return toMap()
        .entries
        .map { entry -> "${entry.key}=${entry.value}" }
        .reduce { acc, s -> "$acc, $s" }
}

fun Bundle.toMapValueNotNull() = keySet()
    .map { key -> get(key)?.let { value -> key to value } }
    .filterNotNull()
    .toMap()

fun Intent.toStringWithExtras() = "$this extras=${extras?.toMapString()}"

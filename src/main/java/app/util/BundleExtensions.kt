/*
 * Converts between Bundle, Map and JSON-encoded strings, and builds readable Bundle and Intent
 * text for logs. describe and describeIntent both go through toMap.
 */
package app.util

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import logging.logE
import logging.logW
import org.json.JSONObject

fun Bundle.getNestedBundle(key: String): Bundle? {
    val json = try {
        // Returns null when the key is missing, its value is not a String, or the text is not a
        // JSON object. Parse errors are logged.
        val jsonString: String = this.getString(key) ?: return null
        JSONObject(jsonString)
    } catch (e: Throwable) {
        e.logE()
        return null
    }

    val ret = Bundle()
    for (keyName in json.keys()) {
        val v = json.opt(keyName)
        // Only flat scalar values are copied. For example, {"a":1,"b":[2]} yields a Bundle holding
        // only a=1, and a warning is logged for b.
        when (v) {
            is Int -> ret.putInt(keyName, v)
            is Long -> ret.putLong(keyName, v)
            is Float -> ret.putFloat(keyName, v)
            is Double -> ret.putDouble(keyName, v)
            is Boolean -> ret.putBoolean(keyName, v)
            is String -> ret.putString(keyName, v)
            else -> "addValueJsonToSelf: only support basic data types: $keyName=$v".logW()
        }
    }
    return ret
}

fun Map<String, Any?>.toBundle(): Bundle = bundleOf(*toList().toTypedArray())

fun Bundle.toMap(): Map<String, Any?> = keySet().map { it to this@toMap[it] }.toMap()

fun Bundle.describe(): String {
    if (this.size() == 0) return ""
    return toMap().map { (k, v) -> "$k=$v" }.joinToString()
}

/**
 * Unlike toMap, this drops keys whose values are null.
 */
fun Bundle.toNullableMap(): Map<String, Any?> =
    keySet().mapNotNull { key ->
        val v = this[key]
        v?.let { key to v }
    }.toMap()

fun Intent.describeIntent() = "$this extras=${extras?.describe()}"

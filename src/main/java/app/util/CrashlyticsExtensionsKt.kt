/*
 * Pushes key/value pairs into Crashlytics as custom keys in one batch, skipping null values and
 * types that addCustomKey does not handle. The vararg setCustomKeys turns pairs into a map and
 * defers to setCustomKeysFromMap, which feeds each entry through addCustomKey before a single
 * setCustomKeys call.
 */
package app.util

import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun FirebaseCrashlytics.setCustomKeysFromMap(customKeys: Map<String, Any?>) {
    CustomKeysAndValues.Builder().apply {
        customKeys.forEach { key, value ->
            if (value == null) {
                return@forEach
            }
            addCustomKey(key, value)
        }
    }.apply { this@setCustomKeysFromMap.setCustomKeys(build()) }
}

// Only Int, Long, Float, Double, Boolean and String values are recorded; others are skipped.
fun CustomKeysAndValues.Builder.addCustomKey(key: String, value: Any?) {
    when (value) {
        null -> return
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Double -> putDouble(key, value)
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
    }
}

/**
 * Any exception thrown by getInstance yields null instead.
 */
val crashlytics: FirebaseCrashlytics?
    get() {
        return runCatching { FirebaseCrashlytics.getInstance() }
            .getOrNull()
    }

/**
 * With duplicate keys, toMap keeps the last pair's value.
 */
fun FirebaseCrashlytics.setCustomKeys(vararg kvp: Pair<String, Any?>) {
    setCustomKeysFromMap(kvp.toMap())
}

/*
 * Property delegate that stores one value as a string entry in the holder's SharedPreferences,
 * converting through the StringSerializer on each read and write, so nothing is cached in the
 * delegate.
 */
package app.util

import app.prefs.PreferenceHolder
import app.prefs.delegate.KeyedPreference
import kotlin.reflect.KProperty

/**
 * Stores a value as a serialized string under [key]; assigning null removes the entry.
 */
class PreferenceProperty<K>(override val key: String, val serializer: StringSerializer<K>) :
    KeyedPreference<K> {

    override operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): K? {
        // Checking contains first means a missing key yields null without calling the serializer.
        return if (thisRef.sharedPreferences.contains(key)) {
            serializer.deserialize(thisRef.sharedPreferences.getString(key, null))
        } else {
            null
        }
    }

    override operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: K?) {
        if (value == null) {
            val editor = thisRef.sharedPreferences.edit()
            editor.remove(key)
            // apply writes to disk asynchronously, while the in-memory preferences see the removal
            // at once.
            editor.apply()
        } else {
            val editor = thisRef.sharedPreferences.edit()
            editor.putString(key, serializer.serialize(value))
            editor.apply()
        }
    }
}

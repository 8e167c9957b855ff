package app.util

import hu.autsoft.krate.Krate as PreferenceHolder
import hu.autsoft.krate.base.KrateProperty as KeyedPreference
import kotlin.reflect.KProperty

/**
 * Stores a value as a serialized string under [key]; assigning null removes the entry.
 */
class PreferenceProperty<K : Any>(override val key: String, val serializer: StringSerializer<K>) :
    KeyedPreference<K?> {

    override operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): K? {
        // A missing key returns null without calling the serializer.
        return if (thisRef.preferences.contains(key)) {
            serializer.deserialize(thisRef.preferences.getString(key, null))
        } else {
            null
        }
    }

    override operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: K?) {
        // Removing the key makes a later get return null. apply writes to disk asynchronously.
        if (value == null) {
            val editor = thisRef.preferences.edit()
            editor.remove(key)
            editor.apply()
        } else {
            val editor = thisRef.preferences.edit()
            editor.putString(key, serializer.serialize(value))
            editor.apply()
        }
    }
}

/** The holder's SharedPreferences. */
private val PreferenceHolder.preferences
    get() = sharedPreferences

package app.json

import app.preference.PreferenceHolder
import com.google.gson.Gson
import hu.autsoft.krate.base.KratePropertyProvider
import hu.autsoft.krate.gson.gson
import hu.autsoft.krate.gson.gsonPref
import java.lang.reflect.Type

/**
 * Sets the Gson that the JSON delegates of this holder use.
 */
fun PreferenceHolder.initialize(gson: Gson) {
    this.gson = gson
}

/**
 * A delegate storing a value of [type] as its JSON under [key] (Krate's gsonPref); a key that is
 * not stored reads as null.
 */
fun <T : Any> jsonPref(holder: PreferenceHolder, key: String, type: Type): KratePropertyProvider<T?> =
    holder.gsonPref(key, type)

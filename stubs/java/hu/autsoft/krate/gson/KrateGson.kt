/*
 * Stand-in for Krate's Gson add-on (hu.autsoft:krate-gson, not served): the Gson instance a
 * Krate's gsonPref delegates use (a plain Gson unless one is set), and delegates storing a
 * value as its JSON under one key.
 */
package hu.autsoft.krate.gson

import com.google.gson.Gson
import hu.autsoft.krate.Krate
import hu.autsoft.krate.base.KrateProperty
import hu.autsoft.krate.base.KratePropertyProvider
import java.lang.reflect.Type
import java.util.Collections
import java.util.WeakHashMap
import kotlin.reflect.KProperty

private val gsons: MutableMap<Krate, Gson> = Collections.synchronizedMap(WeakHashMap())
private val defaultGson = Gson()

var Krate.gson: Gson
    get() = gsons[this] ?: defaultGson
    set(value) {
        gsons[this] = value
    }

fun <T : Any> Krate.gsonPref(key: String? = null, type: Type): KratePropertyProvider<T?> =
    object : KratePropertyProvider<T?> {
        override fun provideDelegate(thisRef: Krate, property: KProperty<*>): KrateProperty<T?> =
            GsonDelegate(key ?: property.name, type)
    }

private class GsonDelegate<T : Any>(override val key: String, private val type: Type) : KrateProperty<T?> {
    override fun getValue(thisRef: Krate, property: KProperty<*>): T? {
        val json = thisRef.sharedPreferences.getString(key, null) ?: return null
        return thisRef.gson.fromJson<T>(json, type)
    }

    override fun setValue(thisRef: Krate, property: KProperty<*>, value: T?) {
        val editor = thisRef.sharedPreferences.edit()
        if (value == null) editor.remove(key) else editor.putString(key, thisRef.gson.toJson(value, type))
        editor.apply()
    }
}

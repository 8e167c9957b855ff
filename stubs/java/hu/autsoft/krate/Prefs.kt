/*
 * Stand-in for Krate (hu.autsoft:krate, not served): nullable delegates for the basic types.
 * A key that is not stored reads as null; assigning null removes the key.
 */
package hu.autsoft.krate

import android.content.SharedPreferences
import hu.autsoft.krate.base.KrateProperty
import hu.autsoft.krate.base.KratePropertyProvider
import kotlin.reflect.KProperty

internal class PrefDelegate<T>(
    override val key: String,
    private val read: SharedPreferences.(String) -> T,
    private val write: SharedPreferences.Editor.(String, T) -> Unit
) : KrateProperty<T?> {
    override fun getValue(thisRef: Krate, property: KProperty<*>): T? {
        val prefs = thisRef.sharedPreferences
        return if (prefs.contains(key)) prefs.read(key) else null
    }

    override fun setValue(thisRef: Krate, property: KProperty<*>, value: T?) {
        val editor = thisRef.sharedPreferences.edit()
        if (value == null) editor.remove(key) else editor.write(key, value)
        editor.apply()
    }
}

internal class PrefProvider<T>(
    private val key: String?,
    private val read: SharedPreferences.(String) -> T,
    private val write: SharedPreferences.Editor.(String, T) -> Unit
) : KratePropertyProvider<T?> {
    override fun provideDelegate(thisRef: Krate, property: KProperty<*>): KrateProperty<T?> =
        PrefDelegate(key ?: property.name, read, write)
}

fun Krate.booleanPref(key: String? = null): KratePropertyProvider<Boolean?> =
    PrefProvider(key, { getBoolean(it, false) }, { k, v -> putBoolean(k, v) })

fun Krate.intPref(key: String? = null): KratePropertyProvider<Int?> =
    PrefProvider(key, { getInt(it, 0) }, { k, v -> putInt(k, v) })

fun Krate.longPref(key: String? = null): KratePropertyProvider<Long?> =
    PrefProvider(key, { getLong(it, 0L) }, { k, v -> putLong(k, v) })

fun Krate.stringPref(key: String? = null): KratePropertyProvider<String?> =
    PrefProvider(key, { getString(it, null) ?: "" }, { k, v -> putString(k, v) })

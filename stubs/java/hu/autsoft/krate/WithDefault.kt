/*
 * Stand-in for Krate (hu.autsoft:krate, not served): a delegate that reads the given default
 * while its key is not stored. (Krate keeps this in the package hu.autsoft.krate.default, a
 * name Java code cannot spell; the app's Java callers reach it here.)
 */
package hu.autsoft.krate

import hu.autsoft.krate.base.KrateProperty
import hu.autsoft.krate.base.KratePropertyProvider
import kotlin.reflect.KProperty

fun <T> KratePropertyProvider<T?>.withDefault(default: T): KratePropertyProvider<T> {
    val nullable = this
    return object : KratePropertyProvider<T> {
        override fun provideDelegate(thisRef: Krate, property: KProperty<*>): KrateProperty<T> {
            val inner = nullable.provideDelegate(thisRef, property)
            return object : KrateProperty<T> {
                override val key: String get() = inner.key
                override fun getValue(thisRef: Krate, property: KProperty<*>): T =
                    inner.getValue(thisRef, property) ?: default

                override fun setValue(thisRef: Krate, property: KProperty<*>, value: T) =
                    inner.setValue(thisRef, property, value)
            }
        }
    }
}

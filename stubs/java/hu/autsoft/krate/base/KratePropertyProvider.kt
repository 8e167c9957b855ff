/*
 * Stand-in for Krate (hu.autsoft:krate, not served): makes the delegate for a property; the
 * key defaults to the property's name.
 */
package hu.autsoft.krate.base

import hu.autsoft.krate.Krate
import kotlin.reflect.KProperty

interface KratePropertyProvider<T> {
    operator fun provideDelegate(thisRef: Krate, property: KProperty<*>): KrateProperty<T>
}

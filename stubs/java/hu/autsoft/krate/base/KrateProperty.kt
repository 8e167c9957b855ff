/*
 * Stand-in for Krate (hu.autsoft:krate, not served): a delegate reading and writing one
 * preference key.
 */
package hu.autsoft.krate.base

import hu.autsoft.krate.Krate
import kotlin.properties.ReadWriteProperty

interface KrateProperty<T> : ReadWriteProperty<Krate, T> {
    val key: String
}

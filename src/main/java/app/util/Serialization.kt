/*
 * Builds a property delegate from the key and string serializer through PropertyKeyDelegate.
 */
package app.util

import store.KeyValueStore
import delegate.PropertyDelegate

fun <T> createSerialized(store: KeyValueStore, key: String?, serializer: StringSerializer<T>): PropertyDelegate<T> =
    PropertyKeyDelegate(key, serializer)

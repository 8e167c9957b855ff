package app.util

import hu.autsoft.krate.Krate as KeyValueStore
import hu.autsoft.krate.base.KratePropertyProvider as PropertyDelegate

/**
 * The key may be null and is passed unchanged to the delegate with the serializer; the delegate
 * reads and writes the preferences of the holder it is bound to ([holder] is that holder).
 */
fun <T : Any> createSerialized(holder: KeyValueStore, key: String?, serializer: StringSerializer<T>): PropertyDelegate<T?> =
    PropertyKeyDelegate(key, serializer)

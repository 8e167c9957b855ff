package app.delegate

import hu.autsoft.krate.base.KratePropertyProvider
import hu.autsoft.krate.withDefault as krateWithDefault

/**
 * The delegate of [provider] that reads [default] while its key is not stored (Krate's withDefault).
 */
fun <T> withDefault(provider: KratePropertyProvider<T?>, default: T): KratePropertyProvider<T> =
    provider.krateWithDefault(default)

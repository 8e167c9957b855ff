package app.prefs.delegate

import hu.autsoft.krate.base.KrateProperty

/** A nullable preference property stored under one key: Krate's property delegate. */
typealias KeyedPreference<K> = KrateProperty<K?>

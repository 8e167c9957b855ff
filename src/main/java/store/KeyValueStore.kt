package store

import hu.autsoft.krate.Krate

/** The holder whose SharedPreferences the serialized delegates read and write: Krate's holder. */
typealias KeyValueStore = Krate

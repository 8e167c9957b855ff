package preferences

import hu.autsoft.krate.Krate

/** The holder a preference delegate is provided for: Krate's holder. */
typealias PreferenceStore = Krate

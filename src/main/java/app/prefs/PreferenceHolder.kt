package app.prefs

import hu.autsoft.krate.Krate

/** The holder a preference property reads its SharedPreferences from: Krate's holder. */
typealias PreferenceHolder = Krate

package app.preference

import hu.autsoft.krate.booleanPref as krateBooleanPref
import hu.autsoft.krate.intPref as krateIntPref
import hu.autsoft.krate.longPref as krateLongPref
import hu.autsoft.krate.stringPref as krateStringPref

/*
 * Krate's nullable delegates for [holder], in the form UserPreferences calls them (holder first):
 * a key that is not stored reads as null.
 */
fun booleanPref(holder: PreferenceHolder, key: String) = holder.krateBooleanPref(key)

fun intPref(holder: PreferenceHolder, key: String) = holder.krateIntPref(key)

fun longPref(holder: PreferenceHolder, key: String) = holder.krateLongPref(key)

fun stringPref(holder: PreferenceHolder, key: String) = holder.krateStringPref(key)

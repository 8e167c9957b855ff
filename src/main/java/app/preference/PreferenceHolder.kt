package app.preference

import android.content.SharedPreferences
import hu.autsoft.krate.Krate

/**
 * A class whose properties are stored in [sharedPrefs] through Krate's delegates.
 */
interface PreferenceHolder : Krate {
    val sharedPrefs: SharedPreferences

    override val sharedPreferences: SharedPreferences get() = sharedPrefs
}

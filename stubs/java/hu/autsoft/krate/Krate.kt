/*
 * Stand-in for Krate (hu.autsoft:krate, not served): SharedPreferences-backed property
 * delegates. A class that implements Krate hands over its SharedPreferences.
 */
package hu.autsoft.krate

import android.content.SharedPreferences

interface Krate {
    val sharedPreferences: SharedPreferences
}

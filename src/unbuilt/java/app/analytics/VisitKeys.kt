package app.analytics

import app.di.factory.UserPreferences

/**
 * Pref key used to store the most recent visit date (yyyy-MM-dd) for [uuid]. Falls back to
 * the literal `"none"` when [uuid] is null.
 */
fun UserPreferences.visitDateKey(uuid: String?): String =
    "pref_last_visit_date_${uuid ?: "none"}"

/**
 * Pref key used to store the most recent visit timestamp for [uuid]. Falls back to the
 * literal `"none"` when [uuid] is null.
 */
fun UserPreferences.visitTimestampKey(uuid: String?): String =
    "pref_last_visit_ts_${uuid ?: "none"}"

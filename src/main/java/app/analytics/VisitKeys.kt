package app.analytics

import app.di.factory.UserPreferences
import com.daltanor.cortex.data.CortexPreferences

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

/** The same key as [UserPreferences.visitDateKey], for the app's [CortexPreferences]. */
fun CortexPreferences.visitDateKey(uuid: String?): String =
    "pref_last_visit_date_${uuid ?: "none"}"

/** The same key as [UserPreferences.visitTimestampKey], for the app's [CortexPreferences]. */
fun CortexPreferences.visitTimestampKey(uuid: String?): String =
    "pref_last_visit_ts_${uuid ?: "none"}"

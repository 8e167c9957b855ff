package kronos

/**
 * A Kronos time reading.
 *
 * [posixTimeMs] is a UTC epoch in milliseconds.
 */
data class KronosTime(val posixTimeMs: Long, val timeSinceLastNtpSyncMs: Long?)

package ads

import java.util.Calendar
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min

fun endOfDayMillis(
    millis: Long,
    millisecond: Int = 0,
    timeZone: TimeZone = TimeZone.getDefault()
): Long {
    val calendar: Calendar = Calendar.getInstance()
    // Setting the zone before the instant makes the day's fields computed in that zone.
    calendar.timeZone = timeZone
    calendar.timeInMillis = millis

    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    // Clamped to 0..999. For example, 1500 becomes 999 and -5 becomes 0.
    calendar[Calendar.MILLISECOND] = min(999, max(0, millisecond))

    return calendar.timeInMillis
}

/**
 * Uses the default time zone. For example, 14:30:15.250 becomes 00:00:00.000 on the same day.
 */
fun startOfDayMillis(millis: Long): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = millis

    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar.clear(Calendar.MINUTE)
    calendar.clear(Calendar.SECOND)
    calendar.clear(Calendar.MILLISECOND)

    return calendar.timeInMillis
}

/**
 * The start of this time's day, as [startOfDayMillis] gives it.
 */
val Long.startOfDayMillis: Long
    get() = startOfDayMillis(this)

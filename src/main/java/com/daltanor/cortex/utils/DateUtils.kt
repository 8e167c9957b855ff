/*
 * Converts between epoch milliseconds and text for server exchange, logs, debug output and
 * on-screen labels, and computes today's day boundaries. Server timestamps are parsed and written
 * in UTC with fixed patterns, while the log, debug and day-boundary helpers use the device's
 * default zone. The Resources extensions take their date patterns and plural wording from app
 * resources; formatShortTime hands formatTime one lambda per unit to append. Each call builds new
 * SimpleDateFormat, Calendar or Duration objects, so the functions share no state.
 */
package com.daltanor.cortex.utils

import android.content.res.Resources
import android.os.SystemClock
import com.daltanor.cortex.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.Duration

/**
 * Accepts UTC text with whole seconds or with three millisecond digits. Text carrying ".SSS" fails
 * the first pattern at the '.' where it expects the literal Z, and then parses with the second.
 */
fun String.fromServerTimeToEpoch(): Long {
    val formats = listOf(
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH),
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    )

    // Try each format in turn; only the last failure is rethrown
    val iterator = formats.iterator()
    while (iterator.hasNext()) {
        val timeFormat = iterator.next()
        try {
            // The zone is set to UTC because the quoted Z is only a literal to SimpleDateFormat;
            // without it the fields would be read in the device zone.
            return timeFormat.apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this).time
        } catch (e: Throwable) {
            // When the last pattern also fails, its own parse exception reaches the caller instead
            // of the generic one below.
            if (!iterator.hasNext()) throw e
        }
    }
    throw UnsupportedOperationException("Unable to parse time $this")
}

/**
 * Writes only whole seconds, so a round trip through fromServerTimeToEpoch turns 1500 ms into
 * 1000.
 */
fun Long.fromEpochToServerTime(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(this)
}

/**
 * Each read queries the wall clock again, so it can jump if the system time is changed, unlike
 * timeSinceReboot.
 */
val now: Long get() = System.currentTimeMillis()

fun now(): Long = now

/**
 * Uses a two-digit year, read in the device's current zone.
 */
fun Long.toDateString() = SimpleDateFormat("yy-MM-dd", Locale.ENGLISH).apply {
    timeZone = TimeZone.getDefault()
}.format(Date(this))

fun Long.toLogTimeString() = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).apply {
    timeZone = TimeZone.getDefault()
}.format(Date(this))

@JvmOverloads
fun Long.toDebugTimeString(showMilliseconds: Boolean = false): String {
    // The ".SSS" suffix is added to the pattern only on request.
    val milliseconds = if (showMilliseconds) ".SSS" else ""
    val formatter = SimpleDateFormat("yy-MM-dd HH:mm:ss${milliseconds}", Locale.ENGLISH)
    formatter.timeZone = TimeZone.getDefault()
    return formatter.format(Date(this))
}

/**
 * Formats a length of time by treating it as an offset from the epoch in GMT, so no zone shift is
 * added: 3723456 gives 01:02:03.456. HH runs only from 0 to 23, so 90000000 ms (25 h) prints as
 * 01:00:00.000.
 */
fun Long.toDebugDurationString() = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).apply {
    timeZone = TimeZone.getTimeZone("GMT")
}.format(Date(this))

/**
 * Return timestamp of many milliseconds since the device booted until now
 */
fun timeSinceReboot(): Long = SystemClock.elapsedRealtime()

/**
 * Returns 23:59:59 of the current day in tz.
 */
fun endOfToday(tz: TimeZone = TimeZone.getDefault()): Long {
    return Calendar.getInstance()
        .apply {
            this.timeZone = tz
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        .timeInMillis
}

/**
 * 00:00:00.000 of today in tz.
 */
fun startOfToday(tz: TimeZone = TimeZone.getDefault()): Long {
    return Calendar.getInstance()
        .apply {
            // The zone is set before the fields, so the day is picked in tz rather than in the
            // default zone.
            this.timeZone = tz
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        .timeInMillis
}

/**
 * Both calendars use the default zone. Month and day are shown when lockedAt falls in the current
 * year, and the year-month-day pattern otherwise.
 */
fun Resources.formatAchievementLockDate(lockedAt: Long): String {
    val now = Calendar.getInstance().apply {
        timeInMillis = System.currentTimeMillis()
    }
    val lockedAtCalendar = Calendar.getInstance().apply {
        timeInMillis = lockedAt
    }

    val dateFormat = if (now.get(Calendar.YEAR) == lockedAtCalendar.get(Calendar.YEAR)) {
        SimpleDateFormat(getString(R.string.analyzer_date_range_format_MD), Locale.getDefault() ?: Locale.ENGLISH)
    } else {
        SimpleDateFormat(getString(R.string.analyzer_date_range_format_YMD), Locale.getDefault() ?: Locale.ENGLISH)
    }

    return dateFormat.format(Date().apply { time = lockedAtCalendar.timeInMillis })
}

/**
 * Chooses patterns so shared parts are not repeated. In the same month the start gets month-day
 * and the end only the day. In the same year but different months both get month-day. Across years
 * both get year-month-day. The month test matters only inside the same-year branch.
 */
fun Resources.formatGameStatsDateRange(startTime: Long, endTime: Long): String {
    val startCalendar = Calendar.getInstance().apply {
        timeInMillis = startTime
    }
    val endCalendar = Calendar.getInstance().apply {
        timeInMillis = endTime
    }

    val isSameYear = startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
    val isSameMonth = startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)

    val startDateFormat: SimpleDateFormat
    val endDateFormat: SimpleDateFormat

    if (isSameYear) {
        if (isSameMonth) {
            startDateFormat = SimpleDateFormat(
                getString(R.string.analyzer_date_range_format_MD),
                Locale.getDefault() ?: Locale.ENGLISH
            )
            endDateFormat = SimpleDateFormat(
                getString(R.string.analyzer_date_range_format_D),
                Locale.getDefault() ?: Locale.ENGLISH
            )
        } else {
            startDateFormat = SimpleDateFormat(
                getString(R.string.analyzer_date_range_format_MD),
                Locale.getDefault() ?: Locale.ENGLISH
            )
            endDateFormat = SimpleDateFormat(
                getString(R.string.analyzer_date_range_format_MD),
                Locale.getDefault() ?: Locale.ENGLISH
            )
        }
    } else {
        startDateFormat = SimpleDateFormat(
            getString(R.string.analyzer_date_range_format_YMD),
            Locale.getDefault() ?: Locale.ENGLISH
        )
        endDateFormat = SimpleDateFormat(
            getString(R.string.analyzer_date_range_format_YMD),
            Locale.getDefault() ?: Locale.ENGLISH
        )
    }

    // The order resource receives the start as its first argument and the end as its second, so
    // each translation places them.
    return getString(
        R.string.analyzer_date_range_format_order,
        startDateFormat.format(Date().apply { time = startCalendar.timeInMillis }),
        endDateFormat.format(Date().apply { time = endCalendar.timeInMillis })
    )
}

/**
 * Format number of ms into hour, minute and second chunks, trimmed
 *
 * Appenders passed in have a signature of (resources, stringBuilder, value) and append to the builder
 */
fun Resources.formatTime(
    timeMilliseconds: Long,
    showSeconds: Boolean = false,
    showMinutes: Boolean = true,
    allCaps: Boolean = false,
    appendHours: (Resources, StringBuilder, Int) -> Unit,
    appendMinutes: (Resources, StringBuilder, Int) -> Unit,
    appendSeconds: (Resources, StringBuilder, Int) -> Unit,
): String {
    val duration = Duration.ofMillis(timeMilliseconds)

    // Hours are not capped at 24: 90000000 ms gives 25.
    val hours = duration.toHours().toInt()
    val min = (duration.toMinutes() % 60).toInt()
    val sec = (duration.getSeconds() % 60).toInt()
    // Appenders add their own text, and trim removes the leading space that formatShortTime's
    // lambdas put before each part.
    var formattedTime = buildString {
        if (hours > 0) appendHours(this@formatTime, this, hours)
        if (min > 0) appendMinutes(this@formatTime, this, min)
        // Seconds appear when requested, or as a fallback when nothing was appended and
        // showMinutes is true. Thus 30000 ms still yields a seconds label, while 3723000 ms gives
        // hours and minutes only.
        if (showSeconds || (isEmpty() && showMinutes)) appendSeconds(this@formatTime, this, sec)
    }.trim()
    if (allCaps) formattedTime = formattedTime.uppercase(Locale.getDefault())
    return formattedTime
}

/**
 * Format number of ms into long format showing hours and minutes
 */
fun Resources.formatHoursAndMinutes(
    timeMilliseconds: Long,
    allCaps: Boolean = false,
    showHours: Boolean = true,
    showMinutes: Boolean = false,
    delimiter: String = " ",
): String {
    val duration = Duration.ofMillis(timeMilliseconds)
    // Display Hour and minute
    val hours = duration.toHours().toInt()
    // Minutes are what remains after whole hours: 5400000 ms gives 1 hour and 30 minutes.
    val minutes = duration.minusHours(hours.toLong()).toMinutes().toInt()
    val hoursAndMinutes = StringBuilder().apply {
        // The hours text is written when hours is above zero or when showHours is false.
        if (hours > 0 || !showHours) append(getQuantityString(R.plurals.x_hours, hours, hours))

        // The delimiter follows only a written hours part, so output never starts with it.
        if (this.isNotEmpty()) {
            append(delimiter)
        }

        if (minutes > 0 || !showMinutes) append(getQuantityString(R.plurals.x_minutes, minutes, minutes))
    }

    return hoursAndMinutes.toString().let {
        if (allCaps) it.uppercase(Locale.getDefault())
        else it
    }
}

/**
 * Format number of ms into short format
 */
fun Resources.formatShortTime(
    timeMilliseconds: Long,
    showSeconds: Boolean = false,
    showMinutes: Boolean = true,
    allCaps: Boolean = false,
): String {
    // Each lambda prefixes a space that formatTime trims from the front.
    return formatTime(
        timeMilliseconds = timeMilliseconds,
        showSeconds = showSeconds,
        showMinutes = showMinutes,
        allCaps = allCaps,
        appendHours = { ctx, sb, value ->
            sb.append(" ${getQuantityString(R.plurals.x_hours, value, value)}")
        },
        appendMinutes = { ctx, sb, value ->
            sb.append(" ${getQuantityString(R.plurals.x_minutes_short, value, value)}")
        },
        appendSeconds = { ctx, sb, value ->
            sb.append(" ${getQuantityString(R.plurals.x_seconds_short, value, value)}")
        }
    )
}

/**
 * secStart is subtracted from now() as epoch milliseconds. A month counts as 30 days, so 45 days
 * gives 1 month and 29 days gives 29 days. The largest unit reaching 1 is used. Gaps under a
 * minute and negative gaps both fall through to just_now, and the result is lowercased.
 */
fun Resources.formatTimeDurationPassed(secStart: Long): String {
    val duration = Duration.ofMillis(now() - secStart)
    val days = duration.toDays()
    val months = days / 30
    return if (months >= 1) {
        getQuantityString(R.plurals.x_months_ago, months.toInt(), months.toInt())
    } else if (duration.toDays() >= 1) {
        getQuantityString(R.plurals.x_days_ago, duration.toDays().toInt(), duration.toDays().toInt())
    } else if (duration.toHours() >= 1) {
        getQuantityString(R.plurals.x_hours_ago, duration.toHours().toInt(), duration.toHours().toInt())
    } else if (duration.toMinutes() >= 1) {
        getQuantityString(R.plurals.x_minutes_ago, duration.toMinutes().toInt(), duration.toMinutes().toInt())
    } else {
        // just_now is looked up with quantity 1 and no format arguments.
        getQuantityString(R.plurals.just_now, 1)
    }.lowercase(Locale.getDefault())
}

/*
 * Reads the clocks, turns epoch milliseconds into display strings and parses timestamp strings
 * back to milliseconds. The Resources extensions take their patterns and plural texts from string
 * resources and use the default locale and time zone, while the Long extensions use fixed English
 * patterns. The duration formatters split a Duration into whole hours, minutes and seconds before
 * rendering them. The TimeUtils object repeats each function with the receiver as the first
 * argument.
 */
package app.util

import android.content.res.Resources
import android.os.SystemClock
import com.daltanor.cortex.R
import app.time.Duration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Counts from boot and keeps running in deep sleep, so it suits measuring intervals that must not
 * jump when the wall clock is changed.
 */
fun elapsedRealtimeMillis(): Long {
    return SystemClock.elapsedRealtime()
}

/******************************************************************
 * Date time
 ******************************************************************/

fun endOfDay(tz: TimeZone = TimeZone.getDefault()): Long {
    // Starts from the current moment in tz and moves only the time of day, so the result falls on
    // today's date in that zone.
    val calendar = Calendar.getInstance(tz)
    calendar.timeZone = tz
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    return calendar.timeInMillis
}

fun Resources.formatShortDate(time: Long): String {
    val today = Calendar.getInstance().apply {
        timeInMillis = System.currentTimeMillis()
    }
    val targetDate = Calendar.getInstance().apply {
        timeInMillis = time
    }

    // Only the year is compared: any time in the current calendar year uses the month-day pattern,
    // and anything else includes the year.
    val isSameYear = today[Calendar.YEAR] == targetDate[Calendar.YEAR]
    val sdf = SimpleDateFormat(
        getString(
            if (isSameYear) R.string.analyzer_date_range_format_MD
            else R.string.analyzer_date_range_format_YMD
        ),
        Locale.getDefault() ?: Locale.ENGLISH
    )

    return sdf.format(targetDate.timeInMillis)
}

fun Resources.formatDateRange(from: Long, to: Long): String {
    val fromCal: Calendar = Calendar.getInstance().apply { timeInMillis = from }
    val toCal: Calendar = Calendar.getInstance().apply { timeInMillis = to }

    // The start drops its year when both ends share a year, and the end also drops its month when
    // the month matches too, so a range inside one month prints only the day on the right; the
    // order pattern then places the two parts.
    val isSameYear = fromCal[Calendar.YEAR] == toCal[Calendar.YEAR]
    val isSameMonth = fromCal[Calendar.MONTH] == toCal[Calendar.MONTH]
    val sdfFrom = SimpleDateFormat(
        getString(
            when {
                isSameYear and isSameMonth -> R.string.analyzer_date_range_format_MD
                isSameYear and !isSameMonth -> R.string.analyzer_date_range_format_MD
                else -> R.string.analyzer_date_range_format_YMD
            }
        ),
        Locale.getDefault() ?: Locale.ENGLISH
    )
    val sdfTo = SimpleDateFormat(
        getString(
            when {
                isSameYear and isSameMonth -> R.string.analyzer_date_range_format_D
                isSameYear and !isSameMonth -> R.string.analyzer_date_range_format_MD
                else -> R.string.analyzer_date_range_format_YMD
            }
        ),
        Locale.getDefault() ?: Locale.ENGLISH
    )

    return getString(
        R.string.analyzer_date_range_format_order,
        sdfFrom.format(fromCal.timeInMillis),
        sdfTo.format(toCal.timeInMillis)
    )
}

fun Resources.formatMonthDay(time: Long): String {
    val cal = Calendar.getInstance()
    cal.timeInMillis = time
    val sdf = SimpleDateFormat(
        getString(R.string.date_format_MD),
        Locale.getDefault() ?: Locale.ENGLISH
    )
    return sdf.format(cal.timeInMillis)
}

fun Resources.formatDuration(
    millis: Long,
    upperCase: Boolean = false,
    hideZeroHours: Boolean = true,
    hideZeroMinutes: Boolean = false,
    delimiter: String = " "
): String {
    val dur = Duration.fromMillis(millis)
    val hours = dur.totalHours().toInt()
    val minutes = dur.minusHours(hours).totalMinutes().toInt()

    return buildString {
        // Zero hours are written only when hideZeroHours is false, and zero minutes only when
        // hideZeroMinutes is false, so 0 ms with the defaults yields just the minutes text for 0.
        if ((hours > 0) or (hideZeroHours.not())) {
            append(getQuantityString(R.plurals.x_hours, hours, hours))
        }
        if (length > 0) {
            append(delimiter)
        }
        if ((minutes > 0) or (hideZeroMinutes.not())) {
            append(getQuantityString(R.plurals.x_minutes, minutes, minutes))
        }
    }.let {
        if (upperCase) it.uppercase(Locale.getDefault())
        else it
    }
}

fun Resources.formatMonthDayShort(time: Long): String {
    val cal = Calendar.getInstance()
    cal.timeInMillis = time
    val sdf = SimpleDateFormat(
        getString(R.string.date_format_MD_short),
        Locale.getDefault() ?: Locale.ENGLISH
    )
    return sdf.format(cal.timeInMillis)
}

/**
 * Each unit text starts with a space; formatDurationWith trims the result, so only the gaps
 * between units remain.
 */
fun Resources.formatDurationVerbose(
    millis: Long,
    showSeconds: Boolean = false,
    showSecondsIfEmpty: Boolean = true,
    upperCase: Boolean = false
): String = formatDurationWith(
    millis,
    showSeconds,
    showSecondsIfEmpty,
    upperCase,
    appendHours = { res, sb, hours ->
        sb.append(" " + res.getQuantityString(R.plurals.x_hours, hours, hours))
    },
    appendMinutes = { res, sb, minutes ->
        sb.append(" " + res.getQuantityString(R.plurals.x_minutes_short, minutes, minutes))
    },
    appendSeconds = { res, sb, seconds ->
        sb.append(" " + res.getQuantityString(R.plurals.x_seconds_short, seconds, seconds))
    }
)

fun Resources.formatDurationWith(
    millis: Long,
    showSeconds: Boolean,
    showSecondsIfEmpty: Boolean,
    upperCase: Boolean,
    appendHours: (Resources, StringBuilder, Int) -> Unit,
    appendMinutes: (Resources, StringBuilder, Int) -> Unit,
    appendSeconds: (Resources, StringBuilder, Int) -> Unit
): String {
    // hours is the full count, while minutes and seconds are taken modulo 60, so 3,725,000 ms
    // gives 1, 2 and 5.
    val dur = Duration.fromMillis(millis)
    val hours = dur.totalHours().toInt()
    val minutes = (dur.totalMinutes() % 60).toInt()
    val seconds = (dur.totalSeconds() % 60).toInt()

    return buildString {
        if (hours > 0) appendHours(this@formatDurationWith, this, hours)
        if (minutes > 0) appendMinutes(this@formatDurationWith, this, minutes)
        // Seconds appear when asked for, or as a fallback when no hour or minute was written, so
        // 45,000 ms still shows 45 seconds with showSecondsIfEmpty and gives an empty string
        // without it.
        if (showSeconds || (isEmpty() && showSecondsIfEmpty)) {
            appendSeconds(this@formatDurationWith, this, seconds)
        }
    }.trim().let {
        if (upperCase) it.uppercase(Locale.getDefault())
        else it
    }
}

fun Resources.formatTimeAgo(time: Long): String {
    val duration: Duration = Duration.fromMillis(now() - time)
    // A month is counted as 30 whole days, and the branches run from the largest unit down, so 45
    // days ago reports one month and 90 minutes ago reports one hour.
    val months = duration.totalDays() / 30

    // The chosen text is lowercased in the default locale, whatever case the plural resource uses.
    return when {
        months >= 1 -> getQuantityString(
            R.plurals.x_months_ago,
            months.toInt(),
            months.toInt()
        )
        duration.totalDays() >= 1 -> getQuantityString(
            R.plurals.x_days_ago,
            duration.totalDays().toInt(),
            duration.totalDays().toInt()
        )
        duration.totalHours() >= 1 -> getQuantityString(
            R.plurals.x_hours_ago,
            duration.totalHours().toInt(),
            duration.totalHours().toInt()
        )
        duration.totalMinutes() >= 1 -> getQuantityString(
            R.plurals.x_minutes_ago,
            duration.totalMinutes().toInt(),
            duration.totalMinutes().toInt()
        )
        else -> getQuantityString(R.plurals.just_now, 1)
    }.lowercase(Locale.getDefault())
}

fun now(): Long = System.currentTimeMillis()

fun startOfDay(tz: TimeZone = TimeZone.getDefault()): Long {
    // Clearing every field below the day, milliseconds included, gives midnight at the start of
    // the current date in tz.
    val calendar = Calendar.getInstance()
    calendar.timeZone = tz
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

/**
 * Seconds precision in UTC with a literal Z, the same shape as the first pattern that
 * parseTimestamp accepts.
 */
fun Long.toIso8601Utc(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    .apply { timeZone = TimeZone.getTimeZone("UTC") }
    .format(this)

fun String.parseTimestamp(): Long {
    // Numeric input is read as epoch time, so "12345" becomes 12345000 while a 12-digit value
    // stays as it is, and "12.9" gives 12000 because the fraction is dropped before scaling.
    val epochTimestamp = toDoubleOrNull()
    if (epochTimestamp != null) {
        // values up to 11 digits are treated as seconds
        val multiplier = if (abs(epochTimestamp.toLong()) <= 99_999_999_999) 1_000 else 1
        return epochTimestamp.toLong() * multiplier
    }

    // Fresh formatters are built on every call, since SimpleDateFormat holds mutable state; both
    // read the text as UTC, first without and then with milliseconds.
    val formatters = listOf(
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH),
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    )

    for (formatter in formatters) {
        try {
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.parse(this)?.time
                ?: throw IllegalArgumentException("Unable to parse: $this")
        } catch (e: Throwable) {
            // try next formatter, rethrow after the last one
            if (formatter === formatters.last()) throw e
        }
    }

    throw UnsupportedOperationException("Unable to parse: $this")
}

/**
 * Local wall-clock time without a date; Locale.ENGLISH keeps the output independent of the device
 * language.
 */
fun Long.formatTime(): String {
    return SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).apply {
        timeZone = TimeZone.getDefault()
    }.format(Date(this))
}

fun Long.formatGmtTime(): String {
    return SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }.format(Date(this))
}

/**
 * dateFormat is a SimpleDateFormat pattern applied in the default time zone; an invalid pattern
 * throws from the SimpleDateFormat constructor.
 */
fun Long.formatDate(dateFormat: String): String {
    return SimpleDateFormat(dateFormat, Locale.ENGLISH).apply {
        timeZone = TimeZone.getDefault()
    }.format(Date(this))
}

/**
 * Two-digit year, with .SSS appended when withMillis is set.
 */
fun Long.formatDateTime(withMillis: Boolean = false): String =
    SimpleDateFormat(
        "yy-MM-dd HH:mm:ss" + (if (withMillis) ".SSS" else ""),
        Locale.ENGLISH
    ).apply {
        timeZone = TimeZone.getDefault()
    }.format(Date(this))

/**
 * The TimeUtils.x(...) form in which callers use the functions above; the receiver comes first.
 */
/** A timestamp as date and time to the millisecond, for logs and debug screens. */
fun Long.formatTimestamp(): String = formatDateTime(withMillis = true)

object TimeUtils {
    // The calls name the top-level functions in full, because inside this object a bare now()
    // would resolve to this member and recurse.
    fun now(): Long = app.util.now()
    fun nowMillis(): Long = app.util.now()
    fun elapsedRealtimeMillis(): Long = app.util.elapsedRealtimeMillis()
    fun startOfDay(tz: TimeZone = TimeZone.getDefault()): Long = app.util.startOfDay(tz)
    fun parseTimestamp(timestamp: String): Long = timestamp.parseTimestamp()
    fun toIso8601Utc(time: Long): String = time.toIso8601Utc()
    fun formatTime(time: Long): String = time.formatTime()
    fun formatGmtTime(time: Long): String = time.formatGmtTime()
    fun formatDate(time: Long, dateFormat: String): String = time.formatDate(dateFormat)
    fun formatDateTime(time: Long, withMillis: Boolean = false): String = time.formatDateTime(withMillis)
    fun formatTimestamp(time: Long): String = time.formatTimestamp()
    fun formatShortDate(resources: Resources, time: Long): String = resources.formatShortDate(time)
    fun formatDateRange(resources: Resources, from: Long, to: Long): String = resources.formatDateRange(from, to)
    fun formatMonthDay(resources: Resources, time: Long): String = resources.formatMonthDay(time)
    fun formatMonthDayShort(resources: Resources, time: Long): String = resources.formatMonthDayShort(time)
    // Uses formatDuration's defaults: zero hours hidden, zero minutes shown, and a space between
    // the two.
    fun formatDuration(resources: Resources, millis: Long): String = resources.formatDuration(millis)
    fun formatTimeAgo(resources: Resources, fetchTime: Long): String = resources.formatTimeAgo(fetchTime)
}

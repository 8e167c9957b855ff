package app.time

import java.util.concurrent.TimeUnit

/**
 * A length of time, held in milliseconds. The factories take whole units (of() takes minutes, as
 * the reward windows that use it are counted in minutes); to*() and total*() give the whole
 * units the length holds, rounded down.
 */
class Duration private constructor(private val millis: Long) : Comparable<Duration> {

    fun toMillis(): Long = millis

    val inWholeMilliseconds: Long
        get() = millis

    fun toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(millis)

    fun toMinutes(): Long = TimeUnit.MILLISECONDS.toMinutes(millis)

    fun toHours(): Long = TimeUnit.MILLISECONDS.toHours(millis)

    fun toDays(): Long = TimeUnit.MILLISECONDS.toDays(millis)

    fun totalSeconds(): Long = toSeconds()

    /** Whole seconds, as java.time's getSeconds(). */
    val seconds: Long
        get() = toSeconds()

    fun totalMinutes(): Long = toMinutes()

    fun totalHours(): Long = toHours()

    fun totalDays(): Long = toDays()

    fun minusHours(hours: Int): Duration = Duration(millis - TimeUnit.HOURS.toMillis(hours.toLong()))

    /**
     * The length in its two largest units, e.g. "2d 5h", "3h 10m", "4m 20s"; under a second
     * "0s".
     */
    fun format(): CharSequence {
        val days = toDays()
        val hours = toHours() % 24
        val minutes = toMinutes() % 60
        val seconds = toSeconds() % 60
        return when {
            days > 0 -> "${days}d ${hours}h"
            hours > 0 -> "${hours}h ${minutes}m"
            minutes > 0 -> "${minutes}m ${seconds}s"
            else -> "${seconds}s"
        }
    }

    override fun compareTo(other: Duration): Int = millis.compareTo(other.millis)

    override fun equals(other: Any?): Boolean = other is Duration && other.millis == millis

    override fun hashCode(): Int = millis.hashCode()

    override fun toString(): String = format().toString()

    companion object {
        @JvmStatic
        fun fromMillis(millis: Long): Duration = Duration(millis)

        @JvmStatic
        fun ofMillis(millis: Long): Duration = Duration(millis)

        @JvmStatic
        fun millis(millis: Long): Duration = Duration(millis)

        @JvmStatic
        fun ofSeconds(seconds: Long): Duration = Duration(TimeUnit.SECONDS.toMillis(seconds))

        @JvmStatic
        fun seconds(seconds: Long): Duration = ofSeconds(seconds)

        @JvmStatic
        fun ofMinutes(minutes: Long): Duration = Duration(TimeUnit.MINUTES.toMillis(minutes))

        @JvmStatic
        fun minutes(minutes: Long): Duration = ofMinutes(minutes)

        @JvmStatic
        fun of(minutes: Long): Duration = ofMinutes(minutes)

        @JvmStatic
        fun ofHours(hours: Long): Duration = Duration(TimeUnit.HOURS.toMillis(hours))

        @JvmStatic
        fun hours(hours: Long): Duration = ofHours(hours)

        @JvmStatic
        fun ofDays(days: Long): Duration = Duration(TimeUnit.DAYS.toMillis(days))

        @JvmStatic
        fun days(days: Long): Duration = ofDays(days)
    }
}

/*
 * Lists the selectable stats periods and turns each into a millisecond window ending at the
 * current time, with Week as the default. The companion serializes a value to its name and reads
 * it back by a case-insensitive name match.
 */
package com.daltanor.cortex.models

import app.util.StringSerializer
import com.daltanor.cortex.utils.CustomSerializer
import org.threeten.bp.Duration
import java.util.Calendar

enum class GameStatsDateRange {
    Week,
    Month,
    Year;

    companion object : StringSerializer<GameStatsDateRange>, CustomSerializer<GameStatsDateRange> {
        fun getDefault(): GameStatsDateRange {
            return Week
        }

        override fun serialize(obj: GameStatsDateRange?): String? {
            return obj?.name
        }

        override fun deserialize(serialized: String?): GameStatsDateRange? {
            return findByName(serialized)
        }

        /**
         * Matches ignoring case, so "week" gives Week; null or unknown names give null.
         */
        fun findByName(name: String?): GameStatsDateRange? {
            if (name == null) {
                return null
            }

            return GameStatsDateRange.values().find { type ->
                type.name.equals(name, true)
            }
        }
    }

    /**
     * Reads the clock on each call, so getStartTime and getEndTime taken separately come from
     * slightly different instants. Month and Year are fixed 30 and 365 day spans, not calendar
     * months or years.
     */
    fun getRange(): Pair<Long, Long> {
        val calendar = Calendar.getInstance()

        return when (this) {
            Week -> {
                val end = calendar.timeInMillis
                val begin = end - Duration.ofDays(7L).toMillis()
                begin to end
            }
            Month -> {
                val end = calendar.timeInMillis
                val begin = end - Duration.ofDays(30L).toMillis()
                begin to end
            }
            Year -> {
                val end = calendar.timeInMillis
                val begin = end - Duration.ofDays(365L).toMillis()
                begin to end
            }
        }
    }

    fun getStartTime(): Long {
        return getRange().first
    }

    fun getEndTime(): Long {
        return getRange().second
    }
}

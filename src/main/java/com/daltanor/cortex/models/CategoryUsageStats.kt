package com.daltanor.cortex.models

/**
 * The games of one category played between [startTime] and [endTime], day by day; the map is
 * keyed by the start of each day.
 */
data class CategoryUsageStats(
    val gameCategory: GameCategory,
    val startTime: Long,
    val endTime: Long,
    val dailyUsageStats: Map<Long, DailyStats>
) {
    fun toDescriptionString(): String = buildString {
        append("$gameCategory ${dailyUsageStats.size} days")
        dailyUsageStats.values.forEach {
            append('\n')
            append(it.toDescriptionString())
        }
    }
}

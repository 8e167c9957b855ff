/*
 * Holds gaming-usage statistics for one date range: totals, per-category played and installed
 * figures, top apps and per-package session groups, plus a lazily built placeholder filled with
 * generated sample games. Equality and hashing treat begin and end as equal when they fall on the
 * same local calendar day, via isSameDay and dayKey, while every other field is compared exactly.
 * internalSummary and toDescriptionString turn the stats into text, and trim caps the two per-app
 * lists.
 */
package com.daltanor.cortex.models

import app.util.formatGmtTime
import app.util.getCrashlytics
import app.util.now
import app.util.take
import com.daltanor.cortex.db.models.EventGroup
import org.threeten.bp.Duration
import java.util.Calendar
import kotlin.random.Random

/**
 * playedCategories is read in list order, so internalSummary treats its first three entries as the
 * top ones; the placeholder builds it sorted by descending percentage.
 */
data class GameStats(
    val begin: Long,
    val end: Long,
    val totalTimePlayedMs: Long,
    val avgGamingSessionLengthMs: Long,
    val totalNumGamingSessions: Int,
    val playedCategories: List<Pair<GameCategory, PlayedStats>>,
    val installedGameCategories: Map<GameCategory, AppStats>,
    val topGames: List<Pair<AppUsageStats, PlayedStats>>,
    val sessionGroups: List<EventGroup>
) {
    /**
     * Rebuilt on every access; if playedCategories repeats a category, the later pair wins.
     */
    val playedCategoriesMap: Map<GameCategory, PlayedStats>
        get() = playedCategories.toMap()

    fun isEmptyInstalledData() = installedGameCategories.isEmpty()

    fun isEmptyPlayedData() = playedCategories.isEmpty()

    /**
     * Gives up to nine comma-separated values, three per category: its uniqueKey, whole minutes
     * played and installed app count, with 0 when the category has no installed entry. Example:
     * one category with 5,400,000 ms played and 2 installed apps yields key,90,2.
     */
    val internalSummary: String
        get() {
            return playedCategories.mapIndexedNotNull { index, (category, stats) ->
                // only the top three entries are kept
                if (index >= 3) {
                    null
                } else {
                    // toMinutes truncates, so 119,999 ms becomes 1.
                    listOf(
                        category.uniqueKey,
                        Duration.ofMillis(stats.timePlayedMs).toMinutes().toString(),
                        (installedGameCategories[category]?.count ?: 0).toString()
                    )
                }
            }.flatten().joinToString(",")
        }

    /**
     * 'placeholder' is ensured to be different from 'GameStats()' instance
     */
    fun isPlaceholder(): Boolean = this === placeholder

    /**
     * Compares begin and end only by local calendar day, so two stats built minutes apart for the
     * same range compare equal if the other fields match. The returns inside runCatching leave
     * equals directly because the lambda is inlined; any thrown exception is reported to
     * Crashlytics when it is available and yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return runCatching {
            if (javaClass != other?.javaClass) return false

            other as GameStats
            if (!isSameDay(begin, other.begin)) return false
            if (!isSameDay(end, other.end)) return false
            if (totalTimePlayedMs != other.totalTimePlayedMs) return false
            if (avgGamingSessionLengthMs != other.avgGamingSessionLengthMs) return false
            if (totalNumGamingSessions != other.totalNumGamingSessions) return false
            if (playedCategories != other.playedCategories) return false
            if (installedGameCategories != other.installedGameCategories) return false
            if (topGames != other.topGames) return false
            if (sessionGroups != other.sessionGroups) return false
            return true
        }.getOrElse {
            getCrashlytics()?.let { crashlytics ->
                crashlytics.recordException(it)
            }
            return false
        }
    }

    /**
     * Mirrors equals: begin and end go through dayKey so timestamps on the same local day hash
     * alike, keeping equal objects on equal hashes. If hashing throws, the exception is reported
     * and the exception's own hashCode is returned.
     */
    override fun hashCode(): Int {
        return runCatching {
            var result = dayKey(begin)
            result = 31 * result + dayKey(end)
            result = 31 * result + totalTimePlayedMs.hashCode()
            result = 31 * result + avgGamingSessionLengthMs.hashCode()
            result = 31 * result + totalNumGamingSessions
            result = 31 * result + playedCategories.hashCode()
            result = 31 * result + installedGameCategories.hashCode()
            result = 31 * result + topGames.hashCode()
            result = 31 * result + sessionGroups.hashCode()
            return result
        }.getOrElse {
            getCrashlytics()?.let { crashlytics ->
                crashlytics.recordException(it)
            }
            return it.hashCode()
        }
    }

    /**
     * Builds multi-line debug text: totals, then one line per played category, installed category,
     * top game and session group, in list order. Percentages are cut with toInt, so 33.9 prints as
     * 33.
     */
    fun toDescriptionString(): String {
        return buildString {
            append("\n\nTotal time ${totalTimePlayedMs.formatGmtTime()}\n")
            append("Total Num of gaming sessions  $totalNumGamingSessions\n")
            append("Avg gaming sessions length ${avgGamingSessionLengthMs.formatGmtTime()}\n")
            append("\nPer Category:\n")
            playedCategories.forEach { (category, stats) ->
                val timeStamp = stats.timePlayedMs.formatGmtTime()
                append("- ${category.name} -> duration=$timeStamp [${stats.percentage.toInt()}%] [sessions=${stats.sessionsCount}]\n")
            }
            append("\nInstalled Game categories:\n")
            installedGameCategories.forEach { (category, stats) ->
                append("- ${category.name} -> [${stats.percentage.toInt()}%] ${stats.count} apps\n")
            }
            append("\nTopGames:\n")
            topGames.forEach { (game, stats) ->
                val timeStamp = game.totalTimeInForeground.formatGmtTime()
                // A game with no category prints an empty cat= value.
                append("- ${game.title} ${if (game.isGame) "game" else "app"} cat=${game.gameCategory?.name.orEmpty()}, duration=$timeStamp [${stats.percentage.toInt()}%] [sessions=${stats.sessionsCount}]\n")
            }
            append("\nSessions:\n")
            sessionGroups.forEach { session ->
                val timeStamp = session.durationMs.formatGmtTime()
                append("- ${session.packageName} x${session.count} duration=$timeStamp \n")
            }
        }
    }

    /**
     * Returns a copy whose topGames and sessionGroups are cut by take(40); all other fields are
     * carried over unchanged.
     */
    fun trim(): GameStats {
        return copy(
            topGames = topGames.take(40),
            sessionGroups = sessionGroups.take(40)
        )
    }

    companion object {
        /**
         * Built once on first access, so isPlaceholder can rely on identity. Three fixed sample
         * games come first, then one random game per remaining category; per-category percentages
         * are filled in only after every game is added, because they need the overall total.
         */
        val placeholder: GameStats by lazy {
            val range = GameStatsDateRange.getDefault()
            // Filled by generateAppUsageStats, which stores one EventGroup per generated package
            // name.
            val sessionGroups = mutableMapOf<String, EventGroup>()

            // Per-category played totals, also filled by generateAppUsageStats with percentage
            // left at 0 until the pass below.
            val mockAppUsageItemsMap = mutableMapOf<GameCategory, PlayedStats>()
            val mockAppUsageItems = mutableListOf<AppUsageStats>(
                generateAppUsageStats(
                    range,
                    sessionGroups,
                    mockAppUsageItemsMap,
                    GameCategory.SportGames,
                    "Game 1",
                    now() - Duration.ofHours(1L).toMillis(),
                    Duration.ofMinutes(90L),
                    12L
                ),
                generateAppUsageStats(
                    range,
                    sessionGroups,
                    mockAppUsageItemsMap,
                    GameCategory.Cards,
                    "Game 2",
                    now() - Duration.ofDays(2L).toMillis(),
                    Duration.ofMinutes(72L),
                    6L
                ),
                generateAppUsageStats(
                    range,
                    sessionGroups,
                    mockAppUsageItemsMap,
                    GameCategory.Strategy,
                    "Game 3",
                    now() - Duration.ofDays(3L).toMillis(),
                    Duration.ofMinutes(65L),
                    3L
                )
            )

            // Leaves every category not already used by the fixed games, minus Others, so each of
            // them gets exactly one generated game.
            val remainingCategories = GameCategory.values().toMutableSet()
                .apply {
                    removeAll(mockAppUsageItems.mapNotNull { it.gameCategory })
                    remove(GameCategory.Others)
                }

            // Random.nextLong upper bounds are exclusive: last use 0 to 5 days ago, 1 to 59
            // minutes played, 0 to 5 sessions. Titles continue the numbering, so the first extra
            // game is Game 4.
            remainingCategories.forEach {
                mockAppUsageItems.add(
                    generateAppUsageStats(
                        range = range,
                        sessionGroups = sessionGroups,
                        mockAppUsageItemsMap = mockAppUsageItemsMap,
                        category = it,
                        title = "Game ${mockAppUsageItems.size + 1}",
                        lastUsedMs = now() - Duration.ofDays(Random.nextLong(0, 6)).toMillis(),
                        duration = Duration.ofMinutes(Random.nextLong(1, 60)),
                        sessionsCount = Random.nextLong(0, 6)
                    )
                )
            }

            // Equals the sum of all generated foreground times, since each game's time is added to
            // exactly one category.
            var overallTimePlayed = 0L
            mockAppUsageItemsMap.values.forEach { playedStats ->
                overallTimePlayed += playedStats.timePlayedMs
            }

            // Iterates over a copy of the keys so entries can be replaced while looping. Example:
            // 90 of 300 total minutes gives 30.0.
            mockAppUsageItemsMap.keys.toList().forEach { category ->
                mockAppUsageItemsMap[category]?.let { stats ->
                    mockAppUsageItemsMap[category] = stats.copy(
                        percentage = (stats.timePlayedMs.toFloat() * 100f) / overallTimePlayed,
                        timePlayedMs = stats.timePlayedMs
                    )
                }
            }

            // Each category holds one game here, so each installed category gets 100 / totalGames
            // percent.
            val totalGames = mockAppUsageItems.size

            // Average length is the summed group durations divided by the group count, one group
            // per generated package. Every generated game has a category, so the Others fallback
            // in the grouping is not reached.
            GameStats(
                begin = range.getStartTime(),
                end = range.getEndTime(),
                totalTimePlayedMs = mockAppUsageItems.sumOf { it.totalTimeInForeground },
                avgGamingSessionLengthMs = sessionGroups.values.sumOf { it.durationMs } / sessionGroups.size,
                totalNumGamingSessions = sessionGroups.values.sumOf { it.count }.toInt(),
                playedCategories = mockAppUsageItemsMap.entries.map { (category, playedStats) -> category to playedStats }
                    .sortedByDescending { (_, playedStats) -> playedStats.percentage },
                installedGameCategories = mockAppUsageItems.groupBy { it.gameCategory ?: GameCategory.Others }
                    .mapValues { (_, list) ->
                        val count = list.size
                        val percentage = (count.toFloat() * 100f / totalGames.toFloat())
                        AppStats(percentage = percentage, count = count)
                    },
                topGames = mockAppUsageItems.map {
                    // Games whose package has no session group count 0 sessions.
                    val sessions = sessionGroups[it.packageName]?.count?.toInt() ?: 0
                    it to PlayedStats(
                        timePlayedMs = it.totalTimeInForeground,
                        percentage = (it.totalTimeInForeground.toFloat() * 100f) / overallTimePlayed.toFloat(),
                        sessionsCount = sessions
                    )
                },
                sessionGroups = sessionGroups.values.toList()
            )
        }

        /**
         * Creates one sample game for the range and, as side effects, stores its EventGroup under
         * its package name and adds its time and sessions to its category's PlayedStats, creating
         * that entry with percentage 0 when absent. Callers must compute percentages afterwards.
         */
        private fun generateAppUsageStats(
            range: GameStatsDateRange,
            sessionGroups: MutableMap<String, EventGroup>,
            mockAppUsageItemsMap: MutableMap<GameCategory, PlayedStats>,
            category: GameCategory,
            title: String,
            lastUsedMs: Long,
            duration: Duration,
            sessionsCount: Long
        ): AppUsageStats {
            val stats = AppUsageStats(
                isGame = true,
                packageName = AppUsageStats.generateMockPackageName(),
                begin = range.getStartTime(),
                end = range.getEndTime(),
                lastTimeUsed = lastUsedMs,
                totalTimeInForeground = duration.toMillis(),
                title = title,
                gameCategory = category,
                null
            )

            // Updates sessionGroups
            val eventGroup = EventGroup(
                count = sessionsCount,
                packageName = stats.packageName,
                durationMs = stats.totalTimeInForeground
            )
            // A repeated package name replaces the earlier group.
            sessionGroups[stats.packageName] = eventGroup

            // Updates mockAppUsageItemsMap
            mockAppUsageItemsMap[category] = mockAppUsageItemsMap[category]?.let { curStats ->
                val newTotalSessions = curStats.sessionsCount + eventGroup.count
                curStats.copy(
                    timePlayedMs = curStats.timePlayedMs + stats.totalTimeInForeground,
                    sessionsCount = newTotalSessions.toInt()
                )
            } ?: PlayedStats(
                timePlayedMs = stats.totalTimeInForeground,
                percentage = 0f,
                sessionsCount = eventGroup.count.toInt()
            )

            return stats
        }

        /**
         * Returns a value that is equal for timestamps on the same local calendar day
         */
        private fun dayKey(d: Long): Int {
            // Uses the default time zone. DAY_OF_YEAR is at most 366, so year * 1000 + day never
            // collides across years; day 45 of year Y gives Y * 1000 + 45.
            val cal: Calendar = Calendar.getInstance()
            cal.timeInMillis = d
            return cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * Compares two timestamps to check if they are from the same exact day
         *
         * @param d1 First timestamp
         * @param d2 Second timestamp
         * @return true if the timestamps are from the same day
         */
        private fun isSameDay(d1: Long, d2: Long): Boolean {
            // Both calendars use the default time zone, matching dayKey so equals and hashCode
            // agree.
            val cal1: Calendar = Calendar.getInstance()
            val cal2: Calendar = Calendar.getInstance()
            cal1.timeInMillis = d1
            cal2.timeInMillis = d2
            return (
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                    cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                )
        }
    }
}

/*
 * Turns system app usage statistics and stored session event groups into per-day, per-game and
 * per-category gaming summaries, and uploads a monthly summary through BigDataSource. Public
 * queries read the installed game map. Private aggregators then check usage access, call the
 * @Synchronized raw UsageStatsManager queries and merge entries per package. Non-empty per-package
 * results are cached in memory for an hour and reused only when every retry returns nothing.
 * sendBigData zips user properties, game stats and installed games, while a volatile flag and a
 * stored timestamp keep uploads from overlapping or running early.
 */
package com.daltanor.cortex.managers

import android.app.usage.UsageStats
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import java.util.Calendar
import android.app.usage.UsageStatsManager
import android.util.ArrayMap
import androidx.annotation.WorkerThread
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.EventModel
import com.daltanor.cortex.db.PackageAppModel
import com.daltanor.cortex.db.models.EventGroup
import com.daltanor.cortex.exceptions.UsageAccessPermissionNotGrantedException
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.AppUsageStats
import com.daltanor.cortex.models.CategoryUsageStats
import com.daltanor.cortex.models.DailyStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.api.bigdata.BigDataAnalyticData
import com.daltanor.cortex.models.api.bigdata.BigDataGame
import com.daltanor.cortex.models.api.bigdata.BigDataGameStats
import com.daltanor.cortex.models.api.bigdata.BigDataInstalledGames
import com.daltanor.cortex.models.api.bigdata.BigDataUserProperties
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.sources.BigDataSource
import com.daltanor.cortex.utils.now
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Duration
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Returns local midnight of the day containing timeMs in the default time zone; e.g. 15:42:10.500
 * becomes 00:00:00.000 of the same day. Daily buckets and pre-filled days in this class are keyed
 * by it, so two timestamps share a key only when they fall on the same local day.
 */
internal fun getStartOfDay(timeMs: Long): Long {
  val calendar = Calendar.getInstance()
  calendar.timeInMillis = timeMs
  calendar.set(Calendar.HOUR_OF_DAY, 0)
  calendar.clear(Calendar.MINUTE)
  calendar.clear(Calendar.SECOND)
  calendar.clear(Calendar.MILLISECOND)
  return calendar.timeInMillis
}

/**
 * Builds a single-line debug description; timestamps and foreground time are formatted by the
 * project's debug helpers.
 */
fun UsageStats.toDescriptionString(): String {
  return "" +
    "package=$packageName" +
    ", lastTimeUsed=${lastTimeUsed.toDebugTimeString()}" +
    ", totalTimeInForeground=${totalTimeInForeground.toDebugDurationString()}" +
    ", firstTimeStamp=${firstTimeStamp.toDebugTimeString()}" +
    ", lastTimeStamp=${lastTimeStamp.toDebugTimeString()}"
}

class AnalyzerManager(
    val application: CortexApplication,
    private val cortexUserManager: CortexUserManager,
    private val usageAccessManager: UsageAccessManager,
    private val usageStatsManager: UsageStatsManager,
    private val eventModel: EventModel,
    private val cortexPref: CortexPreferences,
    private val simManager: SimManager,
    private val analyticsManager: AnalyticsManager,
    private val packageAppModel: PackageAppModel,
    private val bigDataSource: BigDataSource,
) {
    /**
     * Holds the last non-empty per-package usage map for each cache key. Entries expire one hour
     * after being written, so the retry fallback can only reuse results stored within the past
     * hour. Values are typed Any and are cast back on read.
     */
    private val cache: Cache<String, Any> = CacheBuilder.newBuilder()
        .expireAfterWrite(1, TimeUnit.HOURS)
        .build()

    /**
     * True from the moment sendBigData builds an upload chain until that chain terminates, so a
     * second caller gets false instead of starting another upload. Volatile because doFinally
     * resets it on an io thread.
     */
    @Volatile
    private var isSendingToBigData = false

    /**
     * Passed as the minimum duration to getEventGroups in both stats queries; how it filters
     * groups is decided by EventModel.
     */
    private val minSessionDurationMs = 3000L

    /**
     * The installed game map is read when this is called, but the list is built only when the
     * Single is subscribed. Disabled packages and packages without a category are dropped, so apps
     * counted as Others elsewhere do not appear here.
     */
    fun getInstalledGames(): Single<List<BigDataGame>> {
        val gameMap = packageAppModel.getInstalledGameMap()
        return Single.fromCallable {
            // installed games list
            gameMap.entries.mapIndexed { _, entry ->
                val packageApp = gameMap[entry.key]
                if (packageApp?.isEnabled == true && packageApp.gameCategory != null) {
                    BigDataGame(
                        packageName = entry.key,
                        firstInstallTime = packageApp.installTime,
                        gameTitle = packageApp.packageLabel,
                        category = packageApp.gameCategory?.name,
                    )
                } else {
                    null
                }
            }
                .filterNotNull()
        }
    }

    /**
     * Chains two asynchronous steps. The aggregated usage stats are kept in a lateinit local so
     * the later map step, which only receives the event groups, can use both. The local is always
     * assigned before the map runs, because flatMap emits only after its lambda has set it.
     */
    fun queryBigDataGameStats(startTime: Long, stopTime: Long): Single<BigDataGameStats> {
        val installedGameMap = packageAppModel.getInstalledGameMap()
        lateinit var appUsageStats: Map<String, AppUsageStats>

        return queryAndAggregateUsageStats(startTime, stopTime, installedGameMap)
            .flatMap { aggregatedUsageStatsMap ->
                appUsageStats = aggregatedUsageStatsMap
                eventModel.getEventGroups("app_usage", startTime, stopTime, minSessionDurationMs)
            }
            .map { eventGroups ->
                aggregateAsBigDataGameStats(startTime, stopTime, installedGameMap, appUsageStats, eventGroups)
            }
    }

    /**
     * Per-day stats for one category over the range; showEmptyDailyStats defaults to true, so
     * every day in the range is present, in ascending order.
     */
    fun queryCategoryDailyUsage(gameCategory: GameCategory, startTime: Long, stopTime: Long): Single<CategoryUsageStats> {
        val gameMap = packageAppModel.getInstalledGameMap()
        return queryAndAggregateDailyStats(gameCategory, startTime, stopTime, gameMap)
            .map { dailyStats ->
                CategoryUsageStats(gameCategory, startTime, stopTime, dailyStats)
            }
    }

    @JvmOverloads
    fun queryGameStats(startTime: Long, stopTime: Long, delayBeforeQueryMs: Long = 0): Single<GameStats> {
        val gameMap = packageAppModel.getInstalledGameMap()
        lateinit var appUsageStats: Map<String, AppUsageStats>
        return queryAndAggregateUsageStats(startTime, stopTime, gameMap, delayBeforeQueryMs)
            .flatMap { aggregatedUsageStatsMap ->
                appUsageStats = aggregatedUsageStatsMap
                eventModel.getEventGroups("app_usage", startTime, stopTime, minSessionDurationMs)
            }
            .flatMap { eventGroups ->
                Single.fromCallable {
                    aggregateAsGameStats(startTime, stopTime, gameMap, appUsageStats, eventGroups)
                }
            }
    }

    @JvmOverloads
    fun queryGameStats(rangeType: GameStatsDateRange, delayBeforeQueryMs: Long = 0): Single<GameStats> {
        val (startTime, stopTime) = rangeType.getRange()
        return queryGameStats(startTime, stopTime, delayBeforeQueryMs)
    }

    /**
     * Blocks the calling thread until the default-range query finishes, and blockingGet rethrows
     * an error from any stage. Returns true only when more than five minutes were played in total,
     * so exactly five minutes gives false.
     */
    fun hasGamingData(): Boolean {
        val blockingGet = queryGameStats(GameStatsDateRange.getDefault()).blockingGet()

        return (blockingGet.totalTimePlayedMs > Duration.ofMinutes(5).toMillis())
    }

    /**
     * Apps without a category are listed only when Others is requested, matching how the daily
     * stats treat uncategorised games. Results are sorted by label, and null labels come first
     * because sortedBy compares nulls as smallest.
     */
    fun queryGames(gameCategory: GameCategory): Single<List<PackageApp>> {
        val gameMap = packageAppModel.getInstalledGameMap()
        return Single.fromCallable {
            gameMap.values
                .filter { packageApp ->
                    packageApp.isEnabled && (
                            (packageApp.gameCategory == null && gameCategory == GameCategory.Others) ||
                                    (packageApp.gameCategory == gameCategory)
                            )
                }
                .sortedBy { packageApp ->
                    packageApp.packageLabel
                }
        }
    }


    /* Groups usage stats per day, keeping only days within startTime and stopTime */
    private fun queryAndAggregateDailyStats(
        category: GameCategory? = null,
        startTime: Long,
        stopTime: Long,
        gameMap: Map<String, PackageApp>,
        showEmptyDailyStats: Boolean = true,
        descendingSort: Boolean = false,
        maxDailyUsageCount: Int? = null,
        minDailyForegroundTimeMs: Long = 0L,
    ): Single<Map<Long, DailyStats>> {

        // Rejected before any work is done: the error comes back as a failed Single rather than
        // being thrown, so callers see it in onError. Equal start and stop times are allowed and
        // produce a single day.
        if (startTime > stopTime) {
            return Single.error(IllegalArgumentException("startTime must come before stopTime"))
        }

        return Single.fromCallable {
            // Checked inside the callable, so the permission is read at subscription time and a
            // denial surfaces as an error of the Single.
            if (usageAccessManager.getCurrentPermission() != Permission.GRANTED) {
                throw UsageAccessPermissionNotGrantedException("Usage access not granted")
            }
            // Returns the raw UsageStats bucketed by the local day of their lastTimeUsed. This
            // chain has no subscribeOn, so the system query runs on the subscribing thread.
            queryAndAggregateUsageStatsDaily(
                startTime = startTime,
                stopTime = stopTime
            )
        }
            .map { usageStatsCachedDailyMap ->

                val dailyStatsMap = LinkedHashMap<Long, DailyStats>()
                val dailyIntervalMs = Duration.ofDays(1).toMillis()

                // Initialize dailyStatsMap with date ordered from start to end
                if ( showEmptyDailyStats) {
                    // Walks from startTime one day at a time and adds an empty DailyStats for each
                    // local day up to and including the day of stopTime; e.g. Monday 15:00 to
                    // Wednesday 09:00 creates keys for Monday, Tuesday and Wednesday midnight. The
                    // do-while guarantees at least the first day, and the LinkedHashMap keeps the
                    // keys in ascending order.
                    var dayTimeMs = startTime
                    do {
                        val dayStartMs = getStartOfDay(dayTimeMs)
                        dailyStatsMap[dayStartMs] = DailyStats(dayStartMs)
                        dayTimeMs += dailyIntervalMs
                    } while (getStartOfDay(dayTimeMs) <= getStartOfDay(stopTime))
                }

                // Day keys are visited ascending, or newest first when descendingSort is set.
                // Pre-filled days still keep their ascending map order, because getOrPut reuses
                // existing keys.
                val dayTimeMsList = usageStatsCachedDailyMap.keys.sorted().let {
                    if (descendingSort) it.reversed() else it
                }
                for (dayTimeMs in dayTimeMsList) {
                    usageStatsCachedDailyMap[dayTimeMs]?.forEach { usageStats ->
                        val packageApp = gameMap[usageStats.packageName]
                        // A package missing from gameMap counts as disabled and is skipped, so
                        // only installed, enabled games contribute. Enabled games without a
                        // category fall into Others for the category match.
                        val isEnabled = packageApp?.isEnabled ?: false
                        val gameCategory = packageApp?.gameCategory ?: if (isEnabled) GameCategory.Others else null
                        if (!isEnabled) {
                            return@forEach
                        }
                        // A null category accepts every enabled game; an entry below
                        // minDailyForegroundTimeMs is skipped for that day only.
                        if (category == null || (gameCategory == category)) {
                            if (usageStats.totalTimeInForeground >= minDailyForegroundTimeMs) {
                                // only those within the daily specific date range
                                if (startTime <= dayTimeMs && dayTimeMs <= stopTime) {
                                    // Bucket keys are local midnights, so a day is accepted only
                                    // when its midnight lies within startTime..stopTime. Keys that
                                    // were not pre-filled (all keys when empty days are hidden)
                                    // are created here in visiting order.
                                    val finalStats = dailyStatsMap.getOrPut(dayTimeMs, {
                                        DailyStats(dayTimeMs)
                                    })
                                    finalStats.add(usageStats, packageApp, true)
                                }
                            }
                        }
                    }

                    // Entries within a day are ordered by lastTimeUsed, oldest first, then flipped
                    // when descendingSort is set; the size check only avoids sorting single-entry
                    // lists.
                    dailyStatsMap[dayTimeMs]?.let { dailyStats ->
                        if (dailyStats.usageStatsPackageAppList.size > 1) {
                            dailyStats.usageStatsPackageAppList.sortBy { it.usageStats.lastTimeUsed }
                        }
                        if (descendingSort) {
                            dailyStats.usageStatsPackageAppList.reverse()
                        }
                    }

                    // The limit counts every key in the map, pre-filled empty days included.
                    if (maxDailyUsageCount != null && dailyStatsMap.size >= maxDailyUsageCount) {
                        break
                    }
                }
                dailyStatsMap
            }
    }

    /**
     * Defaults differ from the category query: all enabled games, no empty days and newest day
     * first. E.g. maxDailyUsageCount = 7 stops once seven days with qualifying usage have been
     * collected, since hidden empty days add no keys.
     */
    fun queryPackageAppDailyUsage(startTime: Long, stopTime: Long, showEmptyDailyStats: Boolean = false, descendingSort: Boolean = true, maxDailyUsageCount: Int? = null, minDailyForegroundTimeMs: Long = 0L): Single<Map<Long, DailyStats>> {
        val gameMap = packageAppModel.getInstalledGameMap()
        return queryAndAggregateDailyStats(null, startTime, stopTime, gameMap, showEmptyDailyStats, descendingSort, maxDailyUsageCount = maxDailyUsageCount, minDailyForegroundTimeMs = minDailyForegroundTimeMs)
    }

    @WorkerThread
    private fun aggregateAsBigDataGameStats(
        startTime: Long,
        stopTime: Long,
        gameMap: Map<String, PackageApp>,
        usageStatsMap: Map<String, AppUsageStats>,
        eventGroups: List<EventGroup>,
    ): BigDataGameStats {

        // Maps each package name to its event group; toMap keeps the last group when a package
        // name repeats.
        val usageGroupsMap = eventGroups.map { it.packageName to it }.toMap()

        // Iterates every installed game, not only those with usage, so enabled games without usage
        // still appear with zero played time and null session values.
        val bigDataGameList = gameMap.map { entry ->
            val usageStats = usageStatsMap[entry.key]
            val usageGroup = usageGroupsMap[entry.key]
            val packageApp = gameMap[entry.key]
            if (packageApp?.isEnabled == true) {

                val totalTimePlayedMs = usageStats?.totalTimeInForeground ?: 0L
                val lastTimePlayedMs = usageStats?.lastTimeUsed ?: 0L
                val packageName = entry.value.packageName
                val packageLabel = entry.value.packageLabel ?: packageName
                val category = entry.value.gameCategory?.name

                // Holds the mean session length, which is total duration divided by session count;
                // e.g. 3 sessions totalling 900,000 ms give 300,000 ms. Zero sessions give 0 and a
                // missing group gives null.
                val totalJourneyMs = usageGroup?.let {
                    if (it.count > 0) it.durationMs / it.count else 0L
                }
                val sessionCount = usageGroup?.count
                BigDataGame(
                    entry.key,
                    totalTimePlayedMs,
                    totalJourneyMs,
                    sessionCount,
                    lastTimePlayedMs,
                    packageLabel,
                    category,
                )
            } else {
                null
            }
        }
            .filterNotNull()
        return BigDataGameStats(startTime, stopTime, bigDataGameList)
    }

    /**
     * Builds GameStats in passes: installed-game counts per category, played time per category
     * from the usage map, session counts from the event groups, then per-game and per-category
     * percentages. A null gameCategory means every category, and queryGameStats never passes one.
     */
    @WorkerThread
    private fun aggregateAsGameStats(
        startTime: Long,
        stopTime: Long,
        gameMap: Map<String, PackageApp>,
        usageStatsMap: Map<String, AppUsageStats>,
        eventGroups: List<EventGroup>,
        gameCategory: GameCategory? = null,
    ): GameStats {
        // Accepts everything when no category is requested; otherwise only exact matches pass, so
        // a package with a null category is rejected.
        val categoryFilter: (GameCategory?) -> Boolean = { gameCategory == null || it == gameCategory }

        val usageGroupsMap = eventGroups.map { it.packageName to it }.toMap()

        var totalTimePlayedMs = 0L
        var totalGamingSessionTimeMs = 0L
        var totalGamingSessions = 0L

        // Collects enabled, matching packages that have usage; later passes use this set to decide
        // which event groups and usage entries count.
        val gamePackageNameSet = mutableSetOf<String?>()
        val gamePackageNameCategoryMap = mutableMapOf<GameCategory, Int>()
        var totalCategoryGameCount = 0
        val usageStatsPackageAppList = mutableListOf<Pair<AppUsageStats, PlayedStats>>()
        val eventGroupList = mutableListOf<EventGroup>()
        val gamePackageNameSessionsMap = mutableMapOf<String?, Int>()

        val timePlayedPerCategoryMap: MutableMap<GameCategory, Long> = mutableMapOf()
        val categoryPlayedSessionsMap: MutableMap<GameCategory, Int> = mutableMapOf()
        val categoryGlobalStatsMap: MutableMap<GameCategory?, AppStats> = mutableMapOf()

        // count per gameCategory
        gameMap.forEach { printEntry ->
            val packageApp = printEntry.value
            // Counts installed games, whether played or not; null categories are tallied under
            // Others.
            if (packageApp.isEnabled && categoryFilter.invoke(packageApp.gameCategory)) {
                // count total game app on device
                val gameCategory = packageApp.gameCategory ?: GameCategory.Others
                gamePackageNameCategoryMap[gameCategory] = (gamePackageNameCategoryMap[gameCategory] ?: 0) + 1
                totalCategoryGameCount += 1
            }
        }

        // category game percentage
        gamePackageNameCategoryMap.forEach {
            // Share of installed games per category; e.g. 3 games in one category and 1 in another
            // give 75% and 25%. The map is empty when no game qualifies, so this division never
            // runs with a zero count.
            val value = (it.value * 100f) / totalCategoryGameCount
            categoryGlobalStatsMap[it.key] = AppStats(percentage = value, count = it.value)
        }

        // calculate per category total time
        // gather valid package names
        usageStatsMap.forEach { entry ->
            val packageName = entry.key
            val gameUsageStats = usageStatsMap[entry.key]
            val installedApp = gameMap[entry.key]

            if (installedApp?.isEnabled == true && categoryFilter.invoke(installedApp.gameCategory)) {
                gamePackageNameSet.add(packageName)
                // Grouping uses the category stored on AppUsageStats, not the installed app's
                // category that the filter checked; a missing category falls under Others.
                val gameCategory = gameUsageStats?.gameCategory ?: GameCategory.Others
                val usageGroup = usageGroupsMap[packageName]
                totalTimePlayedMs += gameUsageStats?.totalTimeInForeground ?: 0L
                // Sums foreground time per category; usageStatsMap holds only entries with
                // positive foreground time.
                timePlayedPerCategoryMap[gameCategory] = (timePlayedPerCategoryMap[gameCategory] ?: 0L) + (gameUsageStats?.totalTimeInForeground ?: 0L)
                // count journey session duration time
                usageGroup?.let { usageGroup ->
                    totalGamingSessionTimeMs += usageGroup.durationMs
                    // Sessions come from the event group matched by package name, so a played game
                    // without a group adds time but no sessions.
                    totalGamingSessions += usageGroup.count
                }
            }
        }

        // Groups with a null package name are dropped here, since only non-null usage-map keys
        // were added to the set.
        eventGroups.filter {
            gamePackageNameSet.contains(it.packageName)
        }.forEach { eventGroup ->
            val packageName = eventGroup.packageName
            gamePackageNameSessionsMap[packageName.orEmpty()] = (gamePackageNameSessionsMap[packageName.orEmpty()] ?: 0) + eventGroup.count.toInt()
            // The category lookup again uses the AppUsageStats category, so sessions and played
            // time are grouped under the same keys.
            val gameCategory = usageStatsMap[packageName.orEmpty()]?.gameCategory ?: (GameCategory.Others)
            categoryPlayedSessionsMap[gameCategory] = (categoryPlayedSessionsMap[gameCategory] ?: 0) + eventGroup.count.toInt()
            eventGroupList.add(eventGroup)
        }

        // calculate each game time and percentage per and overall category percentage
        usageStatsMap.values.forEach { usageStats ->
            val gameName = usageStats.packageName
            if (gameName in gamePackageNameSet) {
                val timePlayedMs = usageStats.totalTimeInForeground
                // Share of the filtered total, computed as a double and then narrowed; e.g. 30 min
                // out of 120 min gives 25.0. A zero total gives 0 instead of dividing.
                val gamePlayedPercentage = if (totalTimePlayedMs == 0L) 0F else (timePlayedMs * 100.0 / (totalTimePlayedMs)).toFloat()
                usageStatsPackageAppList.add(Pair(usageStats, PlayedStats(timePlayedMs, gamePlayedPercentage, gamePackageNameSessionsMap[gameName] ?: 0)))
            }
        }
        // Sorting ascending and then reversing leaves topGames ordered from most to least played;
        // ties end up in reverse of their map order.
        usageStatsPackageAppList.sortBy { it.first.totalTimeInForeground }
        usageStatsPackageAppList.reverse()

        // calculate each category
        val totalTimePlayedByCategories = timePlayedPerCategoryMap.values.sum()
        // Percentages are taken against the sum of the category totals, which equals
        // totalTimePlayedMs because both add the same entries.
        val categoryPlayedStatsList = timePlayedPerCategoryMap.map {
            val gameCategory = it.key
            val timePlayedMs = it.value
            val categoryPercentage = if (totalTimePlayedByCategories == 0L) 0F else (timePlayedMs * 100.0 / totalTimePlayedByCategories).toFloat()
            val playedSessions = categoryPlayedSessionsMap[gameCategory] ?: 0
            gameCategory to PlayedStats(timePlayedMs, categoryPercentage, playedSessions)
        }.sortedBy { it.second.timePlayedMs }.reversed()

        // Integer division; e.g. 3,605,000 ms over 10 sessions gives 360,500 ms. No sessions gives
        // 0.
        val gamingSessionDurationMs =
            if (totalGamingSessions == 0L) 0L else totalGamingSessionTimeMs / totalGamingSessions

        return GameStats(
            begin = startTime,
            end = stopTime,
            totalTimePlayedMs = totalTimePlayedMs,
            avgGamingSessionLengthMs = gamingSessionDurationMs,
            totalNumGamingSessions = totalGamingSessions.toInt(),
            playedCategories = categoryPlayedStatsList,
            installedGameCategories = categoryGlobalStatsMap.mapNotNull { (category, stats) -> category?.let { it to stats } }.toMap(),
            topGames = usageStatsPackageAppList,
            sessionGroups = eventGroupList,
        )
    }

    /**
     * Compares year and day-of-year in the default time zone, so two instants hours apart on the
     * same local calendar day match.
     */
    fun isSameDay(timeMillis1: Long, timeMillis2: Long): Boolean {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeMillis1
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = timeMillis2
        return cal[Calendar.YEAR] == cal2[Calendar.YEAR] && cal[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    /**
     * Remaining time is the run frequency minus the time elapsed since the last successful upload,
     * and sending is due once that falls below the tolerance. E.g. when the elapsed time equals
     * the frequency, remaining is 0 and the send is due for any positive tolerance.
     */
    fun isSendBigDataDue(): Boolean {
        val elapsedMs = now() - cortexPref.bigDataSentTimestamp
        val remainingMs = Duration.ofMillis(elapsedMs).toMillis().let {
            CortexConstants.CORTEX_BG_WORKER_RUN_FREQUENCY_MS - it
        }
        val bigDataDueTolerance = CortexConstants.CORTEX_BG_WORKER_RUN_FREQUENCY_TOLERANCE_MS
        Timber.d("isSendBigDataDue: task due in ${remainingMs.toDebugDurationString()}. tolerance=${bigDataDueTolerance.toDebugDurationString()}")
        return remainingMs < bigDataDueTolerance
    }

    /**
     * Retries the raw query while it comes back empty, caches any non-empty result, and on the
     * final empty attempt falls back to a cached map for the same key. The result is then narrowed
     * to packages with positive foreground time and wrapped with their PackageApp, which is null
     * for packages not in packageAppMap.
     */
    private fun queryAndAggregateUsageStats(
        startTime: Long,
        stopTime: Long,
        packageAppMap: Map<String, PackageApp>,
        delayBeforeQueryMs: Long = 0,
        numberOfTry: Int = 1,
    ): Single<Map<String, AppUsageStats>> {

        val debugStartTimeStr = startTime.toDebugTimeString()
        val debugStopTimeStr = stopTime.toDebugTimeString()
        val debugTimeRange = "$debugStartTimeStr ~ $debugStopTimeStr"

        return Single.fromCallable {
            if (usageAccessManager.getCurrentPermission() != Permission.GRANTED) {
                throw UsageAccessPermissionNotGrantedException("Usage access not granted")
            }
            // toDays truncates, e.g. 7 days 23 hours gives 7 and selects daily buckets, while
            // exactly 8 days selects monthly. A negative span also falls into the first branch.
            val diffDays = Duration.ofMillis(stopTime - startTime).toDays()

            /* INTERVAL_DAILY = 0; INTERVAL_WEEKLY = 1; INTERVAL_MONTHLY = 2; INTERVAL_YEARLY = 3; INTERVAL_BEST = 4 */
            val intervalType = when {
                diffDays <= 7 -> UsageStatsManager.INTERVAL_DAILY
                diffDays in 8..30 -> UsageStatsManager.INTERVAL_MONTHLY
                diffDays in 31..364 -> UsageStatsManager.INTERVAL_BEST
                else -> UsageStatsManager.INTERVAL_YEARLY
            }

            // Starts empty so that a run with no result and no cached fallback returns an empty
            // map instead of failing.
            var aggregateCachedMap: Map<String, UsageStats> = mutableMapOf()
            val cacheKey = getCacheKey(startTime, stopTime)
            // numberOfTry counts retries after the first attempt, so the default of 1 gives two
            // attempts.
            val retryMax = numberOfTry + 1
            for (tryCount in 1..retryMax) {
                val startQueryTime = System.currentTimeMillis()
                try {
                    // Runs before each query, so its time is included in queryDuration. An
                    // interrupted sleep is ignored and the loop continues.
                    Thread.sleep(delayBeforeQueryMs)
                } catch (e: Throwable) {
                }

                // Calls the public overload, which is synchronized on this manager, so concurrent
                // raw queries from any caller run one at a time.
                aggregateCachedMap = queryAndAggregateUsageStats(
                    type = intervalType,
                    startTime = startTime,
                    stopTime = stopTime,
                )

                val queryDuration = System.currentTimeMillis() - startQueryTime
                Timber.d("queryAndAggregateUsageStats: tryCount=[$tryCount of $retryMax] $debugTimeRange ${aggregateCachedMap.size} entries took ${queryDuration}ms")

                // Empty results are never cached, so the fallback below can only return an earlier
                // non-empty map stored under the same key within the last hour.
                if (aggregateCachedMap.isNotEmpty()) {
                    // only cache good result
                    cache.put(cacheKey, aggregateCachedMap)
                    Timber.d("queryAndAggregateUsageStats: result stored. cacheKey=%s. Existing cache size is = %s", cacheKey, cache.size().toString())
                    return@fromCallable aggregateCachedMap
                } else {
                    // The fallback is consulted only after the last attempt. The as? cast checks
                    // only that the value is a Map; element types are not checked.
                    if (tryCount == retryMax) {
                        (cache.getIfPresent(cacheKey) as? Map<String, UsageStats>)?.let {
                            // use cache
                            Timber.d("queryAndAggregateUsageStats: cacheKey=%s. Cache found", cacheKey)
                            aggregateCachedMap = it
                        }
                    }
                }

            }
            aggregateCachedMap
        }
            .subscribeOn(Schedulers.io())
            .map {
                val aggregateFilteredMap = LinkedHashMap<String, AppUsageStats>()

                it.forEach { entry ->
                    if (entry.value.totalTimeInForeground > 0L) {
                        // Packages with zero foreground time are dropped here, so every later
                        // aggregation sees only apps that were played.
                        aggregateFilteredMap[entry.key] = AppUsageStats(entry.value, packageAppMap[entry.key])
                    }
                }
                aggregateFilteredMap
            }
    }

    /**
     * Merges the system's per-interval entries into one UsageStats per package with
     * UsageStats.add, which mutates the first entry returned for that package. Returns an empty
     * map when the system returns nothing, e.g. without usage access or for a range with no data.
     */
    @Synchronized
    fun queryAndAggregateUsageStats(
        type: Int = UsageStatsManager.INTERVAL_BEST,
        startTime: Long,
        stopTime: Long,
    ): Map<String, UsageStats> {
        val usageStatsList = usageStatsManager.queryUsageStats(type, startTime, stopTime)
        if (usageStatsList.isEmpty()) {
            return emptyMap()
        }

        val aggregateUsageStats = ArrayMap<String, UsageStats>()
        val usageStatsListSize = usageStatsList.size
        for (index in 0 until usageStatsListSize) {
            val newUsageStat = usageStatsList[index]
            var existingUsageStat: UsageStats? = aggregateUsageStats[newUsageStat.packageName]
            if (existingUsageStat == null) {
                aggregateUsageStats[newUsageStat.packageName] = newUsageStat
            } else {
                existingUsageStat.add(newUsageStat)
            }
        }
        return aggregateUsageStats
    }

    /**
     * Keeps each system entry separate and buckets it by the local midnight of its lastTimeUsed,
     * in the order the system returns them; entries with a lastTimeUsed of 0 are dropped. A
     * package used on several days can therefore appear in several buckets.
     */
    @Synchronized
    fun queryAndAggregateUsageStatsDaily(
        type: Int = UsageStatsManager.INTERVAL_DAILY,
        startTime: Long,
        stopTime: Long,
    ): MutableMap<Long, MutableList<UsageStats>> {
        val usageStatsList = usageStatsManager.queryUsageStats(type, startTime, stopTime)
        val usageDailyStatsMap = LinkedHashMap<Long, MutableList<UsageStats>>()

        Timber.d("queryAndAggregateUsageStatsDaily: ${startTime.toDebugTimeString()} ~ ${stopTime.toDebugTimeString()}")

        usageStatsList.forEach { usageStats ->
            val dailyUsageStatsTimeMs = getStartOfDay(usageStats.lastTimeUsed)

            // last time used only
            if (usageStats.lastTimeUsed > 0L && dailyUsageStatsTimeMs > 0L) {
                val existingDailyUsageStatsList = usageDailyStatsMap.getOrPut(dailyUsageStatsTimeMs, {
                    mutableListOf()
                })
                existingDailyUsageStatsList.add(usageStats)
            }
        }

        return usageDailyStatsMap
    }

    @Synchronized
    fun sendBigData(): Single<Boolean> {
        var isDue = false
        if (isSendingToBigData) {
            Timber.w("sendBigData: in progress")
            isDue = false
        } else if (!isSendBigDataDue()) {
            Timber.w("sendBigData: not due yet")
            isDue = false
        } else {
            isDue = true
        }

        if (!isDue) {
            return Single.just(false)
        }

        val (startTimeMs, endTimeMs) = GameStatsDateRange.Month.getRange()
        val bigDataUserProperties = Single.just(
            BigDataUserProperties(
                mcc = simManager.mcc,
                mnc = simManager.mnc
            )
        )

        // A failed stats query is replaced by an empty BigDataGameStats, so the upload still goes
        // ahead with user and installed-game data; a failure of the installed-game list fails the
        // whole zip.
        val bigDataGameStats = queryBigDataGameStats(startTimeMs, endTimeMs)
            .onErrorReturnItem(BigDataGameStats())
        // game list device
        val installedGameList = getInstalledGames()
            .map { BigDataInstalledGames(it) }

        return Single.zip(
            bigDataUserProperties,
            bigDataGameStats,
            installedGameList,
            { userProperties, gameStats, installedGameList ->
                BigDataAnalyticData(
                    userProperties = userProperties,
                    installedGames = installedGameList,
                    gameStats = gameStats
                )
            }
        ).run {
            // The user is read and the flag is set when the chain is built, before it is
            // subscribed. doFinally clears the flag when the upload succeeds, fails or is
            // disposed.
            val user = cortexUserManager.getCortexUser()
            isSendingToBigData = true
            Timber.i("sendBigData: sending...")

            subscribeOn(Schedulers.io())
                .flatMap { bigDataAnalyticData ->
                    bigDataSource.uploadData(user, bigDataAnalyticData)
                }
                .doOnSuccess {
                    Timber.d("sendBigData: success")
                    analyticsManager.eventActionAnalyticSentToBigData()
                    // The timestamp is stored only after a successful upload, so a failed attempt
                    // leaves the send due for the next call.
                    cortexPref.bigDataSentTimestamp = now()
                }
                .doOnError { throwable ->
                    Timber.w("sendSoftwareDataToBigData: error = %s", throwable.message)
                }
                .doFinally {
                    Timber.d("sendBigData: completed")
                    isSendingToBigData = false
                }
        }
    }

    /**
     * The key has the form start=<date>T<hour>&days=<whole days>, so queries that start in the
     * same local hour and whose spans truncate to the same day count share an entry; e.g. 36-hour
     * and 47-hour spans both give days=1.
     */
    private fun getCacheKey(startTime: Long, stopTime: Long) = "start=${
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH",
            Locale.ENGLISH
        ).run { format(Date(startTime)) }
    }&days=${Duration.ofMillis(stopTime - startTime).toDays()}"

}

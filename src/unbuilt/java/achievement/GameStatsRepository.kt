/*
 * Loads game usage stats for the selected date range and publishes them as a Resource stream,
 * combining a per-range JSON cache in user preferences with fresh queries. A scheduled query first
 * emits a loading state, carrying cached stats when available. It then runs on a private
 * single-thread scheduler and ends in a success or error resource, while a volatile flag keeps a
 * single query in flight. Sharing metadata is derived from remote config and rebuilt whenever the
 * config changes or the share UI show count is incremented. A permission error is emitted whenever
 * usage access is reported missing.
 */
package achievement

import ads.ErrorMessageMapper
import ads.AppEventBus
import ads.GameUsageRepository
import androidx.annotation.WorkerThread
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.di.factory.UserPreferences
import app.util.addTo
import app.util.hasUsageStatsPermission as hasUsageAccessPermission
import app.util.measureSingle
import app.util.retryIf
import app.util.singleThreadScheduler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.exceptions.UsageAccessPermissionNotGrantedException
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.firebase.SocialSharingConfig
import com.daltanor.cortex.models.ui.GameStatsContent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2 as Logger

class GameStatsRepository(
    private val app: CortexApplication,
    private val cortexPref: UserPreferences,
    permissionRepository: PermissionRepository,
    private val analyzerManager: GameUsageRepository,
    private val errorMessageManager: ErrorMessageMapper,
    remoteConfigSource: RemoteConfigSource,
    private val gson: Gson,
    private val appManager: AppEventBus
) {

    /**
     * Set by queryGameStats2 under its lock and cleared in onQuerySuccess or onQueryError on
     * mainScheduler. It is volatile so the clear made on that thread is seen by the next caller on
     * an io thread.
     */
    @Volatile private var loading: Boolean = false

    private val disposables = CompositeDisposable()

    /**
     * Seeded from preferences. The combiner below ignores the count itself; each emission only
     * forces the sharing meta to be rebuilt.
     */
    private val shareUiShowCountSubject = BehaviorSubject.createDefault(cortexPref.shareUiShowCount)

    val socialSharingMetaSubject: BehaviorSubject<SocialSharingMeta> = BehaviorSubject.create()

    val gameStatsContentSubject: BehaviorSubject<Resource<GameStatsContent>> = BehaviorSubject.createDefault(Resource.empty())

    private val mainScheduler = singleThreadScheduler()

    /**
     * usageAccessSubject already holds a value, so subscribing emits immediately during
     * construction. gameStatsContentSubject is declared above this block, so it is initialized by
     * then.
     */
    init {
        permissionRepository.usageAccessSubject
            .subscribe { emitPermissionError(it!!) }
            .addTo(disposables)

        Observable.combineLatest(
            remoteConfigSource.configSubject,
            shareUiShowCountSubject,
            BiFunction { remoteConfig: FirebaseRemoteConfig, _: Int ->
                val config = RemoteConfigParser
                    .getSocialSharingConfig(remoteConfig, gson)
                    ?: SocialSharingConfig()
                // keep scale at 1 if it's too big
                val fixedConfig = config.copy(
                    iconScale = config.iconScale?.let { if (it <= 2f) it else null } ?: 1f
                )
                // The clamp above keeps iconScale 1.5 or 2.0 as is, turns 3.0 into null and then
                // 1f, and turns a missing value into 1f. A null parse result falls back to a
                // default SocialSharingConfig.
                SocialSharingMeta(fixedConfig, isNewShareUi = true)
            }
        )
            .subscribeOn(Schedulers.io())
            .subscribe { socialSharingMetaSubject.onNext(it) }
            .addTo(disposables)
    }

    val dateRange: GameStatsDateRange get() {
        return cortexPref.gameStatsDateRange
    }

    /**
     * The enum name is lowercased into the key, so each range has its own preference entry and one
     * range's cache never overwrites another's.
     */
    private fun cacheKey(gameStatsDateRange: GameStatsDateRange) = "pref_gamestats_${gameStatsDateRange.name.lowercase()}"

    /**
     * Returns null when usage access is not granted, when nothing is stored for the range, or when
     * reading or parsing throws; the throwable is logged.
     */
    @WorkerThread
    fun loadCachedStats(dateRange: GameStatsDateRange = this.dateRange): GameStats? {
        return try {
            if (!app.hasUsageAccessPermission) {
                null
            } else {
                cortexPref.getStringPref(cacheKey(dateRange))?.let {
                    gson.fromJson(it, GameStats::class.java)
                }
            }
        } catch (t: Throwable) {
            Logger.logThrowable(t)
            null
        }
    }

    /**
     * Failures are logged and swallowed, so a failed write leaves the old cache and does not turn
     * a successful query into an error.
     */
    @WorkerThread
    private fun writeCache(dateRange: GameStatsDateRange, gameStats: GameStats) {
        try {
            cortexPref.setStringPref(cacheKey(dateRange), gson.toJson(gameStats))
        } catch (t: Throwable) {
            Logger.logThrowable(t)
        }
    }

    /**
     * Only a missing permission is pushed; a grant emits nothing here, so the error stays until a
     * later query replaces it.
     */
    private fun emitPermissionError(isUsageAccessPermissionGranted: Boolean) {
        if (!isUsageAccessPermissionGranted) {
            gameStatsContentSubject.onNext(
                Resource.error(UsageAccessPermissionNotGrantedException("Usage access permission needed"))
            )
        }
    }

    /**
     * Attaches the cached stats for the current range, if any, so the error can be shown alongside
     * stale data. A PermissionNotGrantedException gets an action that requests usage access; any
     * other error gets a retry that schedules a cached query.
     */
    private fun buildErrorResource(t: Throwable): Resource<GameStatsContent> {
        val refreshAction = { scheduleQuery(true) }
        val errorMsg = errorMessageManager.getErrorDescription(t)
        val errorText = errorMessageManager.getRetryButtonText(t)
        val cacheData = loadCachedStats(dateRange)
        val content = GameStatsContent(content = cacheData, myDateRange = dateRange, isCachedData = cacheData != null)
        val openSettingsAction = { appManager.requestPermission(PermissionType.USAGE_ACCESS_ANALYZER) }
        return if (t is PermissionNotGrantedException) {
            Resource.error(errorMsg, t, listOf(ErrorAction(errorText, openSettingsAction)), content)
        } else {
            Resource.error(errorMsg, t, listOf(ErrorAction(errorText, refreshAction)), content)
        }
    }

    /**
     * Runs queryGameStats2 on an io thread. onErrorComplete turns any throwable from it into
     * normal completion, so the subscribe without an error handler never receives one.
     */
    private fun scheduleQuery(cache: Boolean) {
        Completable.fromCallable { queryGameStats2(cache) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Synchronized so two scheduled calls cannot both pass the loading check. The loading state is
     * emitted before that check, so a second call still shows the newest range even though it
     * starts no query.
     */
    @WorkerThread
    @Synchronized
    private fun queryGameStats2(cache: Boolean) {
        val initialDateRange = dateRange
        // updated to the range actually queried once the query starts
        var queriedRange = initialDateRange
        if (cache) {
            val cacheData = loadCachedStats(dateRange = initialDateRange)
            if (cacheData == null) {
                Logger.info("queryGameStats: Loading... [$initialDateRange]")
                gameStatsContentSubject.onNext(
                    Resource.loading(GameStatsContent(myDateRange = initialDateRange))
                )
            } else {
                Logger.info("queryGameStats: Sending cache data for [$initialDateRange]")
                gameStatsContentSubject.onNext(
                    Resource.loading(
                        GameStatsContent(content = cacheData, myDateRange = initialDateRange, isCachedData = true)
                    )
                )
            }
        } else {
            gameStatsContentSubject.onNext(
                Resource.loading(GameStatsContent(myDateRange = initialDateRange))
            )
        }
        if (loading) {
            Logger.info("queryGameStats: [$initialDateRange], but it is already loading")
            return
        } else {
            loading = true
        }

        // fromCallable rereads dateRange on every subscription and records it in queriedRange, so
        // a resubscription queries whatever range is current at that moment.
        val elapsedTime =
            Single.fromCallable {
                val range = dateRange
                queriedRange = range
                range
            }
            .doOnSuccess { Logger.info("queryGameStats: Querying... [$it] ...") }
            .flatMap { queryMe(it) }
            .subscribeOn(mainScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess { Logger.info("queryGameStats: Query result from [$queriedRange], it is now [$dateRange]") }
        // retryIf is given the condition that the range changed while the query ran. For example,
        // a query started for one range whose result arrives after setDateRange stored another
        // sees queriedRange != dateRange. The subscribeOn and observeOn calls above place the
        // query and these callbacks on mainScheduler.
        elapsedTime
            .retryIf("dateRange changed") { queriedRange != dateRange }
            .measureSingle(
                "queryGameStats(${initialDateRange.name})"
            )
            .subscribe(
                { onQuerySuccess(it) },
                { onQueryError(it)}
            )
            .addTo(disposables)
    }

    private fun queryMe(gameStatsQueryRange: GameStatsDateRange): Single<GameStats> {
        return analyzerManager.queryGameStatsForRange(gameStatsQueryRange, 1500L)
    }

    /**
     * Caches and emits under the range read at this moment, then clears loading so the next
     * scheduled query can run. timePlayedMs sums every category's time; categories of 1000 and
     * 2500 ms give 3500 ms.
     */
    private fun onQuerySuccess(it: GameStats) {
        val currentDateRange = dateRange
        val categoryCount = it.playedCategories.size
        val timePlayedMs = it.playedCategories.fold(0L) { acc, pair -> acc + pair.second.timePlayedMs }
        Logger.info("queryGameStats: success categoryCount=$categoryCount, timePlayedMs=$timePlayedMs. Writing to cache. [$currentDateRange]")
        writeCache(currentDateRange, it)
        gameStatsContentSubject.onNext(Resource.success(data = GameStatsContent(content = it, myDateRange = currentDateRange)))
        loading = false
    }

    /**
     * Publishes an error resource that still carries cached stats, then clears loading so a retry
     * or a range change can start a new query.
     */
    private fun onQueryError(it: Throwable) {
        Logger.logThrowable(it)
        Logger.error("queryGameStats: Error. createQueryGameStatsError")
        val errorResource = buildErrorResource(it)
        gameStatsContentSubject.onNext(errorResource)
        loading = false
    }

    /**
     * Passes cache = false, so the first emission is a plain loading state without cached stats.
     */
    fun refreshOnStart() {
        scheduleQuery(cache = false)
    }

    /**
     * The new range is stored before the comparison, so dateRange already returns it when the
     * scheduled query reads it.
     */
    fun setDateRange(newDateRange: GameStatsDateRange) {
        val oldDateRange = dateRange
        saveDateRange(newDateRange)
        // if newDateRange is the same as the current one, it won't requery
        if (newDateRange != oldDateRange) {
            scheduleQuery(true)
        }
    }

    /**
     * Only persists the range; unlike setDateRange, it never schedules a query.
     */
    fun saveDateRange(value: GameStatsDateRange) {
        cortexPref.gameStatsDateRange = value
    }

    /**
     * Persists first, then emits, which makes the combineLatest in init rebuild the sharing meta.
     */
    fun incrementShareUiShowCount() {
        val newValue = cortexPref.shareUiShowCount + 1
        cortexPref.shareUiShowCount = newValue
        shareUiShowCountSubject.onNext(newValue)
    }
}

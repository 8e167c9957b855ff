/*
 * Loads and publishes the data for the game-stats analyzer screen as LiveData: a game-stats
 * summary for the selected date range, per-day app usage, one onboarding card, the analyzer mode
 * and a toggle badge. The persisted date range and mode are read from and written to
 * CortexPreferences. Reloads come from resume, from installed-game and usage-event streams
 * subscribed at construction, and from date-range changes. Each reload runs one guarded Rx chain
 * on the io scheduler: stats query, then daily usage, then cards. All subscriptions share one
 * CompositeDisposable that is cleared when the ViewModel is cleared.
 */
package com.daltanor.cortex.ui.dna.analyzer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.EventModel
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.managers.AnalyzerManager
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.OOBECardManager
import com.daltanor.cortex.managers.badge.AnalyzerBadgeManager
import com.daltanor.cortex.models.DailyStats
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.AnalyzerBadge
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.repositories.PackageAppRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import app.util.addTo
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Every collaborator is injected, and the init block starts listening to repository and badge
 * streams right away, so a reload can begin before any view observes the LiveData.
 */
class GamerDnaAnalyzerViewModel(
    private val appManager: AppManager,
    private val analyticsManager: AnalyticsManager,
    private val analyzerManager: AnalyzerManager,
    private val packageAppRepository: PackageAppRepository,
    private val eventModel: EventModel,
    private val cortexPref: CortexPreferences,
    private val oobeCardManager: OOBECardManager,
    private val errorMessageManager: ErrorMessageManager,
    private val analyzerBadgeManager: AnalyzerBadgeManager
) : BaseViewModel() {

    /**
     * Holds every subscription made here, so that clearing it in onCleared stops the observers and
     * any queries still running.
     */
    private val disposable = CompositeDisposable()

    @Volatile
    private var queryDailyGamesInProgress = false
    private val defaultDaysOfQueryDailyGames = 2
    /**
     * Upper limit on how many days of usage onDailyMoreClicked will ask for; it also sets the
     * start of the query window to now minus six days.
     */
    internal val maxDaysOfQueryDailyGames = 7
    val gameStatsDateRange = MutableLiveData<GameStatsDateRange>()
    val analyzerViewData = MutableLiveData<Resource<AnalyzerViewData>>()
    /**
     * Starts with the persisted mode, so the toggle survives process restarts.
     */
    private val _analyzerModeLiveData = MutableLiveData<AnalyzerMode>(getSelectedAnalyzerMode())
    val selectedGameCategory = MutableLiveData<GameCategory>()
    val dailyGames = MutableLiveData<DailyGames>()
    val toggleBadge = MutableLiveData<AnalyzerBadge>()

    val analyzerModeLiveData: LiveData<AnalyzerMode>
        get() = _analyzerModeLiveData

    /**
     * Subscriptions start here, so a ViewModel begins reloading on repository events as soon as it
     * is created.
     */
    init {
        registerObservers()
    }

    /**
     * Keeps only the card with id analyzer_card_v2. Any failure becomes an empty list, so a card
     * problem never fails the whole view-data load.
     */
    private fun getAnalyzerOOBECards(): Single<List<OOBECard>> =
        oobeCardManager.queryOOBECards()
            .map { list ->
                list.filter { it.id == "analyzer_card_v2" }
            }
            .onErrorResumeNext {
                Timber.w(it)
                Single.just(listOf())
            }

    /**
     * A missing preference or a stored name that AnalyzerMode.find does not match both fall back
     * to AnalyzerMode.default.
     */
    private fun getSelectedAnalyzerMode(): AnalyzerMode {
        val mode = cortexPref.selectedAnalyzerMode?.let {
            AnalyzerMode.find(it) ?: AnalyzerMode.default
        } ?: AnalyzerMode.default

        return mode
    }

    /**
     * Backed directly by preferences, so each read sees the latest saved range; the stale-query
     * check in queryViewData depends on this.
     */
    private var selectedGameStatsDateRange: GameStatsDateRange?
        get() {
            return cortexPref.gameStatsDateRange
        }
        set(value) {
            cortexPref.gameStatsDateRange = value
        }

    @Volatile
    private var queryViewDataInProgress = false

    /**
     * Builds the error resource with one action. A permission error gets an action that logs the
     * event and requests usage access, and it carries no cached data. Any other error gets an
     * action that re-runs the query and keeps the last data, so the screen can still show it.
     */
    private fun onQueryViewDataError(
        e: Throwable,
        data: AnalyzerViewData?,
        retry: (() -> Unit)
    ) {
        val defaultErrorMessage = errorMessageManager.get(e)
        val defaultAction = errorMessageManager.getAction(e)

        val resource = if (e is PermissionNotGrantedException) {
            val action = ErrorAction(defaultAction) {
                analyticsManager.eventActionAnalyzerEnabled()
                appManager.sendPermissionRequest(PermissionType.USAGE_ACCESS_ANALYZER)
            }
            Resource.error(defaultErrorMessage, e, listOf(action))
        } else {
            val action = ErrorAction(defaultAction) {
                retry.invoke()
            }
            Resource.error(defaultErrorMessage, e, listOf(action), data)
        }

        analyzerViewData.postValue(resource)

    }

    /**
     * Posts the data, then asks the badge manager to check the toggle badge and sends the stats
     * summary to analytics.
     */
    private fun onQueryViewDataSuccess(data: AnalyzerViewData) {
        analyzerViewData.postValue(Resource.success(data))
        analyzerBadgeManager.checkAnalyzerToggleBadge()
        analyticsManager.setGameStatsSummary(data.gameStats)
    }

    private fun postChartDateRange() {
        gameStatsDateRange.postValue(selectedGameStatsDateRange)
    }

    /**
     * Only one daily-usage query may run at a time. A second call fails at once with an error and
     * is not queued. Only startTime, stopTime and minDays are forwarded, together with a fixed
     * 5000 ms value as the last argument.
     */
    internal fun queryPackageAppDailyUsage(
        startTime: Long,
        stopTime: Long,
        minDays: Int,
        maxDays: Int
    ): Single<Map<Long, DailyStats>> {
        if (queryDailyGamesInProgress) {
            return Single.error(Exception("Query queryPackageAppDailyUsage in progress"))
        }

        queryDailyGamesInProgress = true
        // Duration of five seconds converted to milliseconds, which gives 5000.
        val max = org.threeten.bp.Duration.ofSeconds(5L).toMillis()
        return analyzerManager.queryPackageAppDailyUsage(
            startTime,
            stopTime,
            false,
            true,
            minDays,
            max
        )
            .doOnSuccess { usageMap ->
                Timber.v("queryPackageAppDailyUsage: start=" + startTime.toDebugTimeString() + " end=" + stopTime.toDebugTimeString())
                // Verbose log of every day in the result and, for each app that day, its label,
                // package and foreground time.
                for ((time, dailyStats) in usageMap) {
                    Timber.v("time=" + time.toDebugTimeString())
                    for (usage in dailyStats.usageStatsPackageAppList) {
                        Timber.v("${usage.packageApp?.packageLabel} (${usage.packageApp?.packageName}) - ${usage.usageStats.totalTimeInForeground.toDebugDurationString()}")
                    }
                }
            }
            .doOnSuccess {
                // The flag is cleared on both success and error, so a failed query does not block
                // later ones.
                queryDailyGamesInProgress = false
            }
            .doOnError {
                queryDailyGamesInProgress = false
            }
    }

    private fun queryViewData(forceLoading: Boolean = false) {
        queryViewData(selectedGameStatsDateRange, forceLoading)
    }

    /**
     * Cycles through AnalyzerMode by ordinal and wraps around. For example, with three modes and
     * the current one at index 2, (2 + 1) % 3 = 0 selects the first mode. The current mode is read
     * again from preferences, not from the LiveData.
     */
    fun onAnalyzerModeToggleClicked() {
        val modes = AnalyzerMode.values()

        val currentMode = getSelectedAnalyzerMode()
        val currentModeIndex = currentMode.ordinal
        val nextModeIndex = (currentModeIndex + 1) % modes.size
        val nextMode = modes[nextModeIndex]

        cortexPref.selectedAnalyzerMode = nextMode.name
        _analyzerModeLiveData.postValue(nextMode)
        analyzerBadgeManager.recordToggleClicked()
        analyticsManager.eventActionAnalyzerModeToggle(nextMode.name)
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Requests more daily usage. queries is the number of days already shown, so with 2 days and
     * the default step of 2, max becomes 4. Once 7 days are shown, the call returns without
     * querying.
     */
    @Synchronized
    fun onDailyMoreClicked(daysToQuery: Int = defaultDaysOfQueryDailyGames) {
        val queries = dailyGames.value?.size ?: 0
        if (queries >= maxDaysOfQueryDailyGames) {
            Timber.v("$this maxDaysOfQueryDailyGames: query days has reach the max")
            return
        }

        val max = queries + daysToQuery
        // The window always covers the last seven days, ending now: the current time minus six
        // days.
        val start = System.currentTimeMillis() - org.threeten.bp.Duration.ofDays(maxDaysOfQueryDailyGames - 1L).toMillis()
        queryPackageAppDailyUsage(start, System.currentTimeMillis(), max, queries)
            .map {
                DailyGames().apply {
                    putAll(it)
                    // Set to whether the returned day count differs from the count that was
                    // already shown.
                    hasMoreToFetch = it.size != queries
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ dailyGames ->
                this.dailyGames.postValue(dailyGames)
            }, {
                Timber.w("Error while querying: %s", it.message)
            }).addTo(disposable)
    }

    fun onOOBECardClicked(card: OOBECard) {
        analyticsManager.eventActionOOBECardClicked(card.id)

        val now = System.currentTimeMillis()
        // Save last time card was opened
        cortexPref.setOOBECardViewTimestamp(card.id, now)

        // The change happens only when the current resource has status 1, and it copies both the
        // resource and its data instead of changing them in place.
        val tabData = analyzerViewData.value
        // Update the card timestamp in the currently shown data
        if (tabData != null && tabData.status == 1) {
            val updatedData = tabData.data?.copy(
                oobeCard = card.copy(viewTimestamp = now)
            )
            analyzerViewData.postValue(tabData.copy(data = updatedData))
        }

        navigateTo(OOBEPage(card.id)) // Navigate
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        reload()
    }

    /**
     * Installed-game changes and app-usage event updates each trigger a full reload. Badge
     * emissions are forwarded to toggleBadge.
     */
    fun registerObservers() {
        packageAppRepository.observeInstalledGames
            .subscribe { _ ->
                reload()
            }.addTo(disposable)

        eventModel.observeAppUsageEventUpdated
            .subscribe { _ -> reload() }
            .addTo(disposable)

        analyzerBadgeManager.toggleBadgeSubject
            .subscribe { badge ->
                toggleBadge.postValue(badge)
            }
            .addTo(disposable)
    }

    /**
     * Posts the stored date range first, so the chart range is updated before the new data
     * arrives.
     */
    fun reload(forceLoading: Boolean = false) {
        postChartDateRange()
        queryViewData(forceLoading)
    }

    /**
     * Saves the new range every time, but reloads only when it differs from the previous one by
     * equals.
     */
    fun setGameStatsDateRange(dateRange: GameStatsDateRange) {
        val currSelected = selectedGameStatsDateRange
        selectedGameStatsDateRange = dateRange
        if (dateRange != currSelected) {
            reload()
        }
    }

    /**
     * A null category is ignored, so the last posted category stays.
     */
    fun setSelectedGameCategory(gameCategory: GameCategory?) {
        gameCategory?.let {
            selectedGameCategory.postValue(it)
        }
    }

    /**
     * If a load is already running, the call returns without doing anything. The running load
     * later notices a changed date range through the stale check below, so the new range is still
     * applied.
     */
    @Synchronized
    private fun queryViewData(dateRange: GameStatsDateRange?, forceLoading: Boolean) {
        if (queryViewDataInProgress) {
            Timber.v("$this queryViewData: is already loading")
            return
        }

        queryViewDataInProgress = true

        // Captured so that the retry action on the error resource repeats the same range and
        // forceLoading choice.
        val userRetryAction = { queryViewData(dateRange, forceLoading) }

        Timber.v("$this queryViewData: start loading view data for $dateRange")
        // With forceLoading the loading state carries no old data. The error path then also falls
        // back to null.
        val cachedData = if (forceLoading) null else analyzerViewData.value?.data
        analyzerViewData.postValue(Resource.loading(cachedData))

        var queryRange = dateRange
        // defer makes every retry call queryGameStats again with the current queryRange, which the
        // stale check may have updated. A null range uses GameStatsDateRange.getDefault().
        Single.defer { analyzerManager.queryGameStats(queryRange ?: GameStatsDateRange.getDefault(), 1500L) }
            .map {
                // If the saved range changed while the stats were loading, the code adopts the new
                // range and throws InvalidQueryException. The retry below then restarts the chain
                // with that range.
                if (selectedGameStatsDateRange != queryRange) {
                    queryRange = selectedGameStatsDateRange
                    val e = InvalidQueryException("$this queryViewData: Query no longer valid")
                    Timber.w(e)
                    throw e
                }
                Timber.w("$this queryViewData: fetched for $queryRange, topGames.size=${it.topGames.size}")
                val data = AnalyzerViewData(it)
                return@map data
            }.flatMap { data ->
                val daysToQuery = 2
                val start = System.currentTimeMillis() - org.threeten.bp.Duration.ofDays(maxDaysOfQueryDailyGames - 1L).toMillis()
                val end = System.currentTimeMillis()
                // Any daily-usage failure, including the in-progress error, is replaced by the
                // stats data. Daily usage therefore never fails the view load.
                queryPackageAppDailyUsage(start, end, daysToQuery, -1)
                    .doOnSuccess {
                        val dailyGames = DailyGames()
                        dailyGames.putAll(it)
                        // Always true after this first load, so the more action is offered no
                        // matter how many days came back.
                        dailyGames.hasMoreToFetch = true
                        this.dailyGames.postValue(dailyGames)
                    }
                    .map { data }
                    .onErrorReturnItem(data)
            }.retry { e ->
                // Retry the entire query if the selected date range has changed
                (e is InvalidQueryException)
            }.flatMap { data ->
                getAnalyzerOOBECards()
                    .map { cards ->
                        data.oobeCard = cards.firstOrNull()
                        data
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                onQueryViewDataSuccess(it)
                queryViewDataInProgress = false
            }, {
                onQueryViewDataError(it, cachedData, userRetryAction)
                queryViewDataInProgress = false
            })
            .addTo(disposable)

        // Logged before any result arrives, since the query keeps running asynchronously.
        Timber.v("$this queryViewData: query end for now (async)")
    }
}

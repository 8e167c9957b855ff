/*
 * Loads game statistics for the date range kept in preferences and publishes loading, success and
 * error states through gameStatsContentSubject. Alongside, it builds a social sharing meta stream
 * from remote config and the share UI show count. Callers change the range with
 * setGameStatsDateRange or call refresh, and both go through the synchronized queryGameStats. That
 * method starts at most one query at a time and relies on the success and error callbacks to clear
 * the in-progress flag. Whenever the usage access permission stream reports DENIED, an error state
 * is pushed.
 */
package com.daltanor.cortex.repositories

import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.exceptions.UsageAccessPermissionNotGrantedException
import com.daltanor.cortex.managers.AnalyzerManager
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.firebase.SocialSharingConfig
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.SocialSharingSource
import com.daltanor.cortex.sources.RemoteConfigSourceKt.getSocialSharingConfig
import app.util.addTo
import app.util.retryIf
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class GameStatsRepository(
    val cortexApplication: CortexApplication,
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: CortexPreferences,
    private val usageAccessManager: UsageAccessManager,
    private val analyzerManager: AnalyzerManager,
    private val errorMessageManager: ErrorMessageManager,
    private val remoteConfigSource: RemoteConfigSource,
    private val socialSharingSource: SocialSharingSource,
    private val gson: Gson,
    private val appManager: AppManager,
) {
    @Volatile
    private var queryViewDataInProgress: Boolean = false

    private val disposable = CompositeDisposable()
    /**
     * Seeded from the stored count so the combineLatest below can emit as soon as remote config
     * emits; incrementSocialSharingShowCount feeds it later values.
     */
    private val shareUiShowCountSubject = BehaviorSubject.createDefault(cortexPref.shareUiShowCount)

    val socialSharingMetaSubject = BehaviorSubject.create<SocialSharingMeta>()
    /**
     * Starts as loading with no data, so observers see loading before any query result arrives.
     */
    val gameStatsContentSubject = BehaviorSubject.createDefault<Resource<GameStatsContent>>(Resource.loading())

    init {
        // Only DENIED is acted on; any other permission value leaves the current state alone, so a
        // grant does not by itself start a query.
        usageAccessManager.permission.subscribe { permission ->
            if (permission == Permission.DENIED) {
                gameStatsContentSubject.onNext(Resource.error(UsageAccessPermissionNotGrantedException("Usage access permission needed")))
            }
        }.addTo(disposable)

        // Emits a new SocialSharingMeta each time either remote config or the show count changes;
        // combineLatest waits until both have emitted once, and the seeded subject already has.
        Observables.combineLatest(
                remoteConfigSource.observeRemoteConfig(),
                shareUiShowCountSubject
        ) { remoteConfig, showCount ->
            val config = getSocialSharingConfig(remoteConfig, gson) ?: SocialSharingConfig()
            // Icon scales above 2 fall back to 1
            val adjustedConfig = config.copy(
                    iconScale = config.iconScale.takeIf { it <= 2.0f } ?: 1.0f
            )

            val enableShare = true
            SocialSharingMeta(adjustedConfig, enableShare)
        }.subscribeOn(Schedulers.io())
                .subscribe { socialSharingMetaSubject.onNext(it) }
                .addTo(disposable)
    }

    /**
     * Builds the error Resource with message and button text from errorMessageManager; when
     * clearExistingState is false, the last shown data stays attached under the error.
     */
    private fun createQueryGameStatsError(
            e: Throwable,
            clearExistingState: Boolean
    ): Resource<GameStatsContent> {
        val message = errorMessageManager.get(e)
        val buttonText = errorMessageManager.getAction(e)
        val data = if (clearExistingState) null else gameStatsContentSubject.value?.data
        // A missing permission gets an action that asks for usage access instead of retrying,
        // since a retry would fail the same way.
        return if (e is PermissionNotGrantedException) {
            Resource.error(
                    message = message,
                    throwable = e,
                    data = data,
                    actions = listOf(ErrorAction(
                            text = buttonText,
                            action = {
                                appManager.sendPermissionRequest(PermissionType.USAGE_ACCESS_ANALYZER)
                            }
                        )
                    )
            )
        } else {
            // The retry action queries the range selected when the button is pressed, not the one
            // that failed, and keeps the same clearExistingState choice.
            Resource.error(
                    message = message,
                    throwable = e,
                    data = data,
                    actions = listOf(ErrorAction(
                            text = buttonText,
                            action = {
                                queryGameStats(selectedGameStatsDateRange, clearExistingState)
                            }
                        )
                    )
            )
        }
    }

    /**
     * Synchronized so two callers cannot both pass the in-progress check and start parallel
     * queries.
     */
    @Synchronized
    private fun queryGameStats(range: GameStatsDateRange, clearExistingState: Boolean) {
        // A call made while a query runs is dropped, not queued.
        if (queryViewDataInProgress) {
            Timber.d("$this queryGameStats: is already loading")
            return
        }

        queryViewDataInProgress = true
        Timber.d("$this queryGameStats: start loading view data for $range")

        // Range changes pass true, so stats of another range are not shown while loading; refresh
        // passes false and keeps them.
        val previousState = if (clearExistingState) null else gameStatsContentSubject.value?.data
        gameStatsContentSubject.onNext(Resource.loading(previousState))

        // Each (re)subscription queries the range selected at that moment, so a range chosen while
        // the query ran is queried next, not the old range again and again.
        var queriedRange = range
        // The range for GameStatsContent is read again when mapping, so the result is labelled
        // with the selection current at that moment.
        Single.defer { queriedRange = selectedGameStatsDateRange; analyzerManager.queryGameStats(queriedRange, 1500L) }
                .retryIf("retryIfChanged") { queriedRange != selectedGameStatsDateRange }
                .map { GameStatsContent(it, selectedGameStatsDateRange) }
                .subscribe({
                    queryViewDataInProgress = false
                    gameStatsContentSubject.onNext(Resource.success(it))
                }) {
                    Timber.e(it)
                    queryViewDataInProgress = false
                    gameStatsContentSubject.onNext(createQueryGameStatsError(it, clearExistingState))
                }
                .addTo(disposable)

        // The flag stays set until the success or error callback clears it, before it sends the result (so a refresh
        // asked for on the result is taken).
        Timber.d("$this queryGameStats: query end for now (async)")
    }

    /**
     * Backed only by preferences, so every read sees the latest stored value; the setter alone
     * never starts a query.
     */
    var selectedGameStatsDateRange: GameStatsDateRange
        get() = cortexPref.gameStatsDateRange
        set(value) {
            cortexPref.gameStatsDateRange = value
        }

    /**
     * Persists the incremented count and pushes it to the subject so the sharing meta is rebuilt.
     */
    fun incrementSocialSharingShowCount() {
        val count = cortexPref.shareUiShowCount + 1
        cortexPref.shareUiShowCount = count

        shareUiShowCountSubject.onNext(count)
    }

    /**
     * Re-queries the current range, keeping shown data while loading; has no effect if a query is
     * already running.
     */
    fun refresh() {
        queryGameStats(selectedGameStatsDateRange, false)
    }

    /**
     * Stores the new range and queries with cleared state only when it differs from the old one;
     * the same range again does nothing.
     */
    fun setGameStatsDateRange(dateRange: GameStatsDateRange) {
        val old = selectedGameStatsDateRange
        selectedGameStatsDateRange = dateRange
        if (dateRange != old) {
            queryGameStats(dateRange, true)
        }
    }
}

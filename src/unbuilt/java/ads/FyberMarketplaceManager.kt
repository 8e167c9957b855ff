/*
 * Supplies display ads from the Fyber marketplace SDK through the DisplayAdProvider interface.
 * Each ad request first runs attemptInit, which starts SDK initialization when needed and waits on
 * a status subject for a settled result. It then reads the enabled flag and this environment's
 * placement IDs from remote config, builds keywords from the user's game stats, and asks the SDK
 * for a view-based ad with a timeout. The status subject is the shared state: initialize sets it
 * to pending, the SDK callback sets the outcome, onDestroy marks it destroyed, and a subscription
 * started in init passes the user's ad reward ID to the SDK only while the status is SUCCESSFULLY.
 */
package ads

import android.app.Activity
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackDisplayAdError
import app.analytics.trackDisplayAdSuccess
import app.config.AppIdVariant
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.di.factory.UserPreferences
import app.util.TimeUtils
import app.util.addTo
import app.util.firstMatchOrTimeoutCached
import app.util.take
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.google.common.base.CaseFormat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.FyberSDKException
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.firebase.FyberMarketplaceConfig
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.user.CortexUser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import ads.NetworkMonitor as NetworkManager

/**
 * A null environment turns the provider off: initialize does nothing and fetchDisplayAdConfig
 * fails with "Environment not setup".
 */
class FyberMarketplaceManager(
    val app: CortexApplication,
    private val gson: Gson,
    private val networkManager: NetworkManager,
    private val analyzerManager: GameUsageRepository,
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: UserPreferences,
    private val environment: AppIdVariant?,
    private val userManager: CortexUserManager,
    private val remoteConfigSource: RemoteConfigSource
) : DisplayAdProvider {

    /**
     * attemptInit treats NONE and AWAITING_WAITING_STATUS as still pending, and every other value
     * as settled; of the settled values, only SUCCESSFULLY lets an ad request continue.
     */
    enum class InitStatus {
        NONE, // Initialization not started yet
        AWAITING_WAITING_STATUS, // Request sent, waiting for status
        SUCCESSFULLY,
        FAILED_NO_KITS_DETECTED,
        FAILED,
        DESTROYED,
        INVALID_APP_ID,
        ;

        companion object {
            /**
             * Maps the SDK's statuses one to one; NONE, AWAITING_WAITING_STATUS and DESTROYED
             * exist only on this side.
             */
            fun fromFyberStatus(status: OnFyberMarketplaceInitializedListener.FyberInitStatus): InitStatus {
                return when (status) {
                    OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY -> SUCCESSFULLY
                    OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED_NO_KITS_DETECTED -> FAILED_NO_KITS_DETECTED
                    OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED -> FAILED
                    OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID -> INVALID_APP_ID
                }
            }
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * Because a BehaviorSubject replays its latest value, attemptInit sees the current status as
     * soon as it subscribes, even when init finished long before.
     */
    private val statusSubject = BehaviorSubject.createDefault(InitStatus.NONE)

    init {
        // combineLatest emits only after both sources have emitted once, and again whenever either
        // one changes, so the SDK user ID follows both logins and status changes.
        Observable.combineLatest(
            statusSubject,
            userManager.cortexUserSubject,
            BiFunction { status: InitStatus, user: CortexUser ->
                if (status != InitStatus.SUCCESSFULLY) {
                    // For example, after onDestroy moves the status to DESTROYED, the SDK user ID
                    // is reset to an empty string.
                    return@BiFunction ""
                }

                // A user with no reward ID also gets an empty string, never null.
                return@BiFunction user.adRewardUserID ?: ""
            }
        ).observeOn(Schedulers.io()).subscribe(
            { adRewardUserId: String -> InneractiveAdManager.setUserId(adRewardUserId) },
            { error -> Timber.w(error) }
        ).addTo(disposables)
    }

    /**
     * Chain order: init must succeed before config is read, and config must be enabled with a top
     * placement ID before the ad is requested. Any failing step ends the Single with an error, and
     * the elapsed milliseconds are logged either way.
     */
    override fun getPrimaryAd(): Single<DisplayAd> {
        val debugTag = "requestDiscoverContentDisplayAd"
        val startTime = TimeUtils.now()

        Timber.i("$debugTag:")

        return attemptInit().flatMap {
            fetchDisplayAdConfig()
        }.flatMap { config ->
            Timber.i("$debugTag:SUCCESSFULLY status")

            // A disabled flag becomes an error rather than an empty result, so callers only ever
            // get an ad or a failure.
            if (!config.enabled) {
                return@flatMap Single.error(
                    FyberSDKException(
                        "Display Ad disabled"
                    )
                )
            }
            Timber.i("$debugTag:enabled")

            val contentTopId = config.config.displayAdDiscoverContentTopPlacementId
                ?: return@flatMap Single.error(
                    FyberSDKException(
                        "Content Top placement ID not defined"
                    )
                )

            requestDisplayAd(contentTopId)
        }.doOnSuccess { displayAd ->
            Timber.i("$debugTag:doOnSuccess:${displayAd.staticId} took ${TimeUtils.now() - startTime}ms")
        }.doOnError { error ->
            Timber.e("$debugTag:doOnError:${error.message} took ${TimeUtils.now() - startTime}ms")
        }
    }

    /**
     * Same chain as getPrimaryAd, but it uses the Silver Catalogs placement ID.
     */
    override fun getFallbackAd(): Single<DisplayAd> {
        val debugTag = "requestSilverCatalogsDisplayAd"
        val startTime = TimeUtils.now()

        Timber.i("$debugTag:")

        return attemptInit().flatMap {
            fetchDisplayAdConfig()
        }.flatMap { config ->
            Timber.i("$debugTag:SUCCESSFULLY status")

            if (!config.enabled) {
                return@flatMap Single.error(
                    FyberSDKException(
                        "Display Ad disabled"
                    )
                )
            }
            Timber.i("$debugTag:enabled")

            val silverCatalogsId = config.config.displayAdSilverCatalogsPlacementId ?: return@flatMap Single.error(
                FyberSDKException("Silver Catalogs placement ID not defined")
            )

            requestDisplayAd(silverCatalogsId)
        }.doOnSuccess { displayAd ->
            Timber.i("$debugTag:doOnSuccess:${displayAd.staticId} took ${TimeUtils.now() - startTime}ms")
        }.doOnError { error ->
            Timber.e("$debugTag:doOnError:${error.message} took ${TimeUtils.now() - startTime}ms")
        }
    }

    override fun show(activity: Activity) {
        // no-op
    }

    /**
     * Calls initialize on every request. That call does nothing while init is pending or has
     * succeeded, but it starts a new attempt after FAILED, INVALID_APP_ID, FAILED_NO_KITS_DETECTED
     * or DESTROYED. If environment is null, the status stays NONE and this waits until the 15000
     * ms timeout.
     */
    private fun attemptInit(): Single<InitStatus> {
        initialize()

        return statusSubject.firstMatchOrTimeoutCached(
            timeoutReason = "No response from Fyber marketplace init",
            timeoutMillis = 15000
        ) { status: InitStatus ->
            status != InitStatus.AWAITING_WAITING_STATUS && status != InitStatus.NONE
        }.map { status ->
            when (status) {
                // Any other settled status becomes an error, e.g. INVALID_APP_ID gives "Init
                // failed: INVALID_APP_ID".
                InitStatus.SUCCESSFULLY -> status
                else -> throw FyberSDKException("Init failed: ${status.name}")
            }
        }
    }

    /**
     * DESTROYED is published before the SDK is torn down, which clears the user ID through the
     * init subscription. A later initialize call will then start the SDK again, because DESTROYED
     * is not one of the skip states.
     */
    override fun onDestroy() {
        statusSubject.onNext(InitStatus.DESTROYED)
        InneractiveAdManager.destroy()
    }

    /**
     * The lock makes the status check and the switch to AWAITING_WAITING_STATUS one step, so two
     * callers cannot both start SDK initialization.
     */
    @Synchronized
    fun initialize() {
        // Without an environment there is no app ID, so the status is left unchanged.
        environment ?: return

        when (statusSubject.value) {
            InitStatus.AWAITING_WAITING_STATUS, InitStatus.SUCCESSFULLY -> {
                Timber.i("init: not need to initialize. Status is ${statusSubject.value}")
                return
            }

            else -> {}
        }

        Timber.i("FyberMarketplaceManager: initialize: env=$environment ${environment.appId}")

        // Set before calling the SDK, so the status the callback delivers later is never
        // overwritten by this pending value.
        statusSubject.onNext(InitStatus.AWAITING_WAITING_STATUS)

        InneractiveAdManager.initialize(app.applicationContext, environment.appId) { status ->
            onInitStatus(status)
        }
    }

    private fun onInitStatus(status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        statusSubject.onNext(InitStatus.fromFyberStatus(status))
    }

    /**
     * Both callers pass no remoteConfig, so config comes from remoteConfigSource, told whether the
     * device is online. Config entries are matched to the environment's name ignoring case, so
     * "PROD" matches an entry named "prod".
     */
    private fun fetchDisplayAdConfig(remoteConfig: FirebaseRemoteConfig? = null): Single<DisplayAdConfig> {
        val envName = environment?.name ?: return Single.error(
            FyberSDKException("Environment not setup")
        )

        return if (remoteConfig != null) {
            Single.just(remoteConfig)
        } else {
            remoteConfigSource.getConfig(networkManager.isOnline())
        }.map { config ->
            val isEnabled = config.getBoolean("is_display_ad_enable")
            val fyberConfig = RemoteConfigParser.getFyberMarketplaceConfigs(
                config, gson
            )
            // The first matching entry wins if several share a name. A missing config list or no
            // match throws inside map, which ends the Single with an error.
            val marketplaceConfig = fyberConfig?.configs
                ?.firstOrNull { envName.equals(it.envName, ignoreCase = true) }
                ?: throw FyberSDKException("Fyber marketplace config not defined for $envName")

            DisplayAdConfig(isEnabled, marketplaceConfig)
        }
    }

    /**
     * Keyword lookup failures fall back to an empty set, so a stats error never blocks the ad
     * request itself.
     */
    private fun requestDisplayAd(placementId: String, timeout: Long = 15000): Single<DisplayAd> {
        val getKeywordsSingle = getKeywords().onErrorReturnItem(emptySet())
        return getKeywordsSingle.flatMap { keys ->
            val displayAdSingle = Single.create(object : SingleOnSubscribe<DisplayAd> {
                override fun subscribe(emitter: SingleEmitter<DisplayAd>) {
                    // Each subscription creates its own spot, so a retry or a second subscriber
                    // makes a new SDK request.
                    val spot = InneractiveAdSpotManager.get().createSpot()
                    var delivered = false
                    // When the Single is disposed, e.g. by the timeout in fetchDisplayAdSingle,
                    // the spot is destroyed only if no ad was handed out. A delivered ad's
                    // controller stays attached to the spot and must remain usable.
                    emitter.setCancellable { if (!delivered) spot.destroy() }
                    val displayAdUnitController = InneractiveAdViewUnitController()

                    spot.addUnitController(displayAdUnitController)

                    val request = InneractiveAdRequest(placementId)

                    if (keys.isNotEmpty()) {
                        // Keywords are joined with commas, e.g. {"puzzle games", "Puzzle"} becomes
                        // "puzzle games,Puzzle". With an empty set, no keywords are sent at all.
                        request.keywords = keys.joinToString(",")
                    }

                    spot.setRequestListener(object : InneractiveAdSpot.RequestListener {
                        override fun onInneractiveFailedAdRequest(
                            inneractiveAdSpot: InneractiveAdSpot, inneractiveErrorCode: InneractiveErrorCode
                        ) {
                            // tryOnError quietly drops a failure that arrives after the Single was
                            // already disposed or completed.
                            emitter.tryOnError(
                                FyberSDKException(
                                    "Error in ad request: ${inneractiveErrorCode.name}"
                                )
                            )
                        }

                        override fun onInneractiveSuccessfulAdRequest(
                            inneractiveAdSpot: InneractiveAdSpot
                        ) {
                            // A successful request is still rejected if the spot is not ready or
                            // the chosen controller is not the view controller added above.
                            val unitController = inneractiveAdSpot.selectedUnitController
                            val ad = unitController as? InneractiveAdViewUnitController

                            when {
                                !inneractiveAdSpot.isReady -> emitter.onError(
                                    FyberSDKException("Ad not ready after success")
                                )

                                ad == null -> emitter.onError(
                                    FyberSDKException(
                                        "Controller is not InneractiveAdViewUnitController"
                                    )
                                )

                                else -> {
                                    delivered = true
                                    // If the SDK gives no local ID, a random UUID stands in as the
                                    // ad's ID.
                                    emitter.onSuccess(
                                        InneractiveDisplayAd(
                                            spot.localUniqueId ?: UUID.randomUUID().toString(), placementId, ad
                                        )
                                    )
                                }
                            }
                        }
                    })

                    spot.requestAd(request)
                }
            })

            fetchDisplayAdSingle(
                timeout = timeout, placementId = placementId, getDisplayAdSingle = { displayAdSingle })
        }
    }

    /**
     * Analytics runs before the error mapping, so a timeout is tracked with the raw
     * TimeoutException message. Callers then receive a FyberSDKException saying the SDK is not
     * responding. Other errors pass through unchanged.
     */
    private fun fetchDisplayAdSingle(
        getDisplayAdSingle: () -> Single<DisplayAd>, timeout: Long, placementId: String
    ): Single<DisplayAd> = getDisplayAdSingle()
        .timeout(timeout, TimeUnit.MILLISECONDS)
        .doOnSuccess {
            analyticsManager.trackDisplayAdSuccess(placementId)
        }
        .doOnError {
            // An error with no message is tracked as "?".
            analyticsManager.trackDisplayAdError("<none>", it.message ?: "?")
        }
        .onErrorResumeNext { error: Throwable ->
            when (error) {
                is TimeoutException -> {
                    Single.error(FyberSDKException("Inneractive requestAd not responding"))
                }

                else -> {
                    Single.error(error)
                }
            }
        }

    /**
     * Builds ad keywords from game stats over the user's stored date range: up to topN played
     * categories and topN top games. The result is a set, so duplicate keywords collapse to one.
     */
    private fun getKeywords(topN: Int = 3): Single<Set<String>> {
        val converter = CaseFormat.UPPER_CAMEL.converterTo(CaseFormat.LOWER_UNDERSCORE)
        // Converts a category name to words, e.g. "ActionAdventure" becomes "action_adventure",
        // then "action adventure", then "action adventure games". A name that already ends in
        // "game" or "games" is kept as it is.
        val categoryTransformer = { category: GameCategory ->
            converter.convert(category.name)?.replace("_", " ")?.let {
                if (it.endsWith("game") || it.endsWith("games")) {
                    it
                } else {
                    "$it games"
                }
            }
        }
        return analyzerManager.queryGameStatsForRange(
            cortexPref.gameStatsDateRange2
        ).map { gameStats ->
            buildSet {
                // Keeps the category (second element) of each of the first topN played-category
                // entries.
                val playedCategories = gameStats.playedCategories.take(topN).map { it.second }
                playedCategories.forEach { category ->
                    categoryTransformer(category)?.let { add(it) }

                    // A category with a design entry also adds its localized title, so one
                    // category can add two keywords.
                    GameCategoryDesign.find(category)?.titleRes?.let {
                        add(
                            app.getString(
                                it
                            )
                        )
                    }
                }

                // Game titles are added as they are.
                gameStats.topGames.take(topN).map { it.second }.forEach { game ->
                    add(game.title)
                }
            }
        }.doOnSuccess { keywords ->
            Timber.i("getKeywords: $keywords")
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Holds the remote enabled flag together with the config entry matched for this environment.
     */
    private class DisplayAdConfig(val enabled: Boolean, val config: FyberMarketplaceConfig)
}

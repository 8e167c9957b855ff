/*
 * Loads display ads from the Fyber Marketplace SDK as a DisplayAdSource, using the app ID of the
 * current environment. A BehaviorSubject holds the SDK init status; it drives both the ad user ID
 * pushed to the SDK and the gate that every ad request waits on. Each public request first runs
 * init, then reads the remote config entry for this environment, then checks the enabled flag and
 * a placement ID. Only then does it fire an SDK ad request, tagged with keywords built from the
 * player's game stats and bounded by a timeout.
 */
package com.daltanor.cortex.managers

import android.app.Activity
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
import com.daltanor.cortex.analytics.AnalyticsManager
import app.config.AppIdVariant as FyberMarketplaceEnvironment
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.FyberSDKException
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.firebase.FyberMarketplaceConfig
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.getFyberMarketplaceConfigs
import app.util.addTo
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.singleOrTimeout
import com.daltanor.cortex.utils.trimEnd
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

/**
 * [FyberMarketplaceManager] makes use of Fyber's marketplace ad sdk
 * with the marketplace app ID of the current environment.
 *
 * @param env environment that provides the marketplace app ID
 * @param userManager to relate the user account to the ads
 * @param remoteConfigSource to get specific configuration, such as whether display ads are enabled
 */
class FyberMarketplaceManager(
    val app: CortexApplication,
    val gson: Gson,
    val networkManager: NetworkManager,
    val analyzerManager: AnalyzerManager,
    val analyticsManager: AnalyticsManager,
    val cortexPref: CortexPreferences,
    val env: FyberMarketplaceEnvironment?,
    val userManager: CortexUserManager,
    val remoteConfigSource: RemoteConfigSource
) : DisplayAdSource {
    /**
     * Four values mirror the SDK init results; NONE, AWAITING_WAITING_STATUS and DESTROYED are set
     * only by this class. The attemptInit predicate treats NONE and AWAITING_WAITING_STATUS as
     * still pending and every other value as final.
     */
    enum class Status {
        NONE,
        AWAITING_WAITING_STATUS,
        SUCCESSFULLY,
        FAILED_NO_KITS_DETECTED,
        FAILED,
        DESTROYED,
        INVALID_APP_ID;

        companion object {
            /**
             * Maps each of the four SDK init results to the local value of the same name, so find
             * never yields NONE, AWAITING_WAITING_STATUS or DESTROYED.
             */
            @JvmStatic
            fun find(
                status: OnFyberMarketplaceInitializedListener.FyberInitStatus
            ): Status = when (status) {
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY ->
                    SUCCESSFULLY
                OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED_NO_KITS_DETECTED ->
                    FAILED_NO_KITS_DETECTED
                OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED ->
                    FAILED
                OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID ->
                    INVALID_APP_ID
            }
        }
    }

    /**
     * Holds the user-ID subscription made in the init block.
     */
    val disposable = CompositeDisposable()
    /**
     * Shared status state: starting at NONE means the user-ID subscription and attemptInit get a
     * current value as soon as they subscribe.
     */
    val statusSubject: BehaviorSubject<Status> = BehaviorSubject.createDefault(
        Status.NONE
    )

    /**
     * combineLatest emits only after both sources have emitted, then on every change of either.
     * For example, status AWAITING_WAITING_STATUS with a known user gives "". A later SUCCESSFULLY
     * gives that user's adRewardUserID, or "" if it is null. A move to FAILED or DESTROYED pushes
     * "" again.
     */
    init {
        // The ad user ID is only set once the SDK is initialized
        Observable.combineLatest(
            statusSubject,
            userManager.cortexUserSubject,
            BiFunction<Status, CortexUser, String> { status, user ->
                when (status) {
                    Status.SUCCESSFULLY -> {
                        user.adRewardUserID.orEmpty()
                    }
                    else -> ""
                }
            })
            .observeOn(Schedulers.io())
            .subscribe({
                // Runs on the io scheduler chosen by observeOn above.
                InneractiveAdManager.setUserId(it)
            }, {
                Timber.w(it)
            }).addTo(disposable)
    }

    val status: Status
        get() = statusSubject.value ?: Status.NONE

    /**
     * Synchronized so concurrent ad requests cannot both pass the status check and call initialize
     * twice; AWAITING_WAITING_STATUS is published before the lock is released.
     */
    @Synchronized
    fun init() {
        // Without an environment the status is left as is; if it is still NONE, the attemptInit
        // predicate never accepts it.
        env ?: return
        val currentStatus = statusSubject.value
        // Only a pending or successful init is skipped. FAILED, FAILED_NO_KITS_DETECTED,
        // INVALID_APP_ID, DESTROYED and NONE all start a fresh initialize, so each request after a
        // failure retries.
        if (currentStatus == Status.AWAITING_WAITING_STATUS ||
            currentStatus == Status.SUCCESSFULLY
        ) {
            Timber.d("init: not need to initialize. Status is ${statusSubject.value}")
            return
        }

        Timber.d("FyberMarketplaceManager: initialize: env=$env ${env.appId}")
        // Published before initialize so a second caller sees init in progress; a result delivered
        // by the callback replaces this value.
        statusSubject.onNext(Status.AWAITING_WAITING_STATUS)
        InneractiveAdManager.initialize(
            app.applicationContext,
            env.appId,
            object : OnFyberMarketplaceInitializedListener {
                override fun onFyberMarketplaceInitialized(
                    status: OnFyberMarketplaceInitializedListener.FyberInitStatus
                ) {
                    // This emission is what attemptInit waits for and what switches the ad user ID
                    // on or off.
                    val newStatus = Status.find(status)
                    statusSubject.onNext(newStatus)
                }
            }
        )
    }

    override fun onStart(activity: Activity) {}

    /**
     * DESTROYED is published first, so the user-ID subscription sends "" and the next init()
     * initializes again.
     */
    override fun onDestroy() {
        statusSubject.onNext(Status.DESTROYED)
        InneractiveAdManager.destroy()
    }

    /**
     * Failures at any stage (init, config lookup, disabled flag, missing placement ID, SDK
     * request) all end in the returned Single's error and pass through the doOnError log.
     */
    override fun requestDiscoverContentDisplayAd(): Single<DisplayAd> {
        // Taken when the method is called, not when the Single is subscribed, so the logged time
        // includes any delay before subscription.
        val before = now()
        Timber.d("requestDiscoverContentDisplayAd:")
        return attemptInit()
            .flatMap { getConfig() }
            .flatMap { config ->
                Timber.d("requestDiscoverContentDisplayAd:SUCCESSFULLY status")
                // The enabled flag is checked before the placement ID, so a disabled config fails
                // with "Display Ad disabled" even when an ID is set.
                if (config.isDisplayAdEnabled) {
                    Timber.d("requestDiscoverContentDisplayAd:enabled")
                    val id = config.config.displayAdDiscoverContentTopPlacementId
                    if (id != null) {
                        requestDisplayAd(id)
                    } else {
                        Single.error(FyberSDKException("Content Top placement ID not defined"))
                    }
                } else {
                    Single.error(FyberSDKException("Display Ad disabled"))
                }
            }
            .doOnSuccess {
                val n = now()
                Timber.d("requestDiscoverContentDisplayAd:doOnSuccess:" +
                    "${it.staticId} took ${n - before}ms")
            }.doOnError {
                val n = now()
                Timber.e("requestDiscoverContentDisplayAd:doOnError:" +
                    "${it.message} took ${n - before}ms")
            }
    }

    /**
     * Same pipeline as the discover content request, differing only in the placement ID field and
     * log text.
     */
    fun requestPersistBannerDisplayAd(): Single<DisplayAd> {
        val before = now()
        Timber.d("requestPersistBannerDisplayAd:")
        return attemptInit()
            .flatMap { getConfig() }
            .flatMap { config ->
                Timber.d("requestPersistBannerDisplayAd:SUCCESSFULLY status")
                if (config.isDisplayAdEnabled) {
                    Timber.d("requestPersistBannerDisplayAd:enabled")
                    val id = config.config.displayAdDiscoverPersistBannerPlacementId
                    if (id != null) {
                        requestDisplayAd(id)
                    } else {
                        Single.error(FyberSDKException("Banner placement ID not defined"))
                    }
                } else {
                    Single.error(FyberSDKException("Display Ad disabled"))
                }
            }
            .doOnSuccess {
                val n = now()
                Timber.d("requestPersistBannerDisplayAd:doOnSuccess:" +
                    "${it.staticId} took ${n - before}ms")
            }.doOnError {
                val n = now()
                Timber.e("requestPersistBannerDisplayAd:doOnError:" +
                    "${it.message} took ${n - before}ms")
            }
    }

    /**
     * Same pipeline again, using the silver catalogs placement ID.
     */
    override fun requestSilverCatalogsDisplayAd(): Single<DisplayAd> {
        val before = now()
        Timber.d("requestSilverCatalogsDisplayAd:")
        return attemptInit()
            .flatMap { getConfig() }
            .flatMap { config ->
                Timber.d("requestSilverCatalogsDisplayAd:SUCCESSFULLY status")
                if (config.isDisplayAdEnabled) {
                    Timber.d("requestSilverCatalogsDisplayAd:enabled")
                    val id = config.config.displayAdSilverCatalogsPlacementId
                    if (id != null) {
                        requestDisplayAd(id)
                    } else {
                        Single.error(FyberSDKException("Silver Catalogs placement ID not defined"))
                    }
                } else {
                    Single.error(FyberSDKException("Display Ad disabled"))
                }
            }
            .doOnSuccess {
                val n = now()
                Timber.d("requestSilverCatalogsDisplayAd:doOnSuccess:" +
                    "${it.staticId} took ${n - before}ms")
            }.doOnError {
                val n = now()
                Timber.e("requestSilverCatalogsDisplayAd:doOnError:" +
                    "${it.message} took ${n - before}ms")
            }
    }

    /**
     * init() runs immediately when the request method builds its chain, before anyone subscribes.
     * The returned Single then takes the first status the predicate accepts, with a message and
     * 15000 passed to singleOrTimeout.
     */
    private fun attemptInit(): Single<Status> {
        init()
        return statusSubject
            .singleOrTimeout("No response from Fyber marketplace init", 15000) {
                // DESTROYED counts as final here, so a request made after onDestroy and before the
                // new init result is published can fail with "Init failed: DESTROYED".
                it != Status.AWAITING_WAITING_STATUS && it != Status.NONE
            }
            .map {
                // Any final status other than SUCCESSFULLY becomes an error, e.g. INVALID_APP_ID
                // gives "Init failed: INVALID_APP_ID".
                if (it != Status.SUCCESSFULLY) {
                    throw FyberSDKException("Init failed: ${it.name}")
                }
                it
            }
    }

    /**
     * With the default null, the config is fetched from remoteConfigSource, passing the current
     * connectivity; a given FirebaseRemoteConfig is used as is.
     */
    private fun getConfig(config: FirebaseRemoteConfig? = null): Single<MarketplaceConfig> {
        // Checked before any fetch, so a missing environment fails without touching remote config.
        env ?: return Single.error(FyberSDKException("Environment not setup"))
        val envName = env.name
        return (when (config) {
            null -> remoteConfigSource.getConfig(networkManager.isConnected())
            else -> Single.just(config)
        }).map {
            val isEnabled = it.getBoolean("is_display_ad_enable")
            val configs = it.getFyberMarketplaceConfigs(gson)
            // Env names match case-insensitively and the first match wins. A null envName never
            // matches, and a null config list also ends in the exception below.
            val configByEnv = configs?.configs?.firstOrNull {
                it.envName?.equals(envName, true) ?: false
            }
            if (configByEnv != null) {
                MarketplaceConfig(isEnabled, configByEnv)
            } else {
                throw FyberSDKException("Fyber marketplace config not defined for $envName")
            }
        }
    }

    /**
     * Returns an ordered keyword set taken from the player's played categories and top games; top
     * is passed to trimEnd on both lists.
     */
    private fun getKeywords(top: Int = 3): Single<Set<String>> {
        // Example: a category named PuzzleGames becomes "puzzle_games", then "puzzle games" and is
        // kept as is. A category named Puzzle becomes "puzzle", then "puzzle games".
        val converter = CaseFormat.UPPER_CAMEL.converterTo(CaseFormat.LOWER_UNDERSCORE)
        fun GameCategory.enumToWords(): String? {
            return converter.convert(this.name)
                ?.replace('_', ' ')
                ?.let {
                    // The suffix check avoids producing "games games" or "game games".
                    if (it.endsWith("game") || it.endsWith("games")) {
                        it
                    } else {
                        "$it games"
                    }
                }
        }
        return analyzerManager.queryGameStats(cortexPref.gameStatsDateRange)
            .map {
                // LinkedHashSet keeps first-insertion order and drops repeats, so a top game title
                // equal to a category phrase appears once.
                val set = LinkedHashSet<String>()
                it.playedCategories.trimEnd(top).map { pair -> pair.first }.forEach { category ->
                    category.enumToWords()?.let { words -> set.add(words) }
                    // The category's localized design title is added too, when
                    // GameCategoryDesign.find returns one.
                    GameCategoryDesign.find(category)?.let { design ->
                        set.add(app.getString(design.titleRes))
                    }
                }
                it.topGames.trimEnd(top).map { pair -> pair.first }.forEach { stat ->
                    stat.title?.let { title -> set.add(title) }
                }
                set.toSet()
            }
            .doOnSuccess {
                Timber.d("getKeywords: $it")
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The keyword query is done first and the SDK request second; timeoutMs bounds only the SDK
     * request.
     */
    private fun requestDisplayAd(placementId: String, timeoutMs: Long = 15000): Single<DisplayAd> {
        fun getDisplayAdSingle(keywords: Set<String>) = Single.create<DisplayAd> { emitter ->
            val spot = InneractiveAdSpotManager.get().createSpot()
            // The view controller is attached before the request so the SDK can pick it as the
            // selected unit controller.
            val controller = InneractiveAdViewUnitController()
            spot.addUnitController(controller)
            // Set only just before onSuccess. Cancellation by disposal or timeout destroys the
            // spot unless an ad was delivered; a delivered spot stays alive behind the returned
            // DisplayAd.
            var delivered = false
            emitter.setCancellable {
                if (!delivered) {
                    spot.destroy()
                }
            }
            val request = InneractiveAdRequest(placementId)
            // Empty keywords leave the request untouched; otherwise they are comma-joined, e.g.
            // {"puzzle games", "Chess"} gives "puzzle games,Chess".
            if (keywords.isNotEmpty()) {
                request.keywords = keywords.joinToString(",")
            }
            spot.setRequestListener(object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveFailedAdRequest(
                    inneractiveAdSpot: InneractiveAdSpot,
                    inneractiveErrorCode: InneractiveErrorCode
                ) {
                    // tryOnError drops the error if the Single was already disposed, e.g. after a
                    // timeout.
                    emitter.tryOnError(
                        FyberSDKException("Error in ad request: ${inneractiveErrorCode.name}")
                    )
                }

                override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
                    val controller = inneractiveAdSpot.selectedUnitController as? InneractiveAdViewUnitController
                    when {
                        // Readiness is checked before the controller type, so an unready spot
                        // reports "Ad not ready after success" whatever its controller.
                        !inneractiveAdSpot.isReady -> {
                            emitter.tryOnError(
                                FyberSDKException("Ad not ready after success")
                            )
                        }
                        controller == null -> {
                            emitter.tryOnError(
                                FyberSDKException("Controller is not InneractiveAdViewUnitController")
                            )
                        }
                        else -> {
                            // Falls back to a random UUID when the spot has no local unique ID, so
                            // the DisplayAd always carries a non-null ID.
                            val uniqueId = spot.localUniqueId ?: UUID.randomUUID().toString()
                            delivered = true
                            emitter.onSuccess(
                                FyberMarketplaceDisplayAd(
                                    uniqueId,
                                    placementId,
                                    controller
                                )
                            )
                        }
                    }
                }
            })
            // Sent only after the listener is set, so the result callbacks reach this emitter.
            spot.requestAd(request)
        }

        // A failed keyword query becomes an empty set, so analyzer errors never stop the ad
        // request.
        return getKeywords()
            .onErrorReturnItem(setOf())
            .flatMap { keywords ->
                getDisplayAdSingle(keywords)
                    .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .doOnSuccess {
                        analyticsManager.eventActionDisplayAdSuccess(placementId)
                    }
                    .doOnError {
                        // This runs before the TimeoutException mapping below, so a timeout is
                        // logged to analytics with the raw timeout message.
                        analyticsManager.eventActionDisplayAdError(
                            "<none>",
                            it.message ?: "?"
                        )
                    }
                    .onErrorResumeNext {
                        // A timeout is reported to callers as a FyberSDKException; every other
                        // error passes through unchanged.
                        if (it is TimeoutException) {
                            Single.error(FyberSDKException("Inneractive requestAd not responding"))
                        } else {
                            Single.error(it)
                        }
                    }
            }
    }

    /**
     * Pairs the global display-ad flag with the config entry matched to this environment.
     */
    private class MarketplaceConfig(
        val isDisplayAdEnabled: Boolean,
        val config: FyberMarketplaceConfig
    )

    companion object {
        const val name = "fyber_marketplace"
    }
}

/*
 * Wraps the FairBid SDK to serve rewarded videos and banner display ads. The SDK is started once
 * on an I/O thread and polled until it reports started, and that flag is published through a
 * behavior subject. A rewarded fetch reads the FairBid config for the current environment from
 * remote config and waits for the started flag. It then reuses or creates a placement keyed by
 * placement ID, requests content on the main thread, and waits on that placement's state subject
 * until content is available or a failure arrives. SDK callbacks feed those placement subjects and
 * one shared publish subject, while banner callbacks go by placement ID to weakly held listeners.
 */
package ads

import ads.RewardSource.ACHIEVE_BONUS_EXP
import ads.RewardSource.ACHIEVE_BONUS_SILVER
import ads.RewardSource.COSMETIC
import ads.RewardSource.DAILY_LOOT
import ads.RewardSource.DAILY_QUEST_BONUS_LOOT
import ads.RewardSource.MONTHLY_LOOT_SAVE_STREAK
import ads.RewardSource.REWARDED_PLAY_BONUS_XP
import android.app.Activity
import androidx.annotation.MainThread
import com.daltanor.cortex.analytics.AnalyticsManager
import app.config.AppIdEnvironment
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.util.TaggedLogger
import app.util.elapsedRealtimeMillis
import app.util.firstMatchOrTimeoutCached
import app.util.runOnMainThread as postToMain
import com.fyber.FairBid
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.user.UserInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.FyberSDKException
import com.daltanor.cortex.managers.FYContentNotAvailableException
import com.daltanor.cortex.managers.FYRequestContentException
import com.daltanor.cortex.managers.FairbidSDKNotRespondingException
import com.daltanor.cortex.models.ContentDismiss
import com.daltanor.cortex.models.ContentShow
import com.daltanor.cortex.models.ContentVideoCompleted
import com.daltanor.cortex.models.ContentVideoError
import com.daltanor.cortex.models.ContentVideoStarted
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardRequest
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.models.firebase.FyberFairbidConfig
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import ads.NetworkMonitor as NetworkManager
import ads.CortexUserManager as UserManager
import ads.RewardedVideoSource as RewardedVideoProvider

/**
 * Every dependency is injected, and environment may be null. In that case startSdk does nothing
 * and every config lookup fails with FyberSDKException. The init block registers the rewarded
 * listener and the login and user subscriptions as soon as an instance is built.
 */
class FairBidAdManager(
    private val app : CortexApplication,
    private val gson : Gson,
    private val networkManager: NetworkManager,
    private val analyticsManager: AnalyticsManager,
    private val environment: AppIdEnvironment?,
    private val errorMessageManager : ErrorMessageMapper,
    private val userManager: UserManager,
    private val remoteConfigSource: RemoteConfigSource
    ) : RewardedVideoProvider, DisplayAdProvider, TaggedLogger {

    companion object {
        /**
         * Despite its name, this only opens the SDK's test suite on the given activity. It does
         * not start the SDK, which is done by startSdk.
         */
        @MainThread
        fun startFairBid(activity: Activity) {
            FairBid.showTestSuite(activity)
        }
    }

    /**
     * Read only by isLoggingEnabled and never changed here, so it acts as the logging switch for
     * this class.
     */
    private var adsEnabled = true
    override fun isLoggingEnabled(): Boolean = adsEnabled
    private val disposables = CompositeDisposable()
    /**
     * Rewarded placements keyed by placement ID, created by requestPlacement and emptied on every
     * login state change. Access goes through synchronized methods on this instance.
     */
    private val placements = mutableMapOf<String, FyberPlacement>()
    /**
     * Seeded with the SDK's started flag at construction and changed only through
     * updateHasStarted. getRewardedVideo waits on this subject until it holds true.
     */
    private val hasStartedSubject = BehaviorSubject.createDefault(FairBid.hasStarted())
    /**
     * Banner listeners are held weakly, so a registration does not keep a display ad alive.
     */
    private val bannerListeners = mutableMapOf<String, WeakReference<PlacementBannerListener>>()
    /**
     * Set to true when a fetch begins and reset to false in doFinally. A second showPlacement for
     * the same source during a fetch therefore returns early. It is a concurrent map because the
     * reset runs on an I/O thread.
     */
    private val loadingStates = ConcurrentHashMap<RewardSource, Boolean>()
    /**
     * Receives the SDK's rewarded callbacks, each keyed by placement ID, and turns them into
     * placement events through updatePlacementState.
     */
    private val rewardedListener = object : DefaultRewardedListener() {

        // Callbacks for IDs missing from placements are dropped, for example those made before a
        // login change cleared the map. The mapper builds the event with the placement as
        // receiver, and the result goes to the shared subject first and then to the placement's
        // own subject.
        private fun updatePlacementState(placementId: String, mapper: FyberPlacement.() -> PlacementEvent) {
            val placement = findPlacement(placementId)

            if (placement == null) {
                logDebugDetails("onStateChanged: got a callback for a for request we didn't make")
                return
            }

            // Read before mapping, so the guard compares against the state held when the callback
            // arrived. The type checks mean an event passes only if its class extends one of the
            // four allowed types.
            val existingState = placement.stateSubject.value
            val newState = placement.mapper()
            // While content is showing, only terminal states may replace the current state
            if (( existingState is ContentShow || existingState is ContentVideoStarted)
                    && newState !is ContentVideoCompleted && newState !is ContentVideoError && newState !is ContentDismiss
                    && newState !is RewardRequest) {
                logDebugDetails("RewardedListener: onStateChanged ignored existingState=$existingState $newState")
                return
            }

            logInfo("RewardedListener: onStateChanged: placementId=$placementId newState=${newState.javaClass.simpleName}")
            placementStateSubject.onNext(newState)
            placement.stateSubject.onNext(newState)

        }

        // Emits only to the shared subject, so anything waiting on a single placement's subject
        // never sees the started event.
        private fun notifyVideoStarted(it: FyberPlacement) {
            logInfo("RewardedListener: onVideoStarted: $it")
                placementStateSubject.onNext(VideoStartedEvent(it))
        }

        override fun onAvailable(placementId: String) {
            logInfo("RewardedListener: onAvailable: $placementId ")
            // Availability is also checked directly in getRewardedVideo, so this event mainly
            // wakes the placement's waiter.
            updatePlacementState(placementId,  { ContentReadyPlacement(this) })

        }

        override fun onClick(placementId: String) {
            logInfo("RewardedListener: onClick: $placementId")

        }

        // The completed flag is not read. The completion event is emitted whether or not the video
        // played to the end.
        override fun onCompletion(placementId: String, completed: Boolean) {
            logInfo("RewardedListener: onCompletion: $placementId")

            updatePlacementState(placementId, { VideoCompletedContent(this) })

        }

        override fun onHide(placementId: String) {
            logInfo("RewardedListener: onHide: $placementId")

            updatePlacementState(placementId, { ContentDismissPlacement(this) })

        }

        override fun onRequestStart(placementId: String) {
            logInfo("RewardedListener: onRequestStart: $placementId ")
            // A request start becomes a FyberSuccessState event on the placement.
            updatePlacementState(placementId, { FyberSuccessState(this) })
        }

        override fun onShow(placementId: String, p1: ImpressionData) {
            // A random UUID is used when the SDK gives no impression ID, so the show event always
            // carries a non-null ID.
            val impressionId = p1.impressionId ?: UUID.randomUUID().toString().also {
                logDebugDetails("RewardedListener: This Fyber content has no impression ID. Generating $it")
            }

            logInfo("RewardedListener: onShow: $placementId $impressionId")


            updatePlacementState(placementId, {ContentShowPlacement(this, impressionId)})

            // The placement is looked up again after the update, so the started event is emitted
            // even when the guard ignored the show event, as long as the placement is still
            // registered.
            findPlacement(placementId)?.let {

                notifyVideoStarted(it)
            }
        }

        // The show failure is wrapped in a FYRequestContentException that names the placement.
        override fun onShowFailure(placementId: String, p1: ImpressionData) {
            logInfo("RewardedListener: onShowFailure: $placementId")
            val e = FYRequestContentException("onShowFailure for $placementId")
            updatePlacementState(placementId, { PlacementLoadFailure(this, e) })
        }

        // No-fill is reported as FYContentNotAvailableException, the same exception
        // getRewardedVideo uses when waiting for a placement times out.
        override fun onUnavailable(placementId: String) {
            logInfo("RewardedListener: onUnavailable: $placementId ")
            updatePlacementState(placementId, { PlacementShowFailure (this, FYContentNotAvailableException("Content not available")) })
        }
    }

    /**
     * Forwards each banner callback to the listener registered for that placement. The callback is
     * dropped when none is registered or its weak reference has been cleared.
     */
    private val bannerListener = object : BannerListener {
        override fun onClick(placement: String) {
            logInfo("BannerListener: onClick $placement")
            findBannerListener(placement)?.onClick()
        }

        override fun onError(placement: String, error: BannerError) {
            logInfo("Fairbid banner onError $placement, error: ${error.errorMessage}")
            findBannerListener(placement)?.onError(error)
        }

        override fun onLoad(placement: String) {
            logInfo("BannerListener: onLoad $placement")


            findBannerListener(placement)?.onLoad()

        }

        override fun onRequestStart(placement: String) {
            logInfo("BannerListener: onRequestStart $placement")
            findBannerListener(placement)?.onRequestStart()
        }

        override fun onShow(placement: String, impressionData: ImpressionData) {
            logInfo("BannerListener: onShow $placement")
            findBannerListener(placement)?.onShow(impressionData)
        }


    }

    /**
     * Hot stream of every placement event across all placements. A subscriber receives only events
     * emitted after it subscribes.
     */
    private val placementStateSubject : io.reactivex.subjects.PublishSubject<PlacementState> = io.reactivex.subjects.PublishSubject.create()
    /**
     * Volatile because it is cleared from the start chain's doFinally on an I/O thread and read in
     * startSdk.
     */
    @Volatile
    private var isStarting = false
    /**
     * One behavior subject per reward source, created lazily by getVideoResources, so each
     * observer sees the latest loading, success, error or empty resource.
     */
    private val resourceSubjects = ConcurrentHashMap<RewardSource, BehaviorSubject<Resource<RewardedVideo>>>()
    /**
     * Holds the running start chain so a later start or onDestroy can dispose it.
     */
    private var startDisposable: Disposable? = null

    init {
        // Registered at construction, before the SDK is started, so callbacks from the first
        // requests are not missed.
        Rewarded.setRewardedListener(rewardedListener)

        //clear placements whenever the login state changes
        userManager.loginStateObservable.subscribe({
            // Once placements is empty, callbacks for requests made under the previous login no
            // longer find a placement and are ignored.
            clearRewardedPlacements()

            // Each source is reset to empty so observers drop videos from the previous login.
            // ACHIEVE_BONUS_SILVER is not reset here.
            getVideoResources(DAILY_LOOT).onNext(Resource.empty())
            getVideoResources(COSMETIC).onNext(Resource.empty())
            getVideoResources(ACHIEVE_BONUS_EXP).onNext(Resource.empty())
            getVideoResources(REWARDED_PLAY_BONUS_XP).onNext(Resource.empty())
            getVideoResources(DAILY_QUEST_BONUS_LOOT).onNext(Resource.empty())
            getVideoResources(MONTHLY_LOOT_SAVE_STREAK).onNext(Resource.empty())
        }).addTo(disposables)

        userManager.cortexUserSubject
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe {
                    // A missing ad reward user ID is sent to the SDK as an empty string. This runs
                    // on the I/O scheduler.
                    UserInfo.setUserId(it.adRewardUserID ?: "")
                }.addTo(disposables)
    }

    override fun getLogTag() = "fyber_fairbid"

    override fun isVerboseLoggingEnabled(): Boolean = false

    override fun getPlacementStates() = placementStateSubject
    /**
     * Both completion and dismissal count as the end of content for callers.
     */
    override fun isContentDismiss(state: PlacementState) = state is ContentVideoCompleted || state is ContentDismiss

    @Synchronized
    override fun getVideoResources(placementType: RewardSource): BehaviorSubject<Resource<RewardedVideo>> {
        var resource = resourceSubjects[placementType]
        if (resource == null) {
            resource = BehaviorSubject.createDefault(Resource.empty())
            resourceSubjects[placementType] = resource
        }
        return resource
    }

    /**
     * Returns the started-flag subject itself, not a snapshot of its value.
     */
    override fun getHasStartedState() = hasStartedState.value

    /**
     * Reads remote config, picks the discover-top placement ID, and builds a display ad for it.
     * This fails if display ads are disabled or the ID is not configured.
     */
    override fun getPrimaryAd(): Single<DisplayAd> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
                .map { config -> getDiscoverTopPlacementId(config) }
                .flatMap { getDiscoverDisplayAd(it) }
    }

    /**
     * Maps a raw placement ID back to its reward source using the current environment's config, or
     * errors if no source matches.
     */
    override fun loadPlacement(placementId: String): Single<RewardSource> {
        return getFyberFairbidConfig().map { toPlacementType(placementId, it) }
    }

    /**
     * The start runs asynchronously, so the banner listener is set before the SDK has necessarily
     * finished starting. The SDK gets up to 10000 ms to report started.
     */
    override fun show(activity: Activity) {
        startSdk(activity, 10000L)
        Banner.setBannerListener(bannerListener)
    }

    /**
     * Each source maps to a currency and a config getter. Silver sources reach fetchRewardedVideo
     * but return there without loading.
     */
    override fun showPlacement(placementType: RewardSource) {
        when(placementType) {
            COSMETIC -> fetchRewardedVideo(placementType, RewardedVideoCurrency.Cosmetic, { it.rewardedVideoCosmeticPlacementId })
            MONTHLY_LOOT_SAVE_STREAK -> fetchRewardedVideo(placementType, RewardedVideoCurrency.MonthlyLootSaveStreak, { it.rewardedVideoDailyLootSaveStreakPlacementId })
            DAILY_LOOT -> fetchRewardedVideo(placementType, RewardedVideoCurrency.Silver, { it.rewardedVideoDailylootPlacementId })
            DAILY_QUEST_BONUS_LOOT -> fetchRewardedVideo(placementType, RewardedVideoCurrency.Silver, { it.rewardedVideoDailyQuestBonusLootPlacementId })
            ACHIEVE_BONUS_SILVER -> fetchRewardedVideo(placementType, RewardedVideoCurrency.Silver, { it.rewardedVideoAchieveBonusSilverPlacementId })
            ACHIEVE_BONUS_EXP -> fetchRewardedVideo(placementType, RewardedVideoCurrency.Exp, { it.rewardedVideoAchieveBonusExpPlacementId })
            REWARDED_PLAY_BONUS_XP -> fetchRewardedVideo(placementType, RewardedVideoCurrency.Exp, { it.rewardedVideoRewardedPlayBonusExpPlacementId })
        }
    }

    /**
     * Counts the listeners still alive for the log, before their references are dropped.
     */
    override fun onDestroy() {
        val retainedBannerListeners = bannerListeners.values.mapNotNull { it.get() }
        logDebugDetails("destroy: activePlacementBannerListenerCount = ${retainedBannerListeners.size}")

        // Stops any start still in progress. Its doFinally then clears isStarting.
        startDisposable?.dispose()
        startDisposable = null

        try {
            // Destroys each registered banner. The try block logs any throw, so the listener reset
            // and clear below still run.
            bannerListeners.keys.forEach {
                Banner.destroy(it)
            }
        } catch (t: Throwable) {
            logError("destroy", t)
        }
        Banner.setBannerListener(null)
        clearBannerListeners()
    }

    @Synchronized
    private fun startSdk(activity: Activity, timeoutMs: Long) {
        val validEnv = environment ?: return
        logInfo("start: hasStarted=${FairBid.hasStarted()}, isStarting=$isStarting")

        if (FairBid.hasStarted() || isStarting) {
            updateHasStarted()
            return
        }

        // Set inside the synchronized block before the async work, so a concurrent call sees the
        // start as running.
        isStarting = true
        startDisposable?.dispose()
        // FairBid.start runs on an I/O thread, then the chain polls for the started flag. Errors,
        // including a poll timeout, are only logged as warnings.
        startDisposable = Single.fromCallable { startFairBidSdk(validEnv, activity) }
                .flatMap { waitForStart(timeoutMs) }
                .doFinally { onStartFinished() }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({
                    logStartResult(validEnv, it)
                }, timber.log.Timber::w)
    }

    private fun logStartResult(
        validEnv: AppIdEnvironment,
        it: Boolean?
    ) {
        logInfo("start: hasStarted=${FairBid.hasStarted()}:${validEnv.getAppId()}")
    }

    /**
     * Emits only when the SDK's flag differs from the subject, so observers do not get repeated
     * equal values.
     */
    private fun updateHasStarted() {
        val hasStarted = FairBid.hasStarted()
        logInfo("updateHasStarted: hasStarted=$hasStarted hasStartedSubject.value=${hasStartedSubject.value}")
        if (hasStartedSubject.value != hasStarted) {
            hasStartedSubject.onNext(hasStarted)
        }
    }

    /**
     * Runs from doFinally on success, error or disposal. The flag is refreshed first, so a waiter
     * sees true before another start can begin.
     */
    private fun onStartFinished() {
        updateHasStarted()
        isStarting = false
    }

    /**
     * Polls once per second, with the first check one second after subscription. With timeoutMs at
     * 10000, about ten checks run before a TimeoutException ends the wait.
     */
    private fun waitForStart(timeoutMs: Long) =
            Observable.interval(1, TimeUnit.SECONDS)
                    .filter { checkHasStarted(it) }
                    .map { true }
                    .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .firstOrError()

    private fun checkHasStarted(it: Long): Boolean {
        logInfo("start: checking... hasStarted=${FairBid.hasStarted()}")
        return FairBid.hasStarted()
    }

    private fun startFairBidSdk(validEnv: AppIdEnvironment, activity: Activity) {
        logInfo("start: Calling FairBid.start")
        FairBid.start(validEnv.getAppId(), activity)
    }


    private fun findBannerListener(placementId: String): PlacementBannerListener? {
        return getBannerListener(placementId)
    }

    private fun findPlacement(placementId: String): FyberPlacement? {
        return getPlacement(placementId)
    }

    /**
     * Tells the old listener for this placement, on the main thread, that its request was
     * cancelled before a new ad replaces it.
     */
    private fun cancelBannerPlacement(placementId: String) {
        getBannerListener(placementId)
                ?.run {
                        postToMain {
                            cancelBanner(this)
                        }
                }
    }

    /**
     * Reported as a banner error with RequestFailure.CANCELED, so the old ad sees the cancellation
     * through its normal error path.
     */
    private fun cancelBanner(it: PlacementBannerListener) {
        it.onError(BannerFailure("Cancelled existing placement", RequestFailure.CANCELED))
    }

    /**
     * Returns null both when nothing is registered and when the listener has been garbage
     * collected.
     */
    @Synchronized
    private fun getBannerListener(placementId: String) = bannerListeners[placementId]?.get()

    @Synchronized
    private fun getPlacement(placementId: String) = placements[placementId]

    @Synchronized
    private fun clearRewardedPlacements() {
        logDebug("clearRVPlacements")
        placements.clear()
    }

    @Synchronized
    private fun clearBannerListeners() {
        bannerListeners.clear()
    }

    @Synchronized
    private fun putBannerListener(id: String, listener: PlacementBannerListener) {
        bannerListeners[id] = WeakReference(listener)
    }

    /**
     * Runs under the instance lock, so the loading check and the set below cannot interleave with
     * another call. The actual load runs asynchronously on an I/O thread.
     */
    @Synchronized
    private fun fetchRewardedVideo(type : RewardSource,
                                   currency: RewardedVideoCurrency,
                                   getPlacementId: (FyberFairbidConfig) -> String?) {
            val subject = getVideoResources(type)
            val tag = "fetchRewardedVideo(${type.name})"

            // Silver sources (daily loot, daily quest bonus loot and achievement silver) end here
            // and leave their resource unchanged.
            if (currency === RewardedVideoCurrency.Silver) {
                logInfo("$tag: silver currency is not supported")
                return
            }

            if (loadingStates[type] == true) {
                logInfo("$tag: already loading")
                return
            }

            val resource = subject.value
            // A still-available video from an earlier fetch is kept, so observers keep the success
            // resource already emitted.
            if (resource?.data?.isContentStillAvailable() == true) {
                logInfo("$tag: SUCCESS!! Existing content available")
                return
            }
            logInfo("$tag: loading")

            // The flag is set before loading is emitted, so an observer that reacts to loading by
            // calling showPlacement again returns early.
            loadingStates[type] = true
            subject.onNext(Resource.loading())

            // A missing placement ID in the config becomes a FyberSDKException. Otherwise the load
            // waits up to 15000 ms for the SDK and then up to 15000 ms for the placement.
            getFyberFairbidConfig()
                    .flatMap { config ->
                        getPlacementId(config)?.run {
                            getRewardedVideo(currency, this, 15000)
                        } ?: run {
                            Single.error(FyberSDKException("${type.name} placement ID not configured."))
                        }
                    }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doFinally {
                        loadingStates[type] = false
                    }
                    .subscribe({
                        logInfo("$tag: Got RewardedVideo: $it")
                        subject.onNext(Resource.success(it))

                    }, {
                        logError("$tag:", it)
                        // The error resource carries a user-facing description from the error
                        // mapper as well as the original throwable.
                        subject.onNext(Resource.error(errorMessageManager.getErrorDescription(it), it))
                    })
                    .addTo(disposables)
        }

    private fun getFyberFairbidConfig(): Single<FyberFairbidConfig> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
                .map { remoteConfig ->
                    getFyberConfig(remoteConfig)
                }

    }

    /**
     * Picks the first config whose envName matches the environment name, ignoring case. It throws
     * when the environment is missing, the config list is absent, or no entry matches.
     */
    private fun getFyberConfig(remoteConfig: FirebaseRemoteConfig): FyberFairbidConfig {
        val envName = environment?.name ?: throw FyberSDKException("Environment not setup")

        return RemoteConfigParser.getFyberFairbidConfigs(remoteConfig, gson)
            ?.configs
                ?.firstOrNull { it.envName?.equals(envName, ignoreCase = true) == true }
                ?: throw FyberSDKException("Fyber fairbid config not defined for $envName")
    }

    /**
     * Resolves to the same hasStartedSubject instance.
     */
    private val hasStartedState = lazy { hasStartedSubject }

    /**
     * Refreshes the started flag first so a start that finished without emitting is picked up,
     * then chains the SDK wait, the placement request and the availability wait.
     */
    private fun getRewardedVideo(currency: RewardedVideoCurrency, placementId: String, timeoutMs: Long) : Single<RewardedVideo> {
        updateHasStarted()
        logInfo("getRewardedVideo: placementId=$placementId connectStatus=${hasStartedState.value.value}")
        // Used only to report how long the SDK wait lasted before failing.
        val start = elapsedRealtimeMillis()
        // Waits for the subject to hold true. Any error here, whether a timeout or something else,
        // becomes FairbidSDKNotRespondingException carrying the elapsed milliseconds.
        return hasStartedSubject.firstMatchOrTimeoutCached("No response from Fyber Fairbid start", timeoutMs) { it }
                .onErrorResumeNext { _: Throwable ->
                    Single.error(FairbidSDKNotRespondingException("SDK not started after ${elapsedRealtimeMillis() - start}ms"))
                }
                .doOnError(timber.log.Timber::e)
                .also {
                    // Runs when the chain is built, not when it is subscribed, so this log does
                    // not show when the check actually happens.
                    logInfo("getRewardedVideo: Checking for SDK on start status")
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap {
                    logInfo("getRewardedVideo: SDK started already")
                    requestPlacement(currency, placementId).run {
                        // Completes when the SDK reports content for the ID or the placement emits
                        // a failure event. The predicate is re-checked on every state emission.
                        stateSubject.firstMatchOrTimeoutCached("Timeout for placement $placementId", timeoutMs) {
                            Rewarded.isAvailable(placementId)  || it is PlacementFailedEvent
                        }
                                .map {
                                    logInfo("getRewardedVideo: placement state ${it.javaClass.simpleName}")
                                    // Availability is checked again because a failure event can
                                    // arrive while content is still available, and content wins in
                                    // that case.
                                    if (Rewarded.isAvailable(placementId)) {

                                        createRewardedVideo(currency, placementId).also {
                                            logDebug("createRewardedVideo: SUCCESS!!! Content ready for $placementId instanceId=${it.instanceId}")
                                        }

                                    } else {
                                        if (it is PlacementFailedEvent) {
                                            throw (it.cause)
                                        }
                                        // Reached only if the filter matched without availability
                                        // or a failure event, for example when availability
                                        // changed between the two checks.
                                        throw IllegalStateException("State not filtered $it")
                                    }
                                }
                    }
                            .onErrorResumeNext { t: Throwable ->
                                Single.error(if (t is TimeoutException) { FYContentNotAvailableException("Content not available") } else { t })
                            }
                }
    }

    /**
     * Same flow as getPrimaryAd, but using the catalogs-top placement ID.
     */
    override fun getFallbackAd(): Single<DisplayAd> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
                .map { config -> getCatalogsTopPlacementId(config) }
                .flatMap { getCatalogsDisplayAd(it) }
    }

    @Synchronized
    private fun requestPlacement(currency: RewardedVideoCurrency, placementId: String): FyberPlacement {
        return (placements[placementId]
            ?: FyberPlacement(currency, placementId).also {
                placements[placementId] = it
            })


        .also {
            val isAlreadyAvailable = Rewarded.isAvailable(placementId)
            logInfo("requestPlacement: $placementId isAlreadyAvailable = $isAlreadyAvailable")
            if (!isAlreadyAvailable) {
                logInfo("requestPlacement: Rewarded.request($placementId)")
                it.stateSubject.onNext(FyberPlacementState(it))

                // The SDK request is posted to the main thread. The placement's pending state is
                // emitted first, so a waiter does not see a stale ready or failure state from an
                // earlier request.
                postToMain {
                    Rewarded.request(placementId)
                }

            } else {
                it.stateSubject.onNext(ContentReadyPlacement(it))
                logDebugDetails("requestPlacement: Content is ready. No need to request more")
            }
        }
    }

    private fun createRewardedVideo(currency: RewardedVideoCurrency, placementId: String): RewardedVideo {

        // Each video gets a fresh instance ID that is also stored on the placement, which ties the
        // returned video to the placement's current content.
        val instanceId = UUID.randomUUID().toString()
        getPlacement(placementId)?.setStatus(instanceId)

        return FyberRewardedVideo(
            currency,
            placementId,
            instanceId)

        }

    private fun getDiscoverTopPlacementId(config: FirebaseRemoteConfig) : String {
        return getFyberConfig(config).displayAdDiscoverContentTopPlacementId
                ?: throw FyberSDKException("Discover top content placement ID not found")
    }

    private fun getDiscoverDisplayAd(placementId: String): Single<DisplayAd> {
        return getDisplayAd(placementId)
    }

    /**
     * Built only when the remote config flag is_display_ad_enable is true; otherwise the Single
     * fails with FyberSDKException.
     */
    private fun getDisplayAd(placementId: String) : Single<DisplayAd> {
        return remoteConfigSource.getConfig(networkManager.hasNetworkConnection())
                .map { remoteConfig ->
                    if (remoteConfig.getBoolean("is_display_ad_enable"))
                    {
                        // Any banner already using this placement is destroyed and its listener
                        // told of the cancellation before the new ad replaces it in
                        // bannerListeners.
                        Banner.destroy(placementId)
                        cancelBannerPlacement(placementId)
                        // A random ID is generated for each ad built, so two ads for the same
                        // placement ID are told apart.
                        val staticId = UUID.randomUUID().toString()
                        FairBidAdImpl(
                                staticId,
                                placementId,
                                analyticsManager)
                                .also {
                                    // Stored as a weak reference under the placement id.
                                    // Callbacks reach the ad only while something else keeps it
                                    // alive.
                                    putBannerListener(placementId, it)
                                }
                    }
                    else
                    {
                        throw FyberSDKException("Display Ad disabled")
                    }
                }

    }

    private fun getCatalogsTopPlacementId(config: FirebaseRemoteConfig): String {
        return getFyberConfig(config).displayAdCatalogsContentTopPlacementId
                ?: throw FyberSDKException("SilverCatalogs placement ID not found")
    }

    private fun getCatalogsDisplayAd(placementId: String): Single<out DisplayAd> {
        return getDisplayAd(placementId)
    }

    /**
     * Reads the SDK directly rather than the cached started subject.
     */
    fun isSdkStarted() = FairBid.hasStarted()

    /**
     * IDs are compared in the order below, so if two sources share an ID the first one wins. A
     * config ID that is null never matches the non-null placementId.
     */
    private fun toPlacementType(placementId: String, it: FyberFairbidConfig) = when (placementId) {
        it.rewardedVideoDailylootPlacementId -> DAILY_LOOT
        it.rewardedVideoCosmeticPlacementId -> COSMETIC
        it.rewardedVideoDailyLootSaveStreakPlacementId -> MONTHLY_LOOT_SAVE_STREAK
        it.rewardedVideoDailyQuestBonusLootPlacementId -> DAILY_QUEST_BONUS_LOOT
        it.rewardedVideoAchieveBonusSilverPlacementId -> ACHIEVE_BONUS_SILVER
        it.rewardedVideoAchieveBonusExpPlacementId -> ACHIEVE_BONUS_EXP
        it.rewardedVideoRewardedPlayBonusExpPlacementId -> REWARDED_PLAY_BONUS_XP
        else -> throw FyberSDKException("PlacementType not found for $placementId")
    }
}

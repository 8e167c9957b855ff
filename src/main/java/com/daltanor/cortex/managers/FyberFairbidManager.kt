/*
 * Fetches rewarded videos and display-ad banners from the FairBid SDK and reports their progress
 * to the app through Rx subjects. Rewarded video work starts at fetchRewardedVideo, which reads
 * the remote config for the current environment, waits for the SDK to report started, requests the
 * placement and publishes a Resource on the per-type BehaviorSubject. The SDK's rewarded callbacks
 * land in rewardedVideoListener, which pushes state objects to both the placement's own subject
 * and the shared globalStateSubject. Banner callbacks are routed by placement id to weakly held
 * PlacementBannerListener instances. onStart must run before banners report anything, and
 * onDestroy releases the banners and the start attempt.
 */
package com.daltanor.cortex.managers

import android.app.Activity
import androidx.annotation.MainThread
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
import com.daltanor.cortex.analytics.AnalyticsManager
import app.config.AppIdEnvironment as FyberFairbidEnvironment
import com.daltanor.cortex.exceptions.FyberSDKException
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
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.getFyberFairbidConfigs
import com.daltanor.cortex.utils.LogHelper
import com.daltanor.cortex.utils.runOnUiThread
import com.daltanor.cortex.utils.singleOrTimeout
import com.daltanor.cortex.utils.timeSinceReboot
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Implements both the rewarded video source and the display ad source, so one instance owns the
 * SDK listeners for both ad kinds.
 */
class FyberFairbidManager constructor(
    val app: CortexApplication,
    val gson: Gson,
    val networkManager: NetworkManager,
    val analyticsManager: AnalyticsManager,
    val env: FyberFairbidEnvironment?,
    val errorMessageManager: ErrorMessageManager,
    val userManager: CortexUserManager,
    val remoteConfigSource: RemoteConfigSource
) : RewardedVideoSource, DisplayAdSource, LogHelper {

    companion object {
        /**
         * Also returned as logTag further down.
         */
        const val name = "fyber_fairbid"

        const val isAllowDebugMode = true

        /**
         * FairBid.showTestSuite needs an Activity, and the annotation requires callers to be on
         * the main thread.
         */
        @MainThread
        fun showTestSuit(activity: Activity) {
            FairBid.showTestSuite(activity)
        }
    }

    /**
     * Holds the one in-flight start attempt so a later start or onDestroy can dispose it.
     */
    private var fairbidStart: Disposable? = null

    /**
     * Set only inside the synchronized start and cleared in its doFinally, which runs on an io
     * thread, so the field is volatile for visibility across threads.
     */
    @Volatile
    private var isStarting = false

    override var isEnabled = true

    private val disposable = CompositeDisposable()

    private val rvPlacementMap = mutableMapOf<String, FYPlacement>()

    // Required to track === JUST for the Fyber Fairbid SDK ===
    private val hasStartedSubject = BehaviorSubject.createDefault(FairBid.hasStarted())
    /**
     * Values are weak, so a display ad that nothing else references can be collected; lookups then
     * return null and its callbacks are silently dropped.
     */
    private val placementBannerListeners = mutableMapOf<String, WeakReference<PlacementBannerListener>>()
    /**
     * A ConcurrentHashMap because the busy flag is cleared from doFinally on an io thread, outside
     * the lock held by fetchRewardedVideoImpl.
     */
    private val isFetchingRewardedVideoMap = ConcurrentHashMap<RewardedVideoPlacementType, Boolean>()

    override fun getConnectStatus(): BehaviorSubject<Boolean> = hasStartedSubject

    // === END to Fyber Fairbid ===

    private val globalStateSubject: PublishSubject<PlacementState> = PublishSubject.create()

    /**
     * Created lazily, one subject per placement type, by getRewardedVideoSubject.
     */
    private val rewardedVideoSubjects = ConcurrentHashMap<RewardedVideoPlacementType, BehaviorSubject<Resource<RewardedVideo>>>()

    /**
     * Reads the SDK directly each time, unlike hasStartedSubject, which changes only when
     * updateHasStarted runs.
     */
    val hasStarted: Boolean
        get() = FairBid.hasStarted()

    // RV callback
    private val rewardedVideoListener = object : DefaultRewardedListener() {
        // The SDK reports that content can be shown for this placement; it is mapped to
        // FYContentReady through the stale-state filter in onStateChanged.
        override fun onAvailable(placementId: String) {
            v("RewardedListener: onAvailable: $placementId ")

            onStateChanged(placementId) {
                FYContentReady(it)
            }
        }

        override fun onUnavailable(placementId: String) {
            v("RewardedListener: onUnavailable: $placementId ")

            onStateChanged(placementId) {
                FYUnavailable(
                    it,
                    FYContentNotAvailableException("Content not available")
                )
            }
        }

        // The start of the SDK request is published as FYRequestSuccess, not as a separate started
        // state.
        override fun onRequestStart(placementId: String) {
            v("RewardedListener: onRequestStart: $placementId ")
            onStateChanged(placementId) {
                FYRequestSuccess(it)
            }
        }

        // Closing the ad becomes FYContentDismiss, which isRewardedVideoWatched counts as watched.
        override fun onHide(placementId: String) {
            v("RewardedListener: onHide: $placementId")
            onStateChanged(placementId) {
                FYContentDismiss(it)
            }
        }

        /**
         * @param impressionData Any info related to this callback
         */
        override fun onShow(placementId: String, impressionData: ImpressionData) {
            // A missing impression id is replaced by a random UUID, so FYContentShow always
            // carries an id.
            val impressionId = impressionData.impressionId
                ?: UUID.randomUUID().toString().also { impressionId ->
                    w("RewardedListener: This Fyber content has no impression ID. Generating $impressionId")
                }

            v("RewardedListener: onShow: $placementId $impressionId")

            onStateChanged(placementId) {
                FYContentShow(it, impressionId)
            }

            // FYContentVideoStarted goes only to the global subject, not to the placement's own
            // subject; this is skipped when the placement is not tracked.
            getRVPlacement(placementId)?.also {
                onVideoStarted(it)
            }
        }

        // Becomes an FYShowFailure carrying an FYRequestContentException that names the placement.
        override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
            v("RewardedListener: onShowFailure: $placementId")
            onStateChanged(placementId = placementId) {
                FYShowFailure(
                    it,
                    FYRequestContentException("onShowFailure for $placementId")
                )
            }
        }

        override fun onClick(placementId: String) {
            v("RewardedListener: onClick: $placementId")
        }

        // The userRewarded flag is not used; completion is reported the same way either way.
        override fun onCompletion(placementId: String, userRewarded: Boolean) {
            v("RewardedListener: onCompletion: $placementId")

            onStateChanged(placementId) {
                FYContentVideoCompleted(it)
            }
        }

        // Turns an SDK callback into a state for a placement this manager requested; callbacks for
        // unknown placement ids, for example after clearRVPlacements on login change, are dropped.
        private fun onStateChanged(placementId: String, state: (FYPlacement) -> FyberState) {
            val placement = getRVPlacement(placementId)
            if (placement == null) {
                w("onStateChanged: got a callback for a for request we didn't make")
                return
            }

            // The lambda runs even when the result is dropped, so building the new state has no
            // effect of its own.
            val existingState = placement.stateSubject.value
            val newState = state(placement)

            // Do not send state update if,
            // last state was stale state and new state is irrelevant
            val isOldStaleState =
                existingState is ContentShow ||
                    existingState is ContentVideoStarted
            // Only these four kinds of state may follow a show or a video start.
            val isNewStateIrrelevant =
                newState is ContentVideoCompleted ||
                    newState is ContentVideoError ||
                    newState is ContentDismiss ||
                    newState is RewardRequest
            // Despite the name, it is the new state that gets discarded. Example: existing state
            // is a ContentShow and the new one is a ContentDismiss, so stale is true, irrelevant
            // is true and the update goes out; if the new state is none of the four kinds, it is
            // dropped.
            val ignoreOldState = isOldStaleState && !isNewStateIrrelevant

            // Without this filter, a late availability callback could overwrite a show that is in
            // progress.
            if (ignoreOldState) {
                w("RewardedListener: onStateChanged ignored existingState=$existingState $newState")
            } else {
                v("RewardedListener: onStateChanged: placementId=$placementId newState=${newState::class.java.simpleName}")

                // The global subject is fed before the placement subject, so global observers see
                // each state no later than getRewardedVideo's wait does.
                globalStateSubject.onNext(newState)

                placement.stateSubject.onNext(newState)
            }
        }

        private fun onVideoStarted(placement: FYPlacement) {
            v("RewardedListener: onVideoStarted: $placement")
            globalStateSubject.onNext(FYContentVideoStarted(placement))
        }
    }

    // Display Ad callback
    private val displayAdListener = object : BannerListener {
        // Every banner callback is forwarded by placement id to the listener registered in
        // requestDisplayAd; it is ignored when no live listener exists.
        override fun onLoad(placement: String) {
            v("BannerListener: onLoad $placement")

            getPlacementBannerListener(placement)?.onLoad()
        }

        override fun onError(placement: String, error: BannerError) {
            v("Fairbid banner onError $placement, error: ${error.errorMessage}")

            getPlacementBannerListener(placement)?.onError(error)
        }

        override fun onShow(placement: String, impressionData: ImpressionData) {
            v("BannerListener: onShow $placement")

            getPlacementBannerListener(placement)?.onShow(impressionData)
        }

        override fun onClick(placement: String) {
            v("BannerListener: onClick $placement")

            getPlacementBannerListener(placement)?.onClick()
        }

        override fun onRequestStart(placement: String) {
            v("BannerListener: onRequestStart $placement")

            getPlacementBannerListener(placement)?.onRequestStart()
        }
    }

    /**
     * Registers the rewarded listener at construction, so SDK callbacks can arrive before any
     * fetch.
     */
    init {
        Rewarded.setRewardedListener(rewardedVideoListener)

        // On every login state emission, all tracked placements are forgotten and all five
        // placement type subjects are reset to empty, so a video fetched for one user is never
        // offered to another.
        disposable += userManager.loginStateSubject
            .subscribe {
                // When user is logging in / out
                // Clean up rewarded video placements
                clearRVPlacements()
                getRewardedVideoSubject(RewardedVideoPlacementType.DAILY_LOOT)
                    .onNext(Resource.empty())
                getRewardedVideoSubject(RewardedVideoPlacementType.COSMETIC)
                    .onNext(Resource.empty())
                getRewardedVideoSubject(RewardedVideoPlacementType.ACHIEVE_BONUS_EXP)
                    .onNext(Resource.empty())
                getRewardedVideoSubject(RewardedVideoPlacementType.ACHIEVE_BONUS_SILVER)
                    .onNext(Resource.empty())
                getRewardedVideoSubject(RewardedVideoPlacementType.DAILY_QUEST_BONUS_LOOT)
                    .onNext(Resource.empty())
            }

        // Keeps the SDK user id in step with the current user; a null adRewardUserID is sent as an
        // empty string.
        disposable += userManager
            .cortexUserSubject
            .observeOn(Schedulers.io())
            .subscribe {
                val adRewardUserId = it.adRewardUserID ?: ""
                UserInfo.setUserId(adRewardUserId)
            }
    }

    @Synchronized
    private fun clearRVPlacements() {
        i("clearRVPlacements")
        rvPlacementMap.clear()
    }

    /**
     * Tells the old banner listener for this placement that it was cancelled, on the UI thread,
     * before a new banner replaces it.
     */
    private fun cancelExistingBannerPlacement(placementId: String) {
        getPlacementBannerListener(placementId)?.also { listener ->
            runOnUiThread {
                listener.onError(
                    CustomBannerError(
                        "Cancelled existing placement",
                        RequestFailure.CANCELED
                    )
                )
            }
        }
    }

    /**
     * When the placement is not tracked, the new id is still returned but is not stored on any
     * placement.
     */
    internal fun createRewardedVideo(
        currency: RewardedVideoCurrency,
        placementId: String
    ): RewardedVideo {
        // create a new instance ID for every request
        val newInstanceId = UUID.randomUUID().toString()

        // Keep a reference to the instance ID on the placement
        getRVPlacement(placementId)?.rewardedVideoId = newInstanceId

        // The Java constructor takes no named arguments; the timestamp is now, its default.
        return FYRewardedVideo(
            currency,
            placementId,
            newInstanceId,
            com.daltanor.cortex.utils.now()
        )
    }

    /**
     * Guarded twice: the busy flag stops a second concurrent fetch of the same type, and existing
     * content that is still available is kept instead of fetched again. Both early returns leave
     * the subject unchanged.
     */
    @Synchronized
    private fun fetchRewardedVideoImpl(
        placementType: RewardedVideoPlacementType,
        currency: RewardedVideoCurrency,
        getPlacementId: (FyberFairbidConfig) -> String?
    ) {
        val subject = getRewardedVideoSubject(placementType)
        val tag = "fetchRewardedVideo(${placementType.name})"
        // A missing entry counts as not fetching, so the first call for a type always proceeds.
        val isFetchingRV = isFetchingRewardedVideoMap[placementType] == true
        if (isFetchingRV) {
            v("$tag: already loading")
            return
        }

        val currentValue = subject.value
        if (currentValue?.data?.isContentStillAvailable() == true) {
            v("$tag: SUCCESS!! Existing content available")
            return
        }

        v("$tag: loading")

        // Set before the async chain starts and cleared in doFinally, which runs on success, error
        // and disposal alike.
        isFetchingRewardedVideoMap[placementType] = true

        // Observers see loading first, then exactly one success or error from the chain below.
        subject.onNext(Resource.loading())

        // A config without a placement id for this type fails with FyberSDKException rather than
        // making a request.
        val request =
            getFyberFairbidConfig()
                .flatMap { config ->
                    getPlacementId(config)?.let { getRewardedVideo(currency, it) }
                        ?: Single.error(FyberSDKException("${placementType.name} placement ID not configured."))
                }
                .subscribeOn(Schedulers.io())
                .doFinally { isFetchingRewardedVideoMap[placementType] = false }
                .subscribe({ rewardedVideo ->
                    v("$tag: Got RewardedVideo: $rewardedVideo")
                    subject.onNext(Resource.success(rewardedVideo))
                }, { throwable ->
                    w("$tag:", throwable)
                    subject.onNext(Resource.error(errorMessageManager.get(throwable), throwable))
                })

        request.addTo(disposable)
    }

    /**
     * Takes the current connectivity into account when reading the remote config, then picks this
     * environment's entry.
     */
    private fun getFyberFairbidConfig(): Single<FyberFairbidConfig> =
        remoteConfigSource.getConfig(networkManager.isConnected())
            .map { config -> getFyberFairbidConfig(config) }

    /**
     * Throws if env is null or if no entry matches. Example: an env named "prod" matches an entry
     * whose envName is "PROD"; when several entries match, the first one wins.
     */
    private fun getFyberFairbidConfig(config: FirebaseRemoteConfig): FyberFairbidConfig {
        val envName = env?.name ?: throw FyberSDKException("Environment not setup")
        return config.getFyberFairbidConfigs(gson)?.configs
            ?.firstOrNull { it.envName?.equals(envName, ignoreCase = true) == true }
            ?: throw FyberSDKException("Fyber fairbid config not defined for $envName")
    }

    /**
     * Returns null both when nothing is registered and when the weakly held listener has been
     * collected.
     */
    @Synchronized
    private fun getPlacementBannerListener(placementId: String): PlacementBannerListener? =
        placementBannerListeners[placementId]?.get()

    @Synchronized
    private fun getRVPlacement(placementId: String): FYPlacement? = rvPlacementMap[placementId]

    /**
     * Use this function to get the RewardedVideo
     *
     * @param currency determine how the rewarded video is to be redeemed
     * @param placementId identifier for this content
     * @param requestTimeoutMs response timeout
     */
    private fun getRewardedVideo(
        currency: RewardedVideoCurrency,
        placementId: String,
        requestTimeoutMs: Long = 15000L
    ): Single<RewardedVideo> {
        updateHasStarted()

        v("getRewardedVideo: placementId=$placementId connectStatus=${connectStatus.value}")

        val startTime = timeSinceReboot()
        // Waits first for the SDK to report started; the predicate lets only a true value through.
        // Any failure here becomes FairbidSDKNotRespondingException with the elapsed time, for
        // example a start at 1000 ms since reboot failing at 16000 gives "SDK not started after
        // 15000ms".
        return hasStartedSubject
            .singleOrTimeout(
                errorMessage = "No response from Fyber Fairbid start",
                timeoutMs = requestTimeoutMs
            ) { it }
            .onErrorResumeNext { _: Throwable ->
                Single.error(
                    FairbidSDKNotRespondingException("SDK not started after ${timeSinceReboot() - startTime}ms")
                )
            }
            .doOnError(Timber::e)
            .also { v("getRewardedVideo: Checking for SDK on start status") }
            .subscribeOn(Schedulers.io())
            .flatMap {
                v("getRewardedVideo: SDK started already")

                // requestRVPlacement pushes a fresh state right away, then the wait ends on the
                // first value for which the SDK reports content or the state is an FYError. The
                // same timeout applies again here, so with the default 15000 ms a call can take
                // about 30 s in total.
                requestRVPlacement(currency, placementId)
                    .stateSubject
                    .singleOrTimeout(
                        errorMessage = "Timeout for placement $placementId",
                        timeoutMs = requestTimeoutMs
                    ) { Rewarded.isAvailable(placementId) || it is FYError }
                    .map {
                        v("getRewardedVideo: placement state ${it::class.java.simpleName}")

                        // Availability is checked before the error state, so content that became
                        // available wins over a recorded error; the else branch covers a value
                        // that passed the filter but matches neither case when mapped, such as
                        // availability changing between the two checks.
                        when {
                            Rewarded.isAvailable(placementId) -> {
                                val rewardedVideo = createRewardedVideo(currency, placementId)
                                i("createRewardedVideo: SUCCESS!!! Content ready for $placementId instanceId=${rewardedVideo.instanceId}")
                                rewardedVideo
                            }
                            it is FYError -> throw it.error
                            else -> throw IllegalStateException("State not filtered $it")
                        }
                    }
                    .onErrorResumeNext { throwable: Throwable ->
                        when (throwable) {
                            // Treat timeout as content not available
                            is TimeoutException -> Single.error(
                                FYContentNotAvailableException(
                                    "Content not available"
                                )
                            )
                            else -> Single.error(throwable)
                        }
                    }
            }
    }

    /**
     * Matches the id against the config fields in the order listed, so if two fields held the same
     * id, the earlier branch would win; an id that matches none of them fails with
     * FyberSDKException.
     */
    override fun getRewardedVideoPlacementType(placementId: String): Single<RewardedVideoPlacementType> {
        return getFyberFairbidConfig().map {
            when (placementId) {
                it.rewardedVideoDailylootPlacementId -> RewardedVideoPlacementType.DAILY_LOOT
                it.rewardedVideoCosmeticPlacementId -> RewardedVideoPlacementType.COSMETIC
                it.rewardedVideoDailyQuestBonusLootPlacementId -> RewardedVideoPlacementType.DAILY_QUEST_BONUS_LOOT
                it.rewardedVideoAchieveBonusSilverPlacementId -> RewardedVideoPlacementType.ACHIEVE_BONUS_SILVER
                it.rewardedVideoAchieveBonusExpPlacementId -> RewardedVideoPlacementType.ACHIEVE_BONUS_EXP
                else -> throw FyberSDKException("PlacementType not found for "+placementId)
            }
        }
    }

    @Synchronized
    private fun removeAllPlacementBannerListeners() {
        placementBannerListeners.clear()
    }

    @Synchronized
    private fun removePlacementBannerListener(placementId: String) {
        placementBannerListeners.remove(placementId)
    }

    /**
     * Fails with FyberSDKException when the remote flag is_display_ad_enable is off. Otherwise it
     * destroys any existing banner and cancels its listener for this placement, then registers a
     * new display ad with a random id.
     */
    private fun requestDisplayAd(placementId: String): Single<DisplayAd> =
        remoteConfigSource.getConfig(networkManager.isConnected())
            .map<DisplayAd> { config ->
                if (!config.getBoolean("is_display_ad_enable")) {
                    throw FyberSDKException("Display Ad disabled")
                }
                // Destroy any existing banner for this placement
                Banner.destroy(placementId)

                // Cancel the existing display ad placement
                cancelExistingBannerPlacement(placementId)

                val displayAdId = UUID.randomUUID().toString()
                val displayAd = FyberFairbidDisplayAd(displayAdId, placementId, analyticsManager)
                // Cancellation above runs before this registration, so its lookup still finds the
                // previous listener and not the new one.
                setPlacementBannerListener(displayAd.staticId, displayAd)

                displayAd
            }

    /**
     * Use this function to get the RewardedVideoPlacement
     *
     * @param currency determine how the rewarded video is to be redeemed
     * @param placementId identifier for this content
     */
    @Synchronized
    internal fun requestRVPlacement(currency: RewardedVideoCurrency, placementId: String): FYPlacement {
        // An existing placement is reused with the currency it was created with; the currency
        // argument matters only on first creation.
        val placement = rvPlacementMap[placementId] ?: FYPlacement(currency, placementId).also {
            // associates current currency type
            rvPlacementMap[placementId] = it
        }

        // Request if not already available
        val isAlreadyAvailable = Rewarded.isAvailable(placementId)
        v("requestPlacement: $placementId isAlreadyAvailable = $isAlreadyAvailable")
        // Either path pushes a state synchronously, so a caller that subscribes to stateSubject
        // next can see it; the SDK request itself is posted to the UI thread.
        if (!isAlreadyAvailable) {
            v("requestPlacement: Rewarded.request($placementId)")
            placement.stateSubject.onNext(FYRequestStarted(placement))
            runOnUiThread { Rewarded.request(placementId) }
        } else {
            placement.stateSubject.onNext(FYContentReady(placement))
            w("requestPlacement: Content is ready. No need to request more")
        }
        return placement
    }

    @Synchronized
    private fun setPlacementBannerListener(placementId: String, listener: PlacementBannerListener) {
        placementBannerListeners[placementId] = WeakReference(listener)
    }

    /**
     * Only one start attempt runs at a time; if env is null the method does nothing and
     * hasStartedSubject stays as it was.
     */
    @Synchronized
    private fun start(activity: Activity, initTimeout: Long = 10000L) {
        env?.also { envInit ->
            v("start: hasStarted=${FairBid.hasStarted()}, isStarting=$isStarting")

            // If there is a pending start, then we don't want to
            // subscribe again
            if (FairBid.hasStarted() || isStarting) {
                // Even when no new start is needed, the subject is refreshed so waiting callers
                // see the current SDK state.
                updateHasStarted()
                return
            }

            isStarting = true

            // Dropping any earlier subscription keeps fairbidStart tied to the attempt made here.
            fairbidStart?.dispose()

            // FairBid.start runs on an io thread because of subscribeOn. The chain then polls once
            // a second until the SDK reports started, failing after initTimeout; with the default
            // 10000 ms that is about ten checks.
            fairbidStart = Single.fromCallable {
                v("start: Calling FairBid.start")
                FairBid.start(envInit.appId, activity)
            }
                .flatMap {
                    Observable.interval(1, TimeUnit.SECONDS)
                        .filter {
                            v("start: checking... hasStarted=${FairBid.hasStarted()}")
                            FairBid.hasStarted()
                        }
                        .map { true }
                        .timeout(initTimeout, TimeUnit.MILLISECONDS)
                        .firstOrError()
                }
                .doFinally {
                    // doFinally also runs on disposal, so onDestroy or a later start cannot leave
                    // isStarting stuck at true.
                    updateHasStarted()
                    isStarting = false
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    v("start: hasStarted=${FairBid.hasStarted()}:${envInit.appId}")
                }, {
                    // A failed or timed-out start is only logged; callers learn about it through
                    // their own wait in getRewardedVideo.
                    Timber.w(it)
                })
        }
    }

    /**
     * Each placement type selects its currency and the config field holding its placement id;
     * COSMETIC uses Cosmetic, ACHIEVE_BONUS_EXP uses Exp, and the other three use Silver.
     */
    override fun fetchRewardedVideo(placementType: RewardedVideoPlacementType) {
        when (placementType) {
            RewardedVideoPlacementType.COSMETIC -> {
                fetchRewardedVideoImpl(
                    placementType, RewardedVideoCurrency.Cosmetic
                ) { it.rewardedVideoCosmeticPlacementId }
            }
            RewardedVideoPlacementType.DAILY_LOOT -> {
                fetchRewardedVideoImpl(
                    placementType, RewardedVideoCurrency.Silver
                ) { it.rewardedVideoDailylootPlacementId }
            }
            RewardedVideoPlacementType.DAILY_QUEST_BONUS_LOOT -> {
                fetchRewardedVideoImpl(
                    placementType, RewardedVideoCurrency.Silver
                ) { it.rewardedVideoDailyQuestBonusLootPlacementId }
            }
            RewardedVideoPlacementType.ACHIEVE_BONUS_SILVER -> {
                fetchRewardedVideoImpl(
                    placementType, RewardedVideoCurrency.Silver
                ) { it.rewardedVideoAchieveBonusSilverPlacementId }
            }
            RewardedVideoPlacementType.ACHIEVE_BONUS_EXP -> {
                fetchRewardedVideoImpl(
                    placementType, RewardedVideoCurrency.Exp
                ) { it.rewardedVideoAchieveBonusExpPlacementId }            }
        }
    }

    override fun getPlacementStateSubject(): PublishSubject<PlacementState>
        = globalStateSubject

    /**
     * Synchronized so two threads asking for the same type cannot create two different subjects;
     * each new subject starts as empty.
     */
    @Synchronized
    override fun getRewardedVideoSubject(placementType: RewardedVideoPlacementType): BehaviorSubject<Resource<RewardedVideo>> {
        var subject = rewardedVideoSubjects[placementType]

        if (subject == null) {
            subject = BehaviorSubject.createDefault(Resource.empty())
            rewardedVideoSubjects[placementType] = subject
        }

        return subject
    }

    /**
     * A dismiss counts as watched as well as a completion, so closing the ad early also returns
     * true.
     */
    override fun isRewardedVideoWatched(rewardState: PlacementState): Boolean =
        rewardState is ContentVideoCompleted || rewardState is ContentDismiss

    /**
     * The count covers only listeners whose display ads have not been collected, while the destroy
     * loop below runs over every registered key.
     */
    override fun onDestroy() {
        val destroyedInstanceCount = placementBannerListeners.values
            .map { ref -> ref.get() }
            .filterNotNull()
            .size
        w("destroy: activePlacementBannerListenerCount = $destroyedInstanceCount")

        // Disposing the start attempt also triggers its doFinally, which refreshes the started
        // state and clears isStarting.
        fairbidStart?.dispose()
        fairbidStart = null

        // Guard against failures while destroying banners
        runCatching {
            // One failing Banner.destroy stops the loop, and runCatching keeps that failure from
            // escaping onDestroy.
            placementBannerListeners.keys.forEach {
                Banner.destroy(it)
            }
        }.onFailure {
            w("destroy", it)
        }

        // Release from callback
        Banner.setBannerListener(null)

        // Cleared last, after the SDK callback is detached, so no late banner callback can reach a
        // listener that is being removed.
        removeAllPlacementBannerListeners()
    }

    /**
     * start is guarded against repeat calls, so calling onStart again while starting or started
     * only refreshes the started state.
     */
    override fun onStart(activity: Activity) {
        start(activity)

        Banner.setBannerListener(displayAdListener)
    }

    /**
     * Resolves this placement id from the config and fails if it is missing; requestDisplayAd then
     * reads the remote config a second time for the enable flag.
     */
    override fun requestDiscoverContentDisplayAd(): Single<DisplayAd> =
        remoteConfigSource.getConfig(networkManager.isConnected())
            .map {
                getFyberFairbidConfig(it).displayAdDiscoverContentTopPlacementId
                    ?: throw FyberSDKException("Discover top content placement ID not found")
            }
            .flatMap { placementId -> requestDisplayAd(placementId) }

    /**
     * Same flow as the discover ad, using the catalogs top placement id.
     */
    override fun requestSilverCatalogsDisplayAd(): Single<DisplayAd> =
        remoteConfigSource.getConfig(networkManager.isConnected())
            .map {
                getFyberFairbidConfig(it).displayAdCatalogsContentTopPlacementId
                    ?: throw FyberSDKException("SilverCatalogs placement ID not found")
            }
            .flatMap { placementId -> requestDisplayAd(placementId) }

    override val logTag: String
        get() = name

    override val isIncludeHashCode: Boolean
        get() = false

    override val isIncludeThreadName: Boolean
        get() = true

    /**
     * Emits only when the SDK state differs from the subject's value, so subscribers never see the
     * same value twice in a row.
     */
    private fun updateHasStarted() {
        val hasStarted = FairBid.hasStarted()
        v("updateHasStarted: hasStarted=$hasStarted hasStartedSubject.value=${hasStartedSubject.value}")
        if (hasStartedSubject.value != hasStarted) {
            hasStartedSubject.onNext(hasStarted)
        }
    }
}

/*
 * Connects the Tapjoy SDK and serves rewarded-video and offerwall placements, publishing results
 * through Rx subjects. Connect attempts start from network, consent and login changes and from
 * onCreate; connectSingle checks consent and environment, then either reuses a live connection,
 * waits on connectStatus while another connect runs, or starts a new one. Rewarded videos read
 * remote config, pick the cosmetic or daily-loot config, and push loading, success or error
 * Resources into one BehaviorSubject per type. The offerwall path throttles reopening, connects,
 * sets the user ID and waits for the first ContentReady placement state. All subscriptions share
 * one CompositeDisposable.
 */
package com.daltanor.cortex.managers

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.configuration.CortexConstants
import app.config.TapjoyEnvironment
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.exceptions.TapjoyConnectException
import com.daltanor.cortex.exceptions.TapjoyContentNotAvailableException
import com.daltanor.cortex.exceptions.TapjoyContentThrottleException
import com.daltanor.cortex.exceptions.TapjoySDKException
import com.daltanor.cortex.exceptions.TapjoyUserIDException
import com.daltanor.cortex.models.ContentReady
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.models.firebase.PrivacyPolicyConfig
import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.getPrivacyPolicyConfigs
import com.daltanor.cortex.sources.getTJCosmeticRewardedVideoConfig
import com.daltanor.cortex.sources.getTJDailyLootRewardedVideoConfig
import com.daltanor.cortex.ui.base.BaseActivityLifeCycleCallbacks
import com.daltanor.cortex.utils.AppVisibilityListener
import app.util.measureSingle
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toSingleLine
import com.tapjoy.TJAdUnitActivity
import com.tapjoy.Tapjoy

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.Duration

/**
 * A null tapjoyEnvironment makes every connect attempt fail with FeatureNotAvailableException, so
 * no Tapjoy content can load on that server environment.
 */
class TapjoyManager(
    val app: CortexApplication,
    private val tapjoyEnvironment: TapjoyEnvironment?,
    internal val analyticsManager: AnalyticsManager,
    internal val networkManager: NetworkManager,
    internal val cortexPref: CortexPreferences,
    private val errorMessageManager: ErrorMessageManager,
    private val cortexUserManager: CortexUserManager,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource
) : RewardedVideoSource {

    /**
     * Holds both placement configs from a single remote config read, so each fetch path maps out
     * only the config it needs.
     */
    data class TJRewardedVideoConfigs(
        val dailyLootConfig: TJRewardedVideoConfig,
        val cosmeticConfig: TJRewardedVideoConfig
    )

    /**
     * A PublishSubject replays nothing, so only subscribers present at emission time see a
     * placement state.
     */
    private val placementStates: PublishSubject<PlacementState> = PublishSubject.create()

    override fun getPlacementStateSubject(): PublishSubject<PlacementState> = placementStates

    /**
     * Seeded with the SDK state at construction. The waiting branch of connectSingle skips this
     * current value and takes the next emission.
     */
    private val connectStatusSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(Tapjoy.isConnected())

    override fun getConnectStatus(): BehaviorSubject<Boolean> = connectStatusSubject
    /**
     * While true, further connectSingle calls wait on connectStatus instead of starting a second
     * SDK connect. Only the fresh-connect branch of connectSingle sets it here.
     */
    @Volatile
    var connecting: Boolean = false

    internal val context: Context get() = app.applicationContext

    /**
     * Each subject keeps the latest Resource for its placement type. It starts empty and is reset
     * to empty on every login state emission.
     */
    private val dailyLootRewardedVideoSubject: BehaviorSubject<Resource<RewardedVideo>> =
        BehaviorSubject.createDefault(Resource.empty())

    private val cosmeticRewardedVideoSubject: BehaviorSubject<Resource<RewardedVideo>> =
        BehaviorSubject.createDefault(Resource.empty())

    private val unsupportedPlacementSubject: BehaviorSubject<Resource<RewardedVideo>> =
        BehaviorSubject.createDefault(Resource.empty())

    /**
     * Collects the init subscriptions and every fetch and connect subscription. It is disposed
     * only in finalize.
     */
    internal val disposable = CompositeDisposable()

    @Volatile
    var isLoadingRewardedVideo: Boolean = false

    init {
        // Only true values (network back, consent given) trigger a connect. False values are
        // ignored and do not disconnect.
        disposable += networkManager.connectionSubject
            .subscribe {
                if (it) attemptConnect()
            }

        disposable += cortexPref.userDataCollectionAcceptedSubject
            .subscribe {
                if (it) attemptConnect()
            }

        // Reacts to every login emission, both login and logout. Cached rewards are cleared before
        // reconnecting, so no video loaded for the previous user stays on offer.
        disposable += cortexUserManager.loginStateSubject.subscribe {
            // clear rewards
            dailyLootRewardedVideoSubject.onNext(Resource.empty())
            cosmeticRewardedVideoSubject.onNext(Resource.empty())
            // reinit sdk if login status changed
            attemptConnect()
        }

        // Session start and end calls run on the IO scheduler as fire-and-forget Completables. A
        // foreground and background pair in quick succession may therefore run out of order.
        app.registerVisibilityListener(object : AppVisibilityListener {
            override fun onAppVisibilityChanged(visible: Boolean) {
                if (visible) {
                    disposable += Completable.fromCallable(TapjoyStartSessionCallable)
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                } else {
                    disposable += Completable.fromCallable(TapjoyEndSessionCallable)
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            }
        })

        app.registerActivityLifecycleCallbacks(object : BaseActivityLifeCycleCallbacks() {
            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                // Only a finishing TJAdUnitActivity counts as an offerwall dismissal. A stop
                // caused by backgrounding the app is not reported.
                if (activity.isFinishing && activity is TJAdUnitActivity) {
                    analyticsManager.eventActionTapjoyOfferwallDismiss()
                }
            }
        })
    }

    fun onCreate() {
        attemptConnect()
    }

    /**
     * Returns early while the cached video still reports available content. Otherwise it builds,
     * but does not subscribe, a config Single mapped to the cosmetic config, and hands it to the
     * fetch, which applies its own in-flight guard.
     */
    private fun _fetchCosmeticRewardedVideo() {
        val currentRewardedVideo =
            cosmeticRewardedVideoSubject.value?.data
        if (currentRewardedVideo?.isContentStillAvailable() == true) {
            timber.log.Timber.v("fetchCosmeticRewardedVideo: Existing video is available")
            return
        }
        val configSingle = getTJRewardedVideoConfigs()
            .map(CosmeticConfigMapper)
        fetchCosmeticRewardedVideo(configSingle)
    }

    /**
     * Same flow as the cosmetic fetch, but maps the daily-loot config and later requests the
     * Silver currency.
     */
    private fun _fetchDailyLootRewardedVideo() {
        val currentRewardedVideo =
            dailyLootRewardedVideoSubject.value?.data
        if (currentRewardedVideo?.isContentStillAvailable() == true) {
            timber.log.Timber.v("fetchDailyLootRewardedVideo: Existing video is available")
            return
        }
        val configSingle = getTJRewardedVideoConfigs()
            .map(DailyLootConfigMapper)
        fetchDailyLootRewardedVideo(configSingle)
    }

    /**
     * Applies [config] to Tapjoy's privacy policy and reports it as applied
     */
    internal fun applyPrivacyPolicy(config: PrivacyPolicyConfig) {
        try {
            val trackingPreferences = Tapjoy.getPrivacyPolicy()
            // Nullable fields are applied only when set, so a null leaves the SDK's current value
            // in place.
            config.isSubjectedToGDPR?.let {
                trackingPreferences.setSubjectToGDPR(it)
            }
            trackingPreferences.setUserConsent(
                if (config.hasUserConsent != false) "1" else "0"
            )
            config.isBelowConsentAge?.let {
                trackingPreferences.setBelowConsentAge(it)
            }
            config.usPrivacyString?.let {
                trackingPreferences.setUSPrivacy(it)
            }
        } catch (t: Throwable) {
            timber.log.Timber.w("applyPrivacyPolicy error: $t")
            timber.log.Timber.w(t)
        } finally {
            // Runs in finally, so the applied event is reported even when the SDK call threw.
            analyticsManager.eventActionTapjoyPrivacyPolicyApplied()
        }
    }

    private fun attemptConnect() {
        val cortexUser = cortexUserManager.cortexUser
        // Users with ad-reward support connect and also get their reward user ID set. All others
        // only connect, with results handled by the shared consumers.
        if (cortexUser.isAdRewardSupported) {
            attemptConnectAndSetUserId(cortexUser)
        } else {
            disposable += connectSingle()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    AttemptConnectSuccessConsumer,
                    AttemptConnectFailureConsumer
                )
        }
    }

    private fun attemptConnectAndSetUserId(
        cortexUser: CortexUser
    ) {
        // Connect work runs on IO and results are observed on the main thread. Errors are only
        // logged; the subject state is not changed.
        disposable += connectAndSetUserIdSingle(cortexUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AttemptConnectAndSetUserIdSuccessConsumer(cortexUser), {
                timber.log.Timber.w("attemptConnectAndSetUserId: error=${it.message}")
            })
    }

    private fun connectAndSetUserIdSingle(
        cortexUser: CortexUser
    ): Single<Boolean> = connectSingle()
        .flatMap { isTapjoySDKConnected ->
            setUserIdSingle(cortexUser)
                .map { isSetUserIdSuccess ->
                    isTapjoySDKConnected && isSetUserIdSuccess
                }
        }
        .doOnSuccess(ConnectAndSetUserIdSuccessConsumer(cortexUser))
        .doOnError(ConnectAndSetUserIdErrorConsumer(cortexUser))

    @Synchronized
    private fun connectSingle(
        timeoutMs: Long = 15000L
    ): Single<Boolean> {
        return when {
            // Consent is checked before the environment, so a non-opted-in user gets
            // TapjoyConnectException even where Tapjoy is unsupported.
            !cortexPref.isUserDataCollectionAccepted -> Single.error<Boolean>(
                TapjoyConnectException("Cannot connect to Tapjoy, if user is not opt-in")
            )
            tapjoyEnvironment == null -> Single.error<Boolean>(
                FeatureNotAvailableException("Tapjoy not supported for this server environment")
            )
            else -> {
                when {
                    Tapjoy.isConnected() -> Single.just<Boolean>(true)
                    // skip(1) drops the BehaviorSubject's current value and waits for the next
                    // status. If none arrives within timeoutMs (15000 by default), the timeout
                    // becomes false instead of an error before ConnectCheckMapper runs.
                    connecting -> {
                        timber.log.Timber.i("Tapjoy connect: Existing connection in progress. " +
                            "Going to wait for subject to emit")
                        val startTime = now()
                        connectStatus
                            .skip(1)
                            .firstOrError()
                            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                            .onErrorReturnItem(false)
                            .map(ConnectCheckMapper)
                            .subscribeOn(Schedulers.io())
                    }
                    else -> {
                        // The flag is set when the Single is built, not when it is subscribed. A
                        // Single built but never subscribed would leave other callers waiting
                        // until their timeout.
                        connecting = true
                        Single.create<Boolean>(
                            TapjoyConnectSubscriber(
                                this,
                                tapjoyEnvironment
                            )
                        )
                            .subscribeOn(Schedulers.io())
                            .doOnSuccess(ConnectSuccessConsumer(this))
                    }
                }
            }
        }
    }

    private fun setUserIdSingle(cortexUser: CortexUser): Single<Boolean> {
        val userID = cortexUser.adRewardUserID
        // A user without ad-reward support, or with a null adRewardUserID, fails with
        // TapjoyUserIDException, which also fails the combined connect Single.
        val setUserIdSingle = if (!cortexUser.isAdRewardSupported || userID == null) {
            Single.error<Boolean>(TapjoyUserIDException("User not logged in"))
        } else {
            Single.create<Boolean>(TapjoySetUserIdSubscriber(userID))
        }
        return setUserIdSingle.measureSingle("setUserId")
    }

    private fun fetchCosmeticRewardedVideo(configSingle: Single<TJRewardedVideoConfig>) {
        val cosmeticRewardedVideo: Resource<RewardedVideo>? =
            cosmeticRewardedVideoSubject.value
        // Status 0 is taken as a fetch already in flight. Emitting Resource.loading() before
        // subscribing makes a second call return here instead of starting a duplicate request.
        if (cosmeticRewardedVideo?.status == 0) {
            timber.log.Timber.v("fetchCosmeticRewardedVideo: already loading")
            return
        }
        timber.log.Timber.v("fetchCosmeticRewardedVideo: fetching..")
        cosmeticRewardedVideoSubject.onNext(Resource.loading())
        // There is no observeOn, so subject emissions arrive on whatever thread the upstream
        // finishes on. Errors become Resource.error with a message from errorMessageManager.
        disposable += configSingle
            .flatMap { config -> getRewardedVideo(RewardedVideoCurrency.Cosmetic, config) }
            .subscribe({ rewardedVideo ->
                timber.log.Timber.v("fetchCosmeticRewardedVideo: success: " +
                    "tjPlacement.name=${rewardedVideo.staticId}")
                cosmeticRewardedVideoSubject
                    .onNext(Resource.success(rewardedVideo))
            }, { error ->
                timber.log.Timber.w("fetchCosmeticRewardedVideo: error: ${error.message}")
                cosmeticRewardedVideoSubject
                    .onNext(Resource.error(errorMessageManager.get(error), error))
            })
    }

    /**
     * Mirrors the cosmetic fetch with its own subject and in-flight guard. The two types can
     * therefore load at the same time.
     */
    private fun fetchDailyLootRewardedVideo(configSingle: Single<TJRewardedVideoConfig>) {
        val silverRewardedVideo: Resource<RewardedVideo>? =
            dailyLootRewardedVideoSubject.value
        if (silverRewardedVideo?.status == 0) {
            timber.log.Timber.v("fetchDailyLootRewardedVideo: already loading")
            return
        }
        timber.log.Timber.v("fetchDailyLootRewardedVideo: fetching..")
        dailyLootRewardedVideoSubject.onNext(Resource.loading())
        disposable += configSingle
            .flatMap { config -> getRewardedVideo(RewardedVideoCurrency.Silver, config) }
            .subscribe({ rewardedVideo ->
                timber.log.Timber.v("fetchDailyLootRewardedVideo: success: " +
                    "tjPlacement.name=${rewardedVideo.staticId}")
                dailyLootRewardedVideoSubject
                    .onNext(Resource.success(rewardedVideo))
            }, { error ->
                timber.log.Timber.w("fetchDailyLootRewardedVideo: error: ${error.message}")
                dailyLootRewardedVideoSubject
                    .onNext(Resource.error(errorMessageManager.get(error), error))
            })
    }

    internal fun getPlacement(
        rewardType: RewardedVideoCurrency,
        placementName: String?,
        timeoutMs: Long
    ): Flowable<PlacementState> {
        // Connectivity is checked once, at call time. When offline, the Flowable fails at once
        // with the localized offline message and no SDK call is made.
        return if (!networkManager.isConnected()) {
            Flowable.error(TapjoySDKException(context.getString(R.string.offline_dialog_internet_connection)))
        } else {
            // requestContent runs only after connect and set-user-ID succeed. An error from either
            // step ends the Flowable with that error.
            connectAndSetUserIdSingle(cortexUserManager.cortexUser)
                .toFlowable()
                .flatMap { isConnected ->
                    requestContent(rewardType, placementName, timeoutMs)
                }.subscribeOn(Schedulers.io())
        }
    }

    /**
     * An empty placement name fails without any SDK call. Otherwise the attempted event and
     * startTime are recorded when the Single is built, before subscription, and passed to
     * RewardedVideoSubscriber.
     */
    @Synchronized
    private fun getRewardedVideo(
        rewardType: RewardedVideoCurrency,
        config: TJRewardedVideoConfig
    ): Single<RewardedVideo> {
        val placementName = config.tapjoyPlacementName
        return if (placementName.isEmpty()) {
            timber.log.Timber.v("getRewardedVideo: placementName is empty")
            Single.error(Exception("Placement name not defined"))
        } else {
            analyticsManager.eventActionTapjoyRewardedVideoAttempted(placementName)
            val startTime = now()
            Single.create(
                RewardedVideoSubscriber(
                    this,
                    rewardType,
                    placementName,
                    startTime
                )
            ).subscribeOn(Schedulers.io())
        }
    }

    private fun requestContent(
        rewardType: RewardedVideoCurrency,
        placementName: String?,
        timeoutMs: Long
    ): Flowable<PlacementState> {
        // Shared holder so the cancel handler can reach the timeout timer that only exists once the
        // Flowable is subscribed.
        val emitterRef = Ref.ObjectRef<Disposable?>()
        // LATEST backpressure keeps only the newest PlacementState when downstream is slow. The
        // subscriber gets a null name as "", while the cancel handler receives the raw nullable
        // name.
        return Flowable.create(
            TapjoyRequestContentSubscriber(
                this,
                emitterRef,
                timeoutMs,
                placementName.orEmpty(),
                rewardType
            ),
            BackpressureStrategy.LATEST
        ).doOnCancel(RequestContentOnCancel(emitterRef, placementName))
    }

    private fun getTJRewardedVideoConfigs(): Single<TJRewardedVideoConfigs> {
        // Either missing config is replaced by TJRewardedVideoConfig.EMPTY, so the mappers never
        // see null. The connectivity flag is read when this method is called.
        return remoteConfigSource.getConfig(networkManager.isConnected())
            .map {
                timber.log.Timber.v("getTJVirtualItemRewardedVideoConfig: got firebase config")
                TJRewardedVideoConfigs(
                    dailyLootConfig = it.getTJDailyLootRewardedVideoConfig(gson)
                        ?: TJRewardedVideoConfig.EMPTY,
                    cosmeticConfig = it.getTJCosmeticRewardedVideoConfig(gson)
                        ?: TJRewardedVideoConfig.EMPTY
                )
            }
    }

    internal fun privacyPolicyConfig(): Single<PrivacyPolicyConfig> {
        // Picks the first remote entry whose id is "tapjoy". It falls back to
        // defaultPrivacyPolicyConfig when the list is missing or has no match.
        return remoteConfigSource.getConfig(networkManager.isConnected())
            .map { config ->
                (config.getPrivacyPolicyConfigs(gson))
                    ?.configs
                    ?.firstOrNull { it.id == privacyPolicyConfigId }
                    ?: defaultPrivacyPolicyConfig
            }
    }

    override fun fetchRewardedVideo(placementType: RewardedVideoPlacementType) {
        // Unsupported placement types throw synchronously in the caller's thread instead of
        // emitting an error Resource.
        when (placementType) {
            RewardedVideoPlacementType.COSMETIC -> _fetchCosmeticRewardedVideo()
            RewardedVideoPlacementType.DAILY_LOOT -> _fetchDailyLootRewardedVideo()
            else -> throw Exception("Not supported yet: $placementType")
        }
    }

    override fun getRewardedVideoPlacementType(
        placementId: String
    ): Single<RewardedVideoPlacementType> {
        return getTJRewardedVideoConfigs()
            .map(RewardedVideoPlacementTypeMapper(placementId))
    }

    override fun getRewardedVideoSubject(
        placementType: RewardedVideoPlacementType
    ): BehaviorSubject<Resource<RewardedVideo>> {
        // Any other type gets unsupportedPlacementSubject, which this class never emits to, so it
        // stays at its empty start value.
        return when (placementType) {
            RewardedVideoPlacementType.COSMETIC -> cosmeticRewardedVideoSubject
            RewardedVideoPlacementType.DAILY_LOOT -> dailyLootRewardedVideoSubject
            else -> unsupportedPlacementSubject
        }
    }

    override fun isRewardedVideoWatched(state: PlacementState): Boolean {
        // DefaultImpls is the JVM form of the interface's default method body, so this behaves
        // exactly like the inherited default.
        return RewardedVideoSource.DefaultImpls.isRewardedVideoWatched(this, state)
    }

    /**
     * Runs only when the garbage collector reclaims this instance. Subscriptions stay live until
     * then.
     */
    protected fun finalize() {
        isLoadingRewardedVideo = false
        disposable.dispose()
    }

    fun getOfferwall(
        placementName: String
    ): Single<TJOfferwall> {
        // The attempt is counted before the throttle check, so throttled opens are also counted.
        analyticsManager.eventActionTapjoyOfferwallAttempted()

        // Delay is now minus the stored last-open timestamp. For example, now 10 000 and last 9
        // 000 give 1 000 ms, which is throttled whenever the minimal reopen delay exceeds 1 000.
        // This method only reads the timestamp.
        val lastTapjoyOfferwallReopenDelayMs: Long =
            now() - cortexPref.lastTapjoyOfferwallTimestamp
        return if (lastTapjoyOfferwallReopenDelayMs <
            CortexConstants.MINIMAL_TAPJOY_OFFERWALL_REOPEN_DELAY_MS) {

            Single.error<TJOfferwall>(
                TapjoyContentThrottleException(
                    context.getString(R.string.error_dialog_msg)
                        .toSingleLine()
                )
            )
        } else {
            val timeoutMs: Long = Duration.ofSeconds(15L).toMillis()
            // The timeout is 15 seconds, or 15 000 ms. doOnNext and doOnError only record
            // analytics. The filter keeps ContentReady states, and firstOrError takes the first
            // one and cancels upstream, which runs RequestContentOnCancel. A stream that completes
            // without ContentReady yields NoSuchElementException.
            getPlacement(RewardedVideoCurrency.Silver, placementName, timeoutMs)
                .doOnNext { placementState ->
                    if (placementState is ContentReady) {
                        analyticsManager.eventActionTapjoyOfferwallSuccess()
                    }
                }
                .doOnError { error ->
                    if (error is TapjoyContentNotAvailableException) {
                        // Content-not-available is reported separately. All other errors are
                        // reported as failures together with the connectivity at error time.
                        analyticsManager.eventActionTapjoyOfferwallContentNotAvailable()
                    } else {
                        analyticsManager.eventActionTapjoyOfferwallFailed(
                            networkManager.isConnected(),
                            error.message ?: "Unknown"
                        )
                    }
                }
                .filter(ContentReadyFilter)
                .map(OfferwallMapper)
                .firstOrError()
        }
    }

    companion object {
        const val name = "tapjoy"

        private const val FORCE_CONTENT_NOT_AVAILABLE = false
        val PLACEMENT_MAX_EXPIRE_TIME: Duration = Duration.ofMinutes(15)

        /**
         * The id the privacy policy lookup matches in remote config, equal to name.
         */
        const val privacyPolicyConfigId = name

        /**
         * Used when remote config has no "tapjoy" entry. Applied as is, it sets GDPR false,
         * consent "1", below consent age true and the given US privacy string.
         */
        val defaultPrivacyPolicyConfig = PrivacyPolicyConfig(
            id = privacyPolicyConfigId,
            isSubjectedToGDPR = false,
            hasUserConsent = true,
            usPrivacyString = "1YNN",
            isBelowConsentAge = true
        )

        @JvmStatic
        fun sendFCMToken(deviceToken: String): Boolean {
            var status = false
            if (Tapjoy.isConnected()) {
                status = true
                Tapjoy.setDeviceToken(deviceToken)
            }
            return status
        }

        @JvmStatic
        fun isAdContentActivity(activity: Activity): Boolean {
            return activity is TJAdUnitActivity
        }

        @JvmStatic
        fun prepareOfferwallActivity(activity: Activity) {
            Tapjoy.setActivity(activity)
        }

        @JvmStatic
        fun onActivityStart(activity: Activity) {
            Tapjoy.onActivityStart(activity)
        }

        @JvmStatic
        fun onActivityStop(activity: Activity) {
            Tapjoy.onActivityStop(activity)
        }

        @JvmStatic
        fun setReceiveRemoteNotification(context: Context, remoteMessage: Map<String, String>) {
            Tapjoy.setReceiveRemoteNotification(context, remoteMessage)
        }

        /**
         * Copies the query parameters of the `nav` URI found in Tapjoy's push payload
         * into [targetExtras].
         *
         * @param targetExtras With parsed extras of push payload
         */
        @JvmStatic
        fun parseTapjoyPushPayloadAsExtras(targetExtras: Bundle) {
            // Nothing happens unless the payload key is present and holds a non-null string.
            // Invalid JSON is logged and leaves targetExtras unchanged.
            if (targetExtras.containsKey("com.tapjoy.PUSH_PAYLOAD")) {
                targetExtras.getString("com.tapjoy.PUSH_PAYLOAD")?.let { pushPayload ->
                    try {
                        val payload = JSONObject(pushPayload)
                        // A missing nav gives the null fallback. Uri.parse on null throws, which
                        // the inner catch turns into null, so the check below returns early.
                        val nav = payload.optString("nav", null)
                        val navUrl = try {
                            Uri.parse(nav)
                        } catch (t: Throwable) {
                            null
                        }
                        if (nav == null || navUrl == null) {
                            // Prevent extract `nav`
                            return
                        }

                        // queryParameterNames throws UnsupportedOperationException for opaque URIs
                        // such as "mailto:x", which is caught and logged.
                        val extractedQueryKeys = navUrl.queryParameterNames

                        extractedQueryKeys.forEach {
                            targetExtras.putString(it, navUrl.getQueryParameter(it))
                        }
                    } catch (t: UnsupportedOperationException) {
                        timber.log.Timber.w(t)
                    } catch (t: JSONException) {
                        timber.log.Timber.w(t)
                    }
                }
            }
        }
    }
}

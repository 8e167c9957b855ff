/*
 * Connects the Tapjoy SDK whenever network, consent or login state changes, sets the Tapjoy user
 * id, and turns the SDK's placement callbacks into RxJava streams. All connecting goes through
 * connectSingle, which lets only one connect run at a time through the connectInProgress flag;
 * callers that arrive meanwhile wait on connectedSubject for the result. After a successful
 * connect, the "tapjoy" privacy-policy entry from remote config is applied. getRewardedVideo
 * builds on getPlacement, which connects, sets the user id and then calls createPlacementStream.
 * That stream pushes each SDK callback to the shared placementStateSubject and to its own
 * Flowable, and a timer fails the Flowable if the SDK does not answer in time. The companion
 * object wraps static SDK calls for push payloads, device tokens and the current activity.
 */
package ads

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logTapjoyOfferwallContentAttempted
import app.analytics.logTapjoyOfferwallContentFailed
import app.analytics.logTapjoyOfferwallContentNotAvailable
import app.analytics.logTapjoyOfferwallContentSuccess
import app.analytics.logTapjoyOfferwallDismiss
import app.analytics.logTapjoyPpApplied
import app.analytics.logTapjoyRewardedVideoCompleted
import app.analytics.logTapjoyRewardedVideoDismissed
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.config.AppConstants
import app.config.TapjoyEnvironment
import app.config3.RemoteConfigParser
import com.daltanor.cortex.sources.RemoteConfigSource
import app.di.factory.UserPreferences
import app.dialog2.ActivityLifecycleAdapter
import app.util.registerScreenListener
import app.util.TimeUtils
import app.util.isTesterBadgeOwned
import app.util.measureSingle as measure
import com.daltanor.cortex.utils.toSingleLine
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.exceptions.TapjoyConnectException
import com.daltanor.cortex.exceptions.TapjoyContentNotAvailableException
import com.daltanor.cortex.exceptions.TapjoyContentThrottleException
import com.daltanor.cortex.exceptions.TapjoyRequestFailureException
import com.daltanor.cortex.exceptions.TapjoySDKException
import com.daltanor.cortex.exceptions.TapjoyTimeoutException
import com.daltanor.cortex.exceptions.TapjoyUserIDException
import com.daltanor.cortex.models.ContentReady
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.models.firebase.PrivacyPolicyConfig
import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig
import com.daltanor.cortex.models.user.CortexUser
import com.tapjoy.TJActionRequest
import com.tapjoy.TJAdUnitActivity
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.daltanor.cortex.managers.disposeIfNotDisposed
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.Tapjoy
import org.threeten.bp.Duration
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import org.json.JSONException
import org.json.JSONObject
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import com.daltanor.cortex.managers.LoginState

/**
 * Building an instance subscribes to connectivity, consent and login streams and registers screen
 * and activity callbacks, so a connect attempt can start as soon as any of them emits. Once
 * consent is given, a null tapjoyEnv makes every connect attempt fail with
 * FeatureNotAvailableException.
 */
class TapjoyRewardedVideoManager constructor(
    private val app: CortexApplication,
    private val tapjoyEnv: TapjoyEnvironment?,
    private val analyticsManager: AnalyticsManager,
    private val networkManager: NetworkMonitor,
    private val cortexPref: UserPreferences,
    private val errorMessageManager: ErrorMessageMapper,
    private val cortexUserManager: CortexUserManager,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource
) : RewardedVideoSource {
    /**
     * Hot stream of placement states from every request, shared by all callers. Being a
     * PublishSubject it replays nothing, so a subscriber sees only states emitted after it
     * subscribes, including video, dismiss and reward events that never reach the per-request
     * Flowable.
     */
    val placementStateSubject: PublishSubject<PlacementState> = PublishSubject.create<PlacementState>()

    override fun getPlacementStates(): PublishSubject<PlacementState> = placementStateSubject
    /**
     * Seeded with the SDK's connection status at construction time. The connect listener pushes
     * true or false after each connect attempt, and waiting callers use skip(1) so they ignore the
     * value already held and take the next one.
     */
    val connectedSubject = BehaviorSubject.createDefault(Tapjoy.isConnected())
    /**
     * Each video subject starts as Resource.empty(). getVideoResources hands them out by
     * RewardSource, and any source other than COSMETIC or DAILY_LOOT gets otherVideoSubject.
     */
    private val dailyLootVideoSubject = BehaviorSubject.createDefault<Resource<RewardedVideo>>(Resource.empty())
    private val cosmeticVideoSubject = BehaviorSubject.createDefault<Resource<RewardedVideo>>(Resource.empty())
    private val otherVideoSubject = BehaviorSubject.createDefault<Resource<RewardedVideo>>(Resource.empty())
    /**
     * Holds the init subscriptions plus the connect, privacy and session subscriptions made later;
     * finalize disposes all of them together.
     */
    private val disposables = CompositeDisposable()

    @Volatile
    private var active = false

    /**
     * Set just before Tapjoy.connect is set up and cleared by the connect listener on success or
     * failure. While it is set, connectSingle sends new callers to wait on connectedSubject
     * instead of starting a second connect.
     */
    @Volatile
    private var connectInProgress = false

    private val appContext: Context
        get() = app.applicationContext


    override fun loadPlacement(
        placementId: String
    ): Single<RewardSource> {
        // The name is compared with the cosmetic placement name first, so if both remote configs
        // carry the same name the result is COSMETIC. A name that matches neither config fails the
        // Single with TapjoySDKException, and a remote-config error fails it the same way.
        return getRewardedVideoConfigs().map { configs: TJRewardedVideoConfigs ->
            if (placementId == configs.cosmeticConfig.tapjoyPlacementName) {
                RewardSource.COSMETIC
            } else if (placementId == configs.dailyLootConfig.tapjoyPlacementName) {
                RewardSource.DAILY_LOOT
            } else {
                throw TapjoySDKException("RewardedVideoPlacementType not defined for $placementId")
            }
        }
    }

    override fun getVideoResources(placementType: RewardSource): BehaviorSubject<Resource<RewardedVideo>> {
        return when (placementType) {
            RewardSource.COSMETIC -> cosmeticVideoSubject
            RewardSource.DAILY_LOOT -> dailyLootVideoSubject
            else -> otherVideoSubject
        }
    }

    /**
     * Completes with the first PlacementContent state, which createPlacementStream emits only from
     * onContentReady. Earlier states such as TapjoyRequestSuccess still pass through doOnNext for
     * analytics but are then filtered out. Any stream error (offline, timeout, request failure, no
     * content) fails the Single after onPlacementError logs it.
     */
    fun getRewardedVideo(placementName: String): Single<TapjoyPlacementContent> {
        analyticsManager.logTapjoyOfferwallContentAttempted()

        val currentTime = TimeUtils.now()
        // Throttles repeat requests against the timestamp that onContentShow stores. For example,
        // with now at 10,000, the last show at 7,000 and a shortTimeout of 5,000 in the same unit,
        // 3,000 < 5,000, so the call fails at once with TapjoyContentThrottleException and never
        // touches the SDK.
        if ((currentTime - cortexPref.lastTapjoyOfferwallTimestamp) < AppConstants.INSTANCE.shortTimeout) {
            val err = appContext.getString(R.string.error_dialog_msg).toSingleLine()
            return Single.error(TapjoyContentThrottleException(err))
        }

        // Fifteen seconds becomes 15,000 ms for the placement timer only; the connect step inside
        // getPlacement keeps connectSingle's own default.
        val timeout = Duration.ofSeconds(15).toMillis()
        return getPlacement(RewardedVideoCurrency.Silver, placementName, timeout)
            .doOnNext { onPlacementStateChanged(it) }
            .doOnError { this.onPlacementError(it) }
            .filter { this.isContentState(it) }
            .map { this.mapToContentReady(it) }
            .firstOrError()
    }

    /**
     * Only COSMETIC and DAILY_LOOT are handled. Any other source throws a plain Exception on the
     * caller's thread instead of reporting through a stream.
     */
    override fun showPlacement(placementType: RewardSource) {
        if (placementType == RewardSource.COSMETIC) {
            this.requestCosmeticReward()
        } else if (placementType == RewardSource.DAILY_LOOT) {
            this.requestDailyLootReward()
        } else {
            throw Exception("Not supported yet: $placementType")
        }
    }

    /**
     * Takes the same path as the network, consent and login triggers, so the consent and
     * environment checks in connectSingle still apply.
     */
    fun retryConnect() {
        attemptConnect()
    }


    init {

        // Only true emissions trigger a connect attempt; losing the network does nothing here.
        networkManager.connectivity()
            .subscribe { isNetworkConnected: Boolean -> onNetworkConnected(isNetworkConnected) }.addTo(disposables)

        cortexPref.getUserDataCollectionAcceptedObservable()
            .subscribe { userDataCollectionAccepted: Boolean ->
                this.onConsentAccepted(userDataCollectionAccepted)
            }.addTo(disposables)

        // Every login state, logout included, resets the cached videos and starts a new connect
        // attempt, which sets the user id again for users with ad rewards.
        cortexUserManager.loginStateObservable
            .subscribe { loginState: LoginState -> this.onLoginStatusChanged(loginState) }.addTo(disposables)

        // Screen on/off starts and ends Tapjoy sessions by hand, which matches the connect flag
        // that turns off automatic session tracking.
        app.registerScreenListener()
        { isScreenOn: Boolean -> this.onAppVisibilityChanged(isScreenOn) }

        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                // The isFinishing check means an offerwall dismissal is logged only when a Tapjoy
                // ad activity is actually closing, not when it stops because the app went to the
                // background.
                if (activity.isFinishing && activity is TJAdUnitActivity) {
                    analyticsManager.logTapjoyOfferwallDismiss()
                }
            }
        })
    }

    /**
     * Runs only if the garbage collector finalizes this object; it stops every subscription in
     * disposables.
     */
    protected fun finalize() {
        active = false
        disposables.dispose()
    }

    private fun onNetworkConnected(connected: Boolean) {
        if (connected) {
            attemptConnect()
        }
    }

    private fun onConsentAccepted(consentAccepted: Boolean) {
        if (consentAccepted) {
            attemptConnect()
        }
    }

    private fun onLoginStatusChanged(loginState: LoginState) {
        // The daily-loot and cosmetic streams are cleared before reconnecting so they hold nothing
        // from the previous login state.
        this.dailyLootRewardedVideoStream().onNext(Resource.empty())
        this.cosmeticRewardedVideoStream().onNext(Resource.empty())
        attemptConnect()
    }

    private fun onAppVisibilityChanged(visible: Boolean) {
        // The SDK session call runs on the io scheduler, and onErrorComplete swallows any
        // exception so it never reaches the empty subscribe().
        Completable.fromCallable { updateSession(visible) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Each optional field is applied only when present, except consent, which is always set. Any
     * throw is logged, and the finally block sends the privacy-applied analytics event even when
     * applying failed.
     */
    private fun applyPrivacyPolicy(config: PrivacyPolicyConfig) {
        try {
            val policy = Tapjoy.getPrivacyPolicy()
            if (config.isSubjectedToGDPR != null) {
                policy.setSubjectToGDPR(config.isSubjectedToGDPR)
            }
            // A null hasUserConsent counts as consent: null or true gives "1", and false gives
            // "0".
            policy.setUserConsent(if (config.hasUserConsent ?: true) "1" else "0")
            if (config.isBelowConsentAge != null) {
                policy.setBelowConsentAge(config.isBelowConsentAge)
            }
            if (config.usPrivacyString != null) {
                policy.setUSPrivacy(config.usPrivacyString)
            }
        } catch (ex: Throwable) {
            Timber.w("applyPrivacyPolicy error: $ex")
            Timber.w(ex)
        } finally {
            analyticsManager.logTapjoyPpApplied()
        }
    }

    private fun attemptConnect() {
        val user = cortexUserManager.currentCortexUser
        // Users with ad rewards go through connect plus setting the user id. All other users only
        // connect, so Tapjoy gets no user id for them.
        if (user.isAdRewardSupported) {
            connectAndSetUserId(user)
        } else {
            connectSingle()
                .subscribeOn(Schedulers.io())
                .subscribe({ connected: Boolean ->
                            Timber.i("attemptConnect: success")
                        }, { e: Throwable ->
                            Timber.i("attemptConnect: failed. " + e.message)
                        }).addTo(disposables)
        }
    }

    private fun connectAndSetUserId(user: CortexUser) {
        // Fire-and-forget wrapper: the result and any error are only logged, on the main thread,
        // and the subscription is kept in disposables.
        connectAndSetUserIdSingle(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: Boolean ->
                Timber.i("attemptConnectToTapjoy: Tapjoy SDK connected = $result for ${user.adRewardUserID}")
            }, { e: Throwable ->
                Timber.e("attemptConnectToTapjoy: ${e.message}")
            }).addTo(disposables)
    }

    /**
     * Sets the user id only after connect succeeds, and yields true only if both steps succeed. A
     * connect error skips setTapjoyUserId and passes straight through after being logged.
     */
    private fun connectAndSetUserIdSingle(user: CortexUser): Single<Boolean> {
        return connectSingle()
            .flatMap { connected: Boolean ->
                setTapjoyUserId(user)
                    .map { setUserSuccess: Boolean ->
                        setUserSuccess && connected
                    }
            }
            .doOnSuccess { connected: Boolean ->
                Timber.i("connectAndSetUserId: success connected and setUserId with ${user.adRewardUserID}")
            }
            .doOnError { throwable: Throwable ->
                Timber.i("connectAndSetUserId: error ${user.adRewardUserID}: ${throwable.message}")
            }
    }

    @Synchronized
    private fun connectSingle(
        timeoutMillis: Long = 15000
    ): Single<Boolean> {
        if (!cortexPref.isUserDataCollectionAccepted) {
            return Single.error(TapjoyConnectException("Cannot connect to Tapjoy, if user is not opt-in"))
        }

        val env = tapjoyEnv ?: return Single.error(
            FeatureNotAvailableException("Tapjoy not supported for this server environment")
        )

        // When the SDK is already connected, it returns true without touching the flag and without
        // applying the privacy policy again.
        if (Tapjoy.isConnected()) {
            return Single.just(true)
        } else if (connectInProgress) {
            Timber.e("Tapjoy connect: Existing connection in progress. Going to wait for subject to emit")
            val start = TimeUtils.now()
            // Waiting path: skip(1) drops the subject's current value and waits for the next value
            // from the running connect's listener. A timeout or error becomes false, and
            // checkTapjoyConnected then throws unless the SDK reports connected. For example, with
            // the default 15,000 ms, a connect that ends after 20 s leaves this caller failed even
            // if that connect later succeeds.
            return connectedSubject
                .skip(1L)
                .firstOrError()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .onErrorReturnItem(false)
                .map { checkTapjoyConnected(it) }
                .subscribeOn(Schedulers.io())
        }

        // Set when the Single is built, before Tapjoy.connect runs, so any call made before the
        // listener fires takes the waiting path.
        connectInProgress = true

        return Single
            .create { emitter: SingleEmitter<Boolean> ->
                val start = TimeUtils.now()
                // Automatic session tracking is turned off because onAppVisibilityChanged starts
                // and ends sessions itself. SDK logging is turned on only when isTesterBadgeOwned
                // returns true.
                val connectFlags = Hashtable<String, Any>()
                connectFlags["TJC_OPTION_DISABLE_AUTOMATIC_SESSION_TRACKING"] = true
                if (appContext.isTesterBadgeOwned()) {
                    connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"
                }
                val connectListener = object : TJConnectListener {
                    // Completes this caller first, then publishes true so waiting callers resume,
                    // then clears the flag for future calls.
                    override fun onConnectSuccess() {
                        Timber.e(
                            "Tapjoy connect: Success, use %sms", TimeUtils.now() - start)
                        emitter.onSuccess(true)
                        connectedSubject.onNext(true)
                        connectInProgress = false
                    }

                    override fun onConnectFailure() {
                        Timber.e("Tapjoy connect: Failure")
                        // On failure, waiting callers receive false, and checkTapjoyConnected
                        // turns that into a TapjoyConnectException for them.
                        emitter.onError(TapjoyConnectException("Unable to connect to Tapjoy"))
                        connectedSubject.onNext(false)
                        connectInProgress = false
                    }
                }
                Tapjoy.connect(appContext, env.sdkKey, connectFlags, connectListener)
            }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { connected: Boolean ->
                if (connected) {
                    // After a successful connect, it fetches and applies the privacy policy in the
                    // background. The connect result does not wait for this step, and its errors
                    // are only logged.
                    privacyPolicyConfig()
                        .map { config: PrivacyPolicyConfig ->
                            applyPrivacyPolicy(config)
                        }
                        .ignoreElement()
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, Timber::w)
                        .addTo(disposables)
                }
            }
    }

    private fun setTapjoyUserId(user: CortexUser): Single<Boolean> {
        val adRewardUserID = user.adRewardUserID
        // The user id is sent only when ad rewards are supported and adRewardUserID is non-null;
        // otherwise the Single fails with TapjoyUserIDException without calling the SDK. measure
        // then wraps the result under the label "setUserId".
        val userSingle: Single<Boolean> = if (user.isAdRewardSupported && adRewardUserID != null) {
            Single.create { emitter: SingleEmitter<Boolean> ->
                setTapjoyUserIdSingle(adRewardUserID, emitter)
            }
        } else {
            Single.error(TapjoyUserIDException("User not logged in"))
        }

        return userSingle.measure("setUserId")
    }

    private fun setTapjoyUserIdSingle(userId: String, emitter: SingleEmitter<Boolean>) {
        // Bridges the SDK listener to the emitter, so the Single ends only when the SDK calls back
        // with success or failure.
        Tapjoy.setUserID(userId, object : TJSetUserIDListener {
            override fun onSetUserIDSuccess() {
                emitter.onSuccess(true)
            }

            override fun onSetUserIDFailure(err: String) {
                val ex = TapjoyUserIDException(err)
                Timber.e(ex)
                emitter.onError(ex)
            }
        })
    }

    private fun checkTapjoyConnected(connected: Boolean): Boolean {
        // Decides the outcome from the SDK's real connection state: true when Tapjoy reports
        // connected, otherwise TapjoyConnectException.
        return if (Tapjoy.isConnected()) {
            true
        } else {
            throw TapjoyConnectException("Unable to connect to Tapjoy")
        }
    }

    private fun getPlacement(
        currency: RewardedVideoCurrency,
        placementName: String,
        timeoutMilliSeconds: Long
    ): Flowable<PlacementState> {
        // When offline, it fails at once with the localized offline message. Otherwise it connects
        // and sets the id for the current user before making one placement request, and any error
        // in those first steps stops the chain before the request is made.
        return if (!networkManager.isOnline()) {
            val err = appContext.getString(R.string.offline_dialog_internet_connection)
            Flowable.error(TapjoySDKException(err))
        } else {
            connectAndSetUserIdSingle(cortexUserManager.currentCortexUser)
                .toFlowable()
                .flatMap { connected: Boolean ->
                    createPlacementStream(currency, placementName, timeoutMilliSeconds)
                }
                .subscribeOn(Schedulers.io())
        }
    }

    private fun onPlacementStateChanged(placementState: PlacementState?) {
        if (placementState is ContentReady) {
            analyticsManager.logTapjoyOfferwallContentSuccess()
        }
    }

    private fun onPlacementError(ex: Throwable) {
        // Missing content gets its own analytics event. Every other error is logged with the
        // current online status and its message, or "Unknown" when the message is null.
        if (ex is TapjoyContentNotAvailableException) {
            analyticsManager.logTapjoyOfferwallContentNotAvailable()
        } else {
            analyticsManager.logTapjoyOfferwallContentFailed(networkManager.isOnline(),
                ex.message ?: "Unknown")
        }
    }

    private fun isContentState(placementState: PlacementState): Boolean {
        return placementState is PlacementContent
    }

    private fun mapToContentReady(placementState: PlacementState): TapjoyPlacementContent {
        val content = placementState as PlacementContent
        return TapjoyPlacementContent(content.tjPlacement)
    }

    private fun getRewardedVideoConfigs(): Single<TJRewardedVideoConfigs> {
        // Remote config is force-refreshed only when online; offline, getConfig is asked for its
        // non-forced result.
        val forceRefresh = networkManager.isOnline()
        return remoteConfigSource.getConfig(forceRefresh)
            .map(::mapRewardedVideoConfigs)
    }

    private fun mapRewardedVideoConfigs(remoteConfig: FirebaseRemoteConfig): TJRewardedVideoConfigs {
        Timber.i("getTJVirtualItemRewardedVideoConfig: got firebase config")
        // A missing or unparseable config becomes TJRewardedVideoConfig.EMPTY, so loadPlacement
        // can still compare names without null checks.
        val dailyLootRewardedVideoConfig = RemoteConfigParser.getDailyLootRewardedVideoConfig(
            remoteConfig, gson
        ) ?: TJRewardedVideoConfig.EMPTY

        val cosmeticRewardedVideoConfig = RemoteConfigParser.getVirtualItemRewardedVideoConfig(
            remoteConfig, gson
        ) ?: TJRewardedVideoConfig.EMPTY
        return TJRewardedVideoConfigs(dailyLootRewardedVideoConfig, cosmeticRewardedVideoConfig)
    }

    /**
     * Each subscription makes one SDK request and starts a timer that fails the stream with
     * TapjoyTimeoutException. onRequestFailure, onContentReady, the no-content path or
     * cancellation disposes the timer first. Request, content and show states go to both the
     * subject and the emitter, while video, dismiss and reward events go only to
     * placementStateSubject. BackpressureStrategy.LATEST keeps only the newest undelivered state
     * for a slow subscriber.
     */
    private fun createPlacementStream(
        currency: RewardedVideoCurrency,
        placementName: String,
        timeoutMilliSeconds: Long
    ): Flowable<PlacementState> {
        // lateinit because the timer is created inside the create lambda but must also be
        // reachable from doOnCancel outside it; the timer is the first thing each subscription
        // assigns.
        lateinit var timeout: Disposable
        return Flowable.create({ emitter: FlowableEmitter<PlacementState> ->
            val start = TimeUtils.now()
            timeout = Completable
                .timer(timeoutMilliSeconds, TimeUnit.MILLISECONDS)
                .doOnComplete {
                    // Elapsed milliseconds are divided by 1000 and truncated, so 15,400 ms is
                    // logged as 15s.
                    Timber.e("getPlacement.requestContent failed took " + ((TimeUtils.now() - start) / 1000).toInt() + "s")
                    val err = appContext.getString(R.string.error_dialog_msg).toSingleLine()
                    emitter.onError(TapjoyTimeoutException(err))
                }.subscribe()
            // Request placement
            if (!networkManager.isOnline()) {
                disposeIfExist(timeout)
                emitter.onError(TapjoySDKException(appContext.getString(R.string.offline_dialog_internet_connection)))
            } else {
                Timber.i("getPlacement.requestContent called")
                Tapjoy.getPlacement(placementName, object : TJPlacementListener {
                    private var timeShown: Long? = null

                    // Success does not stop the timer; with content available the timer runs on
                    // until onContentReady. If the SDK reports no content, onContentNotAvailable
                    // stops the timer and ends the stream with an error.
                    override fun onRequestSuccess(tjPlacement: TJPlacement) {
                        Timber.i("onRequestSuccess took " + (TimeUtils.now() - start) + "ms")
                        val content = TapjoyRequestSuccess(currency, tjPlacement)
                        placementStateSubject.onNext(content)
                        emitter.onNext(content)
                        if (!tjPlacement.isContentAvailable) {
                            onContentNotAvailable(tjPlacement)
                        }
                    }

                    override fun onRequestFailure(tjPlacement: TJPlacement, error: TJError?) {
                        disposeIfExist(timeout)
                        val text = error?.message ?: "Unknown Tapjoy error"
                        val timeTaken: Long = TimeUtils.now() - start
                        Timber.e(
                            "onRequestFailure took " + timeTaken + "ms " + (if (error == null) "??" else text))
                        emitter.onError(TapjoyRequestFailureException(text))
                    }

                    // The only callback that emits PlacementContent, which is the state
                    // getRewardedVideo waits for.
                    override fun onContentReady(tjPlacement: TJPlacement) {
                        disposeIfExist(timeout)
                        val timeTaken: Long = TimeUtils.now() - start
                        Timber.i("onContentReady took " + timeTaken + "ms")
                        val content = PlacementContent(currency, tjPlacement)
                        placementStateSubject.onNext(content)
                        emitter.onNext(content)
                    }

                    // Records timeShown for the duration analytics and stores the timestamp that
                    // getRewardedVideo's throttle checks. The video listener is attached only once
                    // content is shown.
                    override fun onContentShow(tjPlacement: TJPlacement) {
                        timeShown = TimeUtils.now()
                        Timber.i("onContentShow took " + (TimeUtils.now() - start) + "ms")

                        cortexPref.lastTapjoyOfferwallTimestamp = TimeUtils.now()

                        val content = TapjoyRewardedContent(currency, tjPlacement)
                        placementStateSubject.onNext(content)
                        emitter.onNext(content)

                        tjPlacement.setVideoListener(object : TJPlacementVideoListener {
                            override fun onVideoStart(placement: TJPlacement?) {
                                Timber.i("onVideoStart: TJPlacementVideoListener: ${placement?.guid}")
                                placementStateSubject.onNext(TapjoyContentStarted(currency, tjPlacement))
                            }

                            override fun onVideoError(placement: TJPlacement?, s: String?) {
                                Timber.i("onVideoError: TJPlacementVideoListener: ${placement?.guid}")
                                placementStateSubject.onNext(TapjoyContentError(currency, tjPlacement, s))
                            }

                            override fun onVideoComplete(placement: TJPlacement?) {
                                Timber.i("onVideoComplete: TJPlacementVideoListener: ${placement?.guid}")
                                placementStateSubject.onNext(RewardedVideoCompletion(currency, tjPlacement))

                                // Watch times are logged only for Silver placements. For example,
                                // content shown at 1,000 and completed at 31,000 logs a diff of
                                // 30,000.
                                if (currency == RewardedVideoCurrency.Silver) {
                                    val diff = TimeUtils.now() - (timeShown ?: 0L)
                                    analyticsManager.logTapjoyRewardedVideoCompleted(placementName, diff)
                                }
                            }
                        })
                    }

                    // Dismissal goes only to the shared subject; the per-request Flowable stays
                    // open until its subscriber cancels.
                    override fun onContentDismiss(tjPlacement: TJPlacement) {
                        val content = TapjoyContentDismiss(currency, tjPlacement)
                        placementStateSubject.onNext(content)

                        if (currency == RewardedVideoCurrency.Silver) {
                            val diff = TimeUtils.now() - (timeShown ?: 0L)
                            analyticsManager.logTapjoyRewardedVideoDismissed(placementName, diff)
                        }

                        Timber.i("onContentDismiss")
                    }

                    override fun onPurchaseRequest(tjPlacement: TJPlacement, tjActionRequest: TJActionRequest, s: String) {
                        Timber.i("onPurchaseRequest")
                    }

                    // Reward requests reach only placementStateSubject, so subscribers to the
                    // per-request stream never see them.
                    override fun onRewardRequest(tjPlacement: TJPlacement, tjActionRequest: TJActionRequest, s: String, quantity: Int) {
                        val content = TapjoyRewardRequest(currency, tjPlacement)
                        placementStateSubject.onNext(content)
                        Timber.i("onRewardRequest")
                    }

                    override fun onClick(tjPlacement: TJPlacement) {
                        Timber.i("onClick")
                    }

                    // Stops the timer and errors the emitter. Later SDK callbacks can no longer
                    // emit through this emitter, but they still reach placementStateSubject.
                    private fun onContentNotAvailable(tjPlacement: TJPlacement) {
                        disposeIfExist(timeout)
                        val timeTaken: Long = TimeUtils.now() - start
                        Timber.i("onContentNotAvailable took " + timeTaken + "ms")
                        emitter.onError(TapjoyContentNotAvailableException("Content not available"))
                    }
                }).requestContent()
            }
        }, BackpressureStrategy.LATEST)
            .doOnCancel {
                disposeIfExist(timeout)
                Timber.d("TimeoutTask for $placementName is canceled")
            }

    }


    private fun updateSession(start: Boolean) {
        if (start) {
            Tapjoy.startSession()
        } else {
            Tapjoy.endSession()
        }
    }


    /**
     * The fetch works like getRewardedVideoConfigs: it forces a refresh only when online.
     */
    private fun privacyPolicyConfig(): Single<PrivacyPolicyConfig> {
        val forceRefresh = networkManager.isOnline()
        return remoteConfigSource.getConfig(forceRefresh)
            .map(::findPrivacyPolicyConfig)
    }

    private fun findPrivacyPolicyConfig(remoteConfig: FirebaseRemoteConfig): PrivacyPolicyConfig {
        val configs = RemoteConfigParser.getPrivacyPolicyConfigs(remoteConfig, gson)
        // Picks the entry whose id is "tapjoy". If remote config has no such entry, or parsing
        // returns null, the default below is used.
        return configs?.configs?.find { it.id == "tapjoy" } ?: defaultPrivacyPolicyConfig
    }


    companion object {
        private val cacheDuration = Duration.ofMinutes(15)
        /**
         * Fallback privacy settings used by findPrivacyPolicyConfig whenever remote config
         * supplies no "tapjoy" entry.
         */
        private val defaultPrivacyPolicyConfig: PrivacyPolicyConfig
                = PrivacyPolicyConfig("tapjoy",
            false, true, "1YNN", true)


        fun isTapjoyActivity(activity: Activity) = activity is TJAdUnitActivity

        /**
         * Copies the query parameters of the push payload's "nav" link into the bundle.
         */
        fun handlePushPayload(bundle: Bundle) {
            if (bundle.containsKey("com.tapjoy.PUSH_PAYLOAD")) {
                val payload = bundle.getString("com.tapjoy.PUSH_PAYLOAD")
                try {
                    if (payload != null) {
                        val json = JSONObject(payload)
                        val nav = json.optString("nav", null)
                        val uri = try { Uri.parse(nav) } catch (ex: Throwable) { null }
                        if (nav != null && uri != null) {
                            for (key in uri.queryParameterNames) {
                                val value = uri.getQueryParameter(key)
                                bundle.putString(key, value)
                            }
                        }
                    }
                } catch (e: UnsupportedOperationException) {
                    Timber.w(e)
                } catch (e: JSONException) {
                    Timber.w(e)
                }

            }
        }

        fun setActivity(activity: Activity) {
            Tapjoy.setActivity(activity)
        }

        /**
         * When the SDK is not connected, it returns false without calling the SDK, so the caller
         * knows the token was not delivered.
         */
        fun setDeviceToken(token: String): Boolean {
            return if (Tapjoy.isConnected()) {
                Tapjoy.setDeviceToken(token)
                true
            } else {
                false
            }
        }

        fun forwardRemoteMessage(context: Context, remoteExtras: Map<String, String>) {
            Tapjoy.setReceiveRemoteNotification(context, remoteExtras)
        }
    }

    /**
     * Holds the two parsed remote configs that loadPlacement compares placement names against.
     */
    private data class TJRewardedVideoConfigs(
        val dailyLootConfig: TJRewardedVideoConfig,
        val cosmeticConfig: TJRewardedVideoConfig
    )

}

/** Disposes the subscription if there is one and it has not ended yet. */
private fun disposeIfExist(disposable: Disposable?) {
    disposable?.disposeIfNotDisposed()
}

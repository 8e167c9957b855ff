/*
 * Wraps the app's shared user manager to expose login state, verified-user lookups, auth
 * credentials, device-info waits and logout. The current user lives in a BehaviorSubject owned by
 * the app's user manager. checkCortexUserBlocking derives a user from the certificate
 * authentication model's guest and logged-in flags and its cached user data, may let the server
 * downgrade a guest, adds a default avatar, and publishes the result to that subject. Observers
 * derive login-state transitions from the subject, while waiters such as waitForLoginStateVerify
 * and getCortexUserAuth wait on it for a verified user. An UnauthorizedSession app event leads to
 * a logout followed by a reauthentication request.
 */
package ads

import android.os.NetworkOnMainThreadException
import android.webkit.WebView
import androidx.annotation.WorkerThread
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.WarningException
import com.daltanor.cortex.models.api.device.DeviceInfo
import com.daltanor.cortex.models.events.AppEvent
import com.daltanor.cortex.models.events.RequestReauthenticate
import com.daltanor.cortex.models.events.UnauthorizedSession
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.models.user.CortexUserAuth
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.model.SynapseAuthenticationModel
import com.tallavik.android.core.NotLoggedInException
import com.tallavik.android.core.UnauthorizedException
import com.tallavik.android.core.UsageException
import com.tallavik.android.core.UserDataV7
import com.tallavik.android.core.WSException
import app.data.AlertRepository
import app.data.EventRepository
import app.data.RazerAccountRepository
import app.data.RewardedVideoRecordRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.Logger2 as AppLog
import org.json.JSONObject
import app.di.factory.UserPreferences
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import com.daltanor.cortex.sources.RemoteConfigSource
import app.config3.UserRepository
import app.util.TaggedLogger
import app.util.addTo
import app.util.decodeBase64String
import app.util.firstMatchOrTimeoutCached
import app.util.formatDateTime
import app.util.formatGmtTime
import app.util.now
import app.util.region
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import ads.NetworkMonitor as NetworkManager
import com.daltanor.cortex.managers.OnLogoutCallback as LogoutCallback
import com.daltanor.cortex.managers.LoginState
import kotlin.time.Duration.Companion.days

/**
 * Owns no user state of its own: the user subject and the device-info flag both come from
 * appUserManager, so this class and the app's user manager always see the same values.
 */
class CortexUserManager(
    private val application: CortexApplication,
    private val simManager: SimMetaRepository,
    private val appManager: AppEventBus,
    private val networkManager: NetworkManager,
    private val cortexPref: UserPreferences,
    private val userSource: dagger.Lazy<UserRepository>,
    private val contentfulSource: ContentfulRepository,
    private val alertModel: AlertRepository,
    private val eventModel: EventRepository,
    private val rewardedVideoRecordModel: RewardedVideoRecordRepository,
    private val razerAccountModel: RazerAccountRepository,
    private val GAIDManager: AdvertisingIdProvider,
    private val remoteConfigSource: RemoteConfigSource,
    private val appUserManager: com.daltanor.cortex.managers.CortexUserManager
) : TaggedLogger {
    private val logTag = "CortexUserManager"
    override fun getLogTag() = logTag

    private var active = true
    override fun isLoggingEnabled(): Boolean = active

    private var sessionFlag = false
    override fun isHashTagged() = sessionFlag

    /**
     * A PublishSubject with no replay, so only subscribers present when checkNewlySignedUpUser
     * emits receive the newly signed up user.
     */
    private val newlySignedUpSubject: PublishSubject<CortexUser> = PublishSubject.create()
    // The app's user manager's flag: its device-info query sets it while it runs.
    private val deviceInfoInProgressSubject: BehaviorSubject<Boolean> = appUserManager.isWaitingDeviceInfoSubject
    /**
     * Holds the init subscription and each fire-and-forget job started here (account registration,
     * guest sign-in, logout cleanup, logout-and-reauthenticate).
     */
    private val disposables = CompositeDisposable()

    // The app's user manager's subject: its checks, sign-in and sign-out publish the user read here.
    private val cortexUserSubject: BehaviorSubject<CortexUser> = appUserManager.cortexUserSubject

    /**
     * Drops repeated states, so GUEST, GUEST, LOGGED_IN reaches subscribers as GUEST, LOGGED_IN.
     * Because the source is a BehaviorSubject, a new subscriber first gets the current state, if
     * one exists.
     */
    val loginStateObservable: Observable<LoginState> = cortexUserSubject
        .map { it.loginState }
        .distinctUntilChanged()

    /**
     * Last state emitted by loginStateChangedSubject. It starts null, so the first user seen
     * always counts as a change from null.
     */
    private var loginState: LoginState? = null

    // emits (previous, new) login state pairs only when the login state actually changes
    val loginStateChangedSubject: Observable<Pair<LoginState?, LoginState>> by lazy {
        // share() keeps a single upstream subscription, so applyLoginStateChange runs once per
        // change rather than once per subscriber. doAfterNext updates loginState only after
        // subscribers have received the pair. Example: users GUEST, GUEST, LOGGED_OUT yield (null,
        // GUEST) and then (GUEST, LOGGED_OUT).
        getCortexUserSubject()
            .filter(::isLoginStateChanged)
            .map(::toLoginStateChange)
            .doAfterNext(::applyLoginStateChange)
            .share()
    }

    /**
     * True only while checkCortexUserBlocking runs; the finally block resets it. Volatile so reads
     * from other threads see the latest write.
     */
    @Volatile
    private var userCheckInProgress: Boolean = false

    /**
     * App events are observed on io, so the logout chain started by onAppEvent runs off the
     * posting thread.
     */
    init {
        // Every user pushed into the shared subject is handled once, by the app's user manager
        // (preference updates, the account save and the logout cleanup).

        // listen for app events
        appManager.appEventSubject
            .observeOn(Schedulers.io())
            .subscribe(::onAppEvent)
            .addTo(disposables)
    }

    fun addLogoutCallback(callback: LogoutCallback) {
        // The callback is stored by the app's user manager, whose logout runs it.
        appUserManager.addOnLogoutCallback(callback)
    }

    fun logLoginState(caller: String) {
        // Reading currentCortexUser here may build a user from the certificate model when the
        // subject is still empty; that user is not published.
        logMessage("$caller: getLoginState=${currentCortexUser.loginState}" +
            ",  getRazerUserUUID=${getMkitUuid()}" +
            ",  deviceId=$hashedDeviceId")
    }

    /**
     * Keeps the user unchanged if it already has an avatar or has no uuid. Otherwise it queries
     * the media asset table and uses the hashed avatar for the uuid, falling back to the same user
     * when none matches. Query errors propagate to the caller.
     */
    private fun assignDefaultProfilePic2(cortexUser: CortexUser): Single<CortexUser> {
        logMessage("onCortexUserChanged: updated CortexUser = $cortexUser ")
        val uuid = cortexUser.razerUserUUID
        val avatarUrl = cortexUser.avatarUrl
        return if (!avatarUrl.isNullOrEmpty() || uuid == null) {
            return Single.just(cortexUser)
        } else {
            contentfulSource.queryMediaAssetTable().map {
                it.getHashAvatarImage(uuid)?.let { hashedAvatarImage ->
                    cortexUser.copy(avatarUrl = hashedAvatarImage)
                } ?: cortexUser
            }
        }
    }

    private fun isCertGuest() =
        CertAuthenticationModel.getInstance().isCertLoggedInAnon

    private fun isCertLoggedIn() =
        CertAuthenticationModel.getInstance().isLoggedIn

    companion object {
        /**
         * Alias of hashedDeviceId, read afresh from the certificate model on each access.
         */
        val deviceId: String?
            get() = hashedDeviceId

        // returns the decoded payload (the middle part) of a JWT, or null if it can't be read
        fun decodeJwtPayload(jwt: String?): JSONObject? {
            if (jwt == null) {
                return null
            }
            // The header ends at the first dot; a string without any dot has no payload.
            val headerEnd = jwt.indexOf(".")
            if (headerEnd == -1) {
                return null
            }
            val payloadStart = headerEnd + 1
            val payloadEnd = jwt.indexOf(".", payloadStart)
            // A second dot must follow the first. For "a.b.c" the payload is "b"; for "a.b" the
            // second indexOf returns -1, which is not greater than headerEnd, so the result is
            // null.
            if (payloadEnd <= headerEnd) {
                return null
            }
            // Both base64 decoding and JSON parsing failures become null, and a null decode result
            // also passes through let as null.
            return try {
                jwt.substring(payloadStart, payloadEnd).decodeBase64String()?.let { JSONObject(it) }
            } catch (e: Throwable) {
                null
            }
        }

        val hashedDeviceId: String?
            get() = CertAuthenticationModel.getInstance().hashedDeviceId
    }

    //region Util functions
    private fun persistRazerAccountState(cortexUser: CortexUser) {
        // Only users with a uuid are registered. The guest flag comes from the certificate model
        // at call time, not from the user's loginState.
        val uuid = cortexUser.razerUserUUID
        val isGuest = isCertGuest()
        logMessage("getRazerAccounts: persistRazerAccountState: uuid=$uuid, isGuest=${isGuest}")
        if (uuid != null) {
            registerRazerAccount(uuid, isGuest)
        }
    }

    private fun registerRazerAccount(uuid: String, isGuest: Boolean) {
        // Runs on io and is not awaited; errors are only logged.
        razerAccountModel.ensureAccount(uuid, isGuest)
            .subscribeOn(Schedulers.io())
            .doOnError(::logThrowable)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Any failure from the certificate model becomes null, so callers treat errors the same as
     * having no uuid.
     */
    private fun getMkitUuid() = try {
        CertAuthenticationModel.getInstance().loggedInUUid
    } catch (e: Throwable) {
        null
    }

    /**
     * Only NotLoggedInException becomes null; any other exception reaches the caller.
     */
    private fun getCachedUserData(): UserDataV7? {
        return try {
            CertAuthenticationModel.getInstance().cachedLoggedInUserData
        } catch (e: NotLoggedInException) {
            null
        }
    }

    fun computeLoginState(): LoginState {
        // Guest is tested first, so an anonymous certificate yields GUEST even if isLoggedIn is
        // also true.
        return when {
            isCertGuest() -> LoginState.GUEST
            isCertLoggedIn() -> LoginState.LOGGED_IN
            else -> LoginState.LOGGED_OUT
        }
    }
    //endregion

    //region Login state verification
    fun getCountryCode(defaultCountryCode: String = "us"): Single<String> {
        // A missing SIM ISO is turned into an error on purpose, so the remote-config fallback
        // runs. Example: no SIM ISO and an empty config region give the default "us".
        return simManager.fetchSimMeta()
            .map { it.iso ?: throw Exception("SIM country not defined") }
            .onErrorResumeNext {
                // Passes the current connectivity state to the config fetch.
                remoteConfigSource.getConfig(networkManager.isOnline())
                    .map { config: FirebaseRemoteConfig ->
                        val region = config.region
                        if (region.isEmpty()) defaultCountryCode else region
                    }
            }
            .subscribeOn(Schedulers.io())
    }

    private fun continueAsGuestIfNotLoggedIn(connected: Boolean) {
        AppLog.info("continueAsGuestIfNotLoggedIn: connected=$connected" +
            ", cortexPref.isPastLoggedInOrGuestUser=" + cortexPref.isPastLoggedInOrGuestUser)

        // Skips guest sign-in when offline or once the user has been logged in or a guest before,
        // so a connected fresh install attempts it until the preference is set on success.
        if (!connected || cortexPref.isPastLoggedInOrGuestUser) {
            return
        }

        continueAsGuestIfNotLoggedIn()
    }

    private fun continueAsGuestIfNotLoggedIn() {
        AppLog.info("continueAsGuestIfNotLoggedIn")
        // continueAsGuest blocks on the JWT request, so it runs on io. Success triggers a fresh
        // user check; errors go to handleContinueAsGuestError and are then logged.
        Single.fromCallable { continueAsGuest() }
            .subscribeOn(Schedulers.io())
            .doOnError(::handleContinueAsGuestError)
            .subscribe(
                { isGuestUser ->
                    checkCortexUserAsync()
                    // mark that the user has been logged in or a guest before
                    cortexPref.isPastLoggedInOrGuestUser = true
                    logMessage("continueAsGuestIfNotLoggedIn: Continue as guest: isGuestUser = $isGuestUser")
                },
                ::logErrorThrowable
            )
            .addTo(disposables)
    }

    private fun onUserLogoutCleanup() {
        // clear alerts, rewarded video records and install events
        logMessage("onUserLogout: User logout. Doing db clean etc...")
        // The three cleanups run concurrently and complete together; the first error ends the
        // merged Completable.
        Completable.mergeArray(
            alertModel.clearAlerts(),
            rewardedVideoRecordModel.deleteAllRecordsAsync(),
            eventModel.clearInstallEvents()
        ).subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    /**
     * A GUEST or LOGGED_IN user clears lastLogoutTime, which re-arms the cleanup. A LOGGED_OUT
     * user runs the cleanup only while lastLogoutTime is null, so two LOGGED_OUT users in a row
     * clean up once.
     */
    private fun onCortexUserUpdated(cortexUser: CortexUser) {
        val loginState = cortexUser.loginState
        if (loginState == LoginState.GUEST || loginState == LoginState.LOGGED_IN) {
            cortexPref.lastLogoutTime = null
            cortexPref.isPastLoggedInOrGuestUser = true
        }

        persistRazerAccountState(cortexUser)

        // if logged out then do cleanup
        if (loginState == LoginState.LOGGED_OUT && cortexPref.lastLogoutTime == null) {
            cortexPref.lastLogoutTime = System.currentTimeMillis()
            onUserLogoutCleanup()
        }
    }

    /**
     * Synchronized allows one check per instance at a time. It blocks on the server and avatar
     * queries, so it must run off the main thread.
     */
    @WorkerThread
    @Synchronized
    @CanIgnoreReturnValue
    private fun checkCortexUserBlocking(onError: (Throwable) -> Unit = {}): CortexUser {
        userCheckInProgress = true
        try {
            logMessage("checkCortexUser: start (blocking)")

            val userFromSubject = cortexUserSubject.value
            val stateFromSubject = userFromSubject?.loginState
            val computedLoginStateFromCert = computeLoginState()
            val mkitLoginStateUUid: String? = getMkitUuid()
            val mkitUserData = getCachedUserData()

            logMessage("checkCortexUser:" +
                (if (stateFromSubject != computedLoginStateFromCert)
                    " $stateFromSubject --> $computedLoginStateFromCert,"
                else "") +
                " mkitRazerUserUUID=$mkitLoginStateUUid userData=$mkitUserData")
            var newUserInfo = when {
                // A guest with a uuid may be downgraded to a verified LOGGED_OUT by the server.
                // Any failure, including a server state name that LoginState.valueOf rejects,
                // keeps guestFromMkit without marking it verified.
                computedLoginStateFromCert === LoginState.GUEST && mkitLoginStateUUid != null -> {
                    logMessage("checkCortexUser: GUEST")
                    val guestFromMkit = CortexUser.createGuest(mkitLoginStateUUid)
                    try {
                        val loginStateFromServer = getLoginStateOverride().blockingGet()
                        logDebugMessage("checkCortexUser: NB!!! server loginStateOverride: $computedLoginStateFromCert -> $loginStateFromServer")
                        if (loginStateFromServer == LoginState.LOGGED_OUT) {
                            logMessage("checkCortexUser: user flagged as LOGGED_OUT")
                            CortexUser(LoginState.LOGGED_OUT, isLoginStateVerified = true)
                        } else {
                            logMessage("checkCortexUser: user remains as GUEST")
                            guestFromMkit.copy(isLoginStateVerified = true)
                        }
                    } catch (e: Throwable) {
                        logError("checkCortexUser: error")
                        logThrowable(e)
                        onError(e)
                        guestFromMkit
                    }
                }
                // Needs cached user data; a logged-in certificate without it falls through to
                // LOGGED_OUT.
                computedLoginStateFromCert === LoginState.LOGGED_IN && mkitUserData != null -> {
                    logMessage("checkCortexUser: LOGGED_IN")
                    CortexUser.createLoggedIn(mkitUserData).copy(isLoginStateVerified = true).also {
                        checkNewlySignedUpUser(it)
                    }
                }
                else -> {
                    // Also reached by a guest without a uuid and by a logged-in certificate
                    // without cached data.
                    logMessage("checkCortexUser: LOGGED_OUT")
                    CortexUser(LoginState.LOGGED_OUT, isLoginStateVerified = true)
                }
            }

            // An avatar lookup failure keeps the user without an avatar instead of failing the
            // check.
            newUserInfo = assignDefaultProfilePic2(newUserInfo)
                .onErrorReturnItem(newUserInfo)
                .blockingGet()

            // BehaviorSubject delivers on this thread, so the subscribers run before this method
            // returns.
            cortexUserSubject.onNext(newUserInfo)
            logMessage("checkCortexUser: completed: $newUserInfo")
            return newUserInfo
        }
        finally {
            // Reset even when the check throws.
            userCheckInProgress = false
        }
    }

    @OptIn(ExperimentalTime::class)
    private fun checkNewlySignedUpUser(it: CortexUser) {
        val currentTimeMillis = System.currentTimeMillis()
        val registeredTime = it.userRegisteredDate
        val timeDifference = currentTimeMillis - (registeredTime ?: 0L)

        logMessage("checkNewlySignedUpUser: " +
                "registeredTime=${it.userRegisteredDate?.formatDateTime()}" +
                " (age=${timeDifference.formatGmtTime()} ms), " +
                "now=${currentTimeMillis.formatDateTime()}")

        // 3 days is 259,200,000 ms.
        val threeDaysMillis = 3.days.inWholeMilliseconds
        if (abs(timeDifference) < threeDaysMillis) {
            val razerID = it.razerUserUUID
            val toSendId = cortexPref.prefLastSignedUpRazerID
            // only report a user id once: compare with the last signed up id first
            if (razerID != toSendId && razerID != null) {
                // newly signed up user
                newlySignedUpSubject.onNext(it)
                cortexPref.prefLastSignedUpRazerID = razerID
            }
        }
    }

    /**
     * A logged-in user returns false without any token request. Otherwise the method requests a
     * JWT and then reports whether the certificate model now holds a guest session.
     */
    private fun continueAsGuest(): Boolean {
        return when {
            isCertLoggedIn() -> {
                logLoginState("continueAsGuest, loggedIn")
                false
            }

            else -> {
                getLoggedInJwtToken()
                logLoginState("continueAsGuest")
                isCertGuest()
            }
        }
    }

    private fun handleContinueAsGuestError(throwable: Throwable) {
        AppLog.info("continueAsGuestIfNotLoggedIn: $throwable")

        // Only UnauthorizedException is turned into an UnauthorizedSession event, which onAppEvent
        // here answers with logout and reauthentication.
        if (throwable is UnauthorizedException) {
            logThrowable(throwable)
            appManager.postAppEvent(UnauthorizedSession(throwable.message))
        }
    }

    private fun onAppEvent(appEvent: AppEvent) {
        if (appEvent is UnauthorizedSession) {
            logoutAndReauthenticate()
        }
    }

    private fun logoutAndReauthenticate() {
        // Passing true also removes the anonymous certificate. Reauthentication is requested only
        // after the logout completes.
        logout(true)
            .subscribe({ requestReauthenticate() }, ::logErrorThrowable)
            .addTo(disposables)
    }

    private fun requestReauthenticate() {
        appManager.postAppEvent(RequestReauthenticate())
    }

    // The app's user manager checks the user it publishes in the shared subject, one check at a time.
    fun checkCortexUserAsync() = appUserManager.checkCortexUser()

    val currentCortexUser: CortexUser get() {
        // Falls back to a user built from the certificate model when nothing has been published
        // yet; that user is not pushed to the subject.
        val cachedUser = cortexUserSubject.value
        return cachedUser ?: createUserFromMkit()
    }

    private fun createUserFromMkit(): CortexUser {
        return CortexUser.create(computeLoginState(), getCachedUserData())
    }

    /**
     * Waits up to 15 seconds for the current [CortexUser] login state to be verified.
     *
     * @return true once verified, false if verification timed out
     */
    fun waitForLoginStateVerify(): Single<Boolean> {
        // Fast path. Otherwise it waits up to 15000 ms for a verified user, and a timeout maps to
        // false instead of an error.
        return if (currentCortexUser.isLoginStateVerified) {
            logMessage("waitForLoginStateVerify: No need to wait. User is already verified to be ${currentCortexUser.loginState}")
            Single.just(true)
        } else {
            cortexUserSubject.firstMatchOrTimeoutCached("Unable to verify LoginState", 15000L) {
                    it.isLoginStateVerified
                }
                .map { true }
                .doOnSubscribe { logMessage("waitForLoginStateVerify: Waiting for isCortexLoginState to be true") }
                .doOnSuccess { logMessage("waitForLoginStateVerify: LoginState verified as ${currentCortexUser.loginState}") }
                .doOnError { logWarning("waitForLoginStateVerify: Took too long for loginStatusQuery to verify LoginState") }
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Returns the current [CortexUser] once its login state is verified, or an error.
     *
     * @param timeoutMillis how long to wait when a check is already in progress
     * @return Single<CortexUser>
     */
    fun getVerifiedCortexUser(timeoutMillis: Long = 8000): Single<CortexUser> {
        // Read once, so the logged user and the returned user are the same object.
        val cortexUser = currentCortexUser
        return if (cortexUser.isLoginStateVerified) {
            logMessage("getVerifiedCortexUser: Already verified. ${cortexUser.razerUserUUID},${cortexUser.email} (${cortexUser.loginState})")
            Single.just(cortexUser)
        } else {
            // The app's user manager runs the check (or waits on the one running) and publishes
            // the user in the shared subject.
            appUserManager.getVerifiedCortexUser(timeoutMillis)
        }
    }
    //endregion

    fun getUserLoginState(): LoginState {
        return currentCortexUser.loginState
    }

    /**
     * Compares against the last state emitted by loginStateChangedSubject, not against the
     * previous user in the subject.
     */
    private fun isLoginStateChanged(it: CortexUser) = loginState != it.loginState

    private fun toLoginStateChange(cortexUser: CortexUser) =
        loginState to cortexUser.loginState

    private fun applyLoginStateChange(oldAndNewState: Pair<LoginState?, LoginState>) {
        loginState = oldAndNewState.second
    }

    fun newlySignedUpSubject(): PublishSubject<CortexUser> = newlySignedUpSubject

    fun getCortexUserSubject() = cortexUserSubject

    //region Login State control and Jwt Token
    fun authenticateWebView(webView: WebView): Single<String> {
        // Subscribed on the main thread for the WebView work. A cookie that arrives after the view
        // is detached becomes an error rather than a success.
        return Single.create<String> { c ->
            CertAuthenticationModel.getInstance().injectCookiesToWebview(webView, object : SynapseAuthenticationModel.CompleteListener {
                override fun onComplete(cookie: String) {
                    logMessage("authenticateWebView: onComplete")
                    if (webView.isAttachedToWindow) {
                        c.onSuccess(cookie)
                    } else {
                        logMessage("authenticateWebView: onComplete not attached")
                        c.onError(Exception("WebView no longer attached"))
                    }
                }

                override fun failed(exception: Exception?) {
                    logMessage("authenticateWebView: failed $exception")
                    c.onError(exception ?: Exception("Unknown error"))
                }
            })
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The server enum is mapped by name, so a name missing from LoginState makes valueOf throw.
     */
    private fun getLoginStateOverride(): Single<LoginState> = userSource.get().getLoginState().map { LoginState.valueOf(it.name) }
    //endregion

    fun waitForDeviceInfo(millis: Long, additionalWaitMs: Long?): Single<Boolean> {
        // Without extra wait, it sleeps millis and then returns whether the device-info query is
        // still running; an unset flag counts as false. Example: millis=500 with
        // additionalWaitMs=null reads the flag after 500 ms.
        val single = if (additionalWaitMs == null || additionalWaitMs <= 0) {
            // wait for the exact number of milliseconds
            logMessage("waitForDeviceInfoQuery: Waiting for $millis" + "ms only")
            Single.timer(millis, TimeUnit.MILLISECONDS).map { deviceInfoInProgressSubject.value == true }
        } else {
            // wait millis first, then up to additionalWaitMs more
            logMessage("waitForDeviceInfoQuery: Waiting for $millis" + "ms + max another " + "${additionalWaitMs}ms")
            Single.timer(millis, TimeUnit.MILLISECONDS)
                .flatMap { awaitDeviceInfo(millis, additionalWaitMs) }
                .onErrorResumeNext { Single.just(true) }
        }
        return single.subscribeOn(Schedulers.io())
    }

    private fun awaitDeviceInfo(millis: Long, additionalWaitMs: Long): Single<Boolean> {
        logMessage("waitForDeviceInfoQuery: Finished waiting for " + millis + "ms")
        // The predicate matches once the flag reads false, meaning no device-info query is
        // running.
        return deviceInfoInProgressSubject
            .firstMatchOrTimeoutCached("DeviceInfo still in progress", additionalWaitMs) {
                !it
            }
    }

    /**
     * Logout from current user session
     *
     * @param removeAnonCert also remove the anonymous certificate
     * @return Completable
     */
    fun logout(removeAnonCert: Boolean): Completable {
        logMessage("logout: removeAnon=$removeAnonCert")
        // The app's user manager logs out: the callbacks added through either manager, the
        // certificate logout and the check that publishes the logged-out user (and its cleanup).
        val mkitLogout = appUserManager.logout(removeAnonCert)
            .andThen(userSource.get().flushCache())
            .doOnComplete {
                logMessage("logout: clearHttpCache completed")
            }
        return mkitLogout
            .subscribeOn(Schedulers.io())
    }

    /**
     * Builds the [CortexUserAuth] for the current login state. For the "cortex" auth type it
     * waits up to 5 seconds for a verified login state and falls back to the MKIT state.
     */
    fun getCortexUserAuth(authType: String): Single<CortexUserAuth> {
        // The blocking waits inside create run on io. For "cortex", the wait is up to 5000 ms for
        // a verified user, and a timeout or error falls back to the certificate state. GUEST and
        // LOGGED_IN require a uuid, a JWT and a device id, otherwise the Single fails; any other
        // state yields LOGGED_OUT auth.
        return Single
            .create { it: SingleEmitter<CortexUserAuth> ->
                try {
                    val loginState = if ("cortex" == authType) {
                        try {
                            val timeout = 5000L
                            cortexUserSubject.firstMatchOrTimeoutCached("loginStatus wait timeout", timeout) {
                                    it.isLoginStateVerified
                            }.map {
                                    it.loginState
                            }.blockingGet()
                        } catch (e: Throwable) {
                            AppLog.error("getCortexUserAuth: error while waiting for cortex state ${e.message}")
                            computeLoginState()
                        }
                    } else {
                        // default to MKIT state
                        AppLog.info("getCortexUserAuth: Using MKIT login state")
                        computeLoginState()
                    }

                    if (loginState == LoginState.GUEST || loginState == LoginState.LOGGED_IN) {
                        val timeMs = now()
                        // The published user's uuid is preferred; the certificate model is the
                        // fallback.
                        val razerUserUUID = currentCortexUser.razerUserUUID ?: getMkitUuid() ?: throw NotLoggedInException()
                        val jwtToken = getLoggedInJwtToken() ?: throw NotLoggedInException()
                        val deviceId = Companion.deviceId ?: throw IllegalStateException("No device ID")
                        logMessage("getCortexUserAuth: getCustomJwtToken+getDeviceId took ${now() - timeMs}ms for loginState=$loginState")
                        it.onSuccess(CortexUserAuth.create(razerUserUUID, jwtToken, deviceId))
                    } else {
                        it.onSuccess(CortexUserAuth.LOGGED_OUT)
                    }
                } catch (e: UnauthorizedException) {
                    logThrowable(e)
                    appManager.postAppEvent(UnauthorizedSession(e.message))
                    it.onError(e)
                } catch (e: Throwable) {
                    it.onError(e)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    @Throws(
        NetworkOnMainThreadException::class,
        IOException::class,
        UsageException::class,
        UnauthorizedException::class,
        WSException::class
    )
    /**
     * Blocks on the GAID request and the token call, so it must not run on the main thread. The
     * Google advertising id is added only when its fetch succeeds, and a missing device id is sent
     * as an empty string.
     */
    fun getLoggedInJwtToken(): String? {
        val hashMap = hashMapOf<String, String>().apply {
            put(buildUserAgent("device_id"), deviceId ?: "")
            put(buildUserAgent("is_guest"), if (isCertGuest()) "true" else "false")
            try {
                put(buildUserAgent("google_advertising_id"), GAIDManager.gaid.blockingGet())
            } catch (e: Exception) {
                logThrowable(e)
            }
        }
        return CertAuthenticationModel.getInstance().getLoggedInJWTToken(true, hashMap)
    }

    /**
     * For example, "is_guest" becomes "cortex_mobile/is_guest".
     */
    private fun buildUserAgent(key: String): String = String.format("%s/%s", "cortex_mobile", key)

    /**
     * Sets the shared flag true on subscribe and false on success, error or dispose;
     * waitForDeviceInfo reads this flag.
     */
    fun getDeviceInfo(): Single<DeviceInfo> =
        userSource.get().getDeviceInfo()
            .doOnSubscribe { deviceInfoInProgressSubject.onNext(true) }
            .doFinally { deviceInfoInProgressSubject.onNext(false) }
}

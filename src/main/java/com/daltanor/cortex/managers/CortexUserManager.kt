/*
 * Keeps the app's view of the current user in step with the CertAuthenticationModel singleton and
 * publishes it as CortexUser values on cortexUserSubject. checkCortexUserBlocking is the central
 * path: it reads the model's guest or logged-in state, builds a verified user, adds a default
 * avatar and emits it. The subscribers set up in init then react to each emission by updating
 * preferences, recording the account, and clearing local data once on logout. Network reconnects
 * start a guest login, and unauthorized-session events lead to a forced logout; that logout runs
 * the registered callbacks, then the model logout, then a fresh check. The class also supplies
 * JWT-based auth for requests, WebView cookies, the country code, feedback submission and
 * device-info waits, mostly as Rx types that are subscribed on the io scheduler.
 */
package com.daltanor.cortex.managers

import android.os.NetworkOnMainThreadException
import android.webkit.WebView

import androidx.annotation.WorkerThread

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.DatabaseHelper
import com.daltanor.cortex.db.RewardRecordModel
import com.daltanor.cortex.models.api.device.DeviceInfo
import com.daltanor.cortex.models.events.RequestReauthenticate
import com.daltanor.cortex.models.events.UnauthorizedSession
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.models.user.CortexUserAuth
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.UserSource
import com.daltanor.cortex.utils.FirebaseUtils
import com.daltanor.cortex.utils.LogHelper
import app.util.addTo
import com.daltanor.cortex.utils.decodeBase64ToString
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.singleOrTimeout
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.model.ModelCache
import com.tallavik.android.auth.model.SynapseAuthenticationModel
import com.tallavik.android.core.CustomerSupport
import com.tallavik.android.core.NotLoggedInException
import com.tallavik.android.core.UnauthorizedException
import com.tallavik.android.core.UsageException
import com.tallavik.android.core.UserDataV7
import com.tallavik.android.core.WSException

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.min

/**
 * userSource is a dagger.Lazy, so the UserSource is only obtained when one of the methods calls
 * get().
 */
@Suppress("MaxLineLength")
class CortexUserManager(
    private val application: CortexApplication,
    private val simManager: SimManager,
    private val databaseHelper: DatabaseHelper,
    private val appManager: AppManager,
    private val networkManager: NetworkManager,
    private val cortexPref: CortexPreferences,
    private val userSource: dagger.Lazy<UserSource>,
    private val contentfulSource: ContentfulSource,
    private val rewardRecordModel: RewardRecordModel,
    private val alertModel: AlertModel,
    val adsIdentifierManager: AdsIdentifierManager,
    val remoteConfigSource: RemoteConfigSource,
) : LogHelper {
    /**
     * Log lines use the companion tag and include the thread name but not the hash code.
     */
    override val logTag = tag
    override val isIncludeThreadName = true
    override var isEnabled = true
    override val isIncludeHashCode = false

    /**
     * A linked set, so registering the same callback twice keeps one entry, and logout runs the
     * callbacks in the order they were added.
     */
    private val onLogoutCallbacks = mutableSetOf<OnLogoutCallback>()
    /**
     * A PublishSubject with no replay: only subscribers present when checkNewlySignedUp emits see
     * a new sign-up.
     */
    private val cortexUserSignedUpSubject = PublishSubject.create<CortexUser>()

    /**
     * Holds every subscription this manager starts itself, from init and from the fire-and-forget
     * helpers.
     */
    private val disposable = CompositeDisposable()

    /**
     * Starts with no value, so getCortexUser falls back to getDefaultCortexUser until the first
     * check emits. Because a BehaviorSubject replays its latest user, the singleOrTimeout waits
     * below can finish at once if a verified user is already there.
     */
    val cortexUserSubject: BehaviorSubject<CortexUser> = BehaviorSubject.create()
    /**
     * distinctUntilChanged means emissions that change only other fields, such as the avatar, do
     * not re-fire the same login state.
     */
    val loginStateSubject: Observable<LoginState> = cortexUserSubject.map { it.loginState }.distinctUntilChanged()
    /**
     * True only while a getDeviceInfo subscription is active; waitForDeviceInfo polls or waits on
     * it.
     */
    val isWaitingDeviceInfoSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Starts as null, so the first user emission always yields a pair of (null, state). It is only
     * advanced in loginStateChangedSubject's doAfterNext.
     */
    private var previousVerifiedLoginState: LoginState? = null

    // Emits (previous, new) login state pairs whenever the login state changes
    @get:JvmName("loginStateChangedSubjectLazy")
    private val loginStateChangedSubject by lazy { cortexUserSubject
        .filter { previousVerifiedLoginState != it.loginState }
        .map { previousVerifiedLoginState to it.loginState }
        .doAfterNext { previousVerifiedLoginState = it.second }
        .share()
    }

    /**
     * Volatile so getVerifiedCortexUser can read it without taking the lock that
     * checkCortexUserBlocking holds.
     */
    @Volatile
    private var checkingUserState = false

    /**
     * The three subscriptions are made at construction and stay alive for the life of the manager
     * through the shared disposable.
     */
    init {
        // On every connectivity report that is true, a device that has never been a guest or
        // logged in tries to continue as a guest. Once the past-user flag is set, reconnects do
        // nothing.
        networkManager
            .connectionSubject
            .observeOn(Schedulers.io())
            .subscribe { connected ->
                if (connected && !cortexPref.isPastLoggedInOrGuestUser()) {
                    continueAsGuestIfNotLoggedIn()
                }
            }
            .addTo(disposable)

        // Runs on whatever thread emitted the user, which is the io thread of
        // checkCortexUserBlocking, while that method still holds its lock.
        cortexUserSubject
            .subscribe { user ->
                val loginState = user.loginState
                if (loginState == LoginState.GUEST || loginState == LoginState.LOGGED_IN) {
                    // Clearing the last logout time re-arms the one-time cleanup below. For
                    // example, GUEST then LOGGED_OUT runs the cleanup and stores the time; a
                    // second LOGGED_OUT is skipped; a later LOGGED_IN clears the time again.
                    cortexPref.setLastLogoutTime(null)
                    cortexPref.setPastLoggedInOrGuestUser(true)
                }

                // Runs for every emission, but persistRazerAccountState only stores users that
                // have a UUID.
                persistRazerAccountState(user)

                // The null check makes the database cleanup run once per logout, however many
                // LOGGED_OUT users are emitted afterwards.
                if (loginState == LoginState.LOGGED_OUT && cortexPref.getLastLogoutTime() == null) {
                    cortexPref.setLastLogoutTime(System.currentTimeMillis())
                    onUserLogout()
                }
            }
            .addTo(disposable)

        // Only UnauthorizedSession is handled, and it forces a logout because the companion flag
        // is a constant true. All other app events are ignored.
        appManager.appEvent
            .observeOn(Schedulers.io())
            .subscribe { appEvent ->
                when (appEvent) {
                    is UnauthorizedSession -> {
                        if (forceLogoutOnUnauthorizedSession) {
                            forceLogout()
                        }
                    }
                    else -> {
                    }
                }
            }
            .addTo(disposable)
    }

    /**
     * Every other field is kept and only avatarUrl is replaced. A lookup that finds no avatar
     * returns the user unchanged. Errors from the media query are passed on, and the caller
     * replaces them with the original user.
     */
    private fun assignDefaultProfilePic(user: CortexUser): Single<CortexUser> {
        v("onCortexUserChanged: updated CortexUser = $user ")
        val userUUID = user.razerUserUUID
        val profilePic = user.avatarUrl
        // Without a profile picture, preset one from the avatar table by the user's UUID
        return if (profilePic.isNullOrEmpty() && userUUID != null) {
            contentfulSource.queryMediaAssetTable().map {
                val avatarUrl = it.getHashAvatarImage(userUUID)
                avatarUrl?.let {
                    user.copy(
                        avatarUrl = avatarUrl
                    )
                } ?: user
            }
        } else {
            Single.just(user)
        }
    }

    /**
     * Callers on other threads block on the lock until a running check ends, and then run their
     * own check. The flag exists for getVerifiedCortexUser, which reads it without the lock to
     * decide whether to wait for the subject instead.
     */
    @WorkerThread
    private fun checkCortexUserBlocking() {
        synchronized(this) {
            if (checkingUserState) {
                w("checkCortexUser: Already in progress.")
                return
            }
            checkingUserState = true

            // The finally block resets the flag even when a step throws; otherwise later
            // getVerifiedCortexUser calls would keep taking the waiting branch and time out.
            try {
                val initLoginState = cortexUserSubject.value?.loginState
                // getMKitLoginState tests for a guest first, so this can only be GUEST, LOGGED_IN
                // or LOGGED_OUT.
                val mkitLoginState = getMKitLoginState()
                if (initLoginState != mkitLoginState) {
                    v("checkCortexUser: init $initLoginState --> $mkitLoginState")
                }

                val mkitRazerUserUUID = getMKitRazerUserUUID()
                val userData = getUserData()
                v("checkCortexUser: mkitRazerUserUUID=$mkitRazerUserUUID userData=$userData")
                // A GUEST without a UUID, or a LOGGED_IN without cached user data, falls through
                // to the final branch and is treated as a verified LOGGED_OUT.
                var newUser: CortexUser = if (mkitLoginState == LoginState.GUEST && mkitRazerUserUUID != null) {
                    //user is guest, --> GUEST
                    v("checkCortexUser: GUEST")
                    CortexUser
                        .createGuest(mkitRazerUserUUID)
                        .let {
                            try {
                                // Blocks on the remote override; this is acceptable because the
                                // method only runs on worker threads. An override of LOGGED_OUT
                                // replaces the guest with a verified logged-out user.
                                val loginStateOverride = getLoginStateOverride().blockingGet()
                                v("checkCortexUser: loginStateOverride = $loginStateOverride")
                                if (loginStateOverride == LoginState.LOGGED_OUT) {
                                    v("checkCortexUser: user flagged as LOGGED_OUT")
                                    CortexUser(LoginState.LOGGED_OUT, isLoginStateVerified = true)
                                } else {
                                    v("checkCortexUser: user remains as GUEST")
                                    it.copy(isLoginStateVerified = true)
                                }
                            } catch (error: Throwable) {
                                e("checkCortexUser: error")
                                e(error)
                                // On a failed override lookup, the guest keeps whatever verified
                                // flag createGuest gave it, so waiters may keep waiting.
                                it
                            }
                        }
                } else if (mkitLoginState == LoginState.LOGGED_IN && userData != null) {
                    //user is logged in, fill-in data
                    //also check whether the user has just signed up
                    v("checkCortexUser: LOGGED_IN")
                    CortexUser
                        .createLoggedIn(userData)
                        .copy(isLoginStateVerified = true)
                        .also {
                            // Runs before the avatar lookup, so sign-up subscribers receive the
                            // user without a default avatar.
                            checkNewlySignedUp(it)
                        }
                } else {
                    //otherwise logged out; --> LOGGED_OUT
                    v("checkCortexUser: LOGGED_OUT")
                    CortexUser(LoginState.LOGGED_OUT, isLoginStateVerified = true)
                }

                v("checkCortexUser: user ${newUser.email} with ${newUser.razerUserUUID} is ${newUser.loginState} verified=${newUser.isLoginStateVerified}")

                // blockingGet is used because the method already runs off the main thread. A
                // failed avatar lookup falls back to newUser.
                val updatedUser = assignDefaultProfilePic(newUser)
                    .onErrorReturnItem(newUser)
                    .blockingGet()
                v("checkCortexUser: profile pic is ${updatedUser.avatarUrl}")
                // Emitting here triggers the init subscriber synchronously, before the lock is
                // released.
                cortexUserSubject.onNext(updatedUser)
            } finally {
                checkingUserState = false
            }
        }
    }

    // Check if user has just signed up. if so, store the ID
    private fun checkNewlySignedUp(user: CortexUser) {
        val now = System.currentTimeMillis()
        // A missing registration date becomes 0, so the age is the whole epoch time and the
        // 30-second test fails.
        val registeredTime = user.userRegisteredDate ?: 0L

        val age = now - registeredTime // time since signup
        v("checkNewlySignedUpUser: registeredTime=${user.userRegisteredDate?.toDebugTimeString()} (age=${age.toDebugDurationString()} ms), now=${now.toDebugTimeString()}")

        // abs also accepts registration times up to 30 s in the future. Example: registered 12 s
        // ago gives an age of 12000, which is below 30000, so the user is a candidate.
        if (abs(age) < org.threeten.bp.Duration.ofSeconds(30L).toMillis()) {
            val userRazerUUID = user.razerUserUUID
            val lastSignedUpUUID = cortexPref.getPrefLastSignedUpRazerID()

            // Comparing with the stored UUID stops repeated checks within the 30 s window from
            // announcing the same sign-up twice.
            if (userRazerUUID != null && userRazerUUID != lastSignedUpUUID) {
                //newly signed up user
                cortexUserSignedUpSubject.onNext(user)
                cortexPref.setPrefLastSignedUpRazerID(userRazerUUID)
            }
        }
    }

    /**
     * A logged-in model yields false without requesting a token. Otherwise a custom JWT is
     * requested, its value is discarded, and the result is whether the model now reports a guest.
     * Either way, success leads to a fresh check.
     */
    private fun continueAsGuestIfNotLoggedIn() {
        Single
            .fromCallable {
                when {
                    isMKitLoggedInUser() -> {
                        printStatus("continueAsGuest, loggedIn")
                        false
                    }
                    else -> {
                        getCustomJwtToken()
                        printStatus("continueAsGuest")
                        isMKitGuestUser()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .doOnError { error ->
                when (error) {
                    is UnauthorizedException -> {
                        e(error)
                        if (forceLogoutOnUnauthorizedSession) {
                            appManager.sendAppEvent(UnauthorizedSession(error.message))
                        }
                    }
                    else -> {
                    }
                }
            }
            .subscribe(
                { isGuestUser ->
                    checkCortexUser()
                    // Set on any successful result, even false, so later reconnects stop retrying
                    // the guest login.
                    cortexPref.setPastLoggedInOrGuestUser(true)
                    v("Continue as guest: isGuestUser = $isGuestUser")
                },
                { error ->
                    w(error)
                }
            )
            .addTo(disposable)
    }

    /**
     * Removes the anonymous certificate as well. RequestReauthenticate is only sent after the
     * whole logout chain, including the re-check, has completed. Failures are only logged.
     */
    private fun forceLogout() {
        logout(true)
            .subscribe(
                {
                    appManager.sendAppEvent(RequestReauthenticate())
                },
                { error -> w(error) }
            )
            .addTo(disposable)
    }

    /**
     * Must run off the main thread because it blocks on the GAID and on the model's token call.
     * Claim keys are namespaced; for example, "is_guest" becomes "cortex_mobile/is_guest". A
     * missing device ID is sent as an empty string, and a failed GAID lookup is logged and leaves
     * that claim out.
     */
    @Throws(NetworkOnMainThreadException::class, IOException::class, UsageException::class, UnauthorizedException::class, WSException::class)
    private fun getCustomJwtToken(): String? {
        val customClaims: MutableMap<String, Any> = HashMap()
        customClaims[getJwtParamName("device_id")] = getDeviceId() ?: ""
        customClaims[getJwtParamName("is_guest")] = if (isMKitGuestUser()) {
            "true"
        } else {
            "false"
        }
        try {
            customClaims[getJwtParamName("google_advertising_id")] = adsIdentifierManager.getGAID().blockingGet()
        } catch (error: Exception) {
            e(error)
        }
        return CertAuthenticationModel
            .getInstance()
            .getLoggedInJWTToken(true, customClaims)
    }

    /**
     * Builds a user from the model's current state without emitting it on the subject.
     */
    private fun getDefaultCortexUser(): CortexUser {
        return CortexUser.create(getMKitLoginState(), getUserData())
    }

    /**
     * Fills JWT_PARAM_FORMAT with the namespace and the parameter, for example ("cortex_mobile",
     * "device_id") becomes "cortex_mobile/device_id".
     */
    private fun getJwtParamName(param: String): String {
        return String.format(JWT_PARAM_FORMAT, JWT_NAMESPACE, param)
    }

    private fun getLoginStateOverride(): Single<LoginState> {
        return userSource.get().loginStateOverride
    }

    /**
     * Any Throwable from the model is treated as "no UUID".
     */
    private fun getMKitRazerUserUUID(): String? {
        return try {
            CertAuthenticationModel.getInstance().loggedInUUid
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Only NotLoggedInException maps to null; any other error from the model propagates to the
     * caller.
     */
    private fun getUserData(): UserDataV7? {
        return try {
            CertAuthenticationModel.getInstance().cachedLoggedInUserData
        } catch (e: NotLoggedInException) {
            null
        }
    }

    private fun isMKitGuestUser(): Boolean {
        return CertAuthenticationModel.getInstance().isCertLoggedInAnon
    }

    private fun isMKitLoggedInUser(): Boolean {
        return CertAuthenticationModel.getInstance().isLoggedIn
    }

    /**
     * The helper's own cleanup runs first; then reward records and alerts are removed
     * concurrently, because mergeArray subscribes to both at once. Errors are logged, not
     * rethrown.
     */
    private fun onUserLogout() {
        v("onUserLogout: User logout. Doing db clean etc...")
        Completable.fromAction { databaseHelper.onUserLogout() }
            .andThen(Completable.mergeArray(rewardRecordModel.removeAllRewardRecords(), alertModel.removeAllAlerts()))
            .subscribeOn(Schedulers.io())
            .doOnError { error -> e(error) }
            .subscribe()
            .addTo(disposable)
    }

    /**
     * The guest flag comes from the model at the time of emission, not from user.loginState.
     */
    private fun persistRazerAccountState(user: CortexUser) {
        val uuid = user.razerUserUUID
        val isGuest = isMKitGuestUser()
        v("getRazerAccounts: persistRazerAccountState: uuid=$uuid, isGuest=$isGuest")
        if (uuid != null) {
            putRazerAccount(uuid, isGuest)
        }
    }

    fun addOnLogoutCallback(callback: OnLogoutCallback) {
        onLogoutCallbacks.add(callback)
    }

    /**
     * The emitter resolves through the model's listener. Success also requires the WebView to
     * still be attached when the cookies arrive; otherwise the Single fails. Subscription happens
     * on the main thread, as Android requires for WebView access.
     */
    fun authenticateWebView(webView: WebView): Single<String> {
        return Single.create { emitter: SingleEmitter<String> ->
            CertAuthenticationModel
                .getInstance()
                .injectCookiesToWebview(
                    webView,
                    object : SynapseAuthenticationModel.CompleteListener {
                        override fun failed(e: Exception?) {
                            v("authenticateWebView: failed $e")
                            emitter.onError(e ?: Exception("Unknown error"))
                        }

                        override fun onComplete(cookie: String) {
                            v("authenticateWebView: onComplete $cookie")
                            if (webView.isAttachedToWindow) {
                                emitter.onSuccess(cookie)
                            } else {
                                v("authenticateWebView: onComplete not attached: $cookie")
                                emitter.onError(Exception("WebView no longer attached"))
                            }
                        }
                    }
                )
        }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fire-and-forget: the outcome is only visible through cortexUserSubject and the streams
     * derived from it.
     */
    fun checkCortexUser() {
        Completable.fromCallable {
            checkCortexUserBlocking()
        }.subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposable)
    }

    fun getApplication(): CortexApplication {
        return application
    }

    /**
     * Never null: before the first emission it builds a user from the model state each time it is
     * called.
     */
    fun getCortexUser(): CortexUser {
        return cortexUserSubject.value ?: getDefaultCortexUser()
    }

    // Kotlin callers read the same user as a property.
    val cortexUser: CortexUser
        @JvmName("cortexUser") get() = getCortexUser()

    /**
     * For authType "cortex", it waits up to 5 s for a verified user and falls back to the model
     * state on timeout or error; any other type uses the model state directly. GUEST and LOGGED_IN
     * need a UUID, a JWT and a device ID, and a missing one fails the Single. LOGGED_OUT yields
     * CortexUserAuth.LOGGED_OUT.
     */
    fun getCortexUserAuth(authType: String): Single<CortexUserAuth> {
        return Single.create { emitter ->
            try {
                val loginState = if ("cortex" == authType) {
                    timber.log.Timber.w("getCortexUserAuth: Using Cortex login state")
                    try {
                        cortexUserSubject
                            .singleOrTimeout(
                                errorMessage = "loginStatus wait timeout",
                                timeoutMs = 5000
                            ) { it.isLoginStateVerified }
                            .map { it.loginState }
                            .blockingGet()
                    } catch (t: Throwable) {
                        timber.log.Timber.w("getCortexUserAuth: error while waiting for cortex state ${t.message}")
                        getMKitLoginState()
                    }
                } else {
                    timber.log.Timber.v("getCortexUserAuth: Using MKIT login state")
                    getMKitLoginState()
                }
                timber.log.Timber.v("getCortexUserAuth: $loginState")
                if (loginState == LoginState.GUEST || loginState == LoginState.LOGGED_IN) {
                    val timeStart = now()
                    // The subject's UUID is preferred, and the model's UUID is the fallback.
                    val userId = getCortexUser().razerUserUUID ?: getMKitRazerUserUUID() ?: throw NotLoggedInException()
                    val cortexTokenConfig = getCustomJwtToken() ?: throw NotLoggedInException()
                    val deviceId = getDeviceId() ?: throw IllegalStateException("No device ID")
                    val timeEnd = now()
                    v("getCortexUserAuth: getCustomJwtToken+getDeviceId took ${timeEnd - timeStart}ms for loginState=$loginState")
                    emitter.onSuccess(CortexUserAuth.create(userId, cortexTokenConfig, deviceId))
                } else {
                    emitter.onSuccess(CortexUserAuth.LOGGED_OUT)
                }
            } catch (error: UnauthorizedException) {
                e(error)
                if (forceLogoutOnUnauthorizedSession) {
                    appManager.sendAppEvent(UnauthorizedSession(error.message))
                }
                emitter.onError(error)
            } catch (error: Throwable) {
                emitter.onError(error)
            }
        }.subscribeOn(Schedulers.io())
    }

    fun getCortexUserSignedUpSubject(): PublishSubject<CortexUser> {
        return cortexUserSignedUpSubject
    }

    fun getSessionStatus(): Single<com.daltanor.cortex.models.api.rewardedplay.SessionStatus> = userSource.get().sessionStatus

    /**
     * The flag turns true on subscribe and false on success, error or dispose, so
     * waitForDeviceInfo sees the query as finished however it ends.
     */
    fun getDeviceInfo(): Single<DeviceInfo> {
        fun setInProgress(inProgress: Boolean) {
            isWaitingDeviceInfoSubject.onNext(inProgress)
        }

        return userSource.get().deviceInfo
            .doOnSubscribe { setInProgress(true) }
            .doFinally { setInProgress(false) }
    }

    val loginState: LoginState get() {
        return getCortexUser().loginState
    }

    /**
     * Guest is tested before logged-in, so a model that reports both counts as GUEST.
     */
    fun getMKitLoginState(): LoginState {
        return when {
            isMKitGuestUser() -> LoginState.GUEST
            isMKitLoggedInUser() -> LoginState.LOGGED_IN
            else -> LoginState.LOGGED_OUT
        }
    }

    fun getSimManager(): SimManager {
        return simManager
    }

    /**
     * Returns the current user once its login state is verified.
     *
     * If a check is already running, waits up to [timeout] ms for it,
     * otherwise runs the check itself.
     */
    fun getVerifiedCortexUser(timeout: Long = 5000): Single<CortexUser> {
        // Read when getVerifiedCortexUser is called, not when the returned Single is subscribed.
        val existingUser = getCortexUser()
        v("getVerifiedCortexUser: existingUser=${existingUser.email}")
        return (
            if (existingUser.isLoginStateVerified) {
                v("getVerifiedCortexUser: already verified")
                Single.just(existingUser)
            } else {
                // The flag is read without the lock. When a check is running, this waits for the
                // subject to emit a verified user; otherwise it runs the check on an io thread,
                // which blocks that thread for the check's network calls.
                if (checkingUserState) {
                    v("getVerifiedCortexUser: already checking user. Wait a bit")
                    cortexUserSubject
                        .singleOrTimeout(
                            errorMessage = "Authentication timeout",
                            timeoutMs = timeout
                        ) { it.isLoginStateVerified }
                        .doOnSuccess { v("getVerifiedCortexUser: done. isLoginStateVerified=${it.isLoginStateVerified}") }
                } else {
                    v("getVerifiedCortexUser: not checking state")
                    Single.fromCallable {
                        v("getVerifiedCortexUser: start checkCortexUser (blocking)")
                        checkCortexUserBlocking()
                        val updatedUser = getCortexUser()
                        v("getVerifiedCortexUser: done. isLoginStateVerified=${updatedUser.isLoginStateVerified}")
                        if (updatedUser.isLoginStateVerified) {
                            updatedUser
                        } else {
                            // Turns an unverified result, such as a failed override lookup for a
                            // guest, into an error instead of returning it.
                            throw Exception("Unable to verify user")
                        }
                    }
                }
            }
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * The steps run in order: the callbacks one after another through concat, then the model
     * logout, then a blocking re-check. The re-check emits LOGGED_OUT, which sets off onUserLogout
     * through the init subscriber. The user passed to each callback is read when logout() is
     * called, not when it is subscribed.
     */
    fun logout(removeAnon: Boolean): Completable {
        v("logout: removeAnon=$removeAnon")
        val preLogout = onLogoutCallbacks
            .map { callback ->
                callback
                    .logout(getCortexUser())
                    .doOnComplete { v("logout: onLogoutCallback ${callback.javaClass.simpleName} completed") }
            }
            .let { Completable.concat(it) }
        val logout = Completable.fromAction {
            v("logout: removeAnon = $removeAnon")
            var isLoggedOut = CertAuthenticationModel.getInstance().logout()
            v("logout: isLoggedOut = $isLoggedOut")

            if (removeAnon) {
                // The infix and always calls removeAnonCert, whatever the logout result. The
                // combined value is only logged.
                isLoggedOut = isLoggedOut and CertAuthenticationModel.getInstance().removeAnonCert()
                v("logout: removeAnonCert: isLoggedOut = $isLoggedOut")
            }

            // Resets the stored messaging-token and sign-in markers, so they start fresh for the
            // next user.
            cortexPref.setFirebaseTokenSent(null)
            cortexPref.setFirebaseTokenSentTime(0)
            cortexPref.setLastSignedIn(0)
        }.delay(2, TimeUnit.SECONDS)

        return preLogout.doOnComplete { v("logout: preLogout completed") }
            .andThen(logout)
            .doOnComplete { v("logout: mkitLogout completed") }
            .andThen(Completable.fromAction { checkCortexUserBlocking() })
            .doOnComplete { v("logout: checkCortexUserBlocking completed") }
            .subscribeOn(Schedulers.io())
    }

    fun printStatus(tag: String) {
        v("$tag: getLoginState=${getCortexUser().loginState},  getRazerUserUUID=${getMKitRazerUserUUID()},  deviceId=${getMKITHashedDeviceId()}")
    }

    /**
     * Runs on io; a failed insert is logged and not retried.
     */
    fun putRazerAccount(razerUUID: String, isGuest: Boolean) {
        Completable.fromAction { databaseHelper.addRazerAccount(razerUUID, isGuest) }
            .subscribeOn(Schedulers.io())
            .doOnError { error -> e(error) }
            .subscribe()
            .addTo(disposable)
    }

    @JvmOverloads
    fun queryIsoCountryCode(
        defaultCountryCode: String = "us"
    ): Single<String> {
        return simManager
            .querySimMeta()
            .map { it.iso ?: throw Exception("SIM country not defined") }
            .onErrorResumeNext(Function {
                remoteConfigSource
                    .getConfig(networkManager.isNetworkAvailable())
                    .map { config ->
                        FirebaseUtils.getRegion(config).ifEmpty { defaultCountryCode }
                    }
            })
            .subscribeOn(Schedulers.io())
    }

    fun removeOnLogoutCallback(callback: OnLogoutCallback) {
        onLogoutCallbacks.remove(callback)
    }

    /**
     * The title is the first 50 characters, for example an 80-character description gives
     * characters 0 to 49. An empty description gives a null title. The submission runs blocking on
     * io.
     */
    fun sendGeneralFeedback(
        description: String,
        includeLogs: Boolean = true
    ): Single<String> {
        val title = if (description.isNotEmpty()) {
            description.substring(0, min(description.length, 50))
        } else {
            null
        }

        return Single.create { emitter ->
            try {
                val result = ModelCache.getInstance(application).authenticationModel.submitCustomerSupportFeedback(
                    CustomerSupport.Category.GENERAL,
                    getMKitRazerUserUUID(),
                    getCortexUser().email,
                    title,
                    description,
                    includeLogs,
                    "0"
                )

                emitter.onSuccess(result)
            } catch (error: JSONException) {
                emitter.onSuccess(error.message ?: "???")
            } catch (error: Throwable) {
                emitter.onError(error)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Waits [waitTimeMs] ms, then optionally up to [additionalWaitMs] ms more for the DeviceInfo query to finish.
     *
     * Emits whether the DeviceInfo query is still in progress afterwards.
     */
    fun waitForDeviceInfo(
        waitTimeMs: Long,
        additionalWaitMs: Long?
    ): Single<Boolean> {
        // With no positive extra wait, it emits the flag as it stands after waitTimeMs. Otherwise
        // the replayed flag lets the wait end at once if the query is done. Example: 1000 ms plus
        // 2000 ms emits false at about 2500 ms if the query ends then, or true at about 3000 ms.
        return (
            if (additionalWaitMs == null || additionalWaitMs <= 0) {
                v("waitForDeviceInfoQuery: Waiting for ${waitTimeMs}ms only")
                Single
                    .timer(waitTimeMs, TimeUnit.MILLISECONDS)
                    .map {
                        isWaitingDeviceInfoSubject.value == true
                    }
            } else {
                v("waitForDeviceInfoQuery: Waiting for ${waitTimeMs}ms + max another ${additionalWaitMs}ms")
                Single
                    .timer(waitTimeMs, TimeUnit.MILLISECONDS)
                    .flatMap {
                        v("waitForDeviceInfoQuery: Finished waiting for ${waitTimeMs}ms")
                        isWaitingDeviceInfoSubject
                            .singleOrTimeout(
                                errorMessage = "DeviceInfo still in progress",
                                timeoutMs = additionalWaitMs
                            ) { it == false }
                    }
                    .onErrorResumeNext(Function { Single.just(true) })
            }
            )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Waits up to 15 seconds for the login state to be verified.
     *
     * Emits false if it was not verified in time.
     */
    fun waitForLoginStateVerify(): Single<Boolean> {
        // The Single never fails: a timeout is logged and mapped to false.
        return (
            if (getCortexUser().isLoginStateVerified) {
                v("waitForLoginStateVerify: No need to wait. User is already verified to be ${getCortexUser().loginState}")
                Single.just(true)
            } else {
                cortexUserSubject
                    .singleOrTimeout(
                        errorMessage = "Unable to verify LoginState",
                        timeoutMs = 15000
                    ) { it.isLoginStateVerified }
                    .map { true }
                    .doOnSubscribe { v("waitForLoginStateVerify: Waiting for isCortexLoginState to be true") }
                    .doOnSuccess { v("waitForLoginStateVerify: LoginState verified as ${getCortexUser().loginState}") }
                    .doOnError {
                        w(
                            "waitForLoginStateVerify: " +
                                "Took too long for loginStatusQuery to verify LoginState"
                        )
                    }
                    .onErrorReturnItem(false)
                    .subscribeOn(Schedulers.io())
            }
            )
    }

    /**
     * The stream is created lazily on first use and shared, so every subscriber sees the same
     * sequence of pairs.
     */
    fun getLoginStateChangedSubject() = loginStateChangedSubject

    companion object {
        const val AD_REWARD_USER_ID_FORMAT = "%s/%s:%s"

        private const val JWT_NAMESPACE = "cortex_mobile"
        private const val JWT_PARAM_FORMAT = "%s/%s"

        /**
         * A constant true, so every unauthorized branch in this class acts.
         */
        const val forceLogoutOnUnauthorizedSession = true

        const val tag: String = "CortexUserManager"

        /**
         * Returns the same value as getMKITHashedDeviceId.
         */
        @JvmStatic
        fun getDeviceId(): String? {
            return getMKITHashedDeviceId()
        }

        /**
         * Takes the text between the first and second dots, decodes it from Base64 and parses it
         * as JSON. Example: "aaa.bbb.ccc" decodes "bbb". It returns null for a null token, a token
         * without two dots, a failed decode, or invalid JSON, because runCatching turns exceptions
         * into null.
         */
        @JvmStatic
        fun getJWTPayload(token: String?): JSONObject? {
            if (token != null) {
                val payloadStart = token.indexOf(".", 0)
                if (payloadStart == -1) return null

                val payloadEnd = token.indexOf(".", payloadStart + 1)
                // With no second dot, indexOf returns -1, which is at most payloadStart, so this
                // branch returns null.
                if (payloadEnd <= payloadStart) return null

                return runCatching {
                    val payload: String = token.substring(payloadStart + 1, payloadEnd)
                    payload.decodeBase64ToString()?.run {
                        JSONObject(this)
                    }
                }.getOrNull()
            }
            return null
        }

        @JvmStatic
        fun getMKITHashedDeviceId(): String? {
            return CertAuthenticationModel.getInstance().hashedDeviceId
        }
    }
}

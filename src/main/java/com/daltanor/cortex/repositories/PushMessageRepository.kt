/*
 * Routes incoming FCM messages and keeps a live server data stream running while the user is
 * logged in, the app is resumed and the network is up. The constructor wires three triggers. A
 * verified login-state change re-registers the FCM token and restarts the stream. Network loss
 * stops the stream, and network return in the foreground restarts it. Process ON_STOP stops the
 * stream and ON_RESUME restarts it. Received data is matched against cached banners and careers,
 * or looked up by id, and is then pushed to the matching subject. Long-lived work is held in
 * subscriptions, while the data stream alone is held in dataSubscriptions, which logout,
 * backgrounding and network loss clear.
 */
package com.daltanor.cortex.repositories

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import achievement.isCortexSender
import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.OnLogoutCallback as LogoutCallback
import ads.NetworkMonitor as NetworkManager
import ads.TapjoyRewardedVideoManager
import app.auth.guardLoggedIn
import app.config3.AchievementRepository
import app.config3.PushRepository
import app.di.factory.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.configuration.ServerEnvironment
import com.daltanor.cortex.models.api.achievement.Achievable
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.events.PushMessage
import com.daltanor.cortex.models.events.UpdatedAccountData
import com.daltanor.cortex.models.events.UpdatedAchievementData
import com.daltanor.cortex.models.events.UpdatedData
import com.daltanor.cortex.models.user.CortexUser
import com.tallavik.android.core.NotLoggedInException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.reactivestreams.Publisher
import org.reactivestreams.Subscription
import timber.log.Timber
import app.util.TimeUtils
import app.util.addTo
import com.daltanor.cortex.utils.errMsg
import app.util.fcmToken
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PushMessageRepository(
    private val app: CortexApplication,
    private val cortexPref: UserPreferences,
    private val serverEnvironment: ServerEnvironment,
    private val pushMessageSource: PushRepository,
    private val achievementSource: AchievementRepository,
    private val networkManager: NetworkManager,
    private val cortexUserManager: CortexUserManager
) : LifecycleObserver, LogoutCallback {

    companion object {
        /**
         * Caps retries per stream subscription: with the counter below, three errors are retried
         * and the fourth ends the stream.
         */
        private const val MAX_RETRY_COUNT = 3
    }

    /**
     * Written on the io thread by the stream callbacks and read through isDataReceivedSubscribed
     * from other threads.
     */
    @Volatile
    private var dataReceivedSubscribed = false

    private val subscriptions = CompositeDisposable()
    /**
     * Holds at most one data stream, because subscribeForDataChanges clears it before adding.
     */
    private val dataSubscriptions = CompositeDisposable()
    val remoteMessageSubject: PublishSubject<RemoteMessage> = PublishSubject.create()
    val accountDataSubject: PublishSubject<UpdatedAccountData> = PublishSubject.create()

    val pushMessages: PublishSubject<PushMessage>
        get() = pushMessageSource.getPushMessages()

    val achievementSubject: PublishSubject<Achievement> = PublishSubject.create()
    val bannerSubject: PublishSubject<Banner> = PublishSubject.create()
    val careerSubject: PublishSubject<Career> = PublishSubject.create()

    val appContext: Context
        get() = app.applicationContext

    init {
        cortexUserManager.addLogoutCallback(this)

        // Unverified states are dropped and repeats are collapsed, so only a real change of
        // verified state triggers the token and stream work.
        val fcmSub = cortexUserManager.getCortexUserSubject()
            .filter { it.isLoginStateVerified }
            .map { it.loginState }
            .distinctUntilChanged()
            .subscribe {
                onLoginStateChanged(it)
            }

        fcmSub.addTo(subscriptions)

        // distinctUntilChanged keeps repeated status events with the same availability from
        // restarting the stream.
        val networkSub = networkManager
            .networkStatusSubject.map { it.isAvailable }.distinctUntilChanged()
            .subscribe {
                onNetworkConnected(it)
            }
        networkSub.addTo(subscriptions)

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun onMessageReceived(remoteMessage: RemoteMessage): Boolean {
        Timber.i("onMessageReceived: remoteMessage = ${remoteMessage.data} notification=${remoteMessage.notification}")

        // Cortex messages go through the environment and user checks in handleCortexMessage. Every
        // other message is forwarded to the ad SDK and emitted as it is.
        if (remoteMessage.isCortexSender()) {
            Timber.i("onMessageReceived Cortex FCM message")
            handleCortexMessage(remoteMessage)
        } else {
            Timber.i("onMessageReceived: Not cortex FCM message")
            TapjoyRewardedVideoManager.forwardRemoteMessage(
                appContext,
                remoteMessage.data
            )
            remoteMessageSubject.onNext(remoteMessage)
        }
        // Returns true even when handleCortexMessage rejects the message, because its result is
        // not used here.
        return true
    }

    override fun logout(user: CortexUser): Completable {
        dataSubscriptions.clear()
        // Only the server-side token is cleared; the firebaseTokenSent preference read by
        // isRegistered is left as it is.
        return pushMessageSource.clearFirebaseToken().ignoreElement()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        stopDataSubscription()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForeground() {
        subscribeForDataChanges()
    }

    private fun onNetworkConnected(connected: Boolean) {
        if (connected) {
            // A reconnect while the app is below RESUMED does nothing; ON_RESUME starts the stream
            // later.
            if (isAppInForeground()) {
                subscribeForDataChanges()
            }
        } else {
            stopDataSubscription()
        }
    }

    /** Whether a Firebase token has been registered with the server (see registerFcmToken). */
    fun isRegistered(): Boolean = cortexPref.firebaseTokenSent != null

    fun subscribeFcmToken(token: String? = null) {
        val observableToken = if (token != null) {
            Single.just(token)
        } else {
            fcmToken()
        }

        // Registration runs on the io thread, and errors go to errMsg rather than to the caller.
        val fcmSub = observableToken
            .flatMap { registerFcmToken(it) }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // no op
                },
                ::errMsg
            )

        fcmSub.addTo(subscriptions)
    }

    private fun registerFcmToken(tokenToSend: String): Single<String> {
        val tapJoyToken = pushMessageSource.registerFirebaseToken(tokenToSend)
        val token = guardLoggedIn(
            tapJoyToken,
            cortexUserManager.currentCortexUser.isServerSidePushSupported
        )
        // Stores the value the registration emits, not tokenToSend, and stamps the time it was
        // sent.
        return token.doOnSuccess {
            TapjoyRewardedVideoManager.setDeviceToken(it)
            cortexPref.firebaseTokenSent = it
            cortexPref.firebaseTokenSentTime = TimeUtils.now()
        }
    }

    private fun stopDataSubscription() {
        dataSubscriptions.clear()
    }

    /**
     * The state itself is ignored; any verified change, whichever way, re-runs both steps.
     */
    private fun onLoginStateChanged(loginState: LoginState) {
        subscribeFcmToken()
        subscribeForDataChanges()
    }

    /**
     * Messages for the notification tray: those with a notification part that arrive while the app
     * is not in the foreground (in the foreground the main screen shows them itself).
     */
    fun observeDisplayNotification(): Observable<RemoteMessage> =
        remoteMessageSubject.filter { it.notification != null && !isAppInForeground() }

    /**
     * A started but not resumed process counts as background here, which matches ON_RESUME being
     * the event that restarts the stream.
     */
    private fun isAppInForeground(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    private val jwt
        get() = cortexUserManager.getLoggedInJwtToken() ?: throw NotLoggedInException()

    /**
     * Synchronized because the login, network and lifecycle paths can each call it from different
     * threads.
     */
    @Synchronized
    private fun subscribeForDataChanges() {
        if (!serverEnvironment.isGraphQLSubscriptionSupported) {
            Timber.e("subscribeForDataChanged: subscribeDataReceived not supported on ${serverEnvironment.name}")
            return
        }

        dataSubscriptions.clear()

        if (cortexUserManager.currentCortexUser.isServerSidePushSupported) {
            // jwt is read inside fromCallable, so NotLoggedInException arrives as a stream error
            // and uses up retries like any other error. doOnSubscribe sits above retryWhen, so it
            // runs again on each resubscription.
            val dataChangeObservable = Flowable
                .fromCallable { jwt }
                .flatMap { openDataStream(it) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(::onDataReceivedSubscribe)
                .doOnCancel(::onDataReceivedUnsubscribe)
                .retryWhen(::retryWithDelay)
                .doOnTerminate(::onDataReceivedUnsubscribe)
                .subscribe(
                    {
                        onDataReceived(it)
                    },
                    {
                        logError(it)
                    }
                )

            dataChangeObservable.addTo(dataSubscriptions)
        }
    }

    private fun openDataStream(jwt: String): Publisher<UpdatedData> = pushMessageSource.subscribeData(jwt)

    private fun onDataReceivedSubscribe(subscription: Subscription) {
        Timber.d("Subscribing DataReceived")
        dataReceivedSubscribed = true
    }

    private fun onDataReceivedUnsubscribe() {
        Timber.d("Unsubscribed DataReceived")
        dataReceivedSubscribed = false
    }

    // Stops retrying after MAX_RETRY_COUNT errors; each retry waits one second longer than the last
    private fun retryWithDelay(errors: Flowable<Throwable>): Flowable<Long> {
        // The counter is created once per subscription and is not reset by later successes. For
        // example, errors get delays of 1, 2 and 3 seconds, and the fourth error sees 3, which is
        // not below 3, so takeWhile completes.
        val counter = AtomicInteger()
        return errors
            .takeWhile { shouldRetry(counter, it) }
            .flatMap { delayRetry(counter, it) }
    }

    private fun shouldRetry(counter: AtomicInteger, throwable: Throwable) =
        counter.getAndIncrement() < MAX_RETRY_COUNT

    private fun delayRetry(counter: AtomicInteger, throwable: Throwable): Flowable<Long> {
        Timber.e(throwable)
        Timber.d("Delay retry by ${counter.get()} second(s)")
        return Flowable.timer(counter.get().toLong(), TimeUnit.SECONDS)
    }

    private fun onDataReceived(data: UpdatedData) {
        Timber.d("DataReceived data: $data")
        // UpdatedData of any other type is logged and then dropped.
        if (data is UpdatedAccountData) {
            accountDataSubject.onNext(data)
        } else if (data is UpdatedAchievementData) {
            // Cached banners are searched first and careers second. A null cache value counts as
            // not found, and the first match wins, so a banner with the same id shadows a career.
            val bannerDataById = achievementSource.getBanners().value?.firstOrNull {
                it.achievement.id == data.id
            }
            if (bannerDataById != null) {
                val banner = bannerDataById.update(data)
                bannerSubject.onNext(banner)
                return
            }

            val careerById = achievementSource.getCareers().value?.firstOrNull {
                it.meta.id == data.id
            }
            if (careerById != null) {
                val career = careerById.update(data)
                careerSubject.onNext(career)
                return
            }

            // Held in subscriptions until it finishes, so this lookup is not cancelled by backgrounding or logout.
            val lookup = CompositeDisposable().also { subscriptions.add(it) }
            achievementSource.getAchievableById(data.id)
                .doFinally { subscriptions.delete(lookup) }
                .subscribe(::dispatchAchievable, Timber::e).addTo(lookup)
        }
    }

    private fun handleCortexMessage(remoteMessage: RemoteMessage): Boolean {
        val pushMessage = PushMessage(remoteMessage.data)

        val serverEnvironmentName = serverEnvironment.name

        // An empty environment is accepted. Otherwise it must equal the server name ignoring case,
        // so "staging" matches "STAGING".
        if (!pushMessage.environment.isEmpty() && !pushMessage.environment.equals(
                serverEnvironmentName,
                ignoreCase = true
            )
        ) {
            Timber.w("onCortexRemoteMessageReceived: environment not matched.")
            return false
        }

        val currentRazerUserUUID = cortexUserManager.currentCortexUser.razerUserUUID
        val razerUserUUID = pushMessage.razerUuid
        // A null or empty UUID is accepted for any user; any other value must match the current
        // user exactly.
        if (!razerUserUUID.isNullOrEmpty() && razerUserUUID != currentRazerUserUUID) {
            Timber.w("onCortexRemoteMessageReceived: Razer UUID is %s but received notification for %s", currentRazerUserUUID, razerUserUUID)
            return false
        }

        Timber.e("onCortexRemoteMessageReceived: onNext message to subjects. remoteMessage=${remoteMessage.data} notification=${remoteMessage.notification}")
        pushMessageSource.emitPushMessage(pushMessage)
        remoteMessageSubject.onNext(remoteMessage)
        return true
    }

    private fun dispatchAchievable(achievement: Achievable) {
        // Types are tested in this order, and an achievable that matches none of them is dropped.
        when (achievement) {
            is Career -> careerSubject.onNext(achievement)
            is Banner -> bannerSubject.onNext(achievement)
            is Achievement -> achievementSubject.onNext(achievement)
        }
    }

    private fun logError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * Set on each stream subscribe and cleared on cancel or final termination, so it is false
     * between retries only if a cancel happens.
     */
    val isDataReceivedSubscribed: Boolean
        get() = dataReceivedSubscribed
}

/*
 * Keeps the user's latest level info in a BehaviorSubject that starts empty, and refreshes it from
 * the user source. checkLevelInfo waits for device info, then queries and pushes the result into
 * the subject. fetchLevelInfo hands the same query to the caller as a Single, and only pushes the
 * result when asked to. Both paths share a volatile flag, and checkLevelInfo drops its call while
 * that flag is set. Observers on login state and on EXP reward claims reset or refresh the value,
 * and clear disposes everything and registers the observers again.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.sources.UserSource
import app.util.addTo

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class LevelInfoRepository(
    val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val rewardManager: RewardManager,
    private val userSource: UserSource,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageManager
) {
    /**
     * Guards against overlapping queries. It is reset in both result callbacks of checkLevelInfo,
     * in fetchLevelInfo's doFinally (unless another query had set it) and in clear.
     */
    @Volatile private var isCheckingLevelInfo: Boolean = false
    /**
     * Starting from the empty value means new subscribers get a value at once. The same empty
     * value is pushed whenever leveling is unsupported.
     */
    private val _levelInfo: BehaviorSubject<LevelInfo> = BehaviorSubject.createDefault(LevelInfo.EMPTY_LEVEL_INFO)
    /**
     * Holds the two observers and every checkLevelInfo query, so clear also cancels a query that
     * is still running.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    init {
        registerObservers()
    }

    /**
     * Reads the user when called. Inside checkLevelInfo's flatMap that is after waiting for device
     * info; in fetchLevelInfo it is at call time.
     */
    private fun queryLevelInfo(): Single<LevelInfo> {
        val user = userManager.cortexUser
        return userSource.queryLevelInfo(user.userRegisteredDate)
    }

    private fun registerObservers() {
        userManager.loginStateSubject
            .subscribe {
                // A login change only resets the value for unsupported users. It never starts a
                // query.
                if (!userManager.cortexUser.isLevelingSupported) {
                    _levelInfo.onNext(LevelInfo.EMPTY_LEVEL_INFO)
                }
            }
            .addTo(disposable)

        rewardManager.rewardEvent
            .filter {
                // The currency is matched by the enum's name string.
                it is RewardEvent.RewardClaimed && it.currency == CortexCurrency.EXP.name
            }
            .subscribe {
                Timber.v("registerObservers: rewardManager.rewardEvent checkLevelInfo")
                // Refreshes with no wait. The call is dropped if a query is already running.
                this.checkLevelInfo(0L, null)
            }
            .addTo(disposable)
    }

    /**
     * Synchronized makes the flag's check-and-set atomic among checkLevelInfo callers.
     * fetchLevelInfo sets the flag without this lock.
     */
    @Synchronized
    fun checkLevelInfo(delay: Long = 3000L, timeout: Long? = 7000L) {
        if (!userManager.cortexUser.isLevelingSupported) {
            _levelInfo.onNext(LevelInfo.EMPTY_LEVEL_INFO)
            Timber.w("checkAccountInfo: not supported")
            return
        }

        // A second call while a query runs is dropped, not queued, and the caller gets no signal.
        if (isCheckingLevelInfo) {
            Timber.w("checkAccountInfo: Already checking")
            return
        }

        // The flag is set before subscribing, so calls made during the query are rejected.
        isCheckingLevelInfo = true
        userManager.waitForDeviceInfo(delay, timeout)
            .flatMap { queryLevelInfo() }
            .subscribe(
                {
                    // Null xp or level are sent to analytics as 0, but the subject still receives
                    // the raw object.
                    val xp = it.xp ?: 0L
                    val level = it.level ?: 0L
                    Timber.v("checkLevelInfo: levelInfo returned xp=$xp & level=$level")

                    analyticsManager.setAccountInfo(xp.toInt(), level.toInt())

                    _levelInfo.onNext(it)
                    isCheckingLevelInfo = false
                },
                {
                    Timber.w(it)
                    isCheckingLevelInfo = false
                    // The error is not rethrown, so the subject keeps its previous value.
                    app.debugToast(errorMessageManager.get(it))
                }
            )
            .addTo(disposable)
    }

    fun checkLevelInfo() = checkLevelInfo(3_000L, 7_000L)

    fun checkLevelInfo(delay: Long) = checkLevelInfo(delay, 7_000L)

    /**
     * Uses the same arguments as the EXP reward observer.
     */
    fun checkLevelInfoImmediately() = checkLevelInfo(0L, null)

    fun getLevelInfo() = _levelInfo

    fun clear() {
        // Disposing a running query stops both callbacks, so the flag has to be reset here or
        // later checks would be blocked.
        isCheckingLevelInfo = false
        disposable.clear()
        // Re-registers because disposable.clear also removed the observers. The subject keeps its
        // last value.
        registerObservers()
    }

    @JvmOverloads
    fun fetchLevelInfo(shouldEmit: Boolean = true): Single<LevelInfo> {
        // This is true only if nothing held the flag at call time. For example, while a
        // checkLevelInfo query runs it is false, so this Single's doFinally leaves the flag to
        // that query.
        val ownsFlag = !isCheckingLevelInfo
        isCheckingLevelInfo = true
        return queryLevelInfo()
            .doOnSuccess {
                val xp = it.xp ?: 0L
                val level = it.level ?: 0L

                analyticsManager.setAccountInfo(xp.toInt(), level.toInt())

                // With false, the caller gets the value and analytics are updated, but the subject
                // is untouched.
                if (shouldEmit) {
                    _levelInfo.onNext(it)
                }
            }
            .doOnError {
                Timber.w(it)
                app.debugToast(errorMessageManager.get(it))
            }
            .doFinally {
                // Runs after success, error or dispose, so the flag is cleared however the Single
                // ends, unless a checkLevelInfo query still holds it.
                if (ownsFlag) isCheckingLevelInfo = false
            }
    }

    fun registerNotifiedLevel(notifiedLevel: Int) = userSource.registerNotifiedLevel(notifiedLevel)
}

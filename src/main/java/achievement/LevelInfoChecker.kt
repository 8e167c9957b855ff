/*
 * Keeps the user's XP and level current and publishes them through a BehaviorSubject that starts
 * at the empty level info. A check starts on request or when an EXP reward is claimed, and it
 * waits on waitForDeviceInfo before the level query runs. fetchLevelInfo returns the query to the
 * caller instead. A volatile checking flag stops overlapping checks. Users without leveling
 * support get the empty level info and no query.
 */
package achievement

import ads.CortexUserManager
import ads.ErrorMessageMapper
import ads.EventBus
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.setXpAndLevel
import app.config3.UserRepository
import app.dialog2.ToastHost
import app.util.addTo
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.events.RewardEvent
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class LevelInfoChecker(
    private val app: CortexApplication,
    private val userManager: CortexUserManager,
    private val rewardManager: EventBus,
    private val userSource: UserRepository,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageMapper

) {
    /**
     * Starts with the empty level info, so a new subscriber gets a value before any query
     * finishes.
     */
    private val levelInfoSubject = BehaviorSubject.createDefault<LevelInfo>(LevelInfo.EMPTY_LEVEL_INFO)

    private val disposables = CompositeDisposable()

    /**
     * Shared by checkAccountInfo and fetchLevelInfo. While it is true, further checkAccountInfo
     * calls return at once without querying.
     */
    @Volatile
    private var checking = false

    init {
        registerObservers()
    }

    fun getLevelInfoSubject(): BehaviorSubject<LevelInfo> {
        return levelInfoSubject
    }

    fun checkLevelInfo() {
        // Passes a zero delay and a null timeout instead of the 3000 and 7000 defaults.
        checkAccountInfo(0, null)
    }

    /**
     * Checks level info once the user manager reports device info.
     *
     * @param delay: delay passed on to waitForDeviceInfo
     * @param timeout: timeout passed on to waitForDeviceInfo, or null
     */
    @Synchronized
    fun checkAccountInfo(delay: Long = 3000, timeout: Long? = 7000) {
        // Emits the empty level info and never touches the flag, so unsupported users never reach
        // the query.
        if (!userManager.currentCortexUser.isLevelingSupported) {
            levelInfoSubject.onNext(LevelInfo.EMPTY_LEVEL_INFO)
            Timber.w("checkAccountInfo: not supported")
            return
        }

        if (checking) {
            Timber.w("checkAccountInfo: Already checking")
            return
        }

        checking = true

        // The flag is cleared only in the result and error handlers. A Single that never emits
        // keeps later checks blocked until stop is called.
        userManager.waitForDeviceInfo(delay, timeout)
                .flatMap { queryLevelInfoWhenReady(it) }
                .subscribe(::onLevelInfoResult, ::onLevelInfoError)
                .addTo(disposables)
    }


    private fun queryLevelInfoWhenReady(deviceInfoReady: Boolean): Single<LevelInfo> {
        return queryLevelInfo()
    }

    private fun onLevelInfoResult(levelInfo: LevelInfo) {
        // A missing XP or level counts as 0 for analytics only. The level info itself is emitted
        // unchanged.
        val xp: Long = levelInfo.xp ?: 0
        val level: Long = levelInfo.level ?: 0

        Timber.i("checkLevelInfo: levelInfo returned xp=$xp & level=$level")
        analyticsManager.setXpAndLevel(xp.toInt(), level.toInt())
        levelInfoSubject.onNext(levelInfo)
        checking = false
    }

    private fun onLevelInfoError(error: Throwable) {
        Timber.w(error)
        checking = false
        app.debugToast(errorMessageManager.getErrorDescription(error))
    }

    /**
     * Clearing the composite also disposes the login-state and reward subscriptions made in init.
     * After stop, no reward claim starts a check.
     */
    fun stop() {
        checking = false
        disposables.clear()
    }

    /**
     * The flag is set when this method is called, and doFinally clears it on success, error or
     * disposal unless it was already set by another query. checkAccountInfo calls made in between
     * are skipped.
     */
    fun fetchLevelInfo(emit: Boolean = true): Single<LevelInfo> {
        val ownsFlag = !checking
        checking = true

        return queryLevelInfo()
                .doOnSuccess { levelInfo ->
                    val xp: Long = levelInfo.xp ?: 0
                    val level: Long = levelInfo.level ?: 0

                    analyticsManager.setXpAndLevel(xp.toInt(), level.toInt())
                    // With emit false, the caller gets the level info but subscribers of the
                    // subject do not.
                    if (emit) levelInfoSubject.onNext(levelInfo)
                }
                .doOnError { error: Throwable ->
                    Timber.w(error)
                    app.debugToast(errorMessageManager.getErrorDescription(error))
                }
                .doFinally { if (ownsFlag) checking = false }
    }

    private fun queryLevelInfo(): Single<LevelInfo> {
        val user = userManager.currentCortexUser
        return userSource.getLevelInfo(user.userRegisteredDate)
    }

    fun queryLevelFor(levelNumber: Int): Single<Boolean> {

        return userSource.checkLevelReward(levelNumber)
    }

    private fun registerObservers() {
        userManager.loginStateObservable
                .subscribe(::onLoginStateChanged)
                .addTo(disposables)

        rewardManager.rewardEvents
                .filter(::isExpRewardClaimed)
                .subscribe(::onRewardClaimed)
                .addTo(disposables)
    }

    private fun isExpRewardClaimed(rewardEvent: RewardEvent): Boolean {
        // Only RewardClaimed events whose currency string equals the EXP enum name trigger a new
        // check.
        return rewardEvent is RewardEvent.RewardClaimed && rewardEvent.currency == CortexCurrency.EXP.name
    }

    private fun onRewardClaimed(rewardEvent: RewardEvent) {
        Timber.i("registerObservers: rewardManager.rewardEvent checkLevelInfo")
        checkLevelInfo()
    }

    private fun onLoginStateChanged(u: LoginState) {
        // Any login-state change for a user without leveling support resets subscribers to the
        // empty level info. Supported users keep their last value until the next check.
        if (!userManager.currentCortexUser.isLevelingSupported) {
            // this is just the default state. It would be initialized to this anyways.
            levelInfoSubject.onNext(LevelInfo.EMPTY_LEVEL_INFO)
        }
    }
}

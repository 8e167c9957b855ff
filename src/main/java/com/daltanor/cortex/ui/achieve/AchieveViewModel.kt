/*
 * Drives the achievements screen: it exposes the repository's daily banner and career streams,
 * merges them into one screen state, and turns taps into claims, navigation or refetches.
 * Lifecycle callbacks, login changes, push messages and reward events all start repository
 * fetches, each passing isResumed, which onResume and onPause keep current. A claim runs through
 * withLevelInfo and its result is posted to two live events, followed by a refetch gated by remote
 * config. Every Rx subscription made here is added to one CompositeDisposable, which onCleared
 * disposes.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.onCardTapped
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.ClaimDailyBanner
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.repositories.PushMessageRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import app.config3.RemoteConfigSource
import app.config3.getAppConfig
import com.daltanor.cortex.repositories.AchievementRepository
import achievement.LevelInfoChecker
import achievement.SilverWalletManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import app.dialog2.SingleLiveEvent as LiveEvent
import logging.Logger2 as Logger
import ads.CortexUserManager
import ads.ErrorMessageMapper
import ads.EventBus
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import app.di.factory.UserPreferences
import app.util.TimeUtils
import app.util.addTo
import app.util.toLiveData

class AchieveViewModel(
    private val userManager: CortexUserManager,
    private val rewardManager: EventBus,
    private val achievementRepository: AchievementRepository,
    private val levelInfoRepository: LevelInfoChecker,
    private val walletRepository: SilverWalletManager,
    private val pushMessageRepository: PushMessageRepository,
    private val remoteConfigSource: RemoteConfigSource,
    private val cortexPref: UserPreferences,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageMapper,
    private val networkManager: NetworkManager,
    private val gson: Gson
) : BaseViewModel(), DefaultLifecycleObserver {

    companion object {
        // To prevent duplicate claims
        private const val TAP_INTERVAL_MS = 1_000L

        private const val ACTION_ACHIEVEMENT_COMPLETED = "achievement_completed"
        private const val ACTION_ACHIEVEMENT_PROGRESS_CHANGED = "achievement_progress_changed"

        private const val SOURCE_GUEST_CONVERSION = "guest_conversion"
    }

    /**
     * Passed as the first argument to nearly every repository fetch; it is true between onResume
     * and onPause and false after onCleared.
     */
    private var isResumed = false

    @Volatile
    private var isActive = false

    /**
     * Starts null, so the first login state seen counts as a change; subscribeToUpdates assigns it
     * only after building its fetches, so they compare against the previous state.
     */
    private var lastLoginState: LoginState? = null

    private val disposables = CompositeDisposable()

    /**
     * Locale at the last refresh or resume; onStart compares it to the current default to detect a
     * language change.
     */
    private var lastLocale: Locale = Locale.getDefault()

    /**
     * Lazy, so the repository subject is only requested on first use, by achieveState or onStart.
     */
    val dailyBanners: BehaviorSubject<Resource<List<Any>>> by lazy { achievementRepository.observeDailyBanners() }

    val careers: BehaviorSubject<Resource<List<CareerRow>>> by lazy { achievementRepository.observeCareers() }

    /**
     * Posted from onClaimSuccess and onClaimError; postValue lets the Rx callbacks deliver from
     * any thread.
     */
    private val claimedUserRewardData = LiveEvent<Resource<Pair<ClaimedEntity?, LevelInfo>>>()
    val claimedUserReward: LiveData<Resource<Pair<ClaimedEntity?, LevelInfo>>>
        get() = claimedUserRewardData

    /**
     * Posted on both outcomes of onDailyBannerClaimClick; on error the level info half is null.
     */
    private val claimedAchievementData = LiveEvent<Resource<Pair<ClaimDailyBanner?, LevelInfo?>>>()

    /**
     * The claimed daily banner (with what it earned) and the level info after the claim; on error
     * the banner that failed.
     */
    val claimedAchievementLiveData: LiveData<Resource<Pair<ClaimDailyBanner?, LevelInfo?>>>
        get() = claimedAchievementData

    private val offlineCurrencyRewardData = LiveEvent<Resource<Reward>>()
    val achievementsOfflineCurrencyReward: LiveData<Resource<Reward>>
        get() = offlineCurrencyRewardData

    /**
     * combineLatest emits nothing until both subjects have emitted once, then reruns the combiner
     * on every emission from either; distinctUntilChanged drops a state equal to the one before
     * it.
     */
    val achieveState: Observable<Resource<Boolean>> by lazy {
        Observable.combineLatest<Resource<List<Any>>, Resource<List<CareerRow>>, Resource<Boolean>>(
            dailyBanners,
            careers,
            AchieveStateCombiner()
        ).filter { resource ->
            // States carrying an error that the mapper flags are not emitted
            resource.throwable?.let { !errorMessageManager.hasGraphQlFlag(it) } ?: true
        }.distinctUntilChanged()
    }

    val thirdPartyDeeplinkEnabled: LiveData<Boolean> by lazy {
        cortexPref.observeThirdPartyDeeplinkEnabled().toLiveData()
    }

    private val requestedAchievements = hashMapOf<String, Long>()

    /**
     * Kotlin runs initializers in declaration order, so disposables and the other fields above
     * already exist when subscribeToUpdates adds to them.
     */
    init {
        subscribeToUpdates()
    }

    fun isAchievementSupported() = userManager.currentCortexUser.isAchievementSupported

    fun getDailyBannerEndTime(): LiveData<Long> = achievementRepository.observeDailyResetTime().toLiveData()

    fun isAchievementNotSupported() = !userManager.currentCortexUser.isAchievementSupported

    fun isShowVerboseInformationOnUI(): LiveData<Boolean> = cortexPref.getShowVerboseInfoSubject().toLiveData()

    /**
     * Does nothing when the banner has no deep link.
     */
    fun onDailyBannerGoClick(dailyBanner: DailyBanner) {
        dailyBanner.deepLink?.let {
            navigateTo(AchieveNavigation.DeeplinkNavigation(it))
        }
    }

    /**
     * Taps on the same instanceId within TAP_INTERVAL_MS are ignored; the claim, then
     * withLevelInfo, posts the banner with its claimed entity and level info, or on failure the
     * banner alone with null level info.
     */
    fun onDailyBannerClaimClick(dailyBanner: DailyBanner) {
        if (isRequestedRecently(dailyBanner.banner.achievement.meta.instanceId)) {
            return
        }

        achievementRepository.claimDailyBanner(dailyBanner).flatMap {
            withLevelInfo(it)
        }.subscribe({ (claimedEntity, levelInfo) ->
            claimedAchievementData.postValue(Resource.success(ClaimDailyBanner(dailyBanner, claimedEntity) to levelInfo))
            // Posts the second event to claimedUserReward and may refetch the banners.
            onClaimSuccess(claimedEntity, levelInfo)
        }, { error ->
            claimedAchievementData.postValue(
                Resource.error(errorMessageManager.getErrorDescription(error), error, data = ClaimDailyBanner(dailyBanner) to null)
            )
            onClaimError(error)
        }).addTo(disposables)
    }

    fun onDailyBannerCompletedClick(dailyBanner: DailyBanner) {
        openDeepLinkIfAllowed(dailyBanner)
    }

    /**
     * Navigates only when the banner allows action after completion and also has a deep link.
     */
    fun openDeepLinkIfAllowed(dailyBanner: DailyBanner) {
        if (dailyBanner.isAllowActionAfterCompleted) {
            dailyBanner.deepLink?.let {
                navigateTo(AchieveNavigation.DeeplinkNavigation(it))
            }
        }
    }

    /**
     * The envelope card was opened while it carried its "new" badge.
     */
    fun onNewEnvelopeCardClicked() {
        Logger.i("onNewEnvelopeCardClicked")
    }

    fun onCareerShown(career: Career) {
        // Subscribed without an error consumer, so a failure goes to RxJava's global error
        // handler.
        achievementRepository.updateNewCareerAsShown(career).subscribe()
            .addTo(disposables)
    }

    fun onOobeCardClick(card: OOBECard) {
        // Called directly; no subscription is made for the timestamp update.
        achievementRepository.setViewTimestamp(card)

        analyticsManager.onCardTapped(card.id)
        navigateTo(OOBEPage(card.cardId))
    }

    /**
     * mergeArray runs all four sources at once and completes when all complete; the layout fetch
     * gets true as its second argument here, careers false.
     */
    fun refresh() {
        lastLocale = Locale.getDefault()

        Completable.mergeArray(
            achievementRepository.fetchAchieveLayout(isResumed, true),
            achievementRepository.fetchCareers(isResumed, false),
            achievementRepository.checkForNewlyCompletedAchievements(isResumed),
            walletRepository.fetchSilverWallet(true).ignoreElement()
        ).subscribe()
            .addTo(disposables)

        // Runs immediately, not after the merged fetches finish.
        levelInfoRepository.checkLevelInfo()
    }

    override fun onCleared() {
        isActive = false
        isResumed = false
        // Also ends the login, push and reward subscriptions that init started.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Fetches only for a verified login with achievements supported, and passes a literal true
     * instead of isResumed.
     */
    override fun onCreate(owner: LifecycleOwner) {
        if (userManager.currentCortexUser.isLoginStateVerified &&
            userManager.currentCortexUser.isAchievementSupported
        ) {
            achievementRepository.fetchDailyBanners(true, false)
                .subscribe()
                .addTo(disposables)
            achievementRepository.fetchAchieveLayout(true, false)
                .subscribe()
                .addTo(disposables)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed = false
    }

    /**
     * The fetches are built inside flatMapCompletable, so isResumed is read when the config
     * arrives and is false if onPause ran in between. A failed config lookup counts as disabled.
     */
    override fun onResume(owner: LifecycleOwner) {
        isResumed = true

        remoteConfigSource.getConfig(networkManager.isConnected())
            .map { it.getAppConfig(gson)?.isAchievementPushMessageEnabled ?: false }
            .onErrorReturnItem(false)
            .flatMapCompletable { isAchievementPushMessageEnabled ->
                val completables = mutableListOf<Completable>(
                    achievementRepository.fetchAchieveLayout(isResumed, userManager.getUserLoginState() != lastLoginState)
                )
                // Careers and the completion check are added only when push messages are enabled
                // or unregistered; disabled and registered fetches the layout alone.
                if (isAchievementPushMessageEnabled || !pushMessageRepository.isRegistered()) {
                    completables.addAll(
                        listOf(
                            achievementRepository.fetchCareers(isResumed, false),
                            achievementRepository.checkForNewlyCompletedAchievements(isResumed)
                        )
                    )
                }

                return@flatMapCompletable Completable.mergeArray(*completables.toTypedArray())
            }
            .subscribe()
            .addTo(disposables)


        // Android calls onStart before onResume, so onStart compares against the locale saved at
        // the previous resume or refresh before this line updates it.
        lastLocale = Locale.getDefault()
        cortexPref.setLastResumeTime(TimeUtils.now())
    }

    override fun onStart(owner: LifecycleOwner) {
        // Status 1 is success
        if (dailyBanners.value?.status == 1 && lastLocale != Locale.getDefault()) {
            lastLocale = Locale.getDefault()
            achievementRepository.fetchAchieveLayout(isResumed, true).subscribe()
                .addTo(disposables)
        }
    }

    /**
     * Logged out or unsupported users skip the fetch; otherwise daily banners are fetched with
     * true as the second argument.
     */
    fun onDailyBannerTimerEnded() {
        if (!userManager.currentCortexUser.isAchievementSupported) {
            Logger.w("Daily Banner timer ended. User currently logged out.")
            return
        }

        Logger.w("Daily Banner timer ended. Refresh Daily banners.")
        achievementRepository.fetchDailyBanners(isResumed, true).subscribe()
            .addTo(disposables)
    }

    private fun subscribeToUpdates() {
        // distinctUntilChanged keeps a repeated login state from resetting the repository again;
        // reset runs before the merged fetches are subscribed.
        userManager.loginStateObservable.distinctUntilChanged().subscribe {
            Logger.d("Achieve: new login state: $it")
            achievementRepository.reset()
            Completable.mergeArray(
                achievementRepository.fetchAchieveLayout(isResumed, lastLoginState != it),
                achievementRepository.fetchCareers(isResumed, false),
                achievementRepository.checkForNewlyCompletedAchievements(isResumed)
            ).subscribe()
                .addTo(disposables)
            lastLoginState = it
        }.addTo(disposables)

        // This chain and the next subscribe to pushMessages separately, so every message triggers
        // one config lookup per chain. flatMap can deliver lookups out of message order, and the
        // filter keeps a message when push is enabled or the device is unregistered.
        pushMessageRepository.pushMessages
            .flatMap { pushMessage ->
                remoteConfigSource.getConfig(networkManager.isConnected())
                    .map { (it.getAppConfig(gson)?.isAchievementPushMessageEnabled ?: false) to pushMessage }
                    .onErrorReturnItem(false to pushMessage)
                    .toObservable()
            }
            .filter { it.first || !pushMessageRepository.isRegistered() }
            .map { it.second }
            .filter { it.action == ACTION_ACHIEVEMENT_COMPLETED }
            .subscribe {
                // A completed achievement refreshes careers and checks for newly completed
                // achievements.
                Completable.mergeArray(
                    achievementRepository.fetchCareers(isResumed, false),
                    achievementRepository.checkForNewlyCompletedAchievements(isResumed)
                ).subscribe()
                    .addTo(disposables)
            }.addTo(disposables)

        pushMessageRepository.pushMessages
            .flatMap { pushMessage ->
                remoteConfigSource.getConfig(networkManager.isConnected())
                    .map { (it.getAppConfig(gson)?.isAchievementPushMessageEnabled ?: false) to pushMessage }
                    .onErrorReturnItem(false to pushMessage)
                    .toObservable()
            }
            .filter { it.first || !pushMessageRepository.isRegistered() }
            .map { it.second }
            .filter {
                // Only daily progress changes pass; the subscriber then refetches banners if
                // achievements are supported.
                it.action == ACTION_ACHIEVEMENT_PROGRESS_CHANGED &&
                        it.achievementType == AchievementType.Daily
            }
            .subscribe {
                if (!userManager.currentCortexUser.isAchievementSupported) {
                    Logger.i("observePushMessage: achievement is not supported")
                    return@subscribe
                }

                Logger.i("observePushMessage: fetchDailyBanners")
                achievementRepository.fetchDailyBanners(isResumed, true).subscribe()
                    .addTo(disposables)
            }.addTo(disposables)

        // An achievement awaiting claim that has not yet been notified is marked as shown.
        pushMessageRepository.achievementSubject.subscribe { achievement ->
            if (achievement.progress.claimState == ClaimState.AwaitingClaim && !achievement.progress.isNotified) {
                achievementRepository.updateAchievementAsShown(achievement).subscribe()
                    .addTo(disposables)
            }
        }.addTo(disposables)

        // Each pushed banner updates its entry and reruns the completion check, adding the
        // mark-as-shown step under the same awaiting-claim and not-notified rule.
        pushMessageRepository.bannerSubject.subscribe { banner ->
            Completable.mergeArray(
                *mutableListOf(
                    achievementRepository.updateDailyBanner(isResumed, banner),
                    achievementRepository.checkForNewlyCompletedAchievements(isResumed)
                ).apply {
                    if (banner.achievement.progress.claimState == ClaimState.AwaitingClaim && !banner.achievement.progress.isNotified) {
                        add(achievementRepository.updateAchievementAsShown(banner.achievement))
                    }
                }.toTypedArray()
            ).subscribe()
                .addTo(disposables)
        }.addTo(disposables)

        // Each pushed career updates its row in the repository.
        pushMessageRepository.careerSubject.subscribe { career ->
            achievementRepository.updateCareer(isResumed, career).subscribe()
                .addTo(disposables)
        }.addTo(disposables)

        // Only a RewardClaimed event from guest conversion, or one flagged as bonus, triggers
        // refresh; every other event is dropped.
        rewardManager.rewardEvents
            .filter { event ->
                if (event is RewardEvent.RewardClaimed) {
                    return@filter event.source == SOURCE_GUEST_CONVERSION || event.isBonus
                }
                return@filter false
            }.subscribe {
                refresh()
            }.addTo(disposables)
    }

    /**
     * Level info is fetched only when the claim carries an XP reward; a failed fetch falls back to
     * EMPTY_LEVEL_INFO, so the claim still succeeds. Example: a null xpRewardAmount pairs the
     * entity with EMPTY_LEVEL_INFO at once.
     */
    private fun withLevelInfo(claimedEntity: ClaimedEntity): Single<Pair<ClaimedEntity, LevelInfo>> {
        return if (claimedEntity.xpRewardAmount != null) {
            levelInfoRepository.fetchLevelInfo(emit = false)
                .onErrorReturnItem(LevelInfo.EMPTY_LEVEL_INFO)
                .map { claimedEntity to it }
        } else {
            Single.just(claimedEntity to LevelInfo.EMPTY_LEVEL_INFO)
        }
    }

    private fun onClaimSuccess(claimedEntity: ClaimedEntity?, levelInfo: LevelInfo) {
        claimedUserRewardData.postValue(Resource.success(claimedEntity to levelInfo))
        // Same gate as onResume in reverse: push disabled and registered skips the refetch; any
        // other case refetches daily banners and reruns the completion check.
        remoteConfigSource.getConfig(networkManager.isConnected())
            .map { it.getAppConfig(gson)?.isAchievementPushMessageEnabled ?: false }
            .onErrorReturnItem(false)
            .flatMapCompletable { isAchievementPushMessageEnabled ->
                if (
                    !isAchievementPushMessageEnabled
                    && pushMessageRepository.isRegistered()
                ) {
                    return@flatMapCompletable Completable.complete()
                }

                return@flatMapCompletable Completable.mergeArray(
                    achievementRepository.fetchDailyBanners(isResumed, true),
                    achievementRepository.checkForNewlyCompletedAchievements(isResumed)
                )
            }
            .subscribe()
            .addTo(disposables)
    }

    private fun onClaimError(error: Throwable) {
        Logger.e(error)
        // Pairs a null entity with EMPTY_LEVEL_INFO so observers still receive level data on
        // failure.
        val resource = Resource.error<Pair<ClaimedEntity?, LevelInfo>>(
            errorMessageManager.getErrorDescription(error),
            error,
            data = Pair(null, LevelInfo.EMPTY_LEVEL_INFO)
        )
        claimedUserRewardData.postValue(resource)
    }

    /**
     * Example: taps at 5000 ms and 5400 ms differ by 400, under 1000, so the second returns true
     * and the stored time stays; a tap at 6100 ms differs by 1100 and is allowed, storing a new
     * time. A null instanceId is never throttled.
     */
    private fun isRequestedRecently(instanceId: String?): Boolean {
        if (instanceId == null) {
            Logger.w("Achievement doesn't have instance id")
            return false
        }

        val tapTimestamp = SystemClock.elapsedRealtime()
        // With no stored time, the default 0 is used.
        val lastTapTimestamp = requestedAchievements.getOrDefault(instanceId, 0L)
        return if (tapTimestamp - lastTapTimestamp < TAP_INTERVAL_MS) {
            true
        } else {
            requestedAchievements[instanceId] = SystemClock.elapsedRealtime()
            false
        }
    }
 }

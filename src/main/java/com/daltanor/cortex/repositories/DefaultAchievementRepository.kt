/*
 * Keeps the achievement screen's state (daily banners, careers, the daily reset time and newly
 * completed achievement toasts) in BehaviorSubjects and refreshes it from the achievement, rewards
 * and placeholder content sources. Fetch methods first emit a loading resource that keeps the
 * previous data, then emit success or error. They return Completables whose network work runs only
 * when subscribed. Claim and update methods patch single items in the cached lists, and fall back
 * to a forced fetch when the item is not cached. Users without achievement support get placeholder
 * content or a FeatureNotAvailableException. An in-progress flag and atomics handed to
 * failIfInProgress, all cleared by reset(), guard the layout fetch, the newly-completed check and
 * the daily loot claim.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.OOBECardManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.RewardedVideoPlacementType
import com.daltanor.cortex.managers.RewardedVideoSource
import com.daltanor.cortex.managers.badge.AchievementBadgeManager
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.CareerLite
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.DailyQuestCard
import com.daltanor.cortex.models.ui.DailyQuestEnvelope
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.sources.AchievementSource
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.RewardsSource
import com.daltanor.cortex.ui.main.AchievementToastData
import app.util.addTo
import com.daltanor.cortex.utils.completeIgnoreError
import app.util.toCompletableIgnoringErrors
import com.daltanor.cortex.utils.firstIsInstanceOrNull
import app.util.failIfInProgress
import com.daltanor.cortex.utils.toDebugTimeString
import com.daltanor.cortex.utils.singleOrTimeout
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class DefaultAchievementRepository(
    val app: CortexApplication,
    private val userManager: CortexUserManager,
    val analyticsManager: AnalyticsManager,
    val rewardManager: RewardManager,
    private val rewardsSource: RewardsSource,
    private val alertModel: AlertModel,
    val achievementSource: AchievementSource,
    private val contentfulSource: ContentfulSource,
    val oobeCardManager: OOBECardManager,
    val achievementBadgeManager: AchievementBadgeManager,
    val rewardedVideoSource: RewardedVideoSource,
) : AchievementRepository {
    /**
     * Written with the current time each time a newly-completed check emits its toast list, and
     * set back to 0 by reset(); volatile because that write happens on whichever thread the Rx
     * chain runs on.
     */
    @Volatile
    private var lastCheckAchievementTime: Long = 0L
    private val checkForAwaitingClaimAchievementsAtomic = AtomicBoolean(false)
    /**
     * Handed to failIfInProgress in checkForNewlyCompletedAchievements; reset() sets it back to
     * false.
     */
    private val checkForNewlyCompletedAchievementsAtomic = AtomicBoolean(false)
    /**
     * Set when fetchAchieveLayout starts a fetch and cleared in that fetch's doFinally, in the
     * skip branch or by reset(); volatile because doFinally may run on another thread.
     */
    @Volatile
    private var isFetchingAchieveLayout = false
    /**
     * Handed to failIfInProgress in claimDailyLootBanner; reset() sets it back to false.
     */
    private val claimDailyLootBannerAtomic = AtomicBoolean(false)
    val _dailyResetTime = BehaviorSubject.create<Long>()
    /**
     * Typed List<Any> because the list mixes DailyBanner items with DailyQuestEnvelope cards (see
     * setViewTimestamp). It starts as loading, so new subscribers get a value at once.
     */
    val _dailyBanners = BehaviorSubject.createDefault<Resource<List<Any>>>(Resource.loading())
    /**
     * Starts as loading and stays so until fetchCareers, updateCareer or updateNewCareerAsShown
     * emits a list.
     */
    private val _careers = BehaviorSubject.createDefault<Resource<List<CareerRow>>>(Resource.loading())
    /**
     * Has no initial value, so subscribers receive nothing until the first newly-completed check
     * emits, which can be an empty list.
     */
    private val _newlyCompletedAchievements = BehaviorSubject.create<List<AchievementToastData>>()
    /**
     * Declared before the init block on purpose: Kotlin runs property initializers and init blocks
     * in declaration order, so this subject and the disposable below are already set when init
     * subscribes.
     */
    val rewardedVideoSubject = rewardedVideoSource.getRewardedVideoSubject(
        RewardedVideoPlacementType.DAILY_QUEST_BONUS_LOOT
    )
    val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Keeps the bonus-loot banner in step with the rewarded video: each emission of the subject
     * reposts the current banner list with the new video resource, but only while the banner
     * resource's status is 1. Otherwise the next fetchDailyBanners picks up the subject's latest
     * value instead.
     */
    init {
        rewardedVideoSubject.subscribeOn(Schedulers.io())
            .subscribe { rewardedVideoResource ->
                if (_dailyBanners.value?.status == 1) {
                    // Copies the list so the posted value is a new instance rather than the one
                    // already held by the subject.
                    _dailyBanners.value?.data?.toMutableList()?.let { newList ->
                        _dailyBanners.postValueWithRewardedVideoResource(newList, rewardedVideoResource)
                    }
                }
            }.addTo(disposable)
    }

    @Synchronized
    override fun checkForAwaitingClaimAchievements(): Completable {
        // Returns an already-completed Completable and touches no state.
        return Completable.complete()
    }

    @Synchronized
    override fun checkForNewlyCompletedAchievements(isFragmentResume: Boolean): Completable {
        // Unsupported users get an immediate completion, with no toasts emitted and nothing
        // refetched.
        if (!userManager.cortexUser.isAchievementSupported) {
            Timber.i("checkForNewlyCompletedAchievements: not supported")
            return Completable.complete()
        }
        // Pipeline: query completed achievements, drop those whose local toast alert was already
        // shown, attach career icons, publish the toast list, then refresh only the sections the
        // completed achievement types belong to.
        return achievementSource.queryNewlyCompletedAchievements()
            .flatMap(::removeAlertedAchievements)
            .flatMap { achievements ->
                if (achievements.isEmpty()) {
                    // The empty case skips the career lookup, but the empty list is still
                    // published to _newlyCompletedAchievements below.
                    Single.just<List<AchievementToastData>>(ArrayList())
                } else {
                    // Distinct career ids are looked up in one request. Achievements without a
                    // careerId still get a toast, only with a null icon and analytics key, as do
                    // ones whose career is missing from the returned map.
                    val careerIds = achievements.mapNotNull(Achievement::careerId).toSet()
                    fetchCareerLites(careerIds).map { careerLites ->
                        achievements.map { achievement ->
                            (achievement.careerId?.let { careerLites[it] }).let { careerLite -> AchievementToastData(achievement, careerLite?.iconUrl, careerLite?.analyticsKey) }
                        }
                    }
                }
            }
            .failIfInProgress(checkForNewlyCompletedAchievementsAtomic, "checkForNewlyCompletedAchievements")
            .doOnSuccess {
                // Runs before the refresh, so observers can show toasts without waiting for
                // banners or careers to reload.
                _newlyCompletedAchievements.onNext(it)
            }
            .doOnError { Timber.w(it) }
            .flatMapCompletable { achievementToastData ->
                lastCheckAchievementTime = System.currentTimeMillis()
                // Checked again because the user's support flag may change between building the
                // chain and this step running.
                if (userManager.cortexUser.isAchievementSupported) {
                    val fetches = mutableListOf<Completable>()
                    // Example: toasts for one Daily and one OnceOff achievement trigger both a
                    // forced banner fetch and a forced career fetch, merged so they run in
                    // parallel. isFragmentResume is passed as the tab-active flag, so when it is
                    // false each fetch only marks its section as loading.
                    if (achievementToastData.any { it.achievement.meta.type == AchievementType.Daily }) {
                        fetches += fetchDailyBanners(isFragmentResume, true)
                    }
                    if (achievementToastData.any { it.achievement.meta.type == AchievementType.OnceOff }) {
                        fetches += fetchCareers(isFragmentResume, true)
                    }

                    // With no matching types the array is empty and mergeArray completes at once.
                    Completable.mergeArray(*fetches.toTypedArray())
                        .doOnError { Timber.w(it) }
                } else {
                    Completable.complete()
                }
            }
            .onErrorComplete()
    }

    /**
     * On success the caller gets the claimed entity, with the refreshed career attached when the
     * achievement belongs to one. An error from fetchCareer is passed on to the caller the same
     * way as an error from the claim.
     */
    override fun claimAchievement(achievement: Achievement): Single<ClaimedEntity> {
        return if (userManager.cortexUser.isAchievementSupported) {
            achievementSource.claimAchievement(achievement)
                .flatMap { claimedEntity ->
                    val careerId = claimedEntity.achievement.careerId
                    if (careerId != null) {
                        // Fetches the full Career after the claim so the returned entity carries
                        // the career state that follows the claim.
                        fetchCareer(careerId).map { career -> claimedEntity.copy(acknowledgedCareer = career) }
                    } else {
                        // Reward events are sent in doAfterSuccess, so the subscriber receives the
                        // entity before they go out.
                        Single.just(claimedEntity)
                    }
                }
                .doAfterSuccess { claimedEntity ->
                    notifyRewardEarned(claimedEntity, "achievement")
                }
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    /**
     * The banner is marked as claiming when this method is called, not when the Single is
     * subscribed, so the UI reacts even before the request starts.
     */
    override fun claimDailyBanner(dailyBanner: DailyBanner): Single<ClaimedEntity> {
        return if (userManager.cortexUser.isAchievementSupported) {
            // Both this update and the ones below find the banner by achievementId, so they
            // replace the same list item each time.
            _dailyBanners.postValueWithUpdatedBanner(dailyBanner.achievementId, dailyBanner.copy(isClaiming = true))
            achievementSource.claimAchievement(dailyBanner.banner.achievement)
                .doOnSuccess { claimedEntity ->
                    val updatedBanner = dailyBanner
                        .copy(banner = dailyBanner.banner.copy(achievement = claimedEntity.achievement))
                    // Built from the banner as passed in and with the achievement returned by the
                    // server, so the isClaiming flag set above is not carried into this copy.
                    _dailyBanners.postValueWithUpdatedBanner(dailyBanner.achievementId, updatedBanner)
                }
                .doOnError {
                    // Restores the banner so the user can try the claim again after a failure.
                    _dailyBanners.postValueWithUpdatedBanner(dailyBanner.achievementId, dailyBanner.copy(isClaiming = false))
                }
                .doAfterSuccess { claimedEntity ->
                    notifyRewardEarned(claimedEntity, "daily_banner")
                }
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    /**
     * The checks run in a fixed order: achievement support, daily loot support, banner kind, then
     * the cached claimed state. Each failure is returned as an error Single before any analytics
     * event or UI change.
     */
    @Synchronized
    override fun claimDailyLootBanner(dailyBanner: DailyBanner): Single<Reward> {
        if (!userManager.cortexUser.isAchievementSupported) {
            return Single.error(FeatureNotAvailableException("User must be logged in"))
        }
        if (!userManager.cortexUser.isDailyLootSupported) {
            return Single.error(FeatureNotAvailableException())
        }
        if (!dailyBanner.isDailyLoot) {
            return Single.error(Exception("Not a Daily Loot banner"))
        }
        // Reads only the last value cached by observeDailyLoot. When no value is cached, today is
        // null and the claim goes ahead.
        val today = rewardsSource.observeDailyLoot().value?.today
        if (today?.isClaimed == true) {
            return Single.error(Exception("Daily Loot is already claimed"))
        }
        // The analytics event and the claiming state both happen at call time, before the returned
        // Single is subscribed.
        analyticsManager.eventActionDailyLootRequest()

        _dailyBanners.postValueWithUpdatedBanner(dailyBanner.achievementId, dailyBanner.copy(isClaiming = true))

        // A successful claim only logs here and leaves the banner's claiming state as set above;
        // only an error resets it.
        return rewardsSource.claimDailyLootReward()
            .failIfInProgress(claimDailyLootBannerAtomic, "Claiming Daily LootBanner")
            .doOnSuccess { reward -> Timber.d("Claimed Daily Loot $reward, today: $today") }
            .doOnError {
                Timber.w(it, "Failed to claim")
                _dailyBanners.postValueWithUpdatedBanner(dailyBanner.achievementId, dailyBanner.copy(isClaiming = false))
            }
    }

    /**
     * Returns an empty Completable while a previous layout fetch is still in flight, so repeated
     * tab visits do not start parallel requests.
     */
    @Synchronized
    override fun fetchAchieveLayout(isAchieveTabActive: Boolean, forced: Boolean): Completable {
        var observable: Completable
        if (isFetchingAchieveLayout) {
            Timber.v("fetchAchieveLayout: in progress. SKIPPING")
            observable = Completable.complete()
        } else {

            // Set at call time and cleared only in doFinally, so the flag stays set from this call
            // until the returned Completable terminates or is disposed, or until reset().
            isFetchingAchieveLayout = true
            Timber.v("fetchAchieveLayout: started")

            // Without forced, a refetch is skipped only when both the banner and the career
            // resources have status 1; if either one has another status, both are fetched.
            if (!forced && (_dailyBanners.value?.status == 1 && _careers.value?.status == 1)
            ) {
                isFetchingAchieveLayout = false
                observable = Completable.complete()
            } else {
                // Each fetch also skips itself when its own resource has status 1 and forced is
                // false. Errors are logged and swallowed so one failed section does not fail the
                // caller.
                observable = Completable.mergeArray(
                    fetchDailyBanners(isAchieveTabActive, forced),
                    fetchCareers(isAchieveTabActive, forced)
                )
                    .doOnError(Timber::e)
                    .onErrorComplete()
                    .doFinally { isFetchingAchieveLayout = false }
            }
        }
        return observable
    }

    /**
     * Each result list goes through AchievementListResolver, which is given this repository.
     */
    override fun fetchAchievements(careerId: String): Single<List<Achievement>> {
        return if (userManager.cortexUser.isAchievementSupported) {
            achievementSource.queryAchievements(careerId)
                .flatMap(AchievementListResolver(this))
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    override fun fetchCareer(careerId: String): Single<Career> {
        return if (userManager.cortexUser.isAchievementSupported) {
            achievementSource.queryCareer(careerId)
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }

    /**
     * Shared by the layout fetch, the newly-completed refresh and updateCareer; forced bypasses
     * the status-1 cache check.
     */
    override fun fetchCareers(isAchieveTabActive: Boolean, forced: Boolean): Completable {
        if (!forced && (_careers.value?.status == 1)) {
            return Completable.complete()
        }
        val currentCareers = _careers.value?.data
        // Emitted before the tab check, so an inactive tab still leaves careers in loading state
        // with the old rows, ready for the next fetch.
        _careers.onNext(Resource.loading(currentCareers))
        if (!isAchieveTabActive) {
            Timber.i("Attempt to fetch careers but Achieve tab is not active.")
            return Completable.complete()
        }
        return if (userManager.cortexUser.isAchievementSupported) {
            achievementSource.queryCareers()
                .flatMap(CareerListResolver(this))
                .map { careerList ->
                    val badgeList = achievementBadgeManager.careerBadgesSubject.value ?: listOf()
                    // Rows are sorted with Career.careerComparator, and each row gets the badge
                    // whose id equals the career's meta id, or null when none matches.
                    val careerRowList = careerList
                        .sortedWith(Career.careerComparator)
                        .map { career ->
                            CareerRow(
                                career,
                                badgeList.find { badge -> badge.id == career.meta.id },
                            )
                        }
                    Resource.success(careerRowList)
                }
                .doOnSuccess { _careers.onNext(it) }
                .doOnError { _careers.onNext(Resource.error(it, data = currentCareers)) }
                .toCompletableIgnoringErrors()
        } else {
            // Users without achievement support see placeholder careers from the content source,
            // with no badges.
            contentfulSource.queryPlaceholderCareers()
                .map { careers -> Resource.success(careers.map { career -> CareerRow(career, null) }) }
                .doOnSuccess { _careers.onNext(it) }
                .doOnError { _careers.onNext(Resource.error(it, data = currentCareers)) }
                .toCompletableIgnoringErrors()
        }
    }

    /**
     * Follows the same pattern as fetchCareers: skip when cached and not forced, emit loading with
     * old data, and stop after that when the tab is inactive.
     */
    override fun fetchDailyBanners(isAchieveTabActive: Boolean, forced: Boolean): Completable {
        if (!forced && (_dailyBanners.value?.status == 1)) {
            return Completable.complete()
        }
        val currentDailyBanners = _dailyBanners.value?.data
        _dailyBanners.onNext(Resource.loading(currentDailyBanners))
        if (!isAchieveTabActive) {
            Timber.i("Attempt to fetch daily banners but Achieve tab is not active.")
            return Completable.complete()
        }
        return if (userManager.cortexUser.isAchievementSupported) {
            achievementSource.queryBannerLayout()
                .doOnSuccess { layout ->
                    _dailyResetTime.onNext(layout.dailyAchievementResetTime)
                    val newBanners: MutableList<Any> =
                        layout.getBanners().map { banner -> DailyBanner(banner) }.toMutableList()
                    val rewardedVideo = rewardedVideoSubject.value
                    // No banners before the day's cards are drawn: the envelope, with its badge, stands in their place.
                    if (newBanners.isEmpty()) {
                        // Waits up to 250 ms for an envelope badge and hands the result to
                        // DailyBannerEnvelopeConsumer. This method itself posts nothing to
                        // _dailyBanners in this branch, and the subscription is held in the shared
                        // disposable.
                        achievementBadgeManager.envelopeBadgeSubject.singleOrTimeout("No envelope badge", 250L, AlwaysTrueBadgeFilter)
                            .subscribe(DailyBannerEnvelopeConsumer(this), Timber::e).addTo(disposable)
                    } else if (isBonusLootBannerAvailable(newBanners) && rewardedVideo != null) {
                        // The rewarded video resource is attached only when a bonus-loot banner
                        // can still be progressed and a video value is already cached; otherwise
                        // the plain list is posted and the init subscription attaches a later
                        // video.
                        _dailyBanners.postValueWithRewardedVideoResource(newBanners, rewardedVideo)
                    } else {
                        _dailyBanners.onNext(Resource.success(newBanners))
                    }
                }
                .doOnError { _dailyBanners.onNext(Resource.error(it, data = currentDailyBanners)) }
                .toCompletableIgnoringErrors()
        } else {
            // Placeholder banners are turned into a layout so that the reset time and banners come
            // from the same methods as the real layout.
            contentfulSource.queryPlaceholderBanners()
                .map { placeholderBanners -> placeholderBanners.toBannerLayout() }
                .doOnSuccess {
                    _dailyResetTime.onNext(it.dailyAchievementResetTime)
                    _dailyBanners.onNext(
                        Resource.success(it.getBanners().map{ banner -> DailyBanner(banner) })
                    )
                }
                .doOnError { _dailyBanners.onNext(Resource.error(it, data = currentDailyBanners)) }
                .toCompletableIgnoringErrors()
        }
    }

    /**
     * Runs on the io scheduler. The drawn flag decides the follow-up query through
     * DailyQuestCardsFlatMapper, and DailyQuestCardsMapper shapes the result.
     */
    override fun fetchDailyQuestCards(): Single<List<DailyQuestCard>> {
        return achievementSource.isDailyQuestCardsDrawn()
            .flatMap(DailyQuestCardsFlatMapper(this))
            .map(DailyQuestCardsMapper)
            .subscribeOn(Schedulers.io())
    }

    /**
     * These observe methods return the subjects themselves, not read-only views, so any holder can
     * also push values. Each new subscriber gets the latest value at once.
     */
    override fun observeCareers(): BehaviorSubject<Resource<List<CareerRow>>> {
        return _careers
    }

    override fun observeDailyBanners(): BehaviorSubject<Resource<List<Any>>> {
        return _dailyBanners
    }

    override fun observeDailyResetTime(): BehaviorSubject<Long> {
        return _dailyResetTime
    }

    override fun observeNewlyCompletedAchievements(): BehaviorSubject<List<AchievementToastData>> {
        return _newlyCompletedAchievements
    }

    /**
     * Clears the guards and puts both layout sections back to loading, so the next
     * fetchAchieveLayout call fetches again even without forced. The reset time, the toast subject
     * and the held subscriptions are left as they are.
     */
    override fun reset() {
        lastCheckAchievementTime = 0
        checkForAwaitingClaimAchievementsAtomic.set(false)
        checkForNewlyCompletedAchievementsAtomic.set(false)
        isFetchingAchieveLayout = false
        claimDailyLootBannerAtomic.set(false)
        _dailyBanners.onNext(Resource.loading())
        _careers.onNext(Resource.loading())
    }

    /**
     * Persists the view time through the OOBE card manager, then stamps the current time on the
     * in-memory OOBE cards of daily loot banners and quest envelopes so the UI matches without a
     * refetch.
     */
    override fun setViewTimestamp(card: OOBECard) {
        oobeCardManager.setViewTimestamp(card.id)
        val newList = _dailyBanners.value?.data?.toMutableList()
        newList?.replaceAll { data ->
            when (data) {
                is DailyBanner -> {
                    // Non-loot banners keep their card as it is, and a null oobeCard stays null.
                    if (data.isDailyLoot) {
                        data.copy(oobeCard = data.oobeCard?.copy(viewTimestamp = System.currentTimeMillis()))
                    } else {
                        data
                    }
                }
                is DailyQuestEnvelope -> {
                    data.copy(oobeCard = data.oobeCard?.copy(viewTimestamp = System.currentTimeMillis()))
                }
                else -> {
                    data
                }
            }
        }
        // Republishes as success whatever the previous status was. When no list is cached, nothing
        // is emitted.
        newList?.let { _dailyBanners.onNext(Resource.success(it)) }
    }

    /**
     * Marks a completed achievement as shown both locally and on the server, so the next
     * newly-completed check filters it out through removeAlertedAchievements.
     */
    override fun updateAchievementAsShown(achievement: Achievement): Completable {
        if (!userManager.cortexUser.isAchievementSupported) {
            Timber.w("User must be logged in")
            return Completable.complete()
        }

        // Achievements without an instanceId cannot be keyed in the alert store or registered, so
        // they complete at once.
        val completeShown = achievement.meta.instanceId?.let { instanceId ->
            val getAlert = alertModel.getAlert(AlertType.AchievementToast, achievement.meta.id, instanceId)
            // A failed lookup is treated as "no alert yet" and a fresh alert is created and
            // stored.
            val newAlert = { _: Throwable ->
                Alert(AlertType.AchievementToast, achievement.meta.id, instanceId)
            }
            val putAlert = { alert: Alert -> alertModel.putAlert(alert) }

            val updateAlert = getAlert
                .onErrorReturn(newAlert)
                .flatMap { alert -> putAlert(alert) }
                .doOnSuccess {
                    Timber.d("Local alert [${achievement.meta.title}] ${achievement.meta.id} $instanceId is marked as shown")
                }
                .doOnError { error -> Timber.w(error) }
                .toCompletableIgnoringErrors()
            val updateServer = achievementSource.registerCompletedAchievement(instanceId)
                .doOnSuccess {
                    Timber.d("Completed achievement ${achievement.meta.id} $instanceId registered: $it")
                }
                .doOnError { error -> Timber.w(error) }
                .toCompletableIgnoringErrors()

            // The local and server updates run in parallel, and each one logs its own errors.
            Completable.mergeArray(updateAlert, updateServer)

        } ?: Completable.complete()
        return completeShown
    }

    /**
     * After the badge manager records the click, the cached list is replaced by a list holding
     * only the first envelope card, with hasClickedAnimatingEnvelope cleared; any other items in
     * the list are dropped.
     */
    override fun updateEnvelopeCardAsClicked(): Completable {
        return achievementBadgeManager.updateEnvelopeCardAsClicked()
            .doOnSuccess {
                val envelopeCard = _dailyBanners.value?.data?.firstIsInstanceOrNull(DailyQuestEnvelope::class.java)
                envelopeCard?.let {
                    _dailyBanners.onNext(Resource.success(listOf(it.copy(hasClickedAnimatingEnvelope = null))))
                }
            }
            .doOnError(Timber::e)
            .toCompletableIgnoringErrors()
    }

    /**
     * Clears the badge on the matching career row in place. If no row matches or nothing is
     * cached, nothing is emitted.
     */
    override fun updateNewCareerAsShown(career: Career): Completable {
        return achievementBadgeManager.updateNewCareerAsShown(career)
            .doOnSuccess {
                _careers.value?.data?.let { careerRowList ->
                    val mutablePremiumCardList = careerRowList.toMutableList()
                    val oldCareer = mutablePremiumCardList.withIndex().find { careerIndexedValue ->
                        careerIndexedValue.value.careerId == career.meta.id
                    }

                    if (oldCareer != null) {
                        val newCareer = oldCareer.value.copy(badge = null)
                        mutablePremiumCardList[oldCareer.index] = newCareer
                        _careers.onNext(Resource.success(mutablePremiumCardList))
                    }
                }
            }
            .doOnError(Timber::e)
            .toCompletableIgnoringErrors()
    }

    /**
     * Sends one reward event per non-zero currency. Example: silver 50 and xp null give a single
     * RewardClaimed(50, ZSILVER, source); silver 0 and xp 20 give only the EXP event.
     */
    private fun notifyRewardEarned(claimEntity: ClaimedEntity, source: String) {
        val silver = claimEntity.silverRewardAmount?.toLong() ?: 0L
        if (silver != 0L) {
            rewardManager.sendRewardEvent(
                RewardEvent.RewardClaimed(
                    silver.toInt(),
                    CortexCurrency.ZSILVER.name,
                    source
                )
            )
        }
        val xp = claimEntity.xpRewardAmount?.toLong() ?: 0L
        if (xp != 0L) {
            rewardManager.sendRewardEvent(
                RewardEvent.RewardClaimed(
                    xp.toInt(),
                    CortexCurrency.EXP.name,
                    source
                )
            )
        }
    }
    /**
     * Runs on the io scheduler because it calls blockingGet on the alert store once for each
     * achievement.
     */
    private fun removeAlertedAchievements(achievements: List<Achievement>): Single<List<Achievement>> {
        return Single.fromCallable {
            val retainAchievements = mutableListOf<Achievement>()
            achievements.forEach { achievement ->
                val instanceId = achievement.meta.instanceId
                // Achievements without an instanceId are left out of the result, since there is no
                // alert key to check them against.
                if (instanceId != null) {
                    val existingAlert: Alert? = try {
                        alertModel.getAlert(AlertType.AchievementToast, achievement.meta.id, instanceId).blockingGet()
                    } catch (error: Throwable) {

                        // A failed lookup counts as never shown, so the toast is kept rather than
                        // lost.
                        null
                    }
                    val shownAt = existingAlert?.shownAt
                    if (shownAt == null) {

                        retainAchievements += achievement
                    } else {
                        Timber.d("Local alert [${achievement.meta.title}] ${achievement.meta.id} $instanceId has already been shown on ${shownAt.toDebugTimeString()}")
                    }
                }
            }
            retainAchievements.toList()
        }
        .subscribeOn(Schedulers.io())
    }
    /**
     * A failed career lookup resolves to an empty map, so toasts are still shown, without career
     * icons.
     */
    private fun fetchCareerLites(careerIds: Set<String>): Single<Map<String, CareerLite>> {
        return if (userManager.cortexUser.isAchievementSupported) {
            achievementSource.queryCareerLites(careerIds.toList())
                .onErrorResumeNext { _: Throwable -> Single.just(HashMap<String, CareerLite>()) }
        } else {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        }
    }
    /**
     * True only when the first bonus-loot banner is available and not finished. Example:
     * currentProgress 3 with maxProgress 3 returns false, while 2 of 3 returns true. When there is
     * no such banner, it returns false.
     */
    fun isBonusLootBannerAvailable(newBanners: List<Any>): Boolean {
        val dailyLootBanner: DailyBanner? = newBanners.firstOrNull {
            it is DailyBanner &&
                    (it.isDailyBonusLoot)
        } as DailyBanner?
        if (dailyLootBanner == null ||
            dailyLootBanner.accessState != AccessState.Available ||
            dailyLootBanner.currentProgress >= dailyLootBanner.maxProgress
        ) {

            return false
        }
        return true
    }

    /**
     * Replaces the cached banner whose achievement id matches. If no list is cached or no item
     * matches, it falls back to a forced fetchDailyBanners.
     */
    override fun updateDailyBanner(isAchieveTabActive: Boolean, banner: Banner): Completable {
        if (!userManager.cortexUser.isAchievementSupported) {
            Timber.w("User must be logged in")
            return Completable.complete()
        }
        val cached = _dailyBanners.value?.data
            ?.firstOrNull { it is DailyBanner && it.banner.achievement.id == banner.achievement.id } as DailyBanner?
            ?: return fetchDailyBanners(isAchieveTabActive, true)
        // Keeps the cached item's other UI fields and swaps in only the new Banner.
        _dailyBanners.postValueWithUpdatedBanner(cached.achievementId, cached.copy(banner = banner))
        return Completable.complete()
    }

    /**
     * Updates one career row in place. When no rows are cached or the career is not among them, it
     * forces a full fetchCareers instead.
     */
    override fun updateCareer(isAchieveTabActive: Boolean, career: Career): Completable {
        if (!userManager.cortexUser.isAchievementSupported) {
            Timber.w("User must be logged in")
            return Completable.complete()
        }
        val rows = _careers.value?.data ?: return fetchCareers(isAchieveTabActive, true)
        val index = rows.indexOfFirst { it.careerId == career.meta.id }
        if (index < 0) return fetchCareers(isAchieveTabActive, true)
        // Copies the list before replacing the row, so the list already held by the subject is not
        // changed, and emits the result as success.
        _careers.onNext(Resource.success(rows.toMutableList().apply { this[index] = this[index].copy(career = career) }))
        return Completable.complete()
    }

    companion object {

        private const val SHOULD_CHECK_AWAITING_CLAIM_ACHIEVEMENTS = false
    }
}

/*
 * Keeps the achievement screen's state in BehaviorSubjects that the UI observes: daily quest
 * items, career rows, toast payloads and the daily reset time. It refreshes them from the
 * achievement source, or from placeholder content when the current user lacks achievement support.
 * Each fetch first publishes a loading resource that carries the previous data, then a success, or
 * an error that keeps that data. Completion checks skip achievements whose local alert was already
 * shown, attach career icons to the toast payloads, and then force a banner or career refresh
 * depending on achievement type. Claims, optimistic updates, OOBE dismissals and the
 * rewarded-video subscription all rewrite the same layout subject, so its latest value is state
 * shared by most methods.
 */
package achievement

import app.data.AlertRepository
import app.badge.CareerBadgeViewModel
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.BannerLayout
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.CareerLite
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.DailyQuestCard
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.widget.ImageCacheChecker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2 as Logger
import ads.CortexUserManager
import ads.EventBus
import ads.OobeCardRepository
import ads.RewardSource
import ads.RewardedVideoSource
import source.AchievementSource
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.zenledor.AchievementToastData
import app.util.addTo
import app.util.endOfDay as dailyResetTime
import app.util.findFirstOfType
import app.util.now
import app.util.formatDateTime as toDateTimeString
import app.util.toObservableOnce
import app.util.toUnitCompletable
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every collaborator is injected; the repository owns only the subjects, flags and disposables
 * declared below.
 */
class AchievementRepositoryImpl(private val app: CortexApplication,
                                private val userManager: CortexUserManager,
                                private val rewardManager: EventBus,
                                private val alertModel: AlertRepository,
                                private val achievementSource: AchievementSource,
                                private val contentfulSource: ContentfulRepository,
                                private val oobeCardManager: OobeCardRepository,
                                private val achievementBadgeManager: CareerBadgeViewModel,
                                private val rewardedVideoSource: RewardedVideoSource
) : AchievementRepository
{
    // Set to now() when a completion check finishes and set back to zero by reset.
    @Volatile
    private var lastAlertFetchTimestamp = 0L
    private val isDailyQuestsFresh = AtomicBoolean(false)
    // Handed to toObservableOnce by checkForNewlyCompletedAchievements and cleared by reset.
    private val isCareersFresh = AtomicBoolean(false)
    private val isUpdatingDailyQuests = AtomicBoolean(false)
    // Guards fetchAchieveLayout against starting a second merged fetch while one is running. It is
    // cleared on that method's early return, in doFinally, or by reset. It is volatile because
    // doFinally runs on whichever thread ends the stream.
    @Volatile
    private var isLayoutUpdateInProgress = false
    // Has no initial value, so subscribers receive nothing until a placeholder or real banner
    // layout has been loaded.
    private val dailyAchievementResetTimeSubject = BehaviorSubject.create<Long>()
    // Holds a mixed list, such as DailyBanner and OOBECard items. It starts as loading so the UI
    // shows progress before the first fetch.
    private val dailyQuestLayoutSubject: BehaviorSubject<Resource<List<Any>>> =
        BehaviorSubject.createDefault(Resource.loading())
    // Starts as loading. A status of 1 makes fetchCareers and fetchAchieveLayout skip the network
    // unless forced.
    private val careersStream: BehaviorSubject<Resource<List<CareerRow>>> =
        BehaviorSubject.createDefault(Resource.loading())
    // Has no initial value; reset pushes an empty list rather than clearing it.
    private val achievementToastStream = BehaviorSubject.create<List<AchievementToastData>>()

    // The source supplies this subject for the daily quest bonus loot slot, and init feeds each of
    // its emissions to onRewardedVideoLoaded.
    private val rewardedVideoSubject: BehaviorSubject<Resource<RewardedVideo>> =
            rewardedVideoSource.getRewardedVideoSubject(RewardSource.DAILY_QUEST_BONUS_LOOT)

    // Holds the init subscription and the fire-and-forget layout and card fetches started inside
    // doOnSuccess callbacks.
    private val compositeDisposable = CompositeDisposable()

    init {
        // Subscribed at construction, so a rewarded video that is already cached is replayed into
        // the layout straight away.
        rewardedVideoSubject
                .subscribeOn(Schedulers.io())
                .subscribe { onRewardedVideoLoaded(it) }
                .addTo(compositeDisposable)
    }

    @Synchronized
    override fun purgeStaleAchievements(): Completable {
        return Completable.complete()
    }

    // @Synchronized only covers building the chain; the queries run later, when the returned
    // Completable is subscribed. The pipeline drops achievements whose local alert already has
    // shownAt, attaches career icon data, publishes the payloads as toasts, and then triggers
    // refreshes. Errors are logged and swallowed by onErrorComplete, so callers always see
    // completion. For example, if three achievements come back and one was already shown, two
    // toasts are emitted.
    @Synchronized
    override fun checkForNewlyCompletedAchievements(groupUpdate: Boolean): Completable {
        // Unsupported users get no toasts and no refresh.
        if (!userManager.currentUser().isAchievementSupported) {
            Logger.warn("checkForNewlyCompletedAchievements: not supported")
            return Completable.complete()
        }

        // Check if there are completed achievements to notify
        return achievementSource.queryNewlyCompletedAchievements()
            .flatMap { onAchievementsToAlert(it) }
            .flatMap { filterNotCompletedAchievements(it) }
            .toObservableOnce(isCareersFresh, "checkForNewlyCompletedAchievements")
            .doOnNext { achievementToastStream.onNext(it) }
            .doOnError { Logger.warn(it) }
            .flatMapCompletable { afterCheckingForNewlyCompletedAchievements(groupUpdate, it) }
            .onErrorComplete()
    }

    // Builds a single toast payload. An achievement without a careerId asks fetchCareerLites for
    // an empty set, so the toast gets no icon or analytics key. For an unsupported user,
    // fetchCareerLites fails and nothing is pushed to the toast stream.
    override fun showAchievementToast(achievement: Achievement): Completable {
        val careerIds = achievement.careerId?.let { setOf(it) } ?: emptySet()
        return fetchCareerLites(careerIds)
            .map { careerLites ->
                val careerId = achievement.careerId
                // Both values come from the same lookup. A career missing from the map yields null
                // for both, and at the next step an empty icon URL also becomes null.
                val iconUrl = careerId?.let { careerLites[it] }?.iconUrl
                val analyticsKey = careerId?.let { careerLites[it] }?.analyticsKey
                AchievementToastData(achievement, iconUrl?.takeIf { it.isNotEmpty() }, analyticsKey)
            }
            .doOnSuccess { achievementToastStream.onNext(listOf(it)) }
            .map { achievement }
            .toUnitCompletable()
    }

    // Records the notification twice: locally, by stamping shownAt on the alert that
    // onAchievementsToAlert checks, and remotely, through the source.
    override fun markAchievementNotified(achievement: Achievement): Completable {
        if (!userManager.currentUser().isAchievementSupported) {
            Logger.error("User must be logged in")
            return Completable.complete()
        }

        // Both records are keyed by instanceId, so an achievement without one is silently skipped.
        val instanceId = achievement.meta.instanceId ?: return Completable.complete()

        val getAlert = alertModel.getAlert(AlertType.AchievementToast, achievement.meta.id, instanceId)
        val putAlert = { alert: Alert -> alertModel.putAlert(alert) }

        // A failed lookup is treated as "no alert yet", and a fresh Alert is created, stamped and
        // saved instead.
        val alertToastStream = getAlert
            .onErrorReturn { Alert(AlertType.AchievementToast, achievement.meta.id, instanceId) }
            .flatMap { alert ->
                alert.shownAt = now()
                putAlert(alert)
            }
            .doOnSuccess { Logger.info("Local alert [${achievement.meta.title}] ${achievement.meta.id} $instanceId marked as shown ") }
            .doOnError { Logger.warn(it) }

        val completeStream = achievementSource.markAsNotified(instanceId)
            .doOnSuccess { Logger.info("Marked [${achievement.meta.title}] ${achievement.meta.id} $instanceId as notified ") }
            .doOnError { Logger.warn(it) }

        // Both writes run concurrently. With mergeArray, the first error ends the result and
        // disposes the other write.
        return Completable.mergeArray(alertToastStream.toUnitCompletable(), completeStream.toUnitCompletable())
    }

    // Passes false for fetchQuestCardsFromContentful, so an empty layout leads to daily quest
    // cards being drawn once, rather than to an error.
    override fun fetchDailyBanners(groupUpdate: Boolean, forceRefresh: Boolean): Completable {
        return fetchDailyQuestLayout(groupUpdate, forceRefresh, false)
    }

    // Returns at once when the stream status is already 1, unless the refresh is forced.
    override fun fetchCareers(groupUpdate: Boolean, forceRefresh: Boolean): Completable {
        if (!forceRefresh) {
            val currentResource = careersStream.value
            if (currentResource?.status == 1) {
                return Completable.complete()
            }
        }

        // Send a loading with previous state while updating.
        val oldValue = careersStream.value?.data
        // This loading value is emitted before the groupUpdate check. A call with groupUpdate
        // false therefore leaves the stream loading, with the previous rows.
        careersStream.onNext(Resource.loading(oldValue))

        if (!groupUpdate) {
            Logger.warn("Attempt to fetch careers but Achieve tab is not active.")
            return Completable.complete()
        }

        // Unsupported users see placeholder careers, wrapped in rows without a new-career badge.
        if (!userManager.currentUser().isAchievementSupported) {
            return contentfulSource.queryPlaceholderCareers()
                .map { Resource.success(it.map { career -> CareerRow(career) }) }
                .doOnSuccess { careersStream.onNext(it) }
                .doOnError { careersStream.onNext(Resource.error(it, data = oldValue)) }
                .toUnitCompletable()
        }

        // Locked careers with a lockedCareerId get their title looked up and written onto their
        // meta. The inner flatMap can emit out of source order, so the sort below sets the final
        // order.
        return achievementSource.queryCareers()
            .flatMap { careers ->
                Observable.fromIterable(careers)
                    .flatMap { career ->
                        if (career.accessState == AccessState.Locked && career.meta.lockedCareerId != null) {
                            achievementSource.queryLockedTitle(career.meta.lockedCareerId).map {
                                career.meta.lockedCareerTitle = it
                                career
                            }.toObservable()
                        } else {
                            Observable.just(career)
                        }
                    }
                    .toList()
            }
            .map { careerList ->
                val newCareerBadges = achievementBadgeManager.newCareerBadges().value ?: listOf()
                val careers = careerList.sortedWith(Career.careerComparator)
                        .map { career ->
                            CareerRow(career, newCareerBadges.find { it.id == career.meta.id })
                        }
                Resource.success(careers)
            }
            .doOnSuccess { careersStream.onNext(it) }
            .doOnError { careersStream.onNext(Resource.error(it, data = oldValue)) }
            .toUnitCompletable()
    }

    // Runs the banner and career fetches together. It skips when a run is already in progress, or
    // when both streams have status 1 and no refresh is forced. Failures are logged and swallowed,
    // so the caller always sees completion.
    @Synchronized
    override fun fetchAchieveLayout(groupUpdate: Boolean, forceRefresh: Boolean): Completable {
        if (isLayoutUpdateInProgress) {
            Logger.debug("fetchAchieveLayout: in progress. SKIPPING")
            return Completable.complete()
        }

        isLayoutUpdateInProgress = true
        Logger.debug("fetchAchieveLayout: started")

        // The check needs both streams at status 1. If only one is, both fetches are still called,
        // and each one skips on its own status check.
        if (!forceRefresh
                && dailyQuestLayoutSubject.value?.status == 1
                && careersStream.value?.status == 1) {
            isLayoutUpdateInProgress = false
            return Completable.complete()
        }

        return Completable.mergeArray(fetchDailyBanners(groupUpdate, forceRefresh), fetchCareers(groupUpdate, forceRefresh))
                .doOnError { Logger.error(it) }
                .onErrorComplete()
                .doFinally { isLayoutUpdateInProgress = false }
    }

    override fun achievementToasts(): BehaviorSubject<List<AchievementToastData>> {
        return achievementToastStream
    }

    override fun dailyAchievementResetTime(): BehaviorSubject<Long> {
        return dailyAchievementResetTimeSubject
    }

    // Has a side effect: when the cards have not been drawn yet, it draws them and answers whether
    // the draw produced any banners. Any error gives false.
    override fun hasDailyQuestCards(): Single<Boolean> {
        return achievementSource.isDailyQuestCardsDrawn()
                .flatMap { isDailyQuestCardsDrawn ->
                    if (isDailyQuestCardsDrawn) {
                        Single.just(true)
                    } else {
                        achievementSource.drawDailyQuestCards()
                                .map { it.achievementBanners.isNotEmpty() }
                    }
                }
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
    }

    override fun dailyBanners(): BehaviorSubject<Resource<List<Any>>> {
        return dailyQuestLayoutSubject
    }

    override fun careers(): BehaviorSubject<Resource<List<CareerRow>>> {
        return careersStream
    }

    // Returns the flags and the three UI subjects to their starting state. The reset-time subject
    // and the rewarded-video subject keep their last values.
    override fun reset() {
        lastAlertFetchTimestamp = 0L
        isDailyQuestsFresh.set(false)
        isCareersFresh.set(false)
        isLayoutUpdateInProgress = false
        isUpdatingDailyQuests.set(false)
        dailyQuestLayoutSubject.onNext(Resource.loading())
        careersStream.onNext(Resource.loading())
        achievementToastStream.onNext(listOf())
    }

    // For supported users, a failed source query becomes an empty map, so toasts still appear,
    // just without icons or analytics keys.
    private fun fetchCareerLites(careerIds: Set<String>): Single<Map<String, CareerLite>> {
        return if (!userManager.currentUser().isAchievementSupported) {
            Single.error(FeatureNotAvailableException("User must be logged in"))
        } else {
            achievementSource.queryCareerLites(careerIds.toList())
                .onErrorResumeNext { Single.just(HashMap<String, CareerLite>()) }
        }
    }

    // Attach the career icon and analytics key to each achievement.
    private fun filterNotCompletedAchievements(achievements: List<Achievement>): Single<List<AchievementToastData>> {
        // An empty input skips the career query entirely.
        if (achievements.isEmpty()) {
            return Single.just(mutableListOf())
        }

        // Check Career for icon
        val careers = achievements.mapNotNull { it.careerId }.toSet()
        return fetchCareerLites(careers)
                .map { careerLites ->
                    achievements.map { achievement ->
                        val careerId = achievement.careerId
                        val iconUrl = careerId?.let { careerLites[it] }?.iconUrl
                        val analyticsKey = careerId?.let { careerLites[it] }?.analyticsKey
                        AchievementToastData(achievement, iconUrl?.takeIf { it.isNotEmpty() }, analyticsKey)
                    }
                }
    }

    // Runs on the io scheduler because it blocks on each alert lookup. Achievements without an
    // instanceId are dropped. A lookup that throws counts as never shown, so the achievement is
    // kept. For example, with alerts A(shownAt set), B(no alert) and C(no instanceId), only B is
    // returned.
    private fun onAchievementsToAlert(achievements: List<Achievement>): Single<List<Achievement>> {
        return Single.fromCallable {
            val toAlert = mutableListOf<Achievement>()
            achievements.forEach { achievement ->
                val instanceId = achievement.meta.instanceId ?: return@forEach
                val alert = try { alertModel.getAlert(AlertType.AchievementToast, achievement.meta.id, instanceId).blockingGet() } catch (e: Throwable) { null }
                val shownAt = alert?.shownAt
                if (shownAt == null) {
                    toAlert.add(achievement)
                } else {
                    Logger.info("Local alert [${achievement.meta.title}] ${achievement.meta.id} $instanceId has already been shown on ${shownAt.toDateTimeString()}")
                }
            }
            toAlert.toList()
        }.subscribeOn(Schedulers.io())
    }

    // Forces a banner refresh when any payload is a Daily achievement, and a career refresh when
    // any is OnceOff, running them concurrently. With neither type present, mergeArray gets no
    // sources and completes immediately.
    private fun afterCheckingForNewlyCompletedAchievements(groupUpdate: Boolean,
                                                           achievements: List<AchievementToastData>): Completable {
        lastAlertFetchTimestamp = now()
        if (!userManager.currentUser().isAchievementSupported) {
            return Completable.complete()
        }

        val completables: MutableList<Completable> = mutableListOf()
        if (achievements.any { it.achievement.meta.type == AchievementType.Daily }) {
            // Refresh the daily banners if any daily achievement was completed.
            completables.add(fetchDailyBanners(groupUpdate, true))
        }

        if (achievements.any { it.achievement.meta.type == AchievementType.OnceOff }) {
            // Same for careers with once-off achievements.
            completables.add(fetchCareers(groupUpdate, true))
        }

        return Completable.mergeArray(*completables.toTypedArray()).doOnError { Logger.error(it) }
    }

    // Shared by fetchDailyBanners, with the flag false, and by the card draw in
    // fetchDailyQuestCards, with the flag true. The flag keeps an empty layout from drawing cards
    // again in a loop.
    private fun fetchDailyQuestLayout(groupUpdate: Boolean,
                                      forceRefresh: Boolean,
                                      fetchQuestCardsFromContentful: Boolean
    ): Completable {
        // Did refresh in this app session.
        val dailyQuestCurrentState = dailyQuestLayoutSubject.value?.status
        // Status 1 means this session already loaded the layout, so unforced calls stop here.
        if (!forceRefresh && dailyQuestCurrentState == 1) {
            return Completable.complete()
        }

        // Send a loading with previous state while updating.
        val oldValue = dailyQuestLayoutSubject.value?.data
        dailyQuestLayoutSubject.onNext(Resource.loading(oldValue))

        // As in fetchCareers, the loading value has already been emitted when groupUpdate is
        // false.
        if (!groupUpdate) {
            Logger.warn("Attempt to fetch daily banners but Achieve tab is not active.")
            return Completable.complete()
        }

        // Unsupported users get placeholder banners. The reset time is computed locally as the end
        // of day in the device's default time zone, and each banner is built with the second
        // DailyBanner argument set to true.
        if (!userManager.currentUser().isAchievementSupported) {
            return contentfulSource.queryPlaceholderBanners()
                    .map { banners ->
                        val zone = TimeZone.getDefault()
                        val refTime = dailyResetTime(zone)
                        BannerLayout(refTime, banners)
                    }
                    .doOnSuccess { layout ->
                        dailyAchievementResetTimeSubject.onNext(layout.dailyAchievementResetTime)
                        val banners = layout.banners.map { DailyBanner(it, true) }
                        dailyQuestLayoutSubject.onNext(Resource.success(banners))
                    }
                    .doOnError { dailyQuestLayoutSubject.onNext(Resource.error(it, data = oldValue)) }
                    .toUnitCompletable()
        }

        return achievementSource.queryBannerLayout()
                .doOnSuccess { layout ->
                    dailyAchievementResetTimeSubject.onNext(layout.dailyAchievementResetTime)

                    // Without banners, either report an error or fetch the daily quest cards.
                    if (layout.banners.isEmpty()) {
                        // The cards were just drawn and the layout is still empty, so the layout
                        // is published as an error and the previous data is not kept.
                        if (fetchQuestCardsFromContentful) {
                            Logger.wtf("Daily Quest Cards are generated but query still returns empty??")
                            dailyQuestLayoutSubject.onNext(Resource.error(AppDataNotFoundException("Daily quest is empty")))
                        } else {
                            // The layout subject stays in loading meanwhile. If the cards have not
                            // been drawn yet, the draw calls back into this method with the flag
                            // true, and that call publishes the result.
                            fetchDailyQuestCards(
                                    true,
                                    forceRefresh
                            )
                                    .toUnitCompletable()
                                    .subscribe()
                                    .addTo(compositeDisposable)
                        }

                        return@doOnSuccess
                    }

                    // Banners are sorted by achievementId so their order does not depend on the
                    // order the server returns them in.
                    val banners: MutableList<Any> = mutableListOf()
                    banners.addAll(layout.banners.map { DailyBanner(it) }.sortedWith(compareBy { it.achievementId }))
                    // A bonus loot card that is available and not yet complete needs a rewarded
                    // ad. A new ad is requested only if the previous list's bonus banner has no
                    // video whose content is still available. Either way, the list is published
                    // with the current video resource.
                    if (banners.isEnableDailyBonusLootCard()) {
                        // Request a rewarded ad unless the previous bonus loot banner still has one available.
                        val hasCookedBefore = oldValue
                                ?.find { it is DailyBanner && it.isDailyBonusLoot }
                                .let { it as? DailyBanner? }
                                .let { it?.rewardedVideo?.isContentStillAvailable() == true }
                        val shouldRequestAd = !hasCookedBefore
                        Logger.debug("fetchDailyBanners: shouldRequestAd=$shouldRequestAd")
                        if (shouldRequestAd) {
                            rewardedVideoSource.loadRewardedVideo(RewardSource.DAILY_QUEST_BONUS_LOOT)
                        }

                        dailyQuestLayoutSubject.onNextList(banners, rewardedVideoSubject.value)
                    } else {
                        dailyQuestLayoutSubject.onNext(Resource.success(banners))
                    }
                }
                .doOnError { dailyQuestLayoutSubject.onNext(Resource.error(it, data = oldValue)) }
                .toUnitCompletable()
    }

    // Re-publishes the current items with each new video resource, but only while the layout
    // status is 1. Otherwise the next successful layout fetch picks up the subject's value itself.
    private fun onRewardedVideoLoaded(it: Resource<RewardedVideo>) {
        if (dailyQuestLayoutSubject.value?.status != 1) {
            return
        }

        val banners = dailyQuestLayoutSubject.value?.data?.toMutableList() ?: return

        dailyQuestLayoutSubject.onNextList(banners, it)
    }

    // Example: an Available bonus card at progress 2 of 3 returns true; at 3 of 3, or when the
    // list has no bonus loot banner, it returns false.
    private fun List<Any>.isEnableDailyBonusLootCard(): Boolean {
        val dailyBonusLootCard = find { it is DailyBanner && it.isDailyBonusLoot } as? DailyBanner? ?: return false
        val dailyBonusLootEnabled = dailyBonusLootCard.accessState == AccessState.Available
        val dailyBonusLootRemaining = dailyBonusLootCard.currentProgress < dailyBonusLootCard.maxProgress
        return dailyBonusLootEnabled && dailyBonusLootRemaining
    }

    // Answers from three places: the source's cached cards, a fresh layout query when that cache
    // is empty, or a new draw. Only a new draw starts a layout refresh, with the flag set to true,
    // and a badge refresh.
    override fun fetchDailyQuestCards(groupUpdate: Boolean, forceRefresh: Boolean): Single<List<DailyQuestCard>> {
        return achievementSource.isDailyQuestCardsDrawn()
                .flatMap { isDailyQuestCardsDrawn ->
                    if (isDailyQuestCardsDrawn) {
                        val cached = achievementSource.dailyQuestCards().value
                        if (!cached.isNullOrEmpty()) {
                            Single.just(cached)
                        } else {
                            achievementSource.queryBannerLayout()
                                    .map { it.achievementBanners }
                        }
                    } else {
                        achievementSource.drawDailyQuestCards()
                                .map { it.achievementBanners }
                                .doOnSuccess {
                                    fetchDailyQuestLayout(groupUpdate, forceRefresh, true)
                                            .subscribe()
                                            .addTo(compositeDisposable)
                                    achievementBadgeManager.refreshBadges()
                                }
                                .doOnError { dailyQuestLayoutSubject.onNext(Resource.error(it)) }
                    }
                }
                .map { achievementBanners ->
                    achievementBanners.map { banner ->
                        val card = DailyQuestCard(banner)
                        // The blocking cache check runs on the io scheduler set below, once for
                        // each card.
                        val isRemoteCardImageCached = ImageCacheChecker.isCached(card.remoteCardImage).blockingGet()
                        card.copy(isRemoteCardImageCached = isRemoteCardImageCached)
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    // Marks the banner as claiming in the layout before the request. On error it puts back a
    // non-claiming copy. On success the claiming copy stays until a later update or refresh
    // replaces it.
    override fun claimDailyBanner(dailyBanner: DailyBanner): Single<ClaimedEntity> {
        if (!userManager.currentUser().isAchievementSupported) {
            return Single.error(FeatureNotAvailableException("User must be logged in"))
        }

        dailyQuestLayoutSubject.onNextBanner(dailyBanner.copy(isClaiming = true))
        return achievementSource.claimAchievement(dailyBanner.banner.achievement)
                .doOnError {
                    // Revert if there is an error
                    dailyQuestLayoutSubject.onNextBanner(dailyBanner.copy(isClaiming = false))
                }
                .doAfterSuccess { trackAchievementEntityClaimed(it, "daily_banner") }
    }

    // When the claimed achievement belongs to a career, the career is attached. It comes from the
    // cached row if one exists, otherwise from the source.
    override fun claimAchievement(achievement: Achievement): Single<ClaimedEntity> {
        if (!userManager.currentUser().isAchievementSupported) {
            return Single.error(FeatureNotAvailableException("User must be logged in"))
        }

        return achievementSource.claimAchievement(achievement)
                .flatMap { entity ->
                    val entityId = entity.achievementMeta.careerId
                            ?: return@flatMap Single.just(entity)

                    // A failure loading the career fails the whole claim, and no reward events are
                    // posted.
                    this.fetchCareer(entityId, true).map { career ->
                        entity.copy(career = career)
                    }
                }
                .doAfterSuccess { trackAchievementEntityClaimed(it, "achievement") }
    }

    // Like fetchCareers, locked achievements with a lockedAchievementId get their title fetched
    // and written onto their meta before the list is returned.
    override fun fetchCareerAchievements(careerId: String): Single<List<Achievement>> {
        if (!userManager.currentUser().isAchievementSupported) {
            return Single.error(FeatureNotAvailableException("User must be logged in"))
        }

        return achievementSource.queryCareerAchievements(careerId)
            .flatMap { achievements ->
                Observable.fromIterable(achievements)
                    .flatMap { achievement ->
                        if (achievement.progress.accessState == AccessState.Locked && achievement.meta.lockedAchievementId != null) {
                            achievementSource.queryLockedTitle(achievement.meta.lockedAchievementId).map {
                                achievement.meta.lockedAchievementTitle = it
                                achievement
                            }.toObservable()
                        } else {
                            Observable.just(achievement)
                        }
                    }
                    .toList()
            }
    }

    // Replaces the matching cached DailyBanner in place. When the layout has no data or no banner
    // with that achievement id, it forces a full refresh instead.
    override fun updateDailyBanner(groupUpdate: Boolean, banner: Banner): Completable {
        if (!userManager.currentUser().isAchievementSupported) {
            Logger.error("User must be logged in")
            return Completable.complete()
        }

        // Optimistically update the cached banner.
        dailyQuestLayoutSubject.value?.data?.findFirstOfType(DailyBanner::class.java) { it.banner.achievement.id == banner.achievement.id }?.let {
            dailyQuestLayoutSubject.onNextBanner(it.copy(banner = banner))
        } ?: return fetchDailyBanners(groupUpdate, true)

        return Completable.complete()
    }

    // Replaces the cached row for this career. When the stream has no data or no row with this id,
    // it forces a full career refresh instead.
    override fun updateCareer(groupUpdate: Boolean, career: Career): Completable {
        if (!userManager.currentUser().isAchievementSupported) {
            Logger.error("User must be logged in")
            return Completable.complete()
        }

        // Optimistically update the cached career row.
        careersStream.value?.data?.find { it.careerId == career.meta.id }?.let {
            careersStream.onNextCareerRow(it.copy(career = career))
        } ?: return fetchCareers(groupUpdate, true)

        return Completable.complete()
    }

    // The cache is read from the row data whatever the stream's status is. A loading resource that
    // carries old rows can therefore still answer.
    override fun fetchCareer(careerId: String, useCache: Boolean): Single<Career> {
        if (!userManager.currentUser().isAchievementSupported) {
            return Single.error(FeatureNotAvailableException("User must be logged in"))
        }

        val cached = careersStream.value?.data?.find { it.careerId == careerId }?.career
        return if (!useCache || cached == null) {
            achievementSource.queryCareer(careerId)
        } else {
            Single.just(cached)
        }
    }

    // After the badge manager marks the career seen, the matching row loses its badge and the rows
    // are re-published as a success. Missing data or a missing row leaves the stream untouched.
    override fun clearNewCareerBadge(career: Career): Completable {
        return achievementBadgeManager.markCareerSeen(career)
            .doOnSuccess {
                // Update local career row.
                val rows = (careersStream.value?.data ?: return@doOnSuccess).toMutableList()
                val idx = rows.indexOfFirst { row -> row.careerId == career.meta.id }
                if (idx < 0) return@doOnSuccess
                rows[idx] = rows[idx].copy(newCareerBadge = null)
                careersStream.onNext(Resource.success(rows))
            }
            .doOnError { Logger.error(it) }
            .toUnitCompletable()
    }

    // Every OOBECard in the layout is stamped with the same dismissal time, not just the card
    // passed in. copy keeps the resource's status and only swaps the data.
    override fun dismissOobeCard(card: OOBECard) {
        // Dismiss item.
        oobeCardManager.dismissCard(card.id)
        val updated = dailyQuestLayoutSubject.value?.data?.toMutableList()?.apply {
            replaceAll {
                when (it) {
                    is OOBECard -> it.copy(lastDismissedAt = now())
                    else -> it
                }
            }
        }

        dailyQuestLayoutSubject.value?.let {
            dailyQuestLayoutSubject.onNext(it.copy(data = updated))
        }
    }

    // Posts up to two reward events. Null or zero amounts are skipped. For example, silver 50 with
    // xp 0 posts one ZSILVER event of 50.
    private fun trackAchievementEntityClaimed(claimedEntity: ClaimedEntity, source: String) {
        claimedEntity.silverRewardAmount?.toLong()?.takeIf { it != 0L }?.let { amount ->
            val rewardEvent = RewardEvent.RewardClaimed(
                    amount = amount.toInt(), currencyType = CortexCurrency.ZSILVER.name,
                    source = source)
            rewardManager.post(rewardEvent)
        }
        claimedEntity.xpRewardAmount?.toLong()?.takeIf { it != 0L }?.let { exp ->
            val rewardEvent = RewardEvent.RewardClaimed(
                    amount = exp.toInt(), currencyType = CortexCurrency.EXP.name,
                    source = source)
            rewardManager.post(rewardEvent)
        }
    }

    companion object
}

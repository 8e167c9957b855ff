/*
 * Starts rewarded videos for the different reward placements and reacts once one has been watched.
 * On construction, it subscribes to the repository's watched events on the io scheduler. For each
 * event it sends the analytics call for that placement, and for cosmetic placements it also claims
 * the cosmetic. The public claim and show methods read the current video for a placement, create a
 * record, and only then emit a navigation event to play it. The dismiss methods clear a placement.
 * Every subscription is added to one CompositeDisposable, which is cleared in onCleared.
 */
package com.daltanor.cortex.ui.main

import achievement.CosmeticRepository
import achievement.RewardedVideoRepository
import achievement.RewardedVideoWatched
import ads.CortexUserManager
import ads.RewardSource
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackAchieveBonusSilverWatched
import app.analytics.trackAchieveBonusXpWatched
import app.analytics.trackCosmeticRvWatched
import app.analytics.trackDailyBonusLootRvWatched
import app.analytics.trackDailylootRvWatched
import app.analytics.trackMonthlyLootSaveStreakRvWatched
import app.analytics.trackRewardedPlayBonusXpWatched
import app.zenledor.RewardedVideoFlowEvent
import app.util.addTo
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class RewardedVideoViewModel(
    private val userManager: CortexUserManager,
    private val analyticsManager: AnalyticsManager,
    private val cosmeticRepository: CosmeticRepository,
    private val rewardedVideoRepository: RewardedVideoRepository
) : BaseViewModel() {

    /**
     * Exposes the same stream the init block subscribes to. It is not read from the repository
     * until first accessed.
     */
    val rewardedVideoState by lazy {
        rewardedVideoRepository.watchedEvents
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Subscribed at construction, so watched events are handled even when no screen observes
     * rewardedVideoState. The handler runs on an io thread.
     */
    init {
        rewardedVideoRepository.watchedEvents
            .observeOn(Schedulers.io())
            .subscribe(this::onRewardedVideoWatched).addTo(disposables)
    }

    private fun onRewardedVideoWatched(eventData: RewardedVideoWatched) {
        val rewardSource = eventData.rewardedVideoPlacementType
        val record = eventData.record
        val contentStaticId = eventData.contentStaticId
        // Placements not listed fall into the empty else branch: nothing is tracked and nothing is
        // claimed.
        when (rewardSource) {
            RewardSource.COSMETIC -> {
                // The cosmetic is claimed only when the record carries a slug id. The analytics
                // call below is sent either way.
                record.cosmeticSlugId?.let {
                    Timber.i("Video for cosmetic $it completed/dismissed")
                    claimCosmetic(record)
                }
                analyticsManager.trackCosmeticRvWatched(contentStaticId)
            }
            RewardSource.DAILY_LOOT ->
                analyticsManager.trackDailylootRvWatched(contentStaticId)
            RewardSource.MONTHLY_LOOT_SAVE_STREAK ->
                analyticsManager.trackMonthlyLootSaveStreakRvWatched(contentStaticId)
            RewardSource.DAILY_QUEST_BONUS_LOOT ->
                analyticsManager.trackDailyBonusLootRvWatched(contentStaticId)
            RewardSource.ACHIEVE_BONUS_SILVER ->
                analyticsManager.trackAchieveBonusSilverWatched(contentStaticId)
            RewardSource.ACHIEVE_BONUS_EXP ->
                analyticsManager.trackAchieveBonusXpWatched(contentStaticId)
            RewardSource.REWARDED_PLAY_BONUS_XP ->
                analyticsManager.trackRewardedPlayBonusXpWatched(contentStaticId)
            else -> {
            }
        }
    }

    /**
     * Returns true as soon as the content is still available and record creation has been started,
     * not when the record has been saved. Navigation to the video happens on the main thread only
     * after the record is created. A creation failure is only logged, so the caller still sees
     * true.
     */
    private fun showRewardedVideo(
        video: RewardedVideo,
        vararg extraParams: Pair<String, Any?>
    ): Boolean {
        return if (video.isContentStillAvailable()) {
            // Extras are attached to the video before the record is created from it.
            video.putExtraParams(*extraParams)
            rewardedVideoRepository.createRecord(video)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        navigateTo(RewardedVideoFlowEvent.RewardedVideoEvent(video))
                    },
                    {
                        Timber.w(it)
                    }
                ).addTo(disposables)
            true
        } else false
    }

    private fun showRewardedVideoForType(
        placement: RewardSource,
        vararg extraParams: Pair<String, Any?>
    ): Boolean {

        // Reads the placement's current value synchronously. When there is no value or no data,
        // nothing is shown and false is returned.
        return rewardedVideoRepository.observeVideo(placement)
            .getValue()
            ?.data
            ?.let { video ->
                showRewardedVideo(video, *extraParams)
            } ?: false
    }

    /**
     * Claims off the main thread and handles the result on the main thread.
     */
    private fun claimCosmetic(record: RewardedVideoRecord) {
        this.cosmeticRepository.claimForRewardedVideo(record)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { m ->
                    val (cosmeticStatic, earned) = m
                    Timber.i("onRewardedVideoWatchedForCosmetic: showing success dialog")
                    // The earned item may be null, in which case the overlay URLs passed on are
                    // null too.
                    navigateTo(
                        RewardedVideoFlowEvent.CosmeticEarnedEvent(
                            cosmeticStatic,
                            record,
                            earned?.fullAssetUrlImageOverlays,
                            userManager.currentCortexUser
                        )
                    )
                },
                { t ->
                    if (t !is FeatureNotAvailableException) {
                        // A FeatureNotAvailableException is only logged, with no error event.
                        // Every other failure is sent to the screen and also logged.
                        navigateTo(RewardedVideoFlowEvent.ErrorEvent(t))
                    }
                    Timber.w(t)
                }
            ).addTo(disposables)
    }

    /**
     * The achievement bonus offer is on screen: a video kept from an earlier offer is dropped (as
     * the other build's bonus dialog does at this point), so the offer loads its own.
     */
    fun onAchievementBonusDialogShown() = dismissAchieveBonusExp()

    // Achievement bonus xp
    fun claimAchieveBonusExp(achievementId: String?) {
        // A null achievementId is passed on as the extra's value. The Boolean result is ignored,
        // so if no video is available, nothing happens.
        showRewardedVideoForType(
            RewardSource.ACHIEVE_BONUS_EXP,
            "x_razer_client_achievement_id" to achievementId
        )
    }

    // Daily quest bonus loot
    fun showDailyQuestBonus(video: RewardedVideo? = null) {
        // The if/else yields the Boolean from whichever show call ran. Example: with no video
        // passed and none cached, showRewardedVideoForType returns false, takeIf keeps that false,
        // and the placement is cleared.
        if (video != null) {
            showRewardedVideo(video)
        } else {
            showRewardedVideoForType(RewardSource.DAILY_QUEST_BONUS_LOOT)
        }.takeIf {
            !it
        }?.run {
            rewardedVideoRepository.clearPlacement(RewardSource.DAILY_QUEST_BONUS_LOOT)
        }
    }

    // Daily loot reward
    fun claimDailyLoot() {
        // Unlike showDailyQuestBonus, an unavailable video is silently ignored here and the
        // placement is left as is.
        showRewardedVideoForType(RewardSource.DAILY_LOOT)
    }

    fun claimMonthlySaveStreak(lootCycleUuid: String, lootCycleSlug: String) {
        showRewardedVideoForType(
            RewardSource.MONTHLY_LOOT_SAVE_STREAK,
            "x_razer_client_loot_cycle_uuid" to lootCycleUuid,
            "x_razer_client_loot_cycle_slug" to lootCycleSlug
        )
    }

    fun claimRewardedPlayBonusXp() {
        showRewardedVideoForType(RewardSource.REWARDED_PLAY_BONUS_XP)
    }

    override fun onCleared() {
        // Disposes the watched-events subscription and any pending record creation, claim or save.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Each dismiss method clears a single placement. None clears the cosmetic or daily quest bonus
     * placements.
     */
    fun dismissAchieveBonusExp() =
        rewardedVideoRepository.clearPlacement(RewardSource.ACHIEVE_BONUS_EXP)

    fun dismissDailyLoot() =
         rewardedVideoRepository.clearPlacement(RewardSource.DAILY_LOOT)

    fun dismissMonthlySaveStreak() =
         rewardedVideoRepository.clearPlacement(RewardSource.MONTHLY_LOOT_SAVE_STREAK)

    fun dismissRewardedPlayBonusXp() =
         rewardedVideoRepository.clearPlacement(RewardSource.REWARDED_PLAY_BONUS_XP)

    fun markClaimNotified(rewardedVideoRecord: RewardedVideoRecord) {
        // The flag is set on the caller's instance before saving, so it stays set even if the save
        // fails, which is only logged.
        rewardedVideoRecord.isClaimNotified = true
        rewardedVideoRepository.addRewardedVideoRecord(rewardedVideoRecord)
            .subscribe({}, { Timber.w(it) })
            .addTo(disposables)
    }
}

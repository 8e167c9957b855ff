/*
 * Claims an achievement and exposes the result, paired with level information, through one
 * Resource LiveData. claim posts loading and runs the repository claim. When the claim grants XP,
 * it waits two seconds and refetches level info; LevelInfo.EMPTY_LEVEL_INFO stands in when that
 * fetch fails or when no XP is granted. A success posts the pair, records analytics when the
 * achievement has an analytics key and refreshes careers; a failure posts a mapped error message
 * and logs it. registerLevelShown separately queries the level checker for a shown level and then
 * triggers a level info check, and all subscriptions share one CompositeDisposable cleared in
 * onCleared.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import com.daltanor.cortex.repositories.AchievementRepository
import achievement.LevelInfoChecker
import ads.ErrorMessageMapper
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackAchievementClaimed
import app.util.addTo
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import logging.Logger2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ClaimAchieveViewModel(
    private val achievementRepository: AchievementRepository,
    private val levelInfoRepository: LevelInfoChecker,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageMapper
) : BaseViewModel() {

    private val mutableClaimResult = MutableLiveData<Resource<Pair<ClaimedEntity, LevelInfo>>>()
    val claimResult: LiveData<Resource<Pair<ClaimedEntity, LevelInfo>>>
        get() = mutableClaimResult

    /** The claim's result as the claim screen (ClaimAchieveDialogFragment) observes it. */
    val claimedEntityLiveData: LiveData<Resource<Pair<ClaimedEntity, LevelInfo>>>
        get() = claimResult

    /**
     * Holds the claim, career refresh and level-shown subscriptions. Disposing it in onCleared
     * cancels an in-flight claim or timer so that their callbacks do not run afterwards.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun logError(e: Throwable?) {
        Logger2.error(e)
    }

    fun claim(achievement: Achievement) {
        // Uses setValue, so claim must be called on the main thread. The result callbacks use
        // postValue because Single.timer emits on RxJava's computation scheduler by default, so
        // they may arrive off the main thread.
        mutableClaimResult.value = Resource.loading(null)

        achievementRepository.claimAchievement(achievement)
            .flatMap { claim ->
                claimAndLoadLevel(claim)
            }
            .subscribe(::onClaimSuccess, ::onClaimError)
            .addTo(disposables)
    }

    private fun claimAndLoadLevel(claimedEntity: ClaimedEntity): Single<Pair<ClaimedEntity, LevelInfo>> {
        // Example: xpRewardAmount 100 waits two seconds, and even a failed level fetch still
        // succeeds as (claim, EMPTY_LEVEL_INFO). A null xpRewardAmount skips both the wait and the
        // fetch.
        return if (claimedEntity.xpRewardAmount != null) {
            // Give the server time to apply the XP reward before reloading the level
            Single.timer(2, TimeUnit.SECONDS)
                .flatMap { levelInfoRepository.fetchLevelInfo(emit = false) }
                .onErrorReturnItem(LevelInfo.EMPTY_LEVEL_INFO)
                .map { levelInfo ->
                    Pair(claimedEntity, levelInfo)
                }
        } else {
            Single.just(Pair(claimedEntity, LevelInfo.EMPTY_LEVEL_INFO))
        }
    }

    private fun onClaimSuccess(pair: Pair<ClaimedEntity, LevelInfo>) {
        val (claimed, levelInfo) = pair
        mutableClaimResult.postValue(Resource.success(Pair(claimed, levelInfo)))

        // Analytics fires only when the achievement has a key. A missing career or career key is
        // sent as an empty string.
        claimed.achievement.meta.analyticsKey?.let { metaKey ->
            analyticsManager.trackAchievementClaimed(
                metaKey,
                claimed.acknowledgedCareer?.meta?.analyticsKey ?: ""
            )
        }

        // Career refresh is fire-and-forget; its disposable joins the others, so it is cancelled
        // together with the view model.
        achievementRepository.fetchCareers(false, true).subscribe().addTo(disposables)
    }

    private fun onClaimError(e: Throwable) {
        // errorMessageManager supplies the message text; the throwable and an empty data list
        // travel with it.
        mutableClaimResult.postValue(
            Resource.error(
                errorMessageManager.getErrorDescription(e), e, emptyList()
            )
        )
        logError(e)
    }

    /** The claim screen's claim and retry; the earned screen is shown for every success. */
    fun claimAchievement(achievement: Achievement, forceShowEarnedReward: Boolean = false) = claim(achievement)

    fun notifyShownLevel(level: Long) = registerLevelShown(level)

    /**
     * level is narrowed with toInt, which keeps only the low 32 bits, so values above
     * Int.MAX_VALUE wrap. Query errors go to logError and leave claimResult unchanged.
     */
    fun registerLevelShown(level: Long) {
        levelInfoRepository.queryLevelFor(level.toInt())
            .subscribe(::onLevelShown, ::logError)
            .addTo(disposables)
    }

    /**
     * Runs for each successful query, whichever Boolean it returns, then asks the level checker to
     * recheck level info.
     */
    private fun onLevelShown(shown: Boolean) {
        levelInfoRepository.checkLevelInfo()
        Logger2.log("Notified server shown level")
    }
}

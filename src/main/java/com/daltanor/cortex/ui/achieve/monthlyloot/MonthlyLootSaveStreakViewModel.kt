/*
 * Loads a rewarded video that lets the user save a monthly loot streak, or records that the user
 * declined. loadSaveStreakVideo posts loading, waits up to 5000 ms on the repository stream for a
 * value passing ContentAvailablePredicate, and publishes the result or error through
 * getRewardedVideo. Subscriptions live in disposables until onCleared.
 */
package com.daltanor.cortex.ui.achieve.monthlyloot

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackMonthlyLootSaveStreakNeg
import app.analytics.trackMonthlyLootSaveStreakPos
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import ads.RewardSource
import app.di.factory.UserPreferences
import achievement.RewardedVideoRepository
import app.util.addTo
import app.util.firstMatchOrTimeoutCached

class MonthlyLootSaveStreakViewModel(
    private val rewardedVideoRepository: RewardedVideoRepository,
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: UserPreferences
) : BaseViewModel() {
    /**
     * Starts as loading, so observers see a pending state before any load is requested.
     */
    private val rewardedVideo = MutableLiveData<Resource<RewardedVideo>>(Resource.loading())

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun getRewardedVideo(): LiveData<Resource<RewardedVideo>> = rewardedVideo

    fun saveStreak(lootCycleUuid: String) {
        // Storing the cycle UUID marks this cycle's save-streak offer as declined.
        cortexPref.declinedSaveStreakLootCycleUuid = lootCycleUuid
        analyticsManager.trackMonthlyLootSaveStreakNeg()
    }

    fun loadSaveStreakVideo(lootCycleUuid: String) {
        rewardedVideo.postValue(Resource.loading())
        rewardedVideoRepository.observeVideo(RewardSource.MONTHLY_LOOT_SAVE_STREAK)
            .firstMatchOrTimeoutCached(
                timeoutMsg = "No video available",
                timeoutMs = 5000L,
                predicate = ContentAvailablePredicate
            )
            .subscribe(
                { rewardedVideo ->
                    cortexPref.startedSaveStreakLootCycleUuid = lootCycleUuid
                    // The lambda parameter shadows the field, so the qualified this is needed
                    // here; the started UUID is stored only once a matching video arrives.
                    this@MonthlyLootSaveStreakViewModel.rewardedVideo.postValue(rewardedVideo)
                },
                {
                    rewardedVideo.postValue(Resource.error(it))
                }
            )
            .addTo(disposables)

        // Fired right after subscribing, so it is tracked for each request whether or not a video
        // is later found.
        analyticsManager.trackMonthlyLootSaveStreakPos()
    }
}

/*
 * Drives a daily loot bonus screen through two LiveData streams: a custom layout loaded once at
 * construction and a rewarded-video state loaded on demand. Construction fetches remote config,
 * reads an entry id from it and loads the matching layout from the assets repository, and failures
 * are only logged. loadRewardedVideo resets the state to loading and then posts whatever the
 * daily-loot video stream yields through the shared timeout helper. Both subscriptions go into one
 * CompositeDisposable, which onCleared clears.
 */
package com.daltanor.cortex.ui.achieve

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.cms.CustomLayout
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.managers.RewardManager
import ads.RewardSource
import achievement.ContentfulContent
import achievement.RemoteConfigRepository
import achievement.RewardedVideoRepository
import app.config3.RemoteConfigParser
import app.util.addTo
import app.util.firstMatchOrTimeoutCached
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class DailyLootBonusViewModel(
    private val rewardManager: RewardManager,
    private val rewardedVideoRepository: RewardedVideoRepository,
    private val assetsRepository: ContentfulContent,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val gson: Gson
) : BaseViewModel() {
    private var bonusLevel: Int = 0

    /**
     * Starts as loading, so observers see a state before loadRewardedVideo is first called.
     */
    private val rewardStateLiveData = MutableLiveData<Resource<RewardedVideo?>>(Resource.loading())
    private val customLayoutLiveData = MutableLiveData<CustomLayout>()

    private val disposables = CompositeDisposable()

    val rewardState: LiveData<Resource<RewardedVideo?>>
        get() = rewardStateLiveData

    val customLayout: LiveData<CustomLayout>
        get() = customLayoutLiveData

    init {
        subscribeRemoteConfig()
    }

    private fun subscribeRemoteConfig() {
        val disposable = remoteConfigRepository.fetchRemoteConfig(true)
            .map { extractEntryId(it) }
            .flatMap { fetchCustomLayout(it) }
            .subscribe({
                customLayoutLiveData.postValue(it)
            }, Timber::w)
        disposable.addTo(disposables)
    }

    private fun extractEntryId(it: FirebaseRemoteConfig): String {
        val config = RemoteConfigParser.getGenericViewConfig(it, gson)
        // A missing config or a missing entry id yields an empty string, which fetchCustomLayout
        // turns into an error.
        return config?.rewardedVideoAlertDialogEntryId ?: ""
    }

    private fun fetchCustomLayout(entryId: String): Single<CustomLayout> {
        // An empty id fails the Single, so the error handler logs a warning and customLayout never
        // receives a value.
        return if (entryId.isEmpty()) {
            Single.error(Exception("rewardedVideoAlertDialogEntryId not defined. Please define it on firebase"))
        } else {
            assetsRepository.getCustomLayout(entryId)
        }
    }

    fun loadRewardedVideo() {
        // Posting loading first means a retry replaces any earlier error or success before the new
        // result arrives.
        rewardStateLiveData.postValue(Resource.loading())

        // Emissions go through firstMatchOrTimeoutCached with AvailableVideoPredicate and the 5000
        // ms limit. A success reaches postRewardState, and an error is wrapped by postRewardError.
        val disposable = rewardedVideoRepository.observeVideo(RewardSource.DAILY_LOOT)
            .firstMatchOrTimeoutCached(
                "No video available",
                FETCH_REWARDED_VIDEO_TIMEOUT_MS,
                AvailableVideoPredicate
            )
            .subscribe(
                { postRewardState(it) },
                { postRewardError(it) }
            )
        disposable.addTo(disposables)
    }

    private fun postRewardState(resource: Resource<RewardedVideo?>) {
        rewardStateLiveData.postValue(resource)
    }

    private fun postRewardError(throwable: Throwable) {
        rewardStateLiveData.postValue(Resource.error(throwable))
    }

    fun setBonusLevel(level: Int) {
        this.bonusLevel = level
    }

    override fun onCleared() {
        // Disposes both the remote-config and the video subscriptions, so nothing posts after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val FETCH_REWARDED_VIDEO_TIMEOUT_MS: Long = 5000
    }
}

/*
 * Loads a rewarded video for the play-bonus XP source and exposes its loading, success or error
 * state through LiveData. loadRewardedVideo resets the state to loading, subscribes to the video
 * source and posts whatever the stream delivers. onCleared disposes every subscription collected
 * along the way.
 */
package com.daltanor.cortex.ui.modulardialogs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ads.ErrorMessageMapper
import ads.RewardSource
import ads.RewardedVideoSource
import app.util.addTo
import app.util.firstMatchOrTimeoutCached
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class MultiRewardsCongratsViewModel(
        private val errorMessageManager: ErrorMessageMapper,
        private val rewardedVideoSource: RewardedVideoSource) : BaseViewModel() {

    companion object

    /**
     * Starts as loading, so observers that attach before loadRewardedVideo runs see a loading
     * state rather than no value.
     */
    private val resourceLiveData: MutableLiveData<Resource<RewardedVideo>> = MutableLiveData(Resource.loading())
    private val disposables = CompositeDisposable()

    fun getResource(): LiveData<Resource<RewardedVideo>> {
        return resourceLiveData
    }

    fun loadRewardedVideo() {
        // postValue may be called from any thread, unlike setValue, so results from the stream can
        // be posted whichever thread they arrive on.
        resourceLiveData.postValue(Resource.loading())

        // Only a resource with status 1 whose video content is still available passes the
        // predicate. The 5000 ms timeout and the message text are handed to
        // firstMatchOrTimeoutCached.
        rewardedVideoSource.getVideoResources(RewardSource.REWARDED_PLAY_BONUS_XP)
                .firstMatchOrTimeoutCached(
                        "No video available",
                        timeoutMs = 5000,
                        predicate = { it.status == 1 && it.data?.isContentStillAvailable() == true }
                )
                .subscribe(
                        { this.postResource(it) },
                        { this.postError(it) })
                .addTo(disposables)
    }

    private fun postResource(resource: Resource<RewardedVideo>) {
        resourceLiveData.postValue(resource)
    }

    private fun postError(e: Throwable) {
        resourceLiveData.postValue(Resource.error(e))
    }

    override fun onCleared() {
        // Disposes every subscription started by loadRewardedVideo, so no further result is posted
        // once the view model is cleared.
        disposables.clear()
        super.onCleared()
    }
}

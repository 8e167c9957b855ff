/*
 * Loads a rewarded video for the achievement bonus and exposes it as a Resource through LiveData,
 * starting in the loading state. Each loadBonusVideo call resets to loading, then posts either the
 * first matching video resource or an error. Subscriptions are held in one CompositeDisposable
 * that is disposed in onCleared.
 */
package com.daltanor.cortex.ui.achieve.career

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ads.RewardSource
import ads.RewardedVideoSource
import app.util.addTo
import app.util.firstMatchOrTimeoutCached
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class AchievementBonusViewModel(
    private val rewardedVideoSource: RewardedVideoSource
) : BaseViewModel() {

    private val rewardedVideoLiveData: MutableLiveData<Resource<RewardedVideo>> = MutableLiveData(Resource.loading())
    val rewardedVideoResult: LiveData<Resource<RewardedVideo>> get() = rewardedVideoLiveData

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun loadBonusVideo() {
        rewardedVideoLiveData.postValue(Resource.loading())

        // A result only matches when its status is 1 and its data reports content still available;
        // null data counts as no match. If nothing matches within contentAvailableTimeout, the "No
        // video available" message reaches postError.
        rewardedVideoSource.getVideoResources(RewardSource.ACHIEVE_BONUS_EXP)
            .firstMatchOrTimeoutCached("No video available", contentAvailableTimeout) {
                // Wait for a successful result whose video content is still available
                it.status == 1 && it.data?.isContentStillAvailable() ?: false
            }
            .subscribe(::postResource, ::postError)
            .addTo(disposables)
    }

    private fun postResource(r: Resource<RewardedVideo>) {
        rewardedVideoLiveData.postValue(r)
    }

    private fun postError(throwable: Throwable) {
        rewardedVideoLiveData.postValue(Resource.error(throwable))
    }

    companion object {

        private const val contentAvailableTimeout = 5000L
    }
}

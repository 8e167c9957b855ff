/*
 * Loads the daily quest cards once at construction and publishes them as a Resource, with a flag
 * for the flip-all shortcut. The flag is derived from the stored swipe count. Both click handlers
 * navigate only once the cards hold data. onResume runs as a lifecycle observer callback and
 * records when the envelope was last shown.
 */
package com.daltanor.cortex.ui.achieve

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.repositories.AchievementRepository
import app.di.factory.UserPreferences
import app.util.TimeUtils
import app.util.addTo
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class EnvelopeDQCViewModel(
    private val achievementRepository: AchievementRepository,
    private val cortexPref: UserPreferences
) : BaseViewModel() {

    private val envelopeVisibleLiveData = MutableLiveData<Boolean>()
    private val rewardLiveData = MutableLiveData<Resource<Any>>()

    private val disposables = CompositeDisposable()

    private val envelopedCardsLiveData = MutableLiveData<Resource<EnvelopedViewData>>()

    /**
     * The drawn daily quest cards, with whether the flip-all shortcut is offered.
     */
    val envelopedCards: LiveData<Resource<EnvelopedViewData>>
        get() = envelopedCardsLiveData

    val isFlipAllEnabledLiveData: LiveData<Boolean>
        get() = envelopeVisibleLiveData

    init {
        envelopeVisibleLiveData.postValue(isEligible)
        envelopedCardsLiveData.postValue(Resource.loading())
        achievementRepository.fetchDailyQuestCards()
            .subscribe(
                { cards -> envelopedCardsLiveData.postValue(Resource.success(EnvelopedViewData(cards, isEligible))) },
                { envelopedCardsLiveData.postValue(Resource.error(it)) }
            )
            .addTo(disposables)
    }

    fun onOpenNowClicked() {
        // value has no data while loading or after an error, so the click does nothing then.
        envelopedCardsLiveData.value?.data?.let { navigateTo(EnvelopeDQCNavigation.OpenNow(it)) }
    }

    fun onFlipAllClicked() {
        envelopedCardsLiveData.value?.data?.let { navigateTo(EnvelopeDQCNavigation.FlipAll(it)) }
    }

    private val isEligible: Boolean
        get() {
            val swipeCount = cortexPref.dqcSwipeCount
            // For example, counts 0 to 2 hide flip-all, and a count of 3 or more offers it.
            return swipeCount >= 3
        }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Every resume overwrites the timestamp, so it reflects the latest showing.
        cortexPref.lastShownEnvelopeDQCTime = TimeUtils.now()
    }
}

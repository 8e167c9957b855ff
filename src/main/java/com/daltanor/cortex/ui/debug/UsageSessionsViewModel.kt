/*
 * Loads the usage sessions of the past week from the usage session manager, sorts them newest
 * first and publishes them on LiveData as a Resource. Each load posts loading first, then success
 * with the sorted list or error with the throwable. Every subscription is held in a composite
 * disposable that is disposed when the view model is cleared.
 */
package com.daltanor.cortex.ui.debug

import androidx.lifecycle.MutableLiveData
import app.util.addTo
import ads.UsageSessionManager
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.ui.base.BaseViewModel
import app.time.Duration
import logging.Logger2
import io.reactivex.disposables.CompositeDisposable

class UsageSessionsViewModel(private val usageSessionManager: UsageSessionManager) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    val sessionsLiveData: MutableLiveData<Resource<UsageSessionsViewData>> = MutableLiveData()

    fun refresh() = loadSessions()

    override fun onCleared() {
        // Disposing first stops pending loads from posting to the LiveData after the view model is
        // gone.
        disposables.dispose()
        super.onCleared()
    }

    fun loadSessions() {
        sessionsLiveData.postValue(Resource.loading())

        val currentTime = System.currentTimeMillis()
        // One week is 7 × 86,400,000 = 604,800,000 ms, so the query covers now minus that up to
        // now.
        val oneWeek = Duration.ofDays(7).toMillis()

        usageSessionManager.getSessionsBetween(currentTime - oneWeek, currentTime)
            .subscribe({
                onSessionsLoaded(it)
            }, {
                onSessionsError(it)
            })
            .addTo(disposables)
    }

    // newest sessions first
    private fun onSessionsLoaded(list: List<UsageSession>) {
        val sorted = list.sortedByDescending { it.firstForegroundAt }
        val currentViewData = sessionsLiveData.value?.data
        // If earlier view data exists it is copied with the new list; otherwise fresh view data is
        // built from it.
        val viewData = currentViewData?.copy(usageSessions = sorted) ?: UsageSessionsViewData(sorted)
        sessionsLiveData.postValue(Resource.success(viewData))
    }

    private fun onSessionsError(e: Throwable) {
        Logger2.error(e)
        sessionsLiveData.postValue(Resource.error(e))
    }

    data class UsageSessionsViewData(
        val usageSessions: List<UsageSession>
    )
}

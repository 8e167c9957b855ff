/*
 * Tracks rating-prompt preferences and fetches a ReviewInfo through the Play review API.
 * requestReview starts the flow, and its completion listener stores the result for getReviewInfo,
 * which stays null until the flow finishes or when it fails.
 */
package com.daltanor.cortex.ui.valmevo

import androidx.annotation.MainThread
import app.di.factory.UserPreferences
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class ValmeVoViewModel(private val reviewManager: ReviewManager, private val cortexPref: UserPreferences) : BaseViewModel() {
    private val disposables = CompositeDisposable()
    internal var reviewInfo: ReviewInfo? = null

    fun getReviewInfo() = reviewInfo

    fun markRated() {
        cortexPref.isValmeVoDialogLoveButtonPressed = true
    }

    fun postponeRating() {
        // Pushes the next prompt time 365 days past the current clock, in epoch milliseconds.
        cortexPref.nextShowValmeVoDialogTimestamp = System.currentTimeMillis() + org.threeten.bp.Duration.ofDays(365).toMillis()
    }

    @MainThread
    fun requestReview() {
        reviewManager.requestReviewFlow().addOnCompleteListener { onReviewFlowComplete(it) }
    }

    fun shouldShowRating(): Boolean {
        // True only once the dialog has been shown at least four times.
        return cortexPref.valmeVoDialogShownCount > 3
    }

    private fun onReviewFlowComplete(task: Task<ReviewInfo>) {
        reviewInfo = if (task.isSuccessful()) task.result else null
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object
}

/*
 * Runs sign-out for the profile screen. signOut emits ShowLoading, then subscribes to
 * userManager.logout with removeAnon set to true. Either outcome emits DismissLoading, followed by
 * finishing the activity on success or logging the error on failure. Subscriptions live in one
 * CompositeDisposable, which is cleared after the logout terminates and again in onCleared.
 */
package com.daltanor.cortex.ui.mobilekit.profile

import android.app.Activity

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackSignOut

import com.daltanor.cortex.managers.CortexUserManager as UserManager

import com.daltanor.cortex.ui.mobilekit.profile.ProfileNavigation as ProfileEvent

import com.daltanor.cortex.ui.base.BaseViewModel

import logging.Logger2

import io.reactivex.disposables.CompositeDisposable

class ProfileViewModel(
    private val analyticsManager: AnalyticsManager,
    private val userManager: UserManager
) : BaseViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * ShowLoading is emitted before logout starts. The success handler hides the dialog,
     * tracks the sign-out and finishes the activity. The error handler hides the dialog and logs.
     */
    fun signOut(activity: Activity) {
        navigateTo(ProfileEvent.ShowLoading())
        disposables.add(
            userManager.logout(removeAnon = true)
                .doAfterTerminate { onSignOutFinally() }
                .subscribe({ onSignOutSuccess(activity) }, {
                    navigateTo(ProfileEvent.DismissLoading())
                    logError(it)
                })
        )
    }

    private fun onSignOutSuccess(activity: Activity) {
        navigateTo(ProfileEvent.DismissLoading())

        analyticsManager.trackSignOut()

        activity.finish()
    }

    private fun onSignOutFinally() {
        disposeSubscriptions()
    }

    private fun logError(throwable: Throwable) {
        Logger2.error(throwable)
    }

    private fun disposeSubscriptions() {
        disposables.clear()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

/*
 * Runs the data-processing consent step. On lifecycle start, it logs out a user who is still
 * logged in and had declined data collection before. When the user answers, it stores the choice,
 * starts repository loading and sends analytics events. Logout subscriptions are kept in one
 * CompositeDisposable, which is disposed when the view model is cleared.
 */
package com.daltanor.cortex.ui.main.dataprocessing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackFtueCompleted
import app.analytics.trackSilverFtueStarted
import app.analytics.trackTosAccept
import com.daltanor.cortex.data.CortexPreferences as UserPreferences
import com.daltanor.cortex.repositories.AssetsRepository
import achievement.DiscoverRepository
import com.daltanor.cortex.repositories.PackageAppRepository as GameAppSyncManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import app.util.addTo
import com.daltanor.cortex.models.TapjoySetupStatus
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class DataProcessingViewModel(
    private val analyticsManager: AnalyticsManager,
    private val cortexPref: UserPreferences,
    private val assetsRepository: AssetsRepository,
    private val packageAppRepository: GameAppSyncManager,
    private val discoverRepository: DiscoverRepository,
    private val userManager: CortexUserManager,
    private val cortexPreferences: UserPreferences
) : BaseViewModel() {

    /**
     * Holds the logout subscriptions so they are cancelled in onCleared; each ON_START that
     * triggers a logout adds another one.
     */
    private val disposables = CompositeDisposable()

    /**
     * Disposes pending subscriptions before the base class clears, so a logout result arriving
     * after teardown reaches no handler here.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun onLogoutSuccess(): Unit = Timber.i("autoLogout: logout success")

    /**
     * Logs the user out on start when data sharing was previously declined
     * and the user is still logged in.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun autoLogout() {
        val pref = cortexPref.isUserDataCollectionPreviouslyDeclined
        val loginState = userManager.loginState
        Timber.i("autoLogout: attempt. isPreviouslyDeclined=$pref loginState=$loginState")

        // Both conditions must hold: declined=true with a logged-out state skips the logout, while
        // the silver FTUE event below is still tracked in every case.
        if (pref && loginState == LoginState.LOGGED_IN) {
            Timber.i("autoLogout: ON_START")

            // logout(false) is asynchronous; success only writes a log line, and errors are logged
            // as warnings through Timber.w.
            userManager
                .logout(false)
                .subscribe(::onLogoutSuccess, Timber::w)
                .addTo(disposables)
        }

        analyticsManager.trackSilverFtueStarted()
    }

    /**
     * Clears the new-user flag and stores the consent choice before populating the package
     * repository and fetching featured content; version is sent only when accepted is true.
     */
    fun acceptDataProcessing(accepted: Boolean, version: Int) {
        cortexPref.isNewUser = false
        analyticsManager.trackFtueCompleted()
        cortexPref.isUserDataCollectionAccepted = accepted
        packageAppRepository.populateRepository()
        discoverRepository.fetchFeaturedContent()

        // opt in to Tapjoy by default when no setup status is stored yet
        val status = cortexPref.tapjoySetupStatus ?: TapjoySetupStatus().apply { setOptIn(true) }
        // The status is written back either way; an already stored status keeps its own opt-in
        // value.
        cortexPref.tapjoySetupStatus = status

        if (accepted) {
            analyticsManager.trackTosAccept(version.toString())
            cortexPreferences.isTosAcceptEventSent = true
        } else {
            // Declining disables collection only after trackFtueCompleted above has been sent.
            analyticsManager.disableDataCollection()
        }
    }
}

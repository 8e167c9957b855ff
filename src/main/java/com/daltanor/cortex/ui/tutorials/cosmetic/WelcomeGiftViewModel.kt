/*
 * Drives the welcome gift screen from the user manager's user stream and a claim call. Whenever a
 * user that is not a guest arrives, it stores EquipCosmeticStep as the last SelsaZa step and
 * navigates to SelsaZaDestination. A claim posts loading, then success. On failure it reloads the
 * user and reports the error only for a guest. onViewCreated records the current usage session
 * UUID, and one CompositeDisposable holds every subscription until onCleared.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic

import com.daltanor.cortex.repositories.CosmeticRepository
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.UsageSessionManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.data.CortexPreferences
import app.util.addTo
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.ui.base.BaseViewModel
import selsaza.SelsaZaDestination
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class WelcomeGiftViewModel(
    private val cortexPref: CortexPreferences,
    private val usageSessionManager: UsageSessionManager,
    private val cosmeticRepository: CosmeticRepository
) : BaseViewModel() {

    // The graph builds this view model from preferences, sessions and the cosmetic repository
    // (WelcomeGiftViewModel_Factory); the user manager is the repository's own.
    private val cortexUserManager: CortexUserManager = cosmeticRepository.userManager

    /**
     * Owns every subscription made here; it is cleared in onCleared so none outlive the view
     * model.
     */
    private val disposables = CompositeDisposable()
    /**
     * Backing state for both public claim accessors. It is written with postValue because
     * callbacks can arrive off the main thread, as the init subscription runs on the io scheduler.
     */
    private val claimResult = MutableLiveData<Resource<Cosmetic>>()

    init {
        cortexUserManager.cortexUserSubject
            .subscribeOn(Schedulers.io())
            .subscribe { checkUserEligibility(it) }
            .addTo(disposables)
    }

    private fun checkUserEligibility(user: CortexUser) {
        if (!user.isGuest()) {
            // The step is saved before navigating, so progress is already stored when the next
            // screen opens.
            cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastSelsaZaStepShown = "EquipCosmeticStep")
            navigateTo(
                destination = SelsaZaDestination(),
            )
        }
    }

    private fun CortexUser.isGuest() = (loginState == LoginState.GUEST)
    
    fun getClaimResult(): LiveData<Resource<Cosmetic>> = claimResult

    // WelcomeGiftFragment reads the claim by these names.
    val welcomeGiftClaimLiveData: LiveData<Resource<Cosmetic>>
        get() = claimResult

    fun onClaimWelcomeGift(cosmetic: Cosmetic) = claimCosmetic(cosmetic)

    fun claimCosmetic(cosmetic: Cosmetic) {
        claimResult.postValue(Resource.loading())
        cortexUserManager.checkCortexUser()
        cosmeticRepository.claimWelcomeGift(cosmetic)
            .subscribe(::postClaimSuccess, ::onClaimError)
            .addTo(disposables)
    }

    private fun postClaimSuccess(cosmetic: Cosmetic) {
        claimResult.postValue(Resource.success(cosmetic))
    }

    // Reloads the user to decide whether the claim error is reported
    private fun onClaimError(error: Throwable) {
        cortexUserManager.getVerifiedCortexUser()
            .subscribe(
                { handleUserResult(error, it) },
                { handleUserLoadError(error, it) }
            )
            .addTo(disposables)
    }

    /**
     * A non-guest user is sent on through checkUserEligibility and the claim resolves to empty,
     * hiding the error; for a guest the original claim error is posted.
     */
    private fun handleUserResult(error: Throwable, user: CortexUser) {
        checkUserEligibility(user)
        val result: Resource<Cosmetic> = if (user.isGuest()) {
            Resource.error(error)
        } else {
            Resource.empty()
        }
        claimResult.postValue(result)
    }

    /**
     * The reload failure is dropped; the original claim error is what gets reported.
     */
    private fun handleUserLoadError(error: Throwable, loadError: Throwable) {
        claimResult.postValue(Resource.error(error))
    }

    fun onViewCreated() {
        // Failures to load the session are only logged as warnings.
        usageSessionManager.getCurrentSession("welcomeGift-onViewCreated")
            .subscribe(::applySessionUuid, Timber::w)
            .addTo(disposables)
        cortexUserManager.checkCortexUser()
    }

    private fun applySessionUuid(session: UsageSession) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastWelcomeGiftShownUsageSession = session.UUID
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

/*
 * Runs the guest-account conversion for the balance-transfer screen and reports its progress as
 * navigation events. A confirm call shows a loading state, saves the current user's ID to
 * preferences, then asks for the login status. Only a true result credits the carried silver and
 * experience as reward events, cleans up stale accounts, logs success and rechecks the equipped
 * cosmetic before the success screen is shown. A false result or an error leads to an error
 * screen. The subscription is held in a CompositeDisposable that is cleared along with the view
 * model.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logGuestConversionConfirmTap
import app.analytics.logGuestConversionEmptyBalance
import app.analytics.logGuestConversionFailed
import app.analytics.logGuestConversionSuccess
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.ui.base.BaseViewModel
import app.di.factory.UserPreferences
import app.data.RazerAccountRepository
import logging.Logger2 as Logger
import ads.CortexUserManager
import ads.ErrorMessageMapper
import ads.EventBus
import achievement.CosmeticRepository
import io.reactivex.disposables.CompositeDisposable
import app.util.addTo
import app.config3.UserRepository

class GuestConversionViewModel(
    private val userManager: CortexUserManager,
    private val cortexPref: UserPreferences,
    private val analyticsManager: AnalyticsManager,
    private val rewardManager: EventBus,
    private val razerAccountModel: RazerAccountRepository,
    private val cosmeticRepository: CosmeticRepository,
    private val userSource: UserRepository,
    private val errorMessageManager: ErrorMessageMapper
) : BaseViewModel() {
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun convertGuestAccount(silverAmount: Int, expAmount: Int) {
        analyticsManager.logGuestConversionConfirmTap()
        navigateTo(BalanceTransferOption.TransferLoading())
        val razerID = userManager.currentCortexUser.razerUserUUID
        Logger.i("Setting prefLastGuestConversionCheckRazerID to $razerID")
        // The ID is saved before the login check, so it is kept even if the conversion then fails.
        cortexPref.prefLastGuestConversionCheckRazerID = razerID
        userSource.getLoginStatus()
            .doOnSuccess { success ->
                if (success) {
                    // A zero or negative amount emits no reward. For silver that case is logged as
                    // an empty balance, while experience has no such log.
                    if (silverAmount > 0) {
                        rewardManager.emitReward(
                            RewardEvent.RewardClaimed(
                                amountRewarded = silverAmount,
                                currency = CortexCurrency.ZSILVER.name,
                                source = "guest_conversion"
                            )
                        )
                    } else {
                        analyticsManager.logGuestConversionEmptyBalance()
                    }

                    if (expAmount > 0 ) {
                        rewardManager.emitReward(
                            RewardEvent.RewardClaimed(
                                amountRewarded = expAmount,
                                currency = CortexCurrency.EXP.name,
                                source = "guest_conversion"
                            )
                        )
                    }

                    razerAccountModel.cleanupStaleAccounts()
                    // Log success
                    analyticsManager.logGuestConversionSuccess()
                    cosmeticRepository.checkEquippedCosmetic()
                }
            }.subscribe({ success ->
                if (success) {
                    navigateTo(BalanceTransferOption.TransferSuccess(silverAmount, expAmount))
                } else {
                    // A false status shows a fixed message and logs no failure; only the error
                    // path below calls logGuestConversionFailed.
                    navigateTo(BalanceTransferOption.TransferError("Something went wrong"))
                }
            }, {
                val message = errorMessageManager.getErrorDescription(it)
                navigateTo(BalanceTransferOption.TransferError(message))
                analyticsManager.logGuestConversionFailed()
            }).addTo(disposables)
    }
}

/*
 * Lists the navigation events a main-screen view model can emit, each one a screen, dialog, toast
 * or flow for the UI to handle. Constructor properties carry the data the receiver needs. Most
 * subclasses are plain classes with identity equality, so two instances of one event never compare
 * equal. ShowExpEarned and ShowSilverEarned are data classes, compared by their values.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.managers.Message
import com.daltanor.cortex.models.api.ServerStatus
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Declared open so that the nested event classes can extend it.
 */
open class MainNavigation : BaseViewModel.Navigation {
    class Loading : MainNavigation()

    class Error(val message: Message) : MainNavigation() {
        /**
         * Lets callers pass a raw string, which is wrapped in a Message.
         */
        constructor(body: String) : this(Message(body))
    }

    /**
     * selectedCosmetic and redeemCode may be null, so receivers must handle a claim that has
     * neither.
     */
    class CosmeticClaim(
        val cosmetic: Cosmetic,
        val selectedCosmetic: SelectedCosmetic?,
        val redeemCode: String?
    ) : MainNavigation()

    /**
     * Without an explicit flag the toast uses the short duration.
     */
    class ShowToast(val text: String, val isShortDuration: Boolean = true) : MainNavigation()
    class UserWallet : MainNavigation()
    class UserCosmetics : MainNavigation()
    class UserDailyLoot : MainNavigation()
    class UserInventory : MainNavigation()
    class ValmeVoNavigation : MainNavigation()
    class GooglePlayStoreNavigation : MainNavigation()
    class ServerMaintenanceAlert(val serverStatus: ServerStatus) : MainNavigation()
    class RequestReauthenticate : MainNavigation()
    /**
     * With no arguments the launch is not a local asset page and carries no payload map.
     */
    class GoamaLaunch(
        val isLocalAssetPage: Boolean = false,
        val payloadData: Map<String, Any>? = null
    ) : MainNavigation()

    class Inventory : MainNavigation()
    class EarnMoreSilver : MainNavigation()
    class StartGoldWalletCreation : MainNavigation()
    class GoldWalletCurrencyMismatch : MainNavigation()
    class PurchaseSKUDialog : MainNavigation()
    class ShowGoldWalletCurrencyNotSupported : MainNavigation()
    class ShowLoginReminderForGoamaTournamentDialog : MainNavigation()
    class MKITSignUp : MainNavigation()
    class ShowUnsupportedDeviceDialog : MainNavigation()
    class ShowOnboardingAndTosDialog : MainNavigation()
    class ShowClaimWelcomeGift(
        val welcomeGift: Cosmetic,
        val startingStepId: String? = null
    ) : MainNavigation()

    class ShowVerifyingReward(val incomingVideoReward: IncomingVideoReward) : MainNavigation()
    class ShowSelsaZa(val startingStepId: String? = null) : MainNavigation()
    class ShowSilverTutorial(val startingStepId: String? = null) : MainNavigation()
    class EnvelopeDQCDialog : MainNavigation()
    class DismissVerifyingReward : MainNavigation()
    /**
     * isForced tells the receiver whether the update dialog is the forced kind.
     */
    class AppUpdateDialog(val isForced: Boolean) : MainNavigation()
    data class ShowExpEarned(
        val amount: Int,
        val progress: Float,
        val hasConfettiAnimation: Boolean
    ) : MainNavigation()

    data class ShowSilverEarned(
        val amount: Int,
        val currentBalance: Int,
        val hasConfettiAnimation: Boolean
    ) : MainNavigation() {
        // Computed on every read and left out of data-class equality; currentBalance 120 with
        // amount 30 gives 150.
        val targetBalance get() = currentBalance + amount
    }
}

package com.daltanor.cortex.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import app.analytics.AnalyticsProperty
import app.analytics.EventCategory
import app.analytics.SourceType
import app.analytics.ViewName
import analytics.logAllP2pPermissionsGranted
import analytics.logCreateGoldWalletPromptOkTap
import analytics.logGoamaGoldCheckoutCancelTap
import analytics.logGoamaGoldCheckoutConfirmTap
import analytics.logGoamaSilverRedeemCancelTap
import analytics.logGoamaSilverRedeemConfirmTap
import analytics.logGuestApproachingConfirmTap
import analytics.logGuestApproachingDeclineTap
import analytics.logGuestApproachingDismissTap
import analytics.logGuestClaimReminderConfirmTap
import analytics.logGuestClaimReminderDeclineTap
import analytics.logGuestClaimReminderDismissTap
import analytics.logGuestEarnedConfirmTap
import analytics.logGuestEarnedDismissTap
import analytics.logGuestLimitReachedConfirmTap
import analytics.logGuestLimitReachedDeclineTap
import analytics.logGuestLimitReachedDismissTap
import analytics.logGuestLoginReminderConfirmTap
import analytics.logGuestLoginReminderDeclineTap
import analytics.logGuestLoginReminderDismissTap
import analytics.logGuestSignupReminderConfirmTap
import analytics.logGuestSignupReminderDeclineTap
import analytics.logGuestSignupReminderDismissTap
import analytics.logLoggedInEarnedConfirmTap
import analytics.logLoggedInEarnedDismissTap
import analytics.logP2pPermissionAllowTap
import analytics.logP2pPermissionDenyTap
import analytics.logP2pPermissionsDismiss
import analytics.logWatchAdCosmeticClaimNoTap
import analytics.logWatchAdCosmeticClaimOkTap
import analytics.sendViewEvent
import analytics.trackSignIn
import analytics.trackSilverSignupConfirmPressed
import analytics.trackSilverSignupDeclinePressed
import app.config.MobileLinkMatcher
import app.cosmetic.InventoryFragment
import app.dialog2.ActivityCallback
import dialog.findFragmentByTag2
import app.zenledor.CortexTab
import app.zenledor.FiamManager
import app.zenledor.FocusInterceptor
import app.rewards.GoamaFragment
import app.util.AppLauncher
import app.util.PermissionUtils
import util.showSilverEarnedCongrats
import ads.LoginState
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.PermissionRequest2
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.isPermissionGranted
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.CareerMeta
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.goama.ResponseAsyncData
import com.daltanor.cortex.ui.goama.dialog.TournamentFee
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogUiData
import logging.Logger2

class MainActivity : KeyNavigationActivity(),
    FiamManager.FiamHost,
    ActivityCallback,
    FocusInterceptor {

    companion object

    /**
     * Handles a dialog action id. Only 190, and 99 while already logged in, return false. Every
     * other path returns true, including unknown ids and missing extras.
     */
    override fun onDialogActionClicked(actionId: Int, extras: Bundle): Boolean {
        Logger2.d("onDialogActionClicked: actionId=$actionId,extras=$extras")
        when (actionId) {
            161 -> {
                // Do nothing (consumes this dismissed event)
            }
            160 -> {
                extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")?.let {
                    performFiaGameLaunch(it)
                }
            }
            195 -> {
                (extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta)?.let { gameLaunchMeta ->
                    val section = gameLaunchMeta.discoverSectionAnalyticsKey
                    // With no discover section key, the app update is not forwarded to any
                    // section.
                    if (section != null) {
                        featuredFragment?.onSectionAppUpdated(section, gameLaunchMeta.packageName)
                    }
                }
            }
            210 -> {
                monthlyLootFragment?.applyArguments(extras)
            }
            3101 -> {
                val congratsData = extras.getParcelable<CongratsDialogUiData>("EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE")
                val earningType = congratsData?.earningType
                // getBoolean defaults to false, so the congrats dialog needs both a cosmetic
                // earning and the welcome-gift flag set.
                val isClaimEasterEggFrame = earningType is EarningType.Cosmetic && extras.getBoolean("EXTRA_IS_WELCOME_GIFT")

                if (isClaimEasterEggFrame) {
                    showCongratsDialog()
                }
            }
            191 -> {
                mainViewModel.onUnsecuredDeviceWarningDismissed()
            }
            190 -> {
                return false
            }
            166 -> {
                handleCloseAction()
            }
            99 -> {
                // Only the logged-in case shows a toast and returns false. Any other login state
                // falls through and returns true.
                if (userManager.currentLoginState() == LoginState.LOGGED_IN) {
                    showToast(getString(R.string.already_logged_in_to, userManager.currentUser().displayRazerId))
                    return false
                }
            }
            100 -> {
                trackSilverSignupDeclinePressed(analyticsManager)
            }
            101 -> {
                // The Goama fragment is dismissed before the delayed auth launch starts.
                dismissGoamaFragment()
                trackSilverSignupConfirmPressed(analyticsManager)
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
            }
            102 -> {
                // 102 records a signup decline before launching, whereas 103 launches without
                // logging.
                trackSilverSignupDeclinePressed(analyticsManager)
                val gameLaunchMeta = extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta
                if (gameLaunchMeta != null) {
                    performFiaGameLaunch(gameLaunchMeta)
                } else {
                    Logger2.e("Package name missing")
                }
            }
            103 -> {
                val gameLaunchMeta = extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta
                if (gameLaunchMeta != null) {
                    performFiaGameLaunch(gameLaunchMeta)
                } else {
                    Logger2.e("Package name missing")
                }
            }
            104 ->
                when (val currentItem = viewPager.currentItem) {
                    CortexTab.FEATURED_INDEX -> {
                        discoverViewModel.retry()
                    }
                    CortexTab.REWARDS_INDEX -> {
                        rewardsFragment?.refreshCatalogs()
                    }
                    else -> Logger2.e("DIALOG_ACTION_RETRY: Not implemented for tab $currentItem")
                }
            105 -> {
                selectNavItem(R.id.nav_library)
            }
            106 -> {
                // This path launches through gameLauncherViewModel, while 102 and 103 use
                // performFiaGameLaunch.
                val gameLaunchMeta = extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta
                if (gameLaunchMeta != null) {
                    gameLauncherViewModel.launch(gameLaunchMeta)
                } else {
                    Logger2.e("Package name missing")
                }
            }
            107 -> {
            }
            108 -> {
                mainViewModel.onPurchaseGoldClicked()
            }
            109 -> {
                mainViewModel.onGoldWalletPurchaseRequested()
                logCreateGoldWalletPromptOkTap(analyticsManager)
            }
            110 -> {
                openAccountPage()
            }
            111 -> {
                launchWalletApp()
            }
            112 -> {
                openPlayStorePage()
            }
            113 -> {
                dismissGoamaFragment()
            }
            114 -> {
                openSupportContact()
            }
            115 -> {
                selectNavItem(R.id.nav_achieve)
            }
            118 -> {
                when (userManager.currentUser().loginState) {
                    LoginState.GUEST -> logGuestEarnedDismissTap(analyticsManager)
                    LoginState.LOGGED_IN -> logLoggedInEarnedDismissTap(analyticsManager)
                    else -> Logger2.w("DIALOG_ACTION_DISMISS_REWARD_EARNED on logged out")
                }

                // The follow-up navigation runs whatever the login state, including the logged-out
                // case that only logs a warning.
                extras.getParcelable<SilverBalanceChangeNavigation>("EXTRA_ON_NEXT_NAVIGATION")?.let {
                    Logger2.i("Additional navigation to ${it::class.java.simpleName}")
                    handleSilverBalanceChange(it)
                }
            }
            119 -> {
                when (userManager.currentUser().loginState) {
                    LoginState.GUEST -> logGuestEarnedConfirmTap(analyticsManager)
                    LoginState.LOGGED_IN -> logLoggedInEarnedConfirmTap(analyticsManager)
                    else -> Logger2.w("DIALOG_ACTION_POSITIVE_REWARD_EARNED on logged out")
                }
            }
            120 -> {
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
                logGuestApproachingConfirmTap(
                    analyticsManager,
                    extras.getInt("EXTRA_LIMIT_PERCENT", 0)
                )
            }
            121 -> {
                logGuestApproachingDeclineTap(
                    analyticsManager,
                    extras.getInt("EXTRA_LIMIT_PERCENT", 0)
                )
            }
            122 -> {
                logGuestApproachingDismissTap(
                    analyticsManager,
                    extras.getInt("EXTRA_LIMIT_PERCENT", 0)
                )
            }
            123 -> {
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
                logGuestLimitReachedConfirmTap(analyticsManager)
            }
            124 -> {
                logGuestLimitReachedDeclineTap(analyticsManager)
            }
            125 -> {
                logGuestLimitReachedDismissTap(analyticsManager)
            }
            126 -> {
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
                logGuestEarnedConfirmTap(analyticsManager)
            }
            127 -> {
                val congratsData = extras.getParcelable<CongratsDialogUiData>("EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE")
                val reward = congratsData?.earningType as? EarningType.Silver
                // A missing bundle or a non-silver earning returns early. No congrats is shown and
                // the log line below is skipped.
                if (congratsData == null || reward == null) {
                    debugToast("Guest balance transition warning is not silver??")
                    return true
                }

                showSilverEarnedCongrats(reward.value, congratsData.isBonus())

                Logger2.i("Show congrats for guest (After warning balance)")
            }
            128 -> {
                Logger2.i("Guest balance transition dismissed. Generically")
            }
            129 -> {
                logWatchAdCosmeticClaimOkTap(analyticsManager)
            }
            130 -> {
                logWatchAdCosmeticClaimNoTap(analyticsManager)
            }
            131 -> {
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
                logGuestClaimReminderConfirmTap(analyticsManager)
            }
            132 -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                // Declining or dismissing the claim reminder moves on to the reward reminder
                // check, not straight to a game launch as the login reminder does at 315.
                gameLaunchMeta?.let { requestShowRewardReminderDialogIfRequired(it) }
                logGuestClaimReminderDeclineTap(analyticsManager)
            }
            133 -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { requestShowRewardReminderDialogIfRequired(it) }
                logGuestClaimReminderDismissTap(analyticsManager)
            }
            134 -> {
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
                logGuestSignupReminderConfirmTap(analyticsManager)
            }
            135 -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { requestShowRewardReminderDialogIfRequired(it) }
                logGuestSignupReminderDeclineTap(analyticsManager)
            }
            136 -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { requestShowRewardReminderDialogIfRequired(it) }
                logGuestSignupReminderDismissTap(analyticsManager)
            }
            137 -> {
                AppLauncher.launchAuthDelayed(this)
                trackSignIn(analyticsManager)
                logGuestLoginReminderConfirmTap(analyticsManager)
            }
            138 -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { performFiaGameLaunch(it) }
                logGuestLoginReminderDeclineTap(analyticsManager)
            }
            139 -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { performFiaGameLaunch(it) }
                logGuestLoginReminderDismissTap(analyticsManager)
            }
            140 -> {
                val equipCosmetic = extras.getParcelable<Cosmetic>("EXTRA_CLAIMED_COSMETIC")
                val goToInventory = extras.getBoolean("EXTRA_SHOW_INVENTORY_ON_SUCCESS")
                // onPurchasableFrameClaimed runs even when the claimed cosmetic is missing. The
                // inventory opens only when the flag is set, which defaults to false.
                if (equipCosmetic != null) {
                    val cosmeticFragment = findFragmentByTag2("InventoryFragment") as? InventoryFragment
                    cosmeticFragment?.onCosmeticEquipped(equipCosmetic)
                } else {
                    debugToast("Cannot find EXTRA_CLAIMED_COSMETIC")
                }
                mainViewModel.onPurchasableFrameClaimed()
                if (goToInventory) {
                    showInventory()
                }
            }
            141 -> {
                (findFragmentByTag2("InventoryFragment") as? InventoryFragment)?.run {
                    onRefresh()
                } ?: run {
                    return true
                }
            }
            142 -> {
                (findFragmentByTag2("InventoryFragment") as? InventoryFragment)?.run {
                    onRetry()
                } ?: run {
                    return true
                }
            }
            143 -> {
                val tFee = extras.getParcelable<TournamentFee>("EXTRA_TOURNAMENT_FEE")
                val currency = tFee?.currency
                val modifiedMessage = extras.getParcelable<ResponseAsyncData>("EXTRA_REDEEM_CONFIRM_RESPONSE")
                // A missing fee gives a null currency and only a warning. The web response is
                // still forwarded below.
                when (currency) {
                    CortexCurrency.SILVER -> logGoamaSilverRedeemConfirmTap(analyticsManager)
                    CortexCurrency.GOLD -> logGoamaGoldCheckoutConfirmTap(analyticsManager)
                    else -> Logger2.w("Unknown TournamentFee currency $currency")
                }
                val goama = findFragmentByTag2("GoamaFragment") as? GoamaFragment
                Logger2.i("onDialogActionClicked: $modifiedMessage $goama")
                // The response reaches the web page only when both the response extra and the
                // Goama fragment are present.
                if (modifiedMessage != null && goama != null) {
                    goama.sendResponseToWeb(modifiedMessage)
                }
            }
            144 -> {
                val tFee = extras.getParcelable<TournamentFee>("EXTRA_TOURNAMENT_FEE")
                val currency = tFee?.currency
                val modifiedMessage = extras.getParcelable<ResponseAsyncData>("EXTRA_REDEEM_CANCEL_RESPONSE")
                when (currency) {
                    CortexCurrency.SILVER -> logGoamaSilverRedeemCancelTap(analyticsManager)
                    CortexCurrency.GOLD -> logGoamaGoldCheckoutCancelTap(analyticsManager)
                    else -> Logger2.w("Unknown TournamentFee currency $currency")
                }
                val goama = findFragmentByTag2("GoamaFragment") as? GoamaFragment
                Logger2.i("DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL: $modifiedMessage $goama")
                if (modifiedMessage != null && goama != null) {
                    goama.sendResponseToWeb(modifiedMessage)
                }
            }
            145 -> {
                val achievement = extras.getParcelable<Achievement>("EXTRA_ACHIEVEMENT")
                val careerMeta = extras.getParcelable<CareerMeta>("EXTRA_CAREER_META")
                val claimEntity = extras.getParcelable<ClaimedEntity>("EXTRA_CLAIMED_ENTITY")
                // Both the claimed entity and the achievement are required. Career meta is
                // optional: the name falls back to an empty string and the logo URL may be null.
                if (claimEntity != null && achievement != null) {
                    val achievementName = careerMeta?.title ?: ""
                    val achievementLogoUrl = careerMeta?.iconImageUrl
                    showAchievementBonus(achievement, achievementName, achievementLogoUrl)
                }
            }
            146 -> {
                dismissGoamaFragment()
                discoverViewModel.refresh(null, null)
            }
            147 -> {
                dismissGoamaFragment()

                // Launch P2P Session
                startP2pSession("p2p", true)
            }
            148 -> {
                dismissGoamaFragment()
                mainViewModel.onSettingsRequested()
            }
            170 -> {
                // FiamManager is told of the action before the URL is read, so it sees the action
                // even when no URL is present.
                FiamManager.instance.onDialogAction(actionId, extras)
                extras.getString("EXTRA_PRIMARY_ACTION_URL")?.let {
                    Logger2.i("onDialogActionClicked: $it")
                    // Links that match the mobile URL pattern stay inside this activity. Any other
                    // link goes out through ACTION_VIEW.
                    if (MobileLinkMatcher.isCortexMobileUrl(it)) {
                        // Open the mobile link internally
                        openUrlOrDeepLink(it)
                    } else {
                        // Let an external app handle the link
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        startActivity(browserIntent)
                    }
                } ?: return true
            }
            // These actions are only forwarded to FiamManager and have no handling of their own
            // here.
            171,
            172,
            173 -> {
                FiamManager.instance.onDialogAction(actionId, extras)
            }
            181 -> {
                // Without the request extra, nothing is logged and the event returns true.
                val permissionRequest = extras.getParcelable<PermissionRequest2>("EXTRA_MULTI_PERMISSIONS_REQUEST") ?: return true

                // If provided, this will inform which permission initiated the request
                val permissionType = extras.getString("EXTRA_PERMISSION")
                    ?.let { permissionStr ->
                        PermissionType.values().firstOrNull { it.name.equals(permissionStr, ignoreCase = true) }
                    }

                if (permissionRequest.isP2PPermissionRequest()) {
                    logP2pPermissionAllowTap(analyticsManager)
                } else {
                    sendViewEvent(
                        analyticsManager,
                        EventCategory.CATEGORY_PERMISSIONS,
                        ViewName.VIEW_PERMISSION_REQUEST_ALLOWED,
                        AnalyticsProperty.PROP_PERMISSION to (permissionType?.name ?: "?")
                    )
                }
            }
            182 -> {
                val permissionRequest = extras.getParcelable<PermissionRequest2>("EXTRA_MULTI_PERMISSIONS_REQUEST") ?: return true

                // If provided, this will inform which permission initiated the request
                val permissionType = extras.getString("EXTRA_PERMISSION")
                    ?.let { permissionStr ->
                        PermissionType.values().firstOrNull { it.name.equals(permissionStr, ignoreCase = true) }
                    }

                if (permissionRequest.isP2PPermissionRequest()) {
                    logP2pPermissionDenyTap(analyticsManager)
                } else {
                    sendViewEvent(
                        analyticsManager,
                        EventCategory.CATEGORY_PERMISSIONS,
                        ViewName.VIEW_PERMISSION_REQUEST_LATER,
                        AnalyticsProperty.PROP_PERMISSION to (permissionType?.name ?: "?")
                    )
                }
            }
            183 -> {
                val permissionRequest = extras.getParcelable<PermissionRequest2>("EXTRA_MULTI_PERMISSIONS_REQUEST") ?: return true
                val permissions = permissionRequest.types
                // On an empty types list, all() returns true, so the analytics report every
                // permission as granted.
                val allPermissionGranted = permissions.all { this.isPermissionGranted(it) }

                if (permissionRequest.isP2PPermissionRequest()) {
                    logP2pPermissionsDismiss(
                        analyticsManager,
                        PermissionUtils.hasOverlayPermission(this),
                        PermissionUtils.hasUsageStatsPermission(this)
                    )
                } else {
                    sendViewEvent(
                        analyticsManager,
                        EventCategory.CATEGORY_PERMISSIONS,
                        ViewName.VIEW_PERMISSION_REQUEST_DISMISS,
                        AnalyticsProperty.PROP_HAS_ALL_PERMISSIONS_GRANTED to allPermissionGranted
                    )
                }

                // Start session when dismissing
                if (permissionRequest.isP2PPermissionRequest() && PermissionUtils.hasAllP2pPermissions(this)) {
                    val gameLaunchMeta = permissionRequest.meta as? GameLaunchMeta
                    try {
                        // Send analytics
                        logAllP2pPermissionsGranted(analyticsManager)
                        // Each failed precondition throws into the catch below, which only shows
                        // the message as a debug toast; no fallback to the view model happens on
                        // this path.
                        if (gameLaunchMeta == null) throw Exception("GameLaunchMeta missing")
                        if (!gameLaunchMeta.viewLocation.canStartP2p()) throw Exception("View location cannot start P2P")
                        // P2P starts only from the Feature screen location; any other source is
                        // rejected even when the view location allows P2P.
                        if (gameLaunchMeta.screenLocation != SourceType.Feature) throw UnsupportedOperationException("P2P can only be started on Discover tab")

                        // If featuredFragment is null, the checks have passed but no game is
                        // opened and no error is shown.
                        featuredFragment?.openGameLaunchApp(gameLaunchMeta)
                    } catch (t: Throwable) {
                        debugToast(t.message.orEmpty())
                    }
                } else {
                    mainViewModel.onPermissionRequestResult(permissionRequest)
                }
            }
            else -> {
                // Unhandled ids are only logged and still return true.
                Logger2.w("onDialogActionClicked: Someone forgot to handle DialogAction $actionId. Maybe it is not necessary??")
                return true
            }
        }

        return true
    }

}

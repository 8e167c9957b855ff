package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsScreen
import app.analytics.trackSignIn
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.config.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.oobe.OOBEActivity
import app.epoxy.tile.LaunchConfirmDialog
import app.caltero.AchievementBonusDialog
import app.caltero.CongratsDialogFragment
import app.caltero.DialogHolderC
import app.caltero.CalteRoDialogFragment
import app.caltero.LevelUpDialog
import app.caltero.fromReminderType
import app.caltero.fromSilverNavigation
import com.daltanor.cortex.ui.base.NavigationDestination
import app.ui.extensions.getDimensionPx
import jg.Logger2
import ads.LoginState
import ads.TapjoyRewardedVideoManager
import ads.UserManager
import selsaza.SelsaZaFragment
import app.ui.cosmeticclaim.CosmeticClaimDialog
import app.ui.cosmeticclaim.PromptedLoginDialog
import app.tutorial.P2PTutorialDialog
import app.util.ReminderType
import app.util.formatGmtTime
import app.util.getDeviceRotation
import app.util.isAncestorOf
import app.util.isDialogShowing
import app.util.isLargeScreen
import app.util.isVisible
import app.util.isWideScreen
import app.util.launchAuthDelayed
import app.util.mapFirstNonNull
import app.util.now
import app.util.showCompetitionClaimCongrats
import app.util.showCalteRo
import app.util.showSessionInterruptedDialog
import app.util.showSignUpWarning
import app.util.showSilverEarnedCongrats
import app.zenledor.BottomMessageDialog
import app.zenledor.DialogGroup
import app.zenledor.DpadDirection
import app.zenledor.FiamManager
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.dialog2.ActivityCallback
import app.dialog2.InfoDialog
import app.dialog2.PriorityDialogFragment
import app.dialog2.StyledDialogFragment
import app.dialog2.executePendingTransactionsSafely
import app.dialog2.findFragmentByTag
import app.dialog2.isDialogFragmentActive

class MainActivity :
    KeyNavigationActivity(),
    FiamManager.FiamHost,
    ActivityCallback,
    FocusInterceptor {
    companion object

    lateinit var userManager: UserManager

    lateinit var tapjoyManager: TapjoyRewardedVideoManager

    private var isResumed = false

    private var alertDialog: AlertDialog? = null

    fun refreshPersistBanner() {
        persistBannerView.consumePendingHide()
    }

    /**
     * Dismisses all error/offline dialogs
     */
    fun dismissErrorAndOfflineDialogs() {
        dismissDialogsWithTags("ErrorMessageDialog", "OfflineMessageDialog")
    }

    fun hideLoadingDialog() {
        dismissLoadingDialog("MainActivityLoadingDialogTag")
    }

    /**
     * Handle silver balance changes
     *
     * @param dialog Encapsulates the silver balance changes
     */
    fun handleSilverBalanceChange(dialog: SilverBalanceChangeNavigation) {
        // A navigation that fullscreen rules reject is dropped entirely, before any branch runs.
        if (!isFullscreenNavigationAllowed(dialog)) {
            return
        }

        when (dialog) {
            is SilverBalanceChangeNavigation.SilverClaimedAsLoggedIn -> {
                val showTotal = dialog.showTotal
                showSilverEarnedCongrats(dialog.amount, showTotal)

                analyticsManager.trackScreenObject(
                    CongratsDialogFragment::class,
                    AnalyticsScreen.SCREEN_LOGGED_IN_SILVER_EARNED,
                )
            }

            is SilverBalanceChangeNavigation.SilverClaimedFromCompetition -> {
                val amount = dialog.amount
                val total = dialog.total

                showCompetitionClaimCongrats(amount, total)

                analyticsManager.trackScreenObject(
                    CongratsDialogFragment::class,
                    AnalyticsScreen.SCREEN_COMPETITION_SILVER_EARNED
                )
            }

            is SilverBalanceChangeNavigation.RewardSessionInterrupted -> {
                // Elapsed time is compared with AppConstants.getRetryCount(). Past that limit only
                // a toast is shown, and the dialog and its analytics event are skipped.
                val timeSinceError = now() - dialog.timestamp
                if (timeSinceError > AppConstants.getRetryCount()) {
                    showToast(
                        "Session interrupted more than ${
                            formatGmtTime(
                                AppConstants.getRetryCount()
                            )
                        } ago"
                    )
                    return
                }

                if (!isOverlaySuppressed()) {
                    showSessionInterruptedDialog(
                        dialog.silver,
                        dialog.sessionId
                    )

                    analyticsManager.trackScreenObject(
                        DialogHolderC::class,
                        AnalyticsScreen.SCREEN_SESSION_INTERRUPTED
                    )
                }
            }

            is SilverBalanceChangeNavigation.RewardSessionError -> {
                val timeSinceError = now() - dialog.timestamp
                if (timeSinceError > AppConstants.getRetryCount()) {
                    showToast(
                        "Error happened more than ${
                            formatGmtTime(
                                AppConstants.getRetryCount()
                            )
                        } ago"
                    )
                    return
                }

                // When overlays are suppressed, nothing is shown and nothing is tracked. Tracking
                // happens only when a dialog is actually shown.
                if (!isOverlaySuppressed()) {
                    val meta = dialog.meta
                    // A null meta falls back to the plain error message. Otherwise the P2P variant
                    // receives the meta.
                    if (meta == null) {
                        showErrorMessage(dialog.message)
                    } else {
                        showP2pSessionError(dialog.message, meta)
                    }

                    analyticsManager.trackScreenObject(
                        InfoDialog::class,
                        AnalyticsScreen.SCREEN_SESSION_ERROR
                    )
                }
            }

            else -> handleSilverBalanceNavigation(dialog)
        }
    }

    /**
     * Launch onboarding flow and post results back to [MainActivity]
     */
    fun openOobe(viewData: OOBEPage) {
        val intent = Intent(this, OOBEActivity::class.java)
        intent.putExtra(OOBEActivity.OOBE_ID_EXTRA, viewData.id)
        // The result comes back through onActivityResult with request code 133.
        startActivityForResult(intent, 133)
    }

    /**
     * Force user to sign-in.
     */
    @Throws(FeatureNotAvailableException::class)
    fun startSignIn() {
        // Calling this while logged in throws instead of relaunching sign-in.
        if (userManager.currentCortexUser.loginState == LoginState.LOGGED_IN) {
            throw FeatureNotAvailableException("User already sign-in")
        }

        launchAuthDelayed(this)
        // The sign-in event is tracked right after the delayed auth launch is scheduled.
        analyticsManager.trackSignIn()
    }

    /**
     * Shows the cosmetic tutorial on the featured tab after dismissing other dialogs
     */
    fun showSelsaZa(cosmetic: String?) {
        // Returns early if the tutorial is already active, so it is never stacked twice.
        if (isDialogFragmentActive("SelsaZaFragment")) return

        // The tutorial is shown on the featured tab, so that tab is selected first if needed.
        if (navigationView.selectedItemId != R.id.nav_featured) {
            selectNavItem(R.id.nav_featured)
        }

        // Banners and dialogs are cleared before the tutorial is shown, so it ends up the only
        // dialog on screen.
        dismissErrorAndOfflineDialogs()
        dismissDialogsWithTags(
            "CongratsDialogFragment_cosmetic",
            "CongratsDialogFragment_reward_earned",
        )
        dismissPersistBanner()

        dismissAllDialogFragments()

        showDialogFragment(
            SelsaZaFragment.newInstance(cosmetic),
            "SelsaZaFragment",
            DialogGroup.Tutorial,
        )

        analyticsManager.trackScreenObject(
            SelsaZaFragment::class.java,
            AnalyticsScreen.SCREEN_COSMETIC_TUTORIAL,
        )
    }

    fun dismissGoamaFragment() {
        // Popping the back stack is queued. Executing pending transactions applies it before this
        // method returns.
        popBackStackTo("GoamaFragment")
        executePendingTransactionsSafely()
    }

    /**
     * Disables in-app messaging unconditionally. Re-enabling goes through maybeUnsuppressFiam,
     * which checks screen state.
     */
    fun suppressFiam() = FiamManager.run {
        setIsEnabled(false)
    }

    // Re-enables in-app messaging only when nothing covers the screen
    fun maybeUnsuppressFiam() = FiamManager.run {
        // Does nothing beyond logging when messaging is already enabled.
        if (!isEnabled()) {
            val hasDialogFragmentInFront = hasVisibleDialogFragment()
            val isOverlaySuppressed = isOverlaySuppressed("Maybe allow FIAM")

            val isViewUnobstructed = canShowDialogs()
            val isActivityTopMost = isResumed
            Logger2.info("maybeUnsuppressFIAM: hasDialogFragmentInFront=$hasDialogFragmentInFront, " +
                    "isOverlaySuppressed=$isOverlaySuppressed, isViewUnobstructed=$isViewUnobstructed, " +
                    "isActivityTopMost=$isActivityTopMost, isForegroundPopupCheckInProgress=${isRatingPending()}")
            // All five conditions must hold together. Any dialog fragment, overlay, obstruction,
            // pending rating check or a paused activity keeps in-app messaging disabled.
            if (!hasDialogFragmentInFront &&
                !isOverlaySuppressed &&
                isViewUnobstructed &&
                isActivityTopMost &&
                !isRatingPending()
            ) {
                Logger2.info("maybeUnsuppressFIAM: enabling...")
                setIsEnabled(true)
            }
        } else {
            Logger2.info("maybeUnsuppressFIAM: Already enabled")
        }
    }

    fun refreshMainViewModel() {
        mainViewModel.onGoamaBadgesAccepted()
    }

    fun reloadMainViewModel() {
        mainViewModel.reload()
    }

    /**
     * Display CosmeticClaimDialog
     */
    fun showCosmeticClaimDialog(
        cosmeticSlugId: String,
        gameTitle: String?,
        useNewFlow: Boolean) {

        // Existing info and error dialogs are dismissed first. The lookup below only reuses an
        // InfoMessageDialog that is still showing afterwards.
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val visibleDialog = findFragmentByTag("InfoMessageDialog")
            .let { it as? BottomSheetDialogFragment }
            ?.takeIf { isDialogShowing(it) }
        val cosmeticFragment = visibleDialog ?: CosmeticClaimDialog.newInstance(cosmeticSlugId, gameTitle, useNewFlow)
        // showNow commits the fragment transaction synchronously rather than queuing it.
        cosmeticFragment.showNow(supportFragmentManager, "CosmeticClaimDialog")
    }

    fun showNexplayLaunchConfirm(streamId: String) {
        val existingDialog = findFragmentByTag(
            "NexplayLaunchConfirmDialog"
        ) as? LaunchConfirmDialog
        // The dialog is created only when none exists under this tag or the existing one is not
        // showing. Analytics is tracked only in that case.
        if (existingDialog == null || !isDialogShowing(existingDialog)) {
            showDialogFragment(
                LaunchConfirmDialog.newInstance(streamId),
                "NexplayLaunchConfirmDialog",
                DialogGroup.Default,
            )

            analyticsManager.trackScreenObject(
                LaunchConfirmDialog::class,
                AnalyticsScreen.SCREEN_CONFIRM_LAUNCH
            )
        }
    }

    fun showOfferwallLoginDialog() {
        // Info and error dialogs are dismissed before the lookup. The offerwall prompt is created
        // only if no InfoMessageDialog is still showing.
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val visibleDialog = findFragmentByTag("InfoMessageDialog")
            .let { it as? BottomSheetDialogFragment }
            ?.takeIf { isDialogShowing(it) }

        if (visibleDialog == null) {
            val args = Bundle()
            BottomMessageDialog
                .create(
                    args,
                    title = getString(R.string.offerwall_login_dialog_title),
                    subtitle = getString(R.string.offerwall_login_dialog_subtitle),
                    subtextView = null,
                    id = 101,
                    positiveText = getString(R.string.ok),
                    requestCode = 100,
                    negativeText = getString(R.string.offerwall_login_dialog_no_button),
                    true,
                    0,
                )
                .show(supportFragmentManager, "InfoMessageDialog")
        }
    }

    fun showOfflineMessageDialog() {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val visibleDialog = findFragmentByTag("OfflineMessageDialog")
            .let { it as? BottomSheetDialogFragment }
            ?.takeIf { isDialogShowing(it) }

        // The offline dialog appears only while a main tab is shown and no offline dialog is
        // already visible.
        if (isOnAnyMainTab() && visibleDialog == null) {
            val args = Bundle()

            val header = getString(R.string.offline_dialog_header)
            val title = getString(R.string.offline_dialog_title)

            BottomMessageDialog
                .create(
                    args,
                    title = "$header $title" ,
                    subtitle = getString(R.string.offline_dialog_network_connection_required),
                    subtextView = getString(R.string.offline_dialog_internet_connection),
                    id = 105,
                    positiveText = getString(R.string.ok),
                    requestCode = 0,
                    negativeText = null,
                    true,
                    0,
                )
                .show(supportFragmentManager, "OfflineMessageDialog")
        }
    }

    override fun showDialogFragment(
        baseDialogFragment: PriorityDialogFragment, tag: String, group: DialogGroup): Boolean {
        val isDialogStateSaved = super.showDialogFragment(baseDialogFragment, tag, group)
        // Every dialog shown through this path disables in-app messaging. Only maybeUnsuppressFiam
        // turns it back on. The result of super is passed through unchanged.
        suppressFiam()
        updateDialogOverlay()
        return isDialogStateSaved
    }

    fun handleNavigation(navigation: NavigationDestination) {
        when (navigation) {
            is NavigationDestination.LaunchWithMode -> {
                showLaunchPermissionDialog(navigation.mode, navigation.meta)
            }
            is NavigationDestination.LaunchFromShortcut -> {
                showRewardReminderDialog(navigation.meta)
            }
            is NavigationDestination.LaunchFromDeepLink -> {
                showLoginRequiredDialog(navigation.meta)
            }
            is NavigationDestination.LaunchFromBanner -> {
                launchGame(navigation.meta)
            }
            is NavigationDestination.LaunchFromWidget -> {
                showUnattributedAppInstallDialog(navigation.meta)
            }
            else -> {
                // Destinations not matched above are passed on to handleOtherNavigation.
                handleOtherNavigation(navigation)
            }
        }
    }

    // Routes D-pad focus between the HUD, the tab pager and the navigation view
    override fun resolveKeyAction(
        currentView: View?,
        keyInput: DpadDirection,
    ): KeyAction {
        // With nothing focused, focus moves to defaultFocusView if there is one. Otherwise the key
        // is consumed.
        if (currentView == null) {
            return defaultFocusView
                ?.let { KeyAction.FocusViewKeyAction(it) }
                ?: KeyAction.HandledKeyAction()
        }

        return when {
            hudView == currentView -> {
                val action: KeyAction? = when {
                    // The pager fragment is asked before the current fragment. The first non-null
                    // answer wins.
                    keyInput == DpadDirection.Down -> listOf<Fragment?>(pagerFragment, currentFragment)
                        .filterIsInstance(FocusInterceptor::class.java)
                        .mapFirstNonNull { it.resolveKeyAction(currentView, keyInput) }
                    keyInput == DpadDirection.Right -> isLargeScreen().let {
                        if (it) findVisibleNavigationView()?.let { view -> KeyAction.FocusViewKeyAction(view) } else null
                    }
                    else -> null
                }

                Logger2.info(">>> dispatchKeyEvent: currentFocus inside cortexHudView. Next view is $action ${getDeviceRotation()}")
                // Only a focus move is kept from the HUD branch. Any other action, or null, lets
                // the key pass through.
                action?.takeIf { it is KeyAction.FocusViewKeyAction }
                    ?: KeyAction.PassthroughKeyAction()
            }
            tabPager.isAncestorOf(currentView) || backstackContainerWithTabNav.isAncestorOf(currentView) -> {
                val nextView = when {
                    keyInput == DpadDirection.Down && isWideScreen() -> findVisibleNavigationView()
                    keyInput == DpadDirection.Right && isLargeScreen() -> findVisibleNavigationView()
                    keyInput == DpadDirection.Up && hudView.isVisible() -> hudView
                    else -> null
                }

                Logger2.info(">>> dispatchKeyEvent: currentFocus inside tabPager. Next view is $nextView")
                nextView?.let { KeyAction.FocusViewKeyAction(it) } ?: KeyAction.PassthroughKeyAction()
            }
            navigationView.isAncestorOf(currentView) -> when {
                // Branch order matters. On a wide screen, Down is caught here and never reaches
                // the large-screen Down branch below.
                keyInput == DpadDirection.Down && isWideScreen() ||
                        keyInput == DpadDirection.Right && isLargeScreen() -> {
                    Logger2.info(">>> dispatchKeyEvent: currentFocus inside navigationView.")
                    KeyAction.PassthroughKeyAction()
                }
                keyInput == DpadDirection.Up && isWideScreen() ||
                        keyInput == DpadDirection.Left && isLargeScreen() -> {
                    // Unlike the HUD branch, only the first interceptor is asked, even if it
                    // returns null.
                    val interceptor = listOf<Fragment?>(pagerFragment, currentFragment)
                        .filterIsInstance(FocusInterceptor::class.java).firstOrNull()
                    val action = interceptor?.resolveKeyAction(currentView, keyInput)
                    Logger2.info(">>> dispatchKeyEvent: currentFocus inside navigationView. Next action is $action from $interceptor")
                    action?.takeIf { it is KeyAction.FocusViewKeyAction }
                        ?: KeyAction.PassthroughKeyAction()
                }
                keyInput == DpadDirection.Down && isLargeScreen() ->
                    if (navigationView.isFirstChild(currentView)) KeyAction.PassthroughKeyAction() else KeyAction.HandledKeyAction()
                else -> KeyAction.HandledKeyAction()
            }
            else -> KeyAction.HandledKeyAction()
        }
    }

    fun hidePersistBanner() {
        persistBannerView.dismiss()
    }

    fun showPromptedLoginDialog() {
        val existingDialog = findFragmentByTag(
            "PromptedLoginDialog"
        ) as PromptedLoginDialog?

        if (existingDialog == null || !isDialogShowing(existingDialog)) {
            showDialogFragment(
                PromptedLoginDialog.newInstance(),
                "PromptedLoginDialog",
                DialogGroup.Default
            )

            analyticsManager.trackScreenObject(
                PromptedLoginDialog::class,
                AnalyticsScreen.SCREEN_GUEST_LOGIN_REMINDER
            )
        }
    }

    fun showMultiRewardsCongrats(
        silverReward: Int,
        coinsReward: Int,
        gameTitle: String?,
        levelInfo: LevelInfo
    ) {
        // The tag includes the game title, so each title has its own dialog. A null title becomes
        // the text "null" in the tag.
        val tag = "MultiRewardsCongratsDialog_$gameTitle"
        val existingDialog = findFragmentByTag(tag) as AchievementBonusDialog?
        if (existingDialog == null || !isDialogShowing(existingDialog)) {
            val fragment = AchievementBonusDialog.newInstance(silverReward, coinsReward)
            // The dismiss listener is attached only when there are levels pending notification.
            if (levelInfo.levelsPendingNotify != null) {
                fragment.setDismissListener { di -> onLevelInfoDismissed(levelInfo, di) }
            }
            showDialogFragment(fragment, tag, DialogGroup.BonusCurrencyOffer)

            analyticsManager.trackScreenObject(
                AchievementBonusDialog::class,
                AnalyticsScreen.SCREEN_REWARDED_PLAY_BONUS_XP,
            )
        }
    }

    fun showLevelUpDialog(levelInfo: LevelInfo, extras: Bundle, layout: Int?, newLevel: Int?) {
        val existingDialog = findFragmentByTag(
            "LevelUpDialogFragment"
        ) as? LevelUpDialog
        // Deduplicated by tag. A new level-up dialog is built only if none is showing.
        if (existingDialog == null || !isDialogShowing(existingDialog)) {
            val fragment = LevelUpDialog.newInstance(levelInfo, layout, newLevel)
            // Extras are merged into the fragment's existing arguments. If arguments is null, the
            // safe call skips this and the extras are dropped.
            fragment.arguments?.putAll(extras)
            showDialogFragment(
                fragment,
                "LevelUpDialogFragment",
                DialogGroup.LevelUp,
            )
        }
    }

    fun showCreateGoldWalletPrompt(message: String?) {
        // The description is always followed by one space. A non-null message is then appended in
        // parentheses, giving "description  (message)". A null message leaves "description ".
        val messageText = StringBuilder().apply {
            append(getString(R.string.start_gold_wallet_creation_description))
            append(' ')
            if (message != null) {
                append(" ($message)")
            }
        }.toString()
        showGenericDialog(
            tag = "CreateWalletMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_razer_gold_glow,
            bannerRes = R.drawable.ic_razer_gold_banner_text,
            dismissOnTap = true,
            title = getString(R.string.start_gold_wallet_creation_title),
            subtitle = messageText,
            positiveText = getString(R.string.button_create),
            positiveActionId = 109,
            negativeText = getString(R.string.button_not_now),
            negativeActionId = 107,
            cancelable = true,
        )

        analyticsManager.trackScreen(
            AnalyticsScreen.SCREEN_DIALOG_CREATE_GOLD_WALLET_PROMPT
        )
    }

    fun expandAppBar() {
        appBarLayout.setExpanded(true)
    }

    fun showInstallGameTutorial(gameName: String?, launchGameAfterTutorial: Boolean    ) {
        // Returns early if the tutorial is already active.
        if (isDialogFragmentActive(
                "InstallGameTutorialFragment"
            )) return
        // The banner, achievement toast and all dialog fragments are cleared before the tutorial
        // is shown.
        dismissPersistBanner()
        with(achievementToast){
            hide(true)
        }
        dismissAllDialogFragments()
        // Both start values are 3 when the game launches after the tutorial, and null otherwise.
        val startX = if (launchGameAfterTutorial) 3 else null
        val startY = if (launchGameAfterTutorial) 3 else null

        showDialogFragment(
            P2PTutorialDialog.newInstance(gameName, startX, startY),
            "InstallGameTutorialFragment",
            DialogGroup.Highest,
        )
        analyticsManager.trackScreenObject(
            P2PTutorialDialog::class.java,
            AnalyticsScreen.SCREEN_P2P_GAME_TUTORIAL
        )
    }

    fun setHudAvatar(avatarUrl: String?) {
        hudAvatarView.setAvatar(avatarUrl)
    }

    /**
     * Only the bottom edge is set. For example, a banner offset of 48 px gives Rect(0, 0, 0, 48).
     * Any visibility other than VISIBLE gives an all-zero rect.
     */
    val persistBannerRect: Rect
        get() = if (persistBannerView.visibility == View.VISIBLE) {
            with(resources) {
                Rect(0, 0, 0, getDimensionPx(R.dimen.persist_banner_height_offset).toInt())
            }
        } else Rect(0, 0, 0, 0)

    fun handleOtherNavigation(navigation: NavigationDestination) {
        // Destinations matching none of these branches are ignored.
        when (navigation) {
            is NavigationDestination.LaunchWithIndex -> {
                if (isFullscreenNavigationAllowed(navigation)) {
                    // fromSilverNavigation may return null. In that case no warning is shown and
                    // nothing is tracked.
                    fromSilverNavigation(
                        SilverBalanceChangeNavigation.GuestBalanceLimitReached(
                            navigation.index),
                        this,
                        navigation.index
                    )?.let {
                        // The three numbers passed here are forwarded unchanged to
                        // showCalteRo.
                        showCalteRo(
                            it,
                            123,
                            124,
                            125
                        )

                        analyticsManager.trackScreenObject(
                            CalteRoDialogFragment::class,
                            AnalyticsScreen.SCREEN_GUEST_LIMIT_REACHED
                        )
                    }
                }
            }
            is NavigationDestination.LaunchFromRecent ->  {
                // Each reminder branch shows its warning and tracks it only when fullscreen
                // navigation is allowed.
                if (isFullscreenNavigationAllowed(navigation)) {
                    showSignUpWarning(
                        ReminderType.GUEST_COVERT_REMINDER_0203.fromReminderType(this),
                        131,
                        132,
                        133,
                        navigation.meta,
                    )
                    analyticsManager.trackScreenObject(
                        CalteRoDialogFragment::class,
                        AnalyticsScreen.SCREEN_GUEST_CLAIM_REMINDER
                    ) }
            }
            is NavigationDestination.LaunchFromTile -> {
                if (isFullscreenNavigationAllowed(navigation)) {
                    showSignUpWarning(
                        ReminderType.GUEST_COVERT_REMINDER_0202.fromReminderType(this),
                        134,
                        135,
                        136,
                        navigation.meta,
                    )
                    analyticsManager.trackScreenObject(
                        CalteRoDialogFragment::class,
                        AnalyticsScreen.SCREEN_GUEST_SIGNUP_REMINDER
                    ) }
            }
            is NavigationDestination.LaunchFromSearch -> {
                if (isFullscreenNavigationAllowed(navigation)) {
                    showSignUpWarning(
                        ReminderType.LOGOUT_USER_LOGIN_REMINDER_10.fromReminderType(this),
                        137,
                        138,
                        139,
                        navigation.meta,
                    )
                    analyticsManager.trackScreenObject(
                        CalteRoDialogFragment::class,
                        AnalyticsScreen.SCREEN_GUEST_LOGIN_REMINDER
                    )
                } }
        }
    }
}

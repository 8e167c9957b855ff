package com.daltanor.cortex.ui.main

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.core.animation.doOnEnd
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.widget.AchievementToastLayout
import com.daltanor.cortex.widget.vfxlayout.VFXContainer
import ads.CortexUserManager
import ads.SeldaRelServiceLauncher
import app.analytics.AnalyticsScreen
import app.analytics.BundleEvent
import app.analytics.EntryPoint
import app.analytics.ScreenEvent
import app.analytics.ServiceEntry
import app.analytics.UserPropertiesEvent
import analytics.logBadgeTap
import analytics.trackNavigationPage
import app.dialog2.ActivityCallback
import dialog.BackgroundHost
import app.dialog2.StyledDialogFragment
import dialog.ViewUtils
import app.caltero.CongratsDialogFragment
import app.caltero.CalteRoDialogFragment
import app.caltero.RewardEvent2
import caltero.fromReminderType
import caltero.fromSilverNavigation
import app.zenledor.BaseMainFragment
import app.zenledor.CortexTab
import app.zenledor.DpadDirection
import app.zenledor.FiamManager
import app.zenledor.FocusInterceptor
import app.zenledor.FocusTarget
import fiam.FullscreenFragment
import app.zenledor.KeyAction
import app.zenledor.OverlayPriority
import app.zenledor.TabPagerAdapter
import app.zenledor.TabSelectionListener
import fiam.requestFocusOrLog
import hud.HudState
import app.library.LibraryFragment
import logging.Logger2
import app.di.factory.UserPreferences
import units.dpToPx
import units.getDimensionPx
import units.pxToDp
import app.util.ReminderType
import util.describe
import util.fadeOut
import util.getColorCompat
import util.getVibrator
import util.hide
import util.isDialogShowing
import util.isPortrait
import util.setSystemBarColors
import util.show
import util.showBonusSilverRewardedCongrats
import util.showBonusXpRewardedCongrats
import util.showEarnWarning
import util.showSignUpWarning
import util.showSilverEarnedCongrats
import util.updateMargins
import util.updateMarginsPx
import util.updateSize
import util.vibrateFor

class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, FocusInterceptor {

    lateinit var userPreferences: UserPreferences
    lateinit var cortexUserManager: CortexUserManager
    lateinit var seldaRelServiceLauncher: SeldaRelServiceLauncher
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val tabPager: ViewPager2 by lazy { findViewById<ViewPager2>(R.id.main_viewpager) }
    private val achievementToast: AchievementToastLayout by lazy {
        findViewById<AchievementToastLayout>(R.id.achievement_toast)
    }
    private val vfxContainer: VFXContainer by lazy { findViewById<VFXContainer>(R.id.toolbar_container) }
    private val verboseInfoViewModel: VerboseInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[VerboseInfoViewModel::class.java]
    }

    private var alertDialog: AlertDialog? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private var backStackEntryCount = 0

    private val statusBarHeight: Int by lazy {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

    private val tabEntries = CortexTab.entries.toTypedArray()

    companion object {
        private const val OFFLINE_MESSAGE_DIALOG_TAG = "OfflineMessageDialog"
    }

    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        val donotClearFragments: Set<String> = emptySet()
    )

    /**
     * Returns null when the pager has no TabPagerAdapter, so callers skip the tab fragments
     * entirely; a fragment in a pair is null when no fragment with that tab's tag exists yet.
     */
    private fun collectTabFragments(): List<Pair<Int, Fragment?>>? {
        val adapter = tabPager.adapter as? TabPagerAdapter ?: return null
        return (0 until adapter.itemCount).map { index ->
            index to ViewUtils.findFragmentByTag<Fragment>(this, adapter.getFragmentTag(index))
        }
    }

    private fun switchToLibrary(): BackStackClearOptions {
        getAnalyticsManager().trackNavigationPage("library")

        mainViewModel.onLibraryTabSelected()
        val settingsTabBadge = mainViewModel.settingsTabBadge.value
        if (settingsTabBadge?.show == true) {
            getAnalyticsManager().logBadgeTap(EntryPoint.PlayTabBar)
        }

        // Jumps straight to the tab without the smooth-scroll animation.
        tabPager.setCurrentItem(CortexTab.LIBRARY_INDEX, false)

        getAnalyticsManager().trackScreen(
            LibraryFragment::class.java,
            AnalyticsScreen.SCREEN_LIBRARY
        )

        dismissPersistBanner()

        // Selecting a tab always asks the caller to clear the back stack, with no fragments
        // exempted.
        return BackStackClearOptions(clearBackStack = true)
    }

    /**
     * Shows the congrats for a claimed reward event.
     *
     * See [RewardEvent2.SilverRewardClaimed], [RewardEvent2.XpRewardClaimed] and
     * [RewardEvent2.MultiRewardsClaimed] for the handled events.
     */
    private fun handleSilverEvent(event: RewardEvent2) {
        // Nothing is shown and the HUD keeps its old value when fullscreen navigation is not
        // allowed for this event.
        if (!isFullscreenNavigationAllowed(event)) {
            return
        }

        when (event) {
            is RewardEvent2.SilverRewardClaimed -> {
                showBonusSilverRewardedCongrats(
                    activity = this,
                    silverAmount = event.amount,
                    rewardId = event.rewardId
                )
                // Only the silver case pushes the new wallet balance into the HUD; the XP and
                // multi-reward cases leave the HUD state as it is.
                hudView.setState(
                    HudState(silver = event.silverWallet.silverBalance),
                    true,
                    null
                )
            }

            is RewardEvent2.XpRewardClaimed -> {
                showBonusXpRewardedCongrats(
                    activity = this,
                    xpAmount = event.amount,
                    rewardId = event.rewardId,
                    levelInfo = event.levelInfo,
                )
            }

            is RewardEvent2.MultiRewardsClaimed -> {
                showMultiRewardsCongrats(
                    silverAmount = event.silverAmount,
                    xpAmount = event.xpAmount,
                    rewardId = event.rewardId,
                    levelInfo = event.levelInfo,
                )
            }
        }
    }

    private fun updateOfflineMessage(offline: Boolean) {
        if (offline) {
            dismissDialogsWithTags(OFFLINE_MESSAGE_DIALOG_TAG)
        } else {
            showOfflineMessageDialog()
        }
    }

    /**
     * Touches the toast view, so it must run on the main thread.
     */
    @MainThread
    private fun dismissVerifyingRewardToast() {
        Logger2.i("dismissVerifyingRewardToast:")
        achievementToast.dismissToast("cortex_toast_verifying_reward")
    }

    /**
     * Called when the persistent banner's visibility changes.
     * Passes the current banner inset to every tab fragment that is a [FocusTarget].
     */
    private fun notifyPersistBannerVisibilityChanged() {
        // The banner is read only for the log line; the inset comes from getPersistBannerRect().
        val banner = persistBannerView
        val inset = getPersistBannerRect()
        // Only tab fragments that exist and implement FocusTarget receive the inset; a null list
        // from collectTabFragments() means nothing is updated.
        collectTabFragments()?.mapNotNull { it.second as? FocusTarget }?.forEach {
            it.setBounds(inset)
        }
        Logger2.i("onPersistBannerVisibilityChanged: ${if (banner.visibility == View.VISIBLE) "visible" else "gone"} inset=$inset")
    }

    private fun showDebugAnalytics(model: ServiceEntry) {
        // Only listed when configured to show analytics in UI and the activity is not finishing
        if (!getPreferences().isShowAnalyticsOnUI || isFinishing) {
            // Clearing the container here also drops any messages still waiting to fade out.
            debugAnalyticsContainer.hide()
            debugAnalyticsContainer.removeAllViews()
            return
        }
        val maxMessages = resources.getInteger(R.integer.max_debug_analytics_messages)

        debugAnalyticsContainer.show()

        // If the inflated layout is not a TextView, the event is silently not listed.
        val toast = layoutInflater.inflate(R.layout.layout_analytics_sent, debugAnalyticsContainer, false) as? TextView ?: return

        // Services other than these three get no emoji.
        val emoji = when (model.serviceName) {
            "AppFlyer" -> "\u2708"
            "Firebase" -> "\uD83D\uDD25"
            "Cortex" -> "\uD83D\uDFE2"
            else -> ""
        }
        val content = when (val data = model.data) {
            is BundleEvent -> describe(data.bundle)
            is UserPropertiesEvent -> describe(data.userProperties)
            is ScreenEvent -> "name=${data.screenName},class=${data.source}"
            else -> ""
        }

        toast.text = "${model.data.name} $emoji"
        toast.setOnClickListener {
            showCortexAlertDialog(
                title = model.data.name,
                message = "Sent to ${model.serviceName}",
                body = content)
        }

        // Newest message goes on top
        debugAnalyticsContainer.addView(toast, 0)
        // Gives 1 dp of spacing below each message.
        toast.updateMarginsPx(bottom = dpToPx(resources, 1))

        // Each message fades for 500 ms after 16 s and then removes itself. If the size cap below
        // has already removed it, removeView finds no such child and does nothing.
        mainHandler.postDelayedIfAlive(16000L) {
            val animator = toast.fadeOut(500L, View.GONE)
            animator.doOnEnd {
                debugAnalyticsContainer.removeView(toast)
            }
            animator.start()
        }

        // Only keep a maximum of [maxMessages] messages
        while (debugAnalyticsContainer.childCount > maxMessages) {
            // Newest messages sit at index 0, so removing the last child drops the oldest. For
            // example, with a cap of 5 and a sixth message added, the message at index 5 is
            // removed.
            debugAnalyticsContainer.removeViewAt(debugAnalyticsContainer.childCount - 1)
        }
    }

    private fun switchToRewards(): BackStackClearOptions {
        getAnalyticsManager().trackNavigationPage("rewards")
        // The badge tap is logged only if the badge was showing when the tab was tapped.
        if (mainViewModel.profileTabBadge.value?.show == true) {
            getAnalyticsManager().logBadgeTap(EntryPoint.RewardsTabBar)
        }
        tabPager.setCurrentItem(CortexTab.REWARDS_INDEX, false)
        getAnalyticsManager().trackScreen(
            RewardsFragment::class.java,
            AnalyticsScreen.SCREEN_REWARDS
        )

        dismissPersistBanner()

        return BackStackClearOptions(clearBackStack = true)
    }

    /**
     * Handles silver balance navigation:
     * - Silver claimed as guest -> congrats
     * - Guest approaching the limit -> warning dialog
     * - Guest limit reached -> limit reached dialog
     * - Guest balance empty -> sign up reminder
     * - Logged out user balance -> login reminder
     */
    private fun handleSilverBalanceNavigation(navigation: SilverBalanceChangeNavigation) {
        when (navigation) {
            is SilverBalanceChangeNavigation.SilverClaimedAsGuest -> {
                showSilverEarnedCongrats(
                    activity = this,
                    silverEarnedFromTrackRewards = navigation.amount,
                    showGoldAndDeals = false,
                    balanceNavigation = navigation.balanceNavigation
                )
                getAnalyticsManager().trackScreen(CongratsDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_SILVER_EARNED)
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching60 -> {
                // The four "approaching" cases use the same request codes and the same analytics
                // screen. They differ only in the navigation data passed to fromSilverNavigation.
                fromSilverNavigation(navigation, activity = this, fallbackMessageRes = navigation.messageRes).also {
                    // A null result shows only a debug toast. No dialog is shown and no screen is
                    // tracked.
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showEarnWarning(it, 120, 121, 122)
                        getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching40 -> {
                fromSilverNavigation(navigation, activity = this, fallbackMessageRes = navigation.messageRes).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showEarnWarning(it, 120, 121, 122)
                        getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching80 -> {
                fromSilverNavigation(navigation, activity = this, fallbackMessageRes = navigation.messageRes).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showEarnWarning(it, 120, 121, 122)
                        getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching99 -> {
                fromSilverNavigation(navigation, activity = this, fallbackMessageRes = navigation.messageRes).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showEarnWarning(it, 120, 121, 122)
                        getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitReached -> {
                fromSilverNavigation(navigation, activity = this, fallbackMessageRes = navigation.messageRes).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        // The limit-reached dialog uses its own request codes, separate from the
                        // approaching warnings.
                        showEarnWarning(it, 123, 124, 125)
                        getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_LIMIT_REACHED)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceEmptyNavigation -> {
                // Both reminder cases build their data from a fixed ReminderType, so unlike the
                // warnings above they have no null path.
                val warningData = ReminderType.GUEST_SIGN_UP_REMINDER_02.fromReminderType(activity = this)
                showSignUpWarning(warningData, 134, 135, 136)
                getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_SIGNUP_REMINDER)
            }

            is SilverBalanceChangeNavigation.LogoutUserBalanceNavigation -> {
                val warningData = ReminderType.LOGOUT_USER_LOGIN_REMINDER_10.fromReminderType(activity = this)
                showSignUpWarning(warningData, 137, 138, 139)
                getAnalyticsManager().trackScreen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_SIGNUP_REMINDER)
            }
        }
    }

    private fun showP2pSessionError(errorMessage: String, p2pSuspendedGameLaunchMeta: GameLaunchMeta) {
        // The tag looked up here must match the tag passed to showGenericDialog below. Otherwise a
        // second error dialog could stack on top of a showing one.
        val currentDialog = ViewUtils.findFragmentByTag<Fragment>(this, "p2pSessionErrorTag")
        if (currentDialog is DialogFragment && isDialogShowing(currentDialog)) {
            return
        }
        // The dialog is not cancelable, so it closes only through its buttons. The positive button
        // reports request code 160.
        showGenericDialog(
            tag = "p2pSessionErrorTag",
            dialogStyle = StyledDialogFragment.DialogStyle.Grey,
            title = resources.getString(R.string.error_dialog_title),
            cancelable = false,
            message1 = getString(R.string.session_tracker_body_generic_error),
            message2 = errorMessage,
            positiveButtonText = getString(R.string.button_try_again),
            positiveRequestCode = 160,
            negativeButtonText = getString(R.string.dismiss_button),
            extras = Bundle().apply {
                // The suspended launch data travels with the dialog so the handler of code 160 can
                // read it back from the extras.
                putParcelable("EXTRA_GAME_LAUNCH_META", p2pSuspendedGameLaunchMeta)
            },
            priority = OverlayPriority.Highest
        )
    }

    private fun vibrate(durationMillis: Long) {
        getVibrator(this).vibrateFor(durationMillis)
    }

    private fun updateStatusBarOffset() {
        observeStatusBarHeight { height ->
            val heightPx = height.toInt()
            val portrait = isPortrait()
            Logger2.i("updateStatusBarOffset: isPortrait()=$portrait heightPx=$heightPx(${pxToDp(resources, heightPx)}dp)")
            statusBarDropShadow.updateSize(height = heightPx)
            cortexHudStatusBarArea.updateSize(height = heightPx)
            // The top margin is applied only in portrait; in landscape it is reset to 0.
            coordinatorLayout.updateMargins(
                top = if (isPortrait()) {
                    resources.getDimensionPx(R.dimen.main_tab_layout_height)
                } else {
                    0f
                }
            )

            // A negative top margin pulls the pager up under the status bar. For example, height
            // 24 px and an offset of 8 px give a margin of -32 px.
            tabPager.updateMargins(top = (height + resources.getDimensionPx(R.dimen.main_viewpager_top_margin_offset)) * -1f)

            navigationView.adjustBarSize(topInset = heightPx)

            // Forces a layout pass so the new sizes and margins take effect together.
            contentLayout.requestLayout()
        }
    }

    private fun observeAchievementToasts() {
        mainViewModel.getAchievementToasts().observe(this) { achievements ->
            if (achievements.isEmpty()) return@observe

            // Short-circuit order means the suppression check only runs when dialogs can be shown.
            // The suppression key includes the count, e.g. "AchievementToastX3".
            if (canShowDialogs() && !isOverlaySuppressed("AchievementToastX${achievements.size}")) {
                showAchievements(achievements)
            } else {
                // Achievements that cannot be shown now are handed back to the view model instead
                // of being dropped.
                mainViewModel.onAchievementToastNotDisplayed(achievements)
            }
        }
    }

    private fun onTabPageSelected(position: Int) {
        setHudState()
        clearEmptyBackStack()

        val f = getFragmentAt(position)
        val geckoScrollProvider = f as? BackgroundHost
        setBackgroundView(geckoScrollProvider?.backgroundView)
        mainViewModel.onTabReselected(position)

        Logger2.i("onPageSelected: position=$position")

        // A `when` takes only the first matching branch. A fragment that is both a FocusTarget and
        // a TabSelectionListener is never told about the tab selection.
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is FocusTarget -> {
                    // A failure in one FocusTarget is logged so the remaining fragments are still
                    // updated.
                    try {
                        if (fragment.currentIndex == position) {
                            fragment.reset()
                            setBackgroundGradients(fragment.hasFocus(), fragment.isPageVisible)
                        } else {
                            fragment.show()
                        }
                    } catch (t: Throwable) {
                        Logger2.e(t)
                    }
                }
                is TabSelectionListener -> {
                    // Assumes position is within CortexTab.entries; an out-of-range page throws
                    // here.
                    fragment.onTabSelected(tabEntries[position].navId)
                }
            }
        }
    }

    /** Tags the persistent banner and shows it with the given content and action. */
    private fun showPersistBanner(
        tag: String,
        style: PersistBannerView.BannerStyle,
        title: String,
        subtitle: String,
        actionText: Uri,
        actionLink: Uri,
        imageUrl: Uri,
        actionExec: (View) -> Boolean
    ) {
        // The tag is stored under R.id.id so the current banner can be identified later through
        // getTag(R.id.id).
        persistBannerView.setTag(R.id.id, tag)
        // Argument order differs from this method's own parameters: style is passed after
        // subtitle.
        persistBannerView.showBanner(
            title,
            subtitle,
            style,
            actionText,
            actionLink,
            imageUrl,
            actionExec)
    }

    /**
     * Syncs the screen with the back stack after it changed.
     * With [restoreTab], the top [BaseMainFragment] is re-entered while the back stack is not empty.
     */
    private fun updateBackStackState(restoreTab: Boolean) {
        backStackEntryCount = supportFragmentManager.backStackEntryCount

        // true when no back stack is active
        val mainScreenVisible = backStackEntryCount == 0

        // Captured before clearEmptyBackStack(). On the main screen it is replaced after the
        // dialog is dismissed.
        var fragment = topFragment()
        clearEmptyBackStack()

        if (mainScreenVisible) {
            val dialog = getCurrentFragment()
            // Only a FocusTarget on top is dismissed. The tab is re-selected and the banner
            // refreshed only in that case.
            if (dialog is FocusTarget) {
                dialog.dismiss()

                val tab = getCurrentTabFragment()
                if (tab != null) {
                    mainViewModel.onTabSelected(tab)

                    if (tab.isShowPersistentBanner) {
                        refreshPersistBanner()
                    }
                }
                setBackgroundGradients(dialog.hasFocus(), dialog.isPageVisible)
            }
            fragment = getCurrentFragment()
        } else if (restoreTab && fragment is BaseMainFragment) {
            fragment.onPageEntered()
        }

        // Runs on every back stack change, so the view model always sees whether dialogs are
        // currently allowed.
        mainViewModel.onViewObstructionChanged(canShowDialogs())

        val focus = currentFocus
        // Focus is moved as if D-pad Down were pressed from the current view, and only when that
        // resolves to a view to focus.
        if (fragment is FocusInterceptor && focus != null) {
            val action = fragment.resolveKeyAction(focus, DpadDirection.Down)
            if (action is KeyAction.FocusViewKeyAction) {
                action.view.requestFocusOrLog()
            }
        }

        // The bars stay transparent on the main screen or over a FullscreenFragment; any other
        // pushed screen gets black bars.
        val effectiveColor = if (mainScreenVisible || fragment is FullscreenFragment) {
            getColorCompat(this, android.R.color.transparent)
        } else {
            Color.BLACK
        }
        setSystemBarColors(
            topNavLightIcons = true,
            topNavigationBarColor = effectiveColor
        )

        // Runs last, after focus and bar colors are settled.
        suppressFiam()
    }

    private fun observeTabBadges() {
        getBillingViewModel().purchaseResults.observe(this) { purchaseResults ->
            showGoldPurchaseResults(this, purchaseResults)
        }
    }
}

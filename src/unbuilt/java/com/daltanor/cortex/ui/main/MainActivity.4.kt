package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsManager
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.play.core.review.ReviewManager
import com.daltanor.cortex.R
import com.daltanor.cortex.models.PermissionRequest2
import com.daltanor.cortex.models.api.ServerStatus
import com.daltanor.cortex.models.api.rewardedplay.SessionStatus
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.discover.DiscoverViewModel
import app.dialog2.ActivityCallback
import common.DialogFactory
import common.ToastHelper
import common.bottomNavigationHeight
import common.isAnyDialogShowing
import dagger.hilt.android.AndroidEntryPoint
import app.di.factory.UserPreferences
import extensions.addTo
import extensions.fadeOutAnimator
import extensions.formatCountOrMax
import extensions.hide
import extensions.isDebuggable
import extensions.isLandscape
import extensions.isPackageInstalled
import extensions.isPortrait
import extensions.isRazerDevice
import extensions.normalizeWhitespace
import extensions.postDelayedWithToken
import app.zenledor.BannerVariant
import app.zenledor.CortexTab
import home.CosmeticNavigation
import app.dialog2.DialogStyle
import app.zenledor.FiamManager
import home.HidePersistentBanner
import home.KeyInputOverride
import app.zenledor.MainViewData
import com.daltanor.cortex.widget.OnCheckedChangeListener
import home.PersistentBannerNavigation
import home.ShowAlertDialog
import home.ShowPersistentBanner
import home.ShowSessionStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger2
import network.NetworkManager
import units.dpToPx
import wallet.SilverBalanceModel

@AndroidEntryPoint
class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, KeyInputOverride {

    companion object {
        private const val MSG_TOKEN_RENDER_HUD_VIEW = "MSG_TOKEN_RENDER_HUD_VIEW"
        private const val DIALOG_BUTTON_ALERT_DIALOG_SHOW_PLAY_TAB = 105
        private const val DIALOG_BUTTON_ALERT_DIALOG = 107
    }

    private class TabSelection(
        val clearAll: Boolean,
        val donotClearFragments: Set<String> = emptySet()
    )

    private val contentLayout by lazy { findViewById<LinearLayout>(R.id.content_layout) }
    private val appBarViewPagerLayout by lazy { findViewById<ViewGroup>(R.id.app_bar_viewpager_container) }
    private val bottomContainer by lazy { findViewById<LinearLayout>(R.id.bottomContainer) }
    private val hudContainer by lazy { findViewById<ViewGroup>(R.id.hud_container) }
    private val debugInfoView by lazy { findViewById<TextView>(R.id.debug_layer_info_view) }
    private val contentContainer by lazy { findViewById<ViewGroup>(R.id.main_content_container) }

    private val discoverViewModel: DiscoverViewModel by viewModels()

    private val hudHandler = Handler()
    private val backgroundHandler = Handler()
    private val disposables = CompositeDisposable()

    private var isResumed = false

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var appSettings2: UserPreferences

    @Inject
    lateinit var reviewManager: ReviewManager

    private var backStackEntryCount = 0

    private val tabEntries = CortexTab.values()
    private var alertDialog: AlertDialog? = null

    private fun onServerStatusClick(view: View) {
        showInventory()
    }

    private fun showServerStatusDialog(status: ServerStatus) {
        // The checks run cheapest first, and each one only logs and returns, so a suppressed
        // maintenance alert is never queued or retried.
        if (alertDialog?.isShowing == true) {
            Logger2.warn("showServerStatusDialog: Update dialog showing")
            return
        }

        if (isDialogShowing()) {
            Logger2.warn("showServerStatusDialog: Dialog already showing")
            return
        }

        if (!isOnAnyMainTab()) {
            Logger2.warn("showServerStatusDialog: is error message not allowed")
            return
        }

        // Even when every other check passes, no maintenance alert is shown while the library page
        // is current.
        if (CortexTab.LIBRARY_INDEX == viewPager.currentItem) {
            Logger2.warn("showServerStatusDialog: Maintenance Alert not allowed in library")
            return
        }

        var title = getString(R.string.title_server_maintenance)
        var message = getString(R.string.subtitle_server_maintenance)
        val errorMessage = getString(R.string.error_dialog_msg).normalizeWhitespace()
        // Server-supplied text replaces the bundled strings only when the status is localized, and
        // each field is replaced only if it is non-null.
        if (status.isLocalized) {
            status.message?.let(block = { message = it })
            status.title?.let(block = { title = it })
        }

        // The button label and the action id both come from this one flag, so they must stay
        // paired: "OK" goes with DIALOG_BUTTON_ALERT_DIALOG, and the play-tab label goes with
        // DIALOG_BUTTON_ALERT_DIALOG_SHOW_PLAY_TAB.
        val allowToGoToLib = appSettings.isAllowedToGoToLibrary()
        showGenericDialog(
            dialogTag = "SERVER_STATUS_ALERT_DIALOG",
            headerColor = DialogFactory.HeaderColor.Grey,
            title = title,
            showProgress = false,
            subtitle = message,
            message = errorMessage,
            primaryButtonText = getString(
                when (allowToGoToLib) {
                    false -> R.string.ok
                    else -> R.string.goto_play_tab_button
                }
            ),
            primaryActionId = when (allowToGoToLib) {
                false -> DIALOG_BUTTON_ALERT_DIALOG
                else -> DIALOG_BUTTON_ALERT_DIALOG_SHOW_PLAY_TAB
            },
            cancelable = false,
            cancelableOnTouchOutside = false,
            dialogStyle = DialogStyle.BadWarning
        )
    }

    private fun updateFiamBannerVisibility(animate: Boolean = true) {
        // Nothing to hide when the banner is already gone
        if (fiamBannerView.visibility == View.GONE) {
            return
        }

        // Any running animation is cancelled first so it cannot fight the fade-out or the
        // immediate hide below.
        fiamBannerView.clearAnimation()
        if (animate) {
            fiamBannerView.fadeOutAnimator(endVisibility = View.GONE).start()
        } else {
            fiamBannerView.hide()
        }
    }

    private fun onForegroundCheckChanged(checking: Boolean) {
        if (checking) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    private fun renderHudView(
        data: MainViewData? = mainViewModel.getViewData().value,
        delayRenderMs: Long = 0
    ) {
        // With no view data yet, nothing is rendered or scheduled.
        data ?: return

        val levelInfo = data.levelInfo
        val wallet = data.wallet

        Logger2.i(
            "renderHudView: " +
                "delayMs=$delayRenderMs" +
                "isHudVisibleToUser=${isHudVisibleToUser()}, " +
                "hasDialogFragmentInFront=${hasVisibleDialogFragment()}, " +
                "isViewUnobstructed=${isViewUnobstructed()}," +
                "isActivityTopMost=$isResumed," +
                "isForegroundPopupCheckInProgress=${isRatingPending()}," +
                ""
        )

        Logger2.i(
            "renderHudView: " +
                "wallet=${wallet?.silverBalance}s " +
                "levelInfo=${levelInfo.level}(${levelInfo.xp}xp)"
        )
        // A delayed render ignores the data passed in. When the token fires, delayedRenderHud
        // reads the latest view data and checks visibility again.
        if (delayRenderMs > 0) {
            hudHandler.postDelayedWithToken(
                MSG_TOKEN_RENDER_HUD_VIEW,
                delayRenderMs,
                true
            ) {
                delayedRenderHud()
            }
            return
        }

        Logger2.i("renderHudView: start updating hud")
        hudView.run {
            val hudLevel = levelInfo.level
            // This return leaves renderHudView itself because run is inline, so with no level the
            // silver balance is not updated either.
            if (hudLevel == null) {
                showPlaceholder()
                return
            }
            showContent()
            val currentProgress = levelInfo.currentLevelProgress
            setLevel(hudLevel.toLong(), currentProgress)
            // A missing wallet shows a balance of 0 that is not refreshing.
            val silverBalance = wallet?.silverBalance ?: 0
            val isRefreshing = wallet?.isSilverBalanceRefreshing == true
            val silverBalanceModel = SilverBalanceModel(silverBalance, isRefreshing)
            setSilverBalance(silverBalanceModel)
        }
    }

    private fun showSessionStatusBanner(
        tag: String,
        isExplicit: Boolean,
        sessionStatus: SessionStatus,
        progressRanges: List<Int>
    ) {
        // A failed precondition always stops an implicit banner, but an explicit request still
        // shows the banner after logging why.
        try {
            checkPersistBannerPreconditions(tag)
        } catch (th: Throwable) {
            Logger2.i("showSessionStatusBanner: ${th.message}, isExplicit=$isExplicit")
            if (!isExplicit) {
                return
            }
        }

        // The click handler reports the tapped status to the view model and returns true.
        val onScrollListener: (View) -> Boolean = { _ ->
            mainViewModel.onSessionStatusBannerClick(sessionStatus)
            true
        }

        Logger2.i(
            "showSessionStatusBanner: " +
                "sessionStatus=$sessionStatus, " +
                "progressRanges=$progressRanges"
        )
        persistBanner.apply {
            setTag(R.id.id, tag)
            showSessionStatus(
                currentXp = sessionStatus.xpRewardedToday,
                cappedXp = sessionStatus.maxXpAllowedToday,
                showError = !sessionStatus.isAvailable,
                xpPerHour = sessionStatus.xpPerMinValue,
                nextResetTimeMillis = sessionStatus.nextResetTime,
                progressRanges = progressRanges,
                onClick = onScrollListener,
                onDismiss = {
                    mainViewModel.onSessionStatusBannerDismiss()
                }
            )
        }
    }

    private fun getTabFragment(index: Int): CortexTab? {
        // An index outside the tab entries yields null instead of throwing.
        return tabEntries.getOrNull(index)
    }

    private fun initObservers() {
        observePermissionRequests()
        observeViewModels()
        observeViewModelEvents()
        observeUserFailedRewards()
        subscribeInAppMessages()
        observeTabBadges()
    }

    private fun observePermissionRequests() {
        appManager
            .permissionRequests()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onPermissionRequest)
            .addTo(disposables)
    }

    private fun isHudVisibleToUser(): Boolean {
        // The HUD counts as visible only when all five conditions hold: no dialog fragment, no
        // dialog, an unobstructed view, a resumed activity and no pending rating.
        return !hasVisibleDialogFragment() &&
            !isAnyDialogShowing() &&
            isViewUnobstructed() &&
            isResumed &&
            !isRatingPending()
    }

    private fun getCurrentTabFragment(): CortexTab? {
        return getTabFragment(viewPager.currentItem)
    }

    private fun onPermissionRequest(it: PermissionRequest2) {
        showPermissionRequestDialog(it)
    }

    private fun delayedRenderHud() {
        val data = mainViewModel.getViewData().value
        // While the HUD is hidden, this reposts itself every 500 ms. It renders immediately only
        // once the HUD becomes visible.
        renderHudView(data, delayRenderMs = if (isHudVisibleToUser()) 0 else 500)
    }

    private fun observeViewModel() {
        mainViewModel
            .getPersistentBanner()
            .observe(this) { onPersistentBannerNavigation(it) }
    }

    private fun forceViewPagerRedraw() {
        viewPager.adapter?.apply {
            // With no adapter, or fewer than two pages, there is no neighbour to hop to, so
            // nothing is done.
            if (itemCount < 2) {
                return
            }
        } ?: return

        // Hop to a neighbouring page and back so the current page is redrawn
        val current = viewPager.currentItem
        // Current page 0 hops to 1 and back; page 3 hops to 2 and back. Both moves skip smooth
        // scrolling.
        val replacement = if (current > 0) current - 1 else 1
        try {
            viewPager.setCurrentItem(replacement, false)
            viewPager.setCurrentItem(current, false)
        } catch (exception: Exception) {
            Logger2.error(exception)
        }
    }

    private fun inflateTabMenu(menuResId: Int? = null) {
        tabNavigation.setOnTabCheckedChangeListener(OnCheckedChangeListener(this))
        // The selection listener is removed before the menu is inflated and the saved item is
        // reselected. It is attached again only afterwards, so restoring the selection does not
        // run onTabSelected.
        tabNavigation.setOnNavigationItemSelectedListener(null)
        // The game-booster menu is used only on a Razer device that also has that package
        // installed.
        val currentMenuResId = if (isRazerDevice() &&
            packageManager.isPackageInstalled("com.tallavik.gamebooster")
        ) CortexTab.MENU_WITH_GAME_BOOSTER else CortexTab.MENU_DEFAULT
        Logger2.i(
            "inflateTabMenu: " +
                "inflateMenu isRazerDevice=${isRazerDevice()}" +
                " isPortrait=${isPortrait()}"
        )

        tabNavigation.apply {
            // When no value is passed, the bottom navigation height is used for the second
            // argument, and that may be null.
            inflateMenu(currentMenuResId, menuResId ?: bottomNavigationHeight()?.toInt())
            selectNavItem(mainViewModel.getSelectedTabItemId())
            Logger2.i("inflateTabMenu: navigationView success size=${menuItemCount}")
            setOnNavigationItemSelectedListener { onTabSelected(it) }
        }
    }

    private fun onPersistentBannerNavigation(it: PersistentBannerNavigation?) {
        when (it) {
            is HidePersistentBanner ->
                hidePersistentBanner()
            is ShowPersistentBanner -> {
                val bannerType = BannerVariant.fromName(it.bannerName)
                val remoteBannerConfig = it.remoteBanner
                // A remote banner config takes priority over a local BannerVariant with the same
                // name. A banner with neither is only logged.
                when {
                    remoteBannerConfig != null ->
                        showRemotePersistentBanner(it.bannerName, remoteBannerConfig)
                    bannerType != null ->
                        showLocalPersistentBanner(it.bannerName, bannerType)
                    else ->
                        Logger2.warn("PersistentBannerNavigation is not remote and has no local type")
                }
            }
            is ShowAlertDialog -> {
                showCortexAlertDialog(it.alert)
            }
            is ShowSessionStatus ->
                showSessionStatusBanner(
                    tag = it.tag,
                    isExplicit = it.isExplicit,
                    sessionStatus = it.sessionStatus,
                    progressRanges = it.progressRanges
                )
        }
    }

    private fun observeViewModelEvents() {
        cosmeticViewModel
            .getNavigation()
            .observe(this) { onViewModelEvent(it) }
    }

    private fun showFIAMFragment(showBanner: () -> Unit, prefetch: Boolean?) {
        Logger2.i("showFIAMFragment: prefetchImage success=$prefetch")
        if (!isFiamCardShowing() && !isOverlaySuppressed("FIAM")) {
            showBanner()
        }
    }

    private fun onTabSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        val options: TabSelection? = when (itemId) {
            R.id.nav_featured -> showFeaturedTab()
            R.id.nav_game_booster -> showGameBoosterTab()
            R.id.nav_library -> switchToLibrary()
            R.id.nav_achieve -> showAchieveTab()
            R.id.nav_rewards -> switchToRewards()
            else -> null
        }

        // The back stack is cleared for every selection, including unknown item ids, keeping only
        // the fragments named in donotClearFragments.
        clearBackStack(options?.donotClearFragments ?: emptySet(), clearAll = false)
        // The item id is saved, and true is returned, only when the tab asked for clearAll. Every
        // other case returns false.
        if (options?.clearAll == true) {
            mainViewModel.setSelectedTabItemId(itemId)
            return true
        }

        return false
    }

    private fun onViewModelEvent(navigation: BaseViewModel.NavigationDestination?) {
        // Events that arrive while the activity is finishing are dropped, so no dialog is opened
        // on a closing screen.
        if (isFinishing) return

        when (navigation) {
            is CosmeticNavigation.ShowContent ->
                navigation.destination.showContent(this)
            is CosmeticNavigation.ShowOnboarding ->
                navigateToOnboarding(navigation)
            is CosmeticNavigation.ClaimFailed -> {
                val error = navigation.error
                showErrorDialog(
                    title = getString(R.string.error_dialog_title),
                    body = getString(R.string.error_cosmetic_claim_failed),
                    errorText = errorMessageManager.getErrorMessage(error)
                )
            }
        }
    }

    private fun showFIAMFragmentWithFragment(
        showFragment: () -> Unit,
        prefetch: Boolean?
    ) {
        Logger2.i("showFIAMFragment: prefetchImage success=$prefetch")
        if (!isFiamCardShowing() && !isOverlaySuppressed("FIAM")) {
            showFragment()
        }
    }

    private fun setupAppBar() {
        if (isDebuggable()) {
            appBarLayout.setOnLongClickListener { onLogoLongClick(it) }
        }
        appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { layout, offset ->
                onAppBarOffsetChanged(layout, offset)
            }
        )

        if (isLandscape()) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }
        setHudState()
    }

    private fun updateBadgeCount(tab: Int, count: Int, isIgnoreZero: Boolean) {
        if (isTabNavigationVisible()) {
            // A badge appears only when isIgnoreZero is set and count is positive. Every other
            // case passes null, which clears the badge.
            val displayBadge = (isIgnoreZero && count > 0)
            // formatCountOrMax is given the badge_count_max string to use for counts that are too
            // large to display.
            val formattedCount = count.formatCountOrMax(
                getString(R.string.badge_count_max)
            )
            tabNavigation.setBadge(
                tab, when {
                    displayBadge -> formattedCount
                    else -> null
                }
            )
        } else {
            // The pending action returns true once the badge has been applied, and false while the
            // tab navigation is still not visible.
            addPendingAction {
                if (isTabNavigationVisible()) {
                    updateBadgeCount(tab, count, isIgnoreZero)
                    return@addPendingAction true
                } else {
                    return@addPendingAction false
                }
            }
        }
    }

    private fun onLogoLongClick(view: View): Boolean {
        // The first long press on the app bar only unlocks event testing. Later presses open the
        // debug dialog. The listener exists only in debuggable builds.
        if (!appSettings.isEventTestingUnlocked()) {
            ToastHelper.show(this, "Event Debug Unlocked!")
            appSettings.setEventTestingUnlocked(true)
        } else {
            showDebugDialog()
        }
        return true
    }

    private fun shouldRenderHud(it: MainViewData): Boolean {
        return !isFinishing
    }

    private fun showDelayedMessage(
        destination: String?,
        isXpMessage: Boolean,
        message: String?,
        color: Int,
        particleCount: Long
    ) {
        navigateToFeaturedWithDelay(
            destination,
            isXpMessage,
            message,
            0L,
            color,
            particleCount
        )
    }

    private fun onAppBarOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        // An offset of 0 means the app bar is fully expanded.
        val isExpanded = verticalOffset == 0
        // If the bottom navigation height is unknown, 49dp is used instead.
        val defaultToolbarHeight = (bottomNavigationHeight() ?: resources.dpToPx(49)).toInt()
        // Expanded in portrait, the padding is the status bar height plus the toolbar height.
        // Expanded in landscape, it is the status bar height only. Collapsed, it is 0.
        val toolbarHeight = if (isExpanded) {
            getStatusBarHeight() + when {
                isPortrait() -> defaultToolbarHeight
                else ->
                    0
            }
        } else {
            0
        }

        setLayoutPadding(height = toolbarHeight)

        // The raw offset is also passed on to the current page fragment, if there is one.
        getCurrentPageFragment()?.onParentAppBarOffsetChanged(verticalOffset)
    }

    private fun onHudDataChanged(data: MainViewData?) {
        renderAppBar(data, isForceUpdate = false)
    }
}

package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsScreen
import analytics.logRatingShowPlayStore
import analytics.trackProfilePressed
import tutorial2.AnalyzerTutorialFragment
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialogs.BalanceTransferDialogFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.Task
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment
import com.daltanor.cortex.ui.oobe.OOBEActivity
import app.cosmetic.AvatarExporterDialog
import app.cosmetic.InventoryFragment
import app.di.AppComponentHolder
import app.dialog2.ActivityCallback
import app.dialog2.InfoDialog
import app.dialog2.StyledDialogFragment
import dialog.executePendingTransactionsSafely
import dialog.findFragmentByTag
import dialog.isDialogFragmentActive
import elite.EliteRankFragment
import extensions.makeStatusBarTransparent
import app.zenledor.BaseMainFragment
import app.zenledor.CortexTab
import app.zenledor.FiamManager
import fiam.FullscreenFragment
import fiam.KeyInputOverride
import app.zenledor.OverlayPriority
import javax.inject.Inject
import app.library.LibraryFragment
import app.libraryfilter.LibraryFilterFragment
import app.loot.MonthlyLootFragment
import managers.EventBus
import ads.NetworkMonitor
import app.di2.ModuleHelper
import onboarding.WelcomeDialogFragment
import valmevo.dialog.ValmeVoDialogFragment
import app.rewards.GoamaFragment
import app.tutorials.discover.DiscoverTutorialFragment
import app.util.ScreenRotation
import util.cancelNotifications
import util.clearCallbacks
import util.describe
import util.dismissFragmentSafely
import util.dismissSafely
import util.getColorCompat
import util.getDeviceRotation
import util.hasRequiredDrawables
import util.isDialogShowing
import util.now
import util.scheduleDelayedRunnable
import util.setSystemBarColors
import util.showAlertDialog
import util.toBundle

class MainActivity : KeyNavigationActivity(), FiamManager.Host, ActivityCallback, KeyInputOverride {

    @Inject
    lateinit var networkManager: NetworkMonitor
    @Inject
    lateinit var eventBus: EventBus

    private var alertDialog: AlertDialog? = null
    private var secondaryDialog: AlertDialog? = null

    val contentLayout: ConstraintLayout by lazy { findViewById(R.id.content_layout) }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val hudHandler = Handler(Looper.getMainLooper())
    private val backgroundHandler = Handler(Looper.getMainLooper())
    private val disposables = pd.b_2()
    private var isResumed = false
    private var lastPayload: Map<String, String>? = null

    private val tabEntries = CortexTab.values()

    val monthlyLootFragment: MonthlyLootFragment?
        get() = findFragmentByTag(this, "MonthlyLootFragment") as? MonthlyLootFragment

    val libraryFragment: LibraryFragment?
        get() = getFragmentAt(CortexTab.LIBRARY_INDEX) as? LibraryFragment

    val isRatingPending: Boolean
        get() = mainViewModel.foregroundCheckingLiveData.value == true

    val isBackstackEmpty: Boolean
        get() {
            val backstackContainer = findViewById<ViewGroup>(R.id.backstack_tabscreen_container)
            // A missing container reports false, not empty.
            return backstackContainer != null && backstackContainer.childCount == 0
        }

    fun showUpdateDialog(forced: Boolean) {
        dismissErrorAndOfflineDialogs()
        dismissDialogsWithTags("SERVER_STATUS_ALERT_DIALOG")
        val dialog = alertDialog
        // The error, offline and server-status dialogs are dismissed even when an update dialog is
        // already showing and nothing new is shown.
        if (dialog != null && dialog.isShowing) {
            jg.a_2.k("Update dialog is already visible")
            return
        }
        if (forced) {
            // The forced variant has no close button and cannot be cancelled.
            alertDialog = showAlertDialog(
                getString(R.string.dialog_update_cortex_title),
                getString(R.string.dialog_update_force_description),
                getString(R.string.update),
                { dialogInterface, which -> onUpdatePositiveClicked(forced, this, dialogInterface, which) },
                onDismiss = { dialogInterface -> onForceUpdateDismissed(forced, dialogInterface) },
                cancelable = false
            )
        } else {
            alertDialog = showAlertDialog(
                getString(R.string.dialog_update_cortex_title),
                getString(R.string.dialog_update_new_description),
                getString(R.string.update),
                { dialogInterface, which -> onUpdatePositiveAccepted(forced, this, dialogInterface, which) },
                getString(R.string.close),
                { dialogInterface, which -> onUpdateNegativeClicked(forced, this, dialogInterface, which) },
                { dialogInterface -> onUpdateDialogDismissed(forced, dialogInterface) },
                true
            )
        }
    }

    fun showInfoDialog(
        tag: String,
        alertStyle: StyledDialogFragment.Style,
        @DrawableRes titleIconRes: Int?,
        @ColorInt titleIconTintColor: Int?,
        @DrawableRes titleBannerRes: Int? = null,
        title: String?,
        isTitleBelowIcon: Boolean,
        subtitle: String? = null,
        body: String,
        positiveText: String,
        positiveActionId: Int?,
        negativeButtonText: String?,
        negativeActionId: Int? = null,
        hyperlinkText: String? = null,
        hyperlinkActionId: Int? = null,
        cancelableOnTouchOutside: Boolean,
        startPaddingDp: Float?,
        cancelableOnDeviceBack: Boolean = true,
        checkboxText: String? = null,
        checkboxValue: Boolean = false,
        checkboxActionId: Int? = null,
        extras: Bundle? = null,
        group: OverlayPriority = OverlayPriority.Highest
    ) {
        dismissDialogsWithTags("ErrorMessageDialog")
        // Any dialog with the same tag is dismissed and the transaction flushed first, so two
        // dialogs never share a tag.
        val existingDialog = findFragmentByTag(this, tag) as InfoDialog?
        if (existingDialog != null) {
            existingDialog.dismissFragmentSafely()
            executePendingTransactionsSafely(this)
        }
        // Checked after the old dialog is dismissed, so a finishing activity still loses the
        // existing dialog.
        if (isFinishing) {
            jg.a_2.k("Cannot show alert %s while activity is finishing", tag)
            return
        }
        val infoDialog = InfoDialog()
        // A supplied extras bundle is written into directly. Keys set below override any
        // same-named entries in it.
        val bundle = extras ?: Bundle()
        bundle.putString("EXTRA_STYLE", alertStyle.name)
        if (titleBannerRes != null) {
            bundle.putInt("EXTRA_TITLE_BANNER_RES", titleBannerRes)
        }
        if (titleIconRes != null) {
            bundle.putInt("EXTRA_TITLE_ICON_RES", titleIconRes)
        }
        if (titleIconTintColor != null) {
            bundle.putInt("EXTRA_TITLE_ICON_TINT_COLOR", titleIconTintColor)
        }
        // Null strings are still stored, so these keys are always present in the arguments.
        bundle.putString("EXTRA_TITLE", title)
        bundle.putString("EXTRA_SUBTITLE", subtitle)
        bundle.putString("EXTRA_BODY", body)
        bundle.putBoolean("EXTRA_IS_TITLE_BELOW_ICON", isTitleBelowIcon)
        bundle.putString("EXTRA_POSITIVE_BUTTON", positiveText)
        if (positiveActionId != null) {
            bundle.putInt("EXTRA_POSITIVE_ACTION_ID", positiveActionId)
        }
        bundle.putString("EXTRA_NEGATIVE_BUTTON_TEXT", negativeButtonText)
        if (negativeActionId != null) {
            bundle.putInt("EXTRA_NEGATIVE_ACTION_ID", negativeActionId)
        }
        bundle.putString("EXTRA_HYPERLINK_TEXT", hyperlinkText)
        if (hyperlinkActionId != null) {
            bundle.putInt("EXTRA_HYPERLINK_ACTION_ID", hyperlinkActionId)
        }
        if (startPaddingDp != null) {
            bundle.putFloat("EXTRA_START_PADDING_DP", startPaddingDp)
        }
        bundle.putBoolean("EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE", cancelableOnTouchOutside)
        bundle.putBoolean("EXTRA_CANCELABLE_ON_TOUCH_DEVICE_BACK", cancelableOnDeviceBack)
        if (checkboxText != null) {
            // The checkbox value is stored only together with its text, so it is ignored when
            // there is no checkbox text.
            bundle.putString("EXTRA_CHECKBOX_TEXT", checkboxText)
            bundle.putBoolean("EXTRA_CHECKBOX_VALUE", checkboxValue)
        }
        if (checkboxActionId != null) {
            bundle.putInt("EXTRA_CHECKBOX_ACTION_ID", checkboxActionId)
        }
        infoDialog.arguments = bundle
        showDialogFragment(infoDialog, tag, group)
        executePendingTransactionsSafely(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppComponentHolder.component().inject(this)

        // Skip re-handling the intent when the activity is recreated shortly after a rotation
        val cache = cacheByTimestamp
        // Example: if the previous instance was destroyed 1500 ms earlier in a different rotation,
        // the intent is skipped. At 2500 ms, or in the same rotation, it is handled again.
        val wasScreenRotated = (cache != null && now() - cache.first < 2000L
                && getDeviceRotation(this) != cache.second)

        ModuleHelper.noop()

        // In-app messages stay disabled from creation. onPause disables them again and onResume
        // and onStop recompute the state.
        val fiamManager = FiamManager
        fiamManager.host = this
        fiamManager.setEnabled(false)

        super.onCreate(savedInstanceState)

        // Returns before any observers, views or callbacks are set up, so nothing else in onCreate
        // runs for this instance.
        if (!hasRequiredDrawables(this)) {
            showToast("Please install Cortex app from Google Play")
            finish()
            return
        }

        lifecycle.addObserver(mainViewModel)
        lifecycle.addObserver(inputDeviceViewModel)
        lifecycle.addObserver(verboseInfoViewModel)
        tapjoyManager.onAppOpen()
        makeStatusBarTransparent(this)
        setupMainScreen()
        setupAppBar()
        setupHud()
        setupPersistBanner()
        registerLifecycleCallbacks()
        disableTabFocus()
        observeMainViewModel()

        jg.a_2.i("onCreate: handleIntent(wasScreenRotated=" + wasScreenRotated + ") intent=" + intent + " " + intent.extras?.describe())

        if (!wasScreenRotated) {
            // The first intent is handled with a 1000 ms delay, while onNewIntent uses no delay.
            handleIntent(intent, 1000L)
        }
    }

    override fun onStart() {
        super.onStart()
        mainViewModel.onActivityAttached(this)
        setHudState()
        analyticsManager.trackScreen(this, AnalyticsScreen.SCREEN_MAIN)
        // Inflation is deferred 500 ms after start. The task is dropped by clearCallbacks in
        // onDestroy if the activity goes away first.
        mainHandler.scheduleDelayedRunnable("inflateNavigationView", 500L, true) {
            inflateNavigationView(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only HUD callbacks are cancelled on stop. The main and background handlers keep running
        // until onDestroy.
        hudHandler.clearCallbacks()
        updateFiamForegroundState()
    }

    override fun onResume() {
        super.onResume()
        // The system bars are transparent when there is no back stack or when a FullscreenFragment
        // is on top. Otherwise they are black.
        val bgColor = if (supportFragmentManager.backStackEntryCount == 0 || getCurrentFragment() is FullscreenFragment) {
            getColorCompat(android.R.color.transparent)
        } else {
            Color.BLACK
        }
        setSystemBarColors(true, bgColor)
        isResumed = true
        mainViewModel.onViewObstructionChanged(canShowDialogs())
        fpsIndicator.start()
        cortexTrackerManager.register(this)
        // If no tab matches the current page, null is passed.
        tabNavigationView.selectTabWithDelay(tabEntries.firstOrNull { it.position == viewPager.currentItem }?.navId)
        scheduleDeferredFragment()
        billingViewModel.onResume()
        updateFiamForegroundState()
        cancelNotifications(this, 8000)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        FiamManager.setEnabled(false)
        setSystemBarColors(false)

        val dialog = alertDialog
        // Leaving the foreground while the unsecured-device warning or the update alert is up ends
        // the activity.
        if ((isDialogFragmentActive(this, "unsecuredDeviceWarningTag")
                        || dialog != null && dialog.isShowing)
        ) {
            finish()
        }
    }

    override fun onDestroy() {
        // Recorded first so the next instance's onCreate can compare its own time and rotation
        // against this one.
        cacheByTimestamp = now() to getDeviceRotation(this)

        backgroundHandler.clearCallbacks()
        mainHandler.clearCallbacks()
        hudHandler.clearCallbacks()
        // View model teardown runs only on a real finish, not when the activity is recreated.
        if (isFinishing) {
            mainViewModel.onDestroy()
            val fiamManager = FiamManager
            val host = fiamManager.host
            // Only clears the host if it still points here, because a newer instance sets itself
            // as host in its own onCreate and must not lose it.
            if (host != null && host == this) {
                fiamManager.host = null
            }
        }
        detachViewListeners()
        unregisterLifecycleCallbacks()
        super.onDestroy()
        hideLoadingDialog()
        // Dialogs are dismissed after super.onDestroy. Only the ones still showing are touched.
        val dialog = alertDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismissSafely()
        }
        val otherDialog = secondaryDialog
        if (otherDialog != null && otherDialog.isShowing) {
            otherDialog.dismissSafely()
        }
        mainHandler.clearCallbacks()
        disposables.dispose()
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        val visibleFragments = backStackEntries
            .mapNotNull { fm.findFragmentByTag(it.name) }
            .filter { it.isVisible }
        // Walks the visible fragments from the most recently added one. A child back stack is
        // popped before the fragment itself is asked to handle back.
        for (fragment in visibleFragments.reversed()) {
            when {
                fragment.childFragmentManager.backStackEntryCount > 0 -> {
                    fragment.childFragmentManager.popBackStack()
                    return
                }
                fragment is GoamaFragment -> if (fragment.goBackIfPossible()) {
                    return
                }
                fragment is BaseMainFragment -> if (fragment.handleBackPress()) {
                    return
                }
                else -> showDebugToast("Don't know how to dismiss ${fragment.tag}")
            }
        }
        // Reached only when no fragment consumed the press. Any exception from the default
        // handling is logged and dropped.
        try {
            super.onBackPressed()
        } catch (t: Throwable) {
            jg.a_2.l(t)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jg.a_2.i("onNewIntent: handleIntent intent=$intent")

        intent ?: return
        val lastPayload = lastPayload
        jg.a_2.i("onNewIntent: handleIntent lastPayload = $lastPayload")
        // A null extras bundle does not count as empty here, so the stored payload is only merged
        // into a non-null, empty bundle.
        if (intent.extras?.isEmpty == true && lastPayload != null) {
            intent.putExtras(lastPayload.toBundle())
        }
        jg.a_2.i("onNewIntent: handleIntent intent=$intent ${intent.extras}")
        handleIntent(intent, 0L)
        // The stored payload is used at most once and is cleared even when it was not applied.
        this.lastPayload = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        jg.a_2.i("onRequestPermissionsResult: requestCode=$requestCode, permissions=$permissions, grantResults=$grantResults")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        jg.a_2.i("onActivityResult: requestCode=$requestCode, resultCode=$resultCode")
        if (requestCode == 133) {
            if (data != null) {
                selectNavItem(
                    data.getIntExtra(OOBEActivity.MAIN_TAB_ITEM_ID_EXTRA, viewPager.currentItem)
                )
                // A missing extra yields 0, which matches no branch, so nothing more happens.
                val navigationTarget = data.getIntExtra(OOBEActivity.NAVIGATION_EXTRA, 0)
                when (navigationTarget) {
                    1 -> try {
                        startSignIn()
                    } catch (e: FeatureNotAvailableException) {
                        jg.a_2.k(
                            "OOBEActivity: startSignInFlow - Cannot fulfill request %s", e.message
                        )
                    }
                    2 -> mainViewModel.onGoamaBadgesRequested()
                }
            }
        } else if (requestCode == 7331) {
            selectNavItem(mainViewModel.selectedTabId)
        } else if (requestCode == 8000) {
            // The gold wallet success message needs both the request code and the result code to
            // be 8000.
            if (resultCode == 8000) {
                val isPurchaseOnSuccess = (data?.getBooleanExtra(
                    "EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS", false
                ) ?: false)
                showGoldWalletCreatedSuccess(isPurchaseOnSuccess)
            }
        } else {
            // Any request code not handled above refreshes the user session, whatever the result
            // code is.
            mainViewModel.refreshUserSession()
        }
    }

    fun playVfx(vfx: VFX?, shouldDelay: Boolean, delayRequest: Long) {
        if (vfx != null) {
            vfxContainer.showVfx(vfx)
        }

        if (shouldDelay) {
            // Posting with zero delay runs the callback after the current message, not inline.
            mainHandler.postDelayedIfAlive(0L) {
                onDelayElapsed(this, delayRequest)
            }
        }
    }

    override fun dismissLoadingDialog(hostFragmentTag: String) {
        // Example: a host tag "X" dismisses dialogs tagged "X_loading_dialog".
        val dismissLoadingDialogTag = "${hostFragmentTag}_loading_dialog"
        jg.a_2.i("dismissLoadingDialog: $dismissLoadingDialogTag")
        dismissDialogsWithTags(dismissLoadingDialogTag)
    }

    fun showValmeVoDialog() {
        val dialogFragment =
            findFragmentByTag(this, "ValmeVoDialog") as? ValmeVoDialogFragment
        // A fresh dialog is added when none exists or the found one is not showing. Analytics are
        // tracked only in that case.
        if (dialogFragment == null || (!isDialogShowing(dialogFragment))) {
            showDialogFragment(
                ValmeVoDialogFragment.newInstance(),
                "ValmeVoDialog",
                OverlayPriority.ValmeVo
            )
            analyticsManager.trackScreen(ValmeVoDialogFragment::class, AnalyticsScreen.SCREEN_POPUP_RATING)
        }
    }

    fun launchInAppReview(reviewInfo: ReviewInfo?) {
        // Without review info, the Play Store listing is opened instead of the in-app flow.
        if (reviewInfo == null) {
            jg.a_2.a("There was some problem with requesting in-app review.")
            logRatingShowPlayStore(analyticsManager)
            openPlayStoreListing()
            return
        }
        // Taken before launching, so the completion callback measures the time from the start of
        // the flow.
        val reviewStartedMillis = System.currentTimeMillis()

        val task: Task<Void> = reviewManager.launchReviewFlow(this, reviewInfo)
        task.a { result ->
            onInAppReviewFinished(reviewStartedMillis, this, result)
        }
    }

    fun showInventory() {
        notifyFragmentsRefresh()
        executePendingTransactionsSafely(this)
        addTabFragment(InventoryFragment.newInstance(), "InventoryFragment", false)
        trackProfilePressed(analyticsManager)
    }

    fun showAnalyzerWelcomeDialog() {
        showInfoDialog(
            tag = "analyzerWelcomeTag",
            alertStyle = StyledDialogFragment.Style.PurplePink,
            titleIconRes = R.drawable.ic_analyzer_share_dialog,
            titleIconTintColor = 0,
            title = getString(R.string.analyzer_welcome_usage_enabled_dialog_title),
            isTitleBelowIcon = true,
            body = getString(R.string.analyzer_welcome_dialog_body),
            positiveText = getString(R.string.button_go),
            positiveActionId = 166,
            negativeButtonText = getString(R.string.button_no_thanks),
            cancelableOnTouchOutside = true,
            startPaddingDp = 10.0f
        )

        mainViewModel.setMainTutorialShown()
        analyticsManager.trackDialogScreen(AnalyticsScreen.SCREEN_DIALOG_ANALYZER_WELCOME)
    }

    fun showAnalyzerTutorial(startingStepId: String?) {
        // No tutorial starts while any dialog fragment is visible or while this tutorial is
        // already active.
        if (hasVisibleDialogFragment()) {
            return
        }
        if (isDialogFragmentActive(this, "AnalyzerTutorialFragment")) {
            return
        }

        // The analyzer tutorial always runs on the library tab.
        if (tabNavigationView.selectedItemId != R.id.nav_library) {
            selectNavItem(R.id.nav_library)
        }

        prepareForTutorial()
        achievementToastLayout.dismiss(true)
        dismissErrorAndOfflineDialogs()

        clearBackStack()
        showDialogFragment(
            AnalyzerTutorialFragment.newInstance(startingStepId),
            "AnalyzerTutorialFragment",
            OverlayPriority.Highest
        )
        analyticsManager.trackScreen(
            AnalyzerTutorialFragment::class.java, AnalyticsScreen.SCREEN_ANALYZER_TUTORIAL
        )
    }

    fun showAppInstallingTutorial(
        app: DiscoverApp, section: DiscoverSection,
        startingStateId: String?, isUpdate: Boolean
    ) {

        // A section without an analytics key never starts the tutorial.
        if (section.analyticsKey == null) {
            return
        }

        if (isDialogFragmentActive(this, "AppInstallingTutorialFragment")) {
            return
        }

        prepareForTutorial()
        achievementToastLayout.dismiss(true)

        clearBackStack()
        // The back stack clear is flushed before the tutorial is added, then flushed again so it
        // is attached right away.
        executePendingTransactionsSafely(this)
        showDialogFragment(
            DiscoverTutorialFragment.newInstance(startingStateId, isUpdate, app, section),
            "AppInstallingTutorialFragment",
            OverlayPriority.Highest
        )

        executePendingTransactionsSafely(this)
        analyticsManager.trackScreen(
            DiscoverTutorialFragment::class.java, AnalyticsScreen.SCREEN_INSTALL_GAME_TUTORIAL
        )
    }

    fun showSilverLeaderboard(bracketType: BracketType, showBronzeRuleSet: Boolean) {
        notifyFragmentsRefresh()
        replaceTabFragment(
            LeaderboardFragment.newInstance(bracketType, showBronzeRuleSet), "LeaderboardFragment"
        )
        analyticsManager.trackScreen(
            LeaderboardFragment::class.java, AnalyticsScreen.SCREEN_SILVER_LEADERBOARD
        )
    }

    fun showEliteRank() {
        // The old instance is removed and flushed first, so the re-added fragment does not
        // duplicate the tag.
        removeFragmentByTag("EliteRankFragment")
        executePendingTransactionsSafely(this)
        addBackstackFragment(EliteRankFragment(), "EliteRankFragment")
    }

    fun showAvatarExporter() {
        hidePersistBanner()

        // An existing exporter is removed and flushed before the new one is shown under the same
        // tag.
        removeFragmentByTag("AvatarExporterFragment")
        executePendingTransactionsSafely(this)
        showDialogFragment(
            AvatarExporterDialog.newInstance(),
            "AvatarExporterFragment", OverlayPriority.UserTriggered
        )
    }

    fun showLibraryFilter() {
        notifyFragmentsRefresh()
        addBackstackFragment(LibraryFilterFragment.newInstance(), "LibraryFilterFragment")
    }

    fun showBalanceTransferOption(totalVirtualGoldBalance: Int, totalShellValue: Int) {
        val transferDialog =
            findFragmentByTag(this, "BalanceTransferOptionDialog") as? BalanceTransferDialogFragment
        // Shown only when no transfer dialog exists or the existing one is hidden.
        if (transferDialog == null
            || (!isDialogShowing(transferDialog))
        ) {
            showDialogFragment(
                BalanceTransferDialogFragment.newInstance(totalVirtualGoldBalance, totalShellValue),
                "BalanceTransferOptionDialog", OverlayPriority.BalanceTransfer
            )
            analyticsManager.trackScreen(
                BalanceTransferDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_CONVERSION
            )
        }
    }

    fun showMainLoadingDialog() {
        showLoadingDialog("MainActivityLoadingDialogTag")
    }

    fun showWelcomeAndTos() {
        val welcomeDialog = findFragmentByTag(this, "WelcomeAndTosDialogFragment") as WelcomeDialogFragment?
        if (welcomeDialog == null || (!isDialogShowing(welcomeDialog))) {
            showDialogFragment(
                WelcomeDialogFragment.newInstance(),
                "WelcomeAndTosDialogFragment", OverlayPriority.Tos
            )
        }
    }

    fun collapseAppBar() {
        appBarLayout.setExpanded(false)
    }

    companion object {

        /**
         * Kept in the companion so the value outlives this instance and is read by the next
         * MainActivity in the same process.
         */
        private var cacheByTimestamp: Pair<Long, ScreenRotation>? = null
    }
}

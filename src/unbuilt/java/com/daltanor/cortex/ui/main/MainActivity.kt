package com.daltanor.cortex.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.play.core.review.ReviewManager
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.ui.billing.BillingViewModel
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.discover.DiscoverViewModel
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.ui.main.fiam.FIAMBannerMessageView
import com.daltanor.cortex.ui.main.hud.CortexHudView
import com.daltanor.cortex.widget.AchievementToastLayout
import com.daltanor.cortex.widget.TabNavigationView
import com.daltanor.cortex.widget.vfxlayout.VFXContainer
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsScreen
import app.analytics.EntryPoint
import app.analytics.logBadgeTap
import app.analytics.trackNavigationPage
import app.di.factory.Notifier
import dagger.hilt.android.AndroidEntryPoint
import app.ui.extensions.getDimensionPx
import javax.inject.Inject
import jg.Logger2
import ads.DeviceMonitor
import ads.ErrorMessageMapper
import ads.EventBus
import ads.SeldaRelServiceLauncher
import ads.NetworkManager
import ads.RazerActivityLogger
import ads.RewardedVideoManager
import ads.UserManager
import o9.FpsIndicator
import pd.CompositeDisposable
import app.util.SessionInfo
import app.util.isLargeScreen
import app.util.openPlayStoreListing
import app.zenledor.CortexTab
import app.zenledor.FocusInterceptor
import app.zenledor.MainTabFragment
import app.zenledor.TabPagerAdapter
import app.dialog2.ActivityCallback
import app.dialog2.ActivityLifecycleAdapter
import app.dialog2.findFragmentByTag

@AndroidEntryPoint
class MainActivity : KeyNavigationActivity(), MainTabFragment.Host, ActivityCallback, FocusInterceptor {

    private var isResumed = true

    private var currentPageIndex = 0

    private var alertDialog: AlertDialog? = null
    private var secondaryDialog: AlertDialog? = null

    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var notifier: Notifier
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var rewardedVideoManager: RewardedVideoManager
    @Inject lateinit var fpsIndicator: FpsIndicator
    @Inject lateinit var deviceMonitor: DeviceMonitor
    @Inject lateinit var reviewManager: ReviewManager
    @Inject lateinit var seldaRelServiceLauncher: SeldaRelServiceLauncher
    @Inject lateinit var errorMessageMapper: ErrorMessageMapper
    @Inject lateinit var activityFilter: RazerActivityLogger
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private val contentLayout by lazy { findViewById<ConstraintLayout>(R.id.main_root_view) }
    private val achievementView by lazy { findViewById<FIAMBannerMessageView>(R.id.fiam_banner_msg_view) }
    private val contentView by lazy { findViewById<View>(R.id.statusbar_drop_shadow) }
    private val hudStatusBarArea by lazy { findViewById<View>(R.id.chv_hud_status_bar_area) }
    private val hudDropShadow by lazy { findViewById<View>(R.id.chv_hud_drop_shadow) }
    /**
     * The three dimensions are summed as fractional pixels and truncated once at the end, so
     * rounding loss is at most one pixel. For example, 48.5 + 8.25 + 8.25 = 65.0 gives 65.
     */
    private val hudTotalHeight by lazy {
        (resources.getDimensionPx(R.dimen.hud_avatar_frame_size)
                + resources.getDimensionPx(R.dimen.main_hud_top_margin)
                + resources.getDimensionPx(R.dimen.main_hud_bottom_margin)).toInt()
    }

    private val appBarViewPagerLayout by lazy { findViewById<CoordinatorLayout>(R.id.appbar_and_viewpager_layout) }
    private val appBarLayout by lazy { findViewById<AppBarLayout>(R.id.main_appbar_layout) }
    private val achievementToastLazy by lazy { findViewById<ConstraintLayout>(R.id.chv_hud_container) }
    private val cortexHudView: CortexHudView by lazy { findViewById(R.id.chv_hud) }
    private val debugAnalyticsContainer by lazy { findViewById<LinearLayout>(R.id.debug_analytics_container) }

    private val viewPager by lazy { findViewById<ViewPager2>(R.id.main_tab_pager) }

    private val achievementToastDelegate by lazy { findViewById<AchievementToastLayout>(R.id.cortex_toasts) }
    private val clickBlocker by lazy { findViewById<View>(R.id.dialog_click_blocker) }

    private val debugInfoView by lazy { findViewById<TextView>(R.id.tv_debuginfo) }
    private val persistBanner by lazy { findViewById<PersistBannerView>(R.id.persist_banner_view) }

    private val explosionContainerView by lazy { findViewById<ViewGroup>(R.id.explosion_container) }
    private val backstackContainer by lazy { findViewById<FrameLayout>(R.id.backstack_tabscreen_container) }
    private val vfxContainer by lazy { findViewById<VFXContainer>(R.id.fl_vfx_container) }
    private val tabNavigationView by lazy { findViewById<TabNavigationView>(R.id.tab_layout) }
    private val mainViewModel by viewModels<MainViewModel> { viewModelFactory }
    private val rewardedVideoViewModel by viewModels<RewardedVideoViewModel> { viewModelFactory }
    private val discoverViewModel by viewModels<DiscoverViewModel> { viewModelFactory }
    private val gameLauncherViewModel by viewModels<GameLauncherViewModel> { viewModelFactory }
    private val guestConversionViewModel by viewModels<GuestConversionViewModel> { viewModelFactory }
    private val billingViewModel by viewModels<BillingViewModel> { viewModelFactory }
    private val inputDeviceViewModel by viewModels<InputDeviceViewModel> { viewModelFactory }
    private val verboseInfoViewModel by viewModels<VerboseInfoViewModel> { viewModelFactory }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val hudHandler = Handler(Looper.getMainLooper())
    /**
     * This handler is bound to the main looper like the other two, so anything posted to it runs
     * on the UI thread.
     */
    private val backgroundHandler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()
    private var lastPayload: Map<String, String>? = null

    private val activityLifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityStopped(activity: Activity) {
            if (RazerActivityLogger.isRazerActivity(activity)) {
                mainViewModel.refreshSilverWallet()
                // The silver wallet is refreshed whenever a Razer activity stops. The full
                // refreshMain runs only on large screens at API 27 (O_MR1) or lower.
                if (isLargeScreen && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    refreshMain()
                }
            }
        }
    }

    private val tabEntries = CortexTab.allTabs

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    private fun detachViewListeners() {
        for (view in debugAnalyticsContainer.children) {
            view.clearAnimation()
        }
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        supportFragmentManager.removeOnBackStackChangedListener(::updateBackStackState)
    }

    private fun openPlayStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com"))
        startActivity(intent)
    }

    private fun openAccountPage() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account"))
            // NO_HISTORY keeps the account page off the back stack. NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a separate task each time.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            startActivity(intent)
        } catch (e: Throwable) {
            Logger2.logError(e)
        }
    }

    private fun launchWalletApp() {
        val packageManager = packageManager
        try {
            // This throws NameNotFoundException when the wallet package is not installed, so
            // control jumps to the catch and nothing is launched.
            packageManager.getPackageInfo(
                "com.google.android.apps.walletnfcrel",
                PackageManager.GET_ACTIVITIES
            )
            val walletAppIntent =
                packageManager.getLaunchIntentForPackage("com.google.android.apps.walletnfcrel")
            // An installed package with no launcher activity yields a null intent, and the call is
            // skipped without logging.
            if (walletAppIntent != null) {
                startActivity(walletAppIntent)
            }
        } catch (ea: PackageManager.NameNotFoundException) {
            Logger2.logError(ea)
        }
    }


    private fun scheduleDeferredFragment() {
        // The posted runnable holds this activity for 500 ms. pushCurrentFragment therefore
        // rechecks isFinishing before touching it.
        mainHandler.postDelayed({ pushCurrentFragment(this) }, 500)
    }

    private fun showFeaturedTab(): BackStackClearOptions {
        trackNavigationPage(analyticsManager, "featured")
        // A null badge value counts as not shown, so the badge tap is logged only when show is
        // explicitly true.
        if (mainViewModel.getDiscoverTabBadge().value?.show == true) {
            logBadgeTap(analyticsManager, EntryPoint.DiscoverTabBar)
        }
        // The page jumps without a scroll animation. The registered pageChangeCallback still
        // receives onPageSelected when the position changes.
        viewPager.setCurrentItem(CortexTab.FEATURED_INDEX, false)
        analyticsManager.openScreen(DiscoverFragment::class.java, AnalyticsScreen.SCREEN_FEATURED)
        refreshPersistBanner()
        // Switching to Featured asks for the back stack to be cleared, while the Game Booster tab
        // keeps it.
        return BackStackClearOptions(true)
    }

    private fun dismissDialogsOfType(type: Int) {
        val filter = DialogCountFilter(type)
        dismissDialogFragments(filter)
    }


    private fun getFragmentAt(position: Int): Fragment? {
        (viewPager.adapter as? TabPagerAdapter)?.let {
            val fragmentTag = it.getFragmentTag(position)
            val fragment = findFragmentByTag(fragmentTag)
                ?: return null
            return fragment
        }

        return null
    }

    private fun showGameBoosterTab(): BackStackClearOptions {
        trackNavigationPage(analyticsManager, "game_booster")
        showGameBoosterUpdateDialog()
        analyticsManager.showScreen(AnalyticsScreen.SCREEN_GAMEBOOSTER)
        return BackStackClearOptions(false)
    }

    /**
     * With the default empty set, no fragment is exempt when the back stack is cleared.
     */
    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        /** Set the name of fragments you do NOT want to remove. */
        val donotClearFragments: Set<String> = setOf()
    )

    companion object {
        /**
         * Held in the companion, this value is shared by every MainActivity instance and outlives
         * activity recreation within the same process.
         */
        private var lastSessionInfo: Pair<Long, SessionInfo>? = null

        private fun playExplosion(
            activity: MainActivity,
            explosionBounds: Rect,
            explosionImage: Bitmap
        ) {
            val hud = activity.hudAvatarView
            // The explosion is drawn into explosionContainerView rather than inside the HUD, so it
            // can extend beyond the avatar's bounds.
            activity.explosionContainerView.also { hud.startExpl(it, explosionBounds, explosionImage) }
        }

        private fun onGameBoosterPromptClick(
            activity: MainActivity,
            dialog: DialogInterface,
            which: Int
        ): Boolean {
            openPlayStoreListing(
                "com.tallavik.gamebooster",
                null,
                null,
                activity
            )
            return false
        }

        private fun onRetryClicked(activity: MainActivity) {
            activity.mainViewModel.onRatingCheckRequested()
        }

        private fun onDialogConfirmed(activity: MainActivity, dialog: DialogInterface, which: Int): Boolean {
            // Confirming and dismissing both reselect the tab stored in the view model. The
            // navigation bar returns to that tab however the dialog closes.
            activity.selectNavItem(activity.mainViewModel.selectedTabId)
            return true
        }

        private fun onDialogDismissed(activity: MainActivity, dialog: DialogInterface) {
            activity.selectNavItem(activity.mainViewModel.selectedTabId)
        }

        private fun onLevelInfoDismissed(activity: MainActivity, levelInfo: LevelInfo, dialog: DialogInterface) {
            activity?.showLevelUpDialog(levelInfo)
        }

        /**
         * Reports the current fragment to analytics under the current tab's screen.
         */
        private fun pushCurrentFragment(activity: MainActivity) {
            // The call can arrive after the activity has begun finishing because it runs from a
            // delayed post, so finishing activities are skipped.
            if (!activity.isFinishing) {
                val currentTab = activity.getCurrentTabFragment()
                val fragment = activity.getCurrentFragment()
                // Analytics is reported only when both the tab fragment and the current fragment
                // exist. Otherwise the call does nothing.
                if (fragment != null && currentTab != null) {
                    activity.analyticsManager.trackScreenClass(
                        fragment::class, currentTab.analyticsScreenName
                    )
                }
            }
        }
    }
}

package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsManager
import app.analytics.AnalyticsScreen
import app.analytics.EntryPoint
import app.analytics.ScreenKind
import app.analytics.SourceType
import analytics.logBadgeTap
import analytics.logBannerClaimTap
import analytics.logBannerLoginTap
import analytics.logBannerSignupTap
import analytics.trackGameBoosterLaunched
import analytics.trackGameLaunched
import analytics.trackGameLaunchedAnalyzer
import analytics.trackGameLaunchedCategoryDetail
import analytics.trackGameLaunchedFeatureList
import analytics.trackGameLaunchedFeatureTile
import analytics.trackGameLaunchedFilteredList
import analytics.trackGameLaunchedHero
import analytics.trackGameLaunchedLibraryList
import analytics.trackGameLaunchedRecents
import analytics.trackGameLaunchedTopPlayed
import analytics.trackNavigationPage
import analytics.trackSignIn
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.CareerMeta
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.ui.achieve.AchieveFragment
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.widget.AchievementToastLayout
import com.daltanor.cortex.widget.TabNavItemView
import com.daltanor.cortex.widget.TabNavigationView
import app.dialog2.ActivityCallback
import app.dialog2.DialogBehavior
import app.dialog2.PriorityDialogFragment
import app.dialog2.StyledDialogFragment
import dialog.executePendingTransactionsSafely
import dialog.findFragmentByTag2
import app.dialogs.ClaimAchievementDialog
import app.zenledor.BannerVariant
import app.zenledor.BaseMainFragment
import app.zenledor.CortexTab
import app.zenledor.FiamManager
import app.zenledor.FocusInterceptor
import app.zenledor.IncomingVideoReward
import app.zenledor.OverlayPriority
import logging.Logger2
import app.loot.MonthlyLootDetailDialog
import app.loot.SaveStreakDialog
import ads.SeldaRelServiceLauncher
import managers.UserManager
import app.di.factory.UserPreferences
import app.util.AppLauncher
import app.util.ConfirmClickListener
import util.dismissDialogSafely
import util.dismissFragmentSafely
import util.getResourceUri
import util.getVersionCode
import util.installApk
import util.isDialogShowing
import util.isInteractive
import util.isPackageAvailable
import util.showAlertDialog
import util.withPostAction
import java.util.Locale
import javax.inject.Inject

class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, FocusInterceptor {
    companion object

    /**
     * Tells the caller of a tab switch whether to clear the back stack and which tags to keep.
     */
    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        val donotClearFragments: Set<String> = emptySet(),
    )

    private lateinit var contentView: Lazy<View>
    private lateinit var achievementView: Lazy<View>
    private lateinit var achievementToastDelegate: Lazy<AchievementToastLayout>
    private lateinit var bannerContainer: Lazy<View>

    private lateinit var persistBannerLazy: Lazy<PersistBannerView>

    private lateinit var toolbarView: Lazy<View>

    private val tabNavigation: TabNavigationView by lazy {
        contentView.value.findViewById(R.id.nav_bar)
    }

    /**
     * Last recorded back stack size, compared with the live count to detect pops.
     */
    private var backStackEntryCount: Int = 0

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Inject
    lateinit var gameLibrary: UserManager

    @Inject
    lateinit var appSettings2: UserPreferences

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var analytics: SeldaRelServiceLauncher

    private var secondaryDialog: AlertDialog? = null

    private var alertDialog: AlertDialog? = null

    private val isTabNavigationVisible: Boolean
        get() {
            val rect = Rect()
            tabNavigation.getGlobalVisibleRect(rect)
            // Visibility is judged only from the rectangle: an all-zero rect counts as hidden, and
            // any non-zero edge counts as shown.
            return rect.left != 0 || rect.top != 0 || rect.right != 0 || rect.bottom != 0
        }

    private val navigationItems: List<TabNavItemView>
        get() = tabNavigation.navigationItems

    private fun clearEmptyBackStack() {
        // The VFX container is hidden only when the back stack has entries and the current tab
        // does not allow the overlay. A null current tab counts as not allowed.
        val clearBackStack = supportFragmentManager.backStackEntryCount != 0
                && currentTabFragment?.isVFXOverlayAllowed() != true

        if (clearBackStack) {
            vfxContainer.hide()
        }
    }

    private fun clearBackStack(donotClearFragments: Set<String> = emptySet(), clearAll: Boolean = true) {
        val fm = supportFragmentManager
        // Names are copied before any pop, so popping does not change the list being walked.
        // Entries without a name are skipped.
        val backStackNames = getBackStackEntries().mapNotNull { it.name }
        backStackNames.forEach {
            val fragment = fm.findFragmentByTag(it)
            // An empty exclusion set means every visible named fragment is cleared. Each match
            // pops one entry from the top of the stack.
            if (fragment != null && fragment.isVisible && (donotClearFragments.isEmpty() || !donotClearFragments.contains(
                    it
                ))
            ) {
                // popBackStack throws IllegalStateException once state has been saved. Swallowing
                // it lets the loop go on to the remaining entries.
                try {
                    Logger2.i("clearBackStack: popBackStack on " + fragment.javaClass.simpleName + " ")
                    fm.popBackStack()
                } catch (e: IllegalStateException) {
                    // Ignored
                }
            }
        }


        //dismiss only if clearAll == true
        if (clearAll) {
            fm.fragments.filterIsInstance<DialogFragment>().forEach {
                // Untagged dialogs get a placeholder tag so they can still be checked against the
                // exclusion set. They are dismissed unless the set holds that placeholder.
                val tag = it.tag ?: "`"
                if (it.isVisible && (donotClearFragments.isEmpty() || (!donotClearFragments.contains(
                        tag
                    )))
                ) {
                    Logger2.i("clearBackStack: " + it.javaClass.simpleName + " dismissSafely")
                    dismissFragmentSafely(it)
                }
            }
        }
        // Flushes the queued pops and dismissals so they have taken effect when this returns.
        executePendingTransactionsSafely(this)
    }

    private fun findVisibleNavigationView(): View? {
        return navigationItems.firstOrNull { it.isInteractive }
    }

    private val isReauthDialogShowing: Boolean
        get() = (findFragmentByTag2(this, "REAUTHENICATION_ALERT_DIALOG_TAG") as? DialogFragment)?.isDialogShowing == true

    private val isServerStatusDialogShowing: Boolean
        get() = (findFragmentByTag2(this, "SERVER_STATUS_ALERT_DIALOG") as? DialogFragment)?.isDialogShowing == true


    private fun showAchieveTab(): BackStackClearOptions {
        trackNavigationPage(analyticsManager, "achieve")
        mainViewModel.showDailyLootTutorial()
        val payload = mainViewModel.libraryTabBadge.value
        // A badge tap is logged only when the badge is shown. A null payload counts as not shown.
        if (payload?.show == true) {
            logBadgeTap(analyticsManager, EntryPoint.AchieveTabBar)
        }
        // false switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(CortexTab.ACHIEVE_INDEX, false)
        analyticsManager.openScreen(AchieveFragment::class.java, AnalyticsScreen.SCREEN_ACHIEVE)
        dismissPersistBanner()
        // Switching to this tab always asks the caller to clear the back stack, with nothing kept.
        return BackStackClearOptions(true)
    }


    private fun updateBackStackState() {
        clearBackStackDialogs()
        // Passes true when entries have been popped since backStackEntryCount was last recorded.
        // For example, 3 recorded against 1 now gives true.
        updateBackStackState(backStackEntryCount > supportFragmentManager.backStackEntryCount)
    }


    private fun showLocalPersistentBanner(bannerId: String, bannerVariant: BannerVariant) {
        Logger2.i("showLocalPersistentBanner: %s", bannerVariant)
        try {
            // Any failure in the preconditions drops the banner with only a warning. Nothing is
            // configured.
            checkPersistBannerPreconditions(bannerId)
        } catch (throwable: Throwable) {
            Logger2.w("showLocalPersistentBanner: ${throwable.message}")
            return
        }

        // Returns true to consume the click. The banner's event count goes up after navigation on
        // every action tap.
        val onAction: (View) -> Boolean = { view ->
            navigationCallback.invoke(view)
            mainViewModel.incrementEventCount(bannerId)
            true
        }

        // Clears any display ad first so the text banner below does not share the view with an
        // earlier ad.
        persistBanner.clearDisplayAd()
        when (bannerVariant) {
            BannerVariant.BANNER_GUEST_ZERO_BALANCE_0405 -> configurePersistBanner(
                bannerId,
                PersistBannerView.BannerStyle.defaultStyle,
                getString(R.string.main_bottom_banner_message_guest_zero_0405),
                getString(R.string.toolbar_signup),
                null,
                null,
                getResourceUri(this, R.drawable.bg_persist_banner_green),
                withPostAction(onAction) { logBannerSignupTap(analyticsManager) }
            )

            BannerVariant.BANNER_LOGGED_OUT_0407 -> configurePersistBanner(
                bannerId,
                PersistBannerView.BannerStyle.defaultStyle,
                getString(R.string.main_bottom_banner_message_logout_user_0407),
                getString(R.string.toolbar_login),
                null,
                null,
                getResourceUri(this, R.drawable.bg_persist_banner_green),
                withPostAction(onAction) { logBannerLoginTap(analyticsManager) }
            )

            BannerVariant.BANNER_GUEST_0405 -> configurePersistBanner(
                bannerId,
                PersistBannerView.BannerStyle.defaultStyle,
                getString(R.string.main_bottom_banner_message_guest_0405),
                getString(R.string.claim_button),
                null,
                null,
                getResourceUri(this, R.drawable.bg_persist_banner_green),
                withPostAction(onAction) { logBannerClaimTap(analyticsManager) }
            )

            else -> Logger2.i("showLocalPersistentBanner: $bannerVariant not supported")
        }
    }

    private fun createBannerDismissListener(bannerId: String, actionLink: String?): (View) -> Boolean {
        return { _ ->
            mainViewModel.incrementEventCount(bannerId)
            // With no link, the tap only counts toward the banner's event count.
            actionLink?.let { openUrlOrDeepLink(it) }
            true
        }
    }

    override fun onBaseDialogFragmentDismiss(
        dialog: DialogInterface,
        fragment: PriorityDialogFragment
    ) {
        // Overlay dismissals leave the back stack state untouched. Any other priority dialog
        // counts as a change of top fragment.
        if (fragment is MainOverlayFragment) {
            Logger2.i("onBaseDialogFragmentDismiss: MainOverlayFragment does not count as change in top fragment")
        } else {
            updateBackStackState(true)
        }
    }

    private val persistBanner: PersistBannerView
        get() = this.persistBannerLazy.value

    private fun createNavigationListener(): (View) -> Boolean {
        return {
            AppLauncher.launchAuthDelayed(this)
            trackSignIn(analyticsManager)
            true
        }
    }

    private fun unregisterActivityLifecycleCallbacks() {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    override fun isOverlaySuppressed(tag: String?): Boolean {
        // The first matching condition wins. Only whether a reason exists is returned.
        val suppressReason = when {
            !appSettings2.isUserDataCollectionAccepted2 -> "TOS not accepted"
            checkIsRatingPending() -> "Foreground Popup check"
            hasCongratsDialogShowing() -> "Tutorial showing"
            else -> null
        }
        return suppressReason != null
    }

    private fun launchGame(meta: GameLaunchMeta) {
        val packageName = meta.packageName
        // A missing package shows a toast and returns before any launch tracking.
        if (!isPackageAvailable(this, packageName)) {
            toast(getString(R.string.app_not_found))
            return
        }

        cortexTrackerManager.trackLaunch(this, packageName, meta.campaignId, meta.viewLocation)

        // A failed install shows the exception message, but tracking below still runs for this
        // launch.
        try {
            installApk(
                this,
                packageName,
                meta.campaignId,
                null,
                meta.campaignReward
            )
        } catch (e: Exception) {
            toast(e.message.toString())
        }

        libraryTabLayout?.onLaunchMetaChanged(meta)

        // Track the game launch
        when (meta.screenLocation) {
            SourceType.Feature -> trackGameLaunchedFeatureList(analyticsManager, packageName)
            SourceType.Library -> trackGameLaunchedLibraryList(analyticsManager, packageName)
            SourceType.Analyzer -> trackGameLaunchedAnalyzer(analyticsManager, packageName)
            else -> {}
        }

        when (meta.viewLocation) {
            ScreenKind.HeroBanner -> trackGameLaunchedHero(analyticsManager, packageName)
            ScreenKind.FeatureTile -> trackGameLaunchedFeatureTile(analyticsManager, packageName)
            ScreenKind.CategoryDetail -> trackGameLaunchedCategoryDetail(analyticsManager, packageName)
            ScreenKind.TopPlayed -> trackGameLaunchedTopPlayed(analyticsManager, packageName)
            ScreenKind.Recents -> trackGameLaunchedRecents(analyticsManager, packageName)
            ScreenKind.FilteredList -> trackGameLaunchedFilteredList(analyticsManager, packageName)
            else -> Logger2.i("Unknown view location ${meta.viewLocation}")
        }

        // Track the analytics event trackGameLaunch
        trackGameLaunched(
            analyticsManager,
            packageName,
            meta.screenLocation.name,
            meta.viewLocation.name,
            meta.gameCategory?.name?.lowercase(Locale.ENGLISH) ?: "",
            meta.discoverSectionAnalyticsKey
        )
    }

    fun showGameBoosterUpdateDialog() {
        val pm = packageManager
        val installedVersion = pm.getVersionCode("com.tallavik.gamebooster")

        // Booster is launched only when the installed version is at least the stored minimum.
        // Otherwise the update prompt is offered.
        if (installedVersion >= appSettings2.gameBoosterMinVer2) {
            startActivityForResult(AppLauncher.createBoosterLaunchIntent(), 7331)
            trackGameBoosterLaunched(analyticsManager)
        } else if (secondaryDialog?.isShowing != true) {
            secondaryDialog?.dismissDialogSafely()
            val title = getString(R.string.dialog_update_gamebooster_title)
            val message = getString(R.string.dialog_update_new_description)
            val positiveButtonText: String = getString(R.string.update)
            val negativeButtonText: String = getString(R.string.close)
            val onPositiveClicked =
                ConfirmClickListener { dialog: DialogInterface, which: Int ->
                    this.onGameBoosterPromptClick(this, dialog, which)
                }
            val onNegativeClicked =
                ConfirmClickListener { dialog: DialogInterface, which: Int ->
                    this.onDialogConfirmed(this, dialog, which)
                }
            val onDismiss =
                DialogInterface.OnDismissListener { this.onDialogDismissed(this, it) }


            secondaryDialog = showAlertDialog(
                this,
                title,
                message,
                positiveButtonText,
                onPositiveClicked,
                negativeButtonText,
                onNegativeClicked,
                onDismiss,
                true
            )
        }
    }

    fun showClaimAchieveDialog(achievement: Achievement, meta: CareerMeta?) {
        val claimAchieveTag = "ClaimAchieveFragment"
        val claimAchieveFragment =
            findFragmentByTag2(this, claimAchieveTag) as? ClaimAchievementDialog


        // Avoids stacking a second claim dialog. An existing instance that is no longer showing
        // gets replaced.
        if (claimAchieveFragment?.isDialogShowing == true) {
            // Do nothing
        } else {
            showDialogFragment(
                ClaimAchievementDialog.newInstance(
                    achievement,
                    meta,
                    145
                ),
                claimAchieveTag, OverlayPriority.UserTriggered
            )
        }
    }

    fun notifyFragmentsRefresh() {
        supportFragmentManager.fragments.filterIsInstance<BaseMainFragment>().forEach {
            it.handleBackPress()
        }
    }

    fun getRewardsFragment(): RewardsFragment? {
        return getFragmentAt(CortexTab.REWARDS_INDEX) as? RewardsFragment
    }

    fun showMonthlyLootDetail(lootDay: LootDay) {
        val fragment = findFragmentByTag2(this, "MonthlyLootDetailDialog") as MonthlyLootDetailDialog?
        if (fragment == null || !fragment.isDialogShowing) {
            showDialogFragment(
                MonthlyLootDetailDialog.newInstance(lootDay),
                "MonthlyLootDetailDialog",
                OverlayPriority.UserTriggered,
            )

            // analytics
            analyticsManager.openScreen(MonthlyLootDetailDialog::class, AnalyticsScreen.SCREEN_MONTHLY_LOOT_DETAIL)
        }
    }

    fun dismissDialogFragments(predicate: (DialogFragment) -> Boolean) {
        supportFragmentManager.fragments.forEach { fragment: Fragment ->
            if (fragment is DialogFragment) {
                if (predicate.invoke(fragment)) {
                    // DialogBehavior dialogs are allowed to close first so the dismissal below is
                    // not blocked.
                    if (fragment is DialogBehavior) {
                        fragment.allowDismiss(true)
                    }
                    dismissFragmentSafely(fragment)
                }
            }
        }
        // Flushes the dismiss transactions so callers see the dialogs gone.
        executePendingTransactionsSafely(this)
    }

    fun dismissDialogsWithTags(vararg tags: String) {
        // Duplicate tags collapse into one set entry.
        val tagSet = tags.toSet()
        dismissDialogFragments {
            // Untagged dialogs never match, so they are never dismissed by tag.
            val fragTag = it.tag ?: return@dismissDialogFragments false
            return@dismissDialogFragments fragTag in tagSet
        }
    }

    fun getCurrentFragment(): Fragment? {
        val currentIndex = viewPager.currentItem
        return getFragmentAt(currentIndex)
    }

    fun getContentView2(): View {
        return contentView.value
    }

    fun refreshMainViewModel() {
        mainViewModel.reloadUserSession()
    }

    fun reloadMainViewModelData() {
        mainViewModel.reloadData()
    }

    fun showGoamaExitDialog() {
        showGenericDialog(
            "GoamaConfirmExitDialog",
            StyledDialogFragment.DialogStyle.Grey,
            R.drawable.ic_oops_w64dp,
            0,
            null,
            getString(R.string.confirm_tournament_exit_title),
            false,
            getString(R.string.confirm_tournament_exit_subtitle),
            "",
            getString(R.string.button_stay),
            107,
            getString(R.string.button_leave),
            113,
            null,
            null,
            true
        )
    }

    fun showMonthlyLootSaveStreak(lootCycleUuid: String, lootCycleSlug: String) {
        // The pending save-streak offer is cleared even when the dialog is already showing and no
        // new one is added.
        rewardedVideoViewModel.dismissMonthlySaveStreak()

        val tag = "MonthlyLootSaveStreakDialog"
        val fragment = findFragmentByTag2(this, tag) as SaveStreakDialog?
        if (fragment == null || !fragment.isDialogShowing) {
            showDialogFragment(
                SaveStreakDialog.newInstance(lootCycleUuid, lootCycleSlug),
                tag,
                OverlayPriority.BonusCurrencyOffer,
            )

            // analytics
            analyticsManager.openScreen(SaveStreakDialog::class, AnalyticsScreen.SCREEN_SAVE_STREAK)
        }
    }

    @MainThread
    private fun showVerifyingRewardToast(t: IncomingVideoReward) {
        Logger2.i("showVerifyingRewardToast: $t")
        val achievementToast = achievementToast
        val id = "cortex_toast_verifying_reward"
        val title = getString(R.string.verifying_reward)
        achievementToast.showToast(
            id,
            t,
            title,
            2000L,
            10_000L
        ) { }
    }
}

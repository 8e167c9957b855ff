package com.daltanor.cortex.ui.main

import ads.LandscapeDeviceMonitor
import ads.LoginState
import ads.TapjoyRewardedVideoManager
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsScreen
import analytics.logGenericOfferwallDeeplinkPressed
import analytics.logTapjoyPushOfferwallDeeplinkTap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.P2P_PERMISSION_TYPES
import com.daltanor.cortex.models.PermissionRequest2
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.achieve.AchieveFragment
import com.daltanor.cortex.ui.achieve.DailyLootBonusDialog
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import com.daltanor.cortex.widget.VfxLayoutAnchor
import deeplink.DeepLinkConfig
import deeplink.DeepLinkKeys
import app.dialog2.ActivityCallback
import app.dialog2.LoadingDialog
import app.dialog2.StyledDialogFragment
import dialog.ViewUtils
import app.zenledor.CortexTab
import fiam.DialogGroup
import app.zenledor.DpadDirection
import app.zenledor.FiamManager
import app.zenledor.FocusInterceptor
import app.zenledor.FocusOverrideResult
import app.zenledor.KeyAction
import app.zenledor.ViewModelEvent
import java.util.Locale
import javax.inject.Inject
import jg.a_2
import permission.dialog.PermissionsDialogFragment
import app.di.factory.UserPreferences
import util.describe
import util.isDescendantOf
import util.isDialogShowing
import util.isPackageEnabled
import util.isRazerPhone
import util.parseDeepLinkParams
import util.toLongOrDefault

class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, FocusInterceptor {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var appSettings2: UserPreferences

    @Inject
    lateinit var featureFlags: LandscapeDeviceMonitor

    @Inject
    lateinit var activityFilter: TapjoyRewardedVideoManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val appBarLayout by lazyView<AppBarLayout>(R.id.appbar)

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    val achieveFragment: AchieveFragment?
        get() = getFragmentAt(CortexTab.ACHIEVE_INDEX) as? AchieveFragment

    val vfxAnchor: VfxLayoutAnchor
        get() = vfxContainer.vfxLayoutAnchor

    fun showP2pPermissionRequest(mode: String, meta: GameLaunchMeta?) {
        // Both permission requests share this tag. A new dialog is shown only when none is found
        // under it or the found one is not showing.
        val f = ViewUtils.findFragmentByTag2(this, "PermissionRequestFragment2")
        val d = f as? PermissionsDialogFragment
        if (d == null || !d.isDialogShowing) {
            showDialogFragment(
                PermissionsDialogFragment.factory.create(
                    mode, PermissionRequest2(P2P_PERMISSION_TYPES.toList(), meta)
                ),
                "PermissionRequestFragment2",
                DialogGroup.Permission
            )
        }
    }

    override fun showLoadingDialog(hostFragmentTag: String) {
        // The tag is derived from the host, so "home" gives "home_loading_dialog". At most one
        // loading dialog per host is shown at a time.
        val loadingDialogTag = hostFragmentTag + "_loading_dialog"
        if (ViewUtils.isDialogFragmentActive(this, loadingDialogTag)) {
            a_2.i("showLoadingDialog: $loadingDialogTag is already showing")
            return
        }
        a_2.i("showLoadingDialog: $loadingDialogTag")
        showDialogFragment(LoadingDialog(), loadingDialogTag, DialogGroup.Loading)
    }

    fun showDailyLootAchievements(showRules: Boolean, animateCurrentDay: Boolean) {
        selectNavItem(R.id.nav_achieve)
        // The rules dialog opens only after the scroll finishes. If the achieve fragment is not
        // available, only the tab changes.
        achieveFragment?.scrollToDailyLoot(false) {
            if (showRules) {
                showDailyLootRulesDialog(animateCurrentDay)
            }
        }
    }

    fun onSilverTutorialDismissed() {
        mainViewModel.onSilverTutorialDismissed()
    }

    fun selectNavItem(id: Int) {
        tabNavigation.selectedItemId = id
    }

    fun openSocialShare() {
        monthlyLootFragmentOrTab?.shareSocial()
    }

    fun showPermissionRequest(
        permissionsRequest: PermissionRequest2,
        transactionId: String?,
        lootedFrom: String?,
        gameCategory: String?,
        rewardBundle: Bundle?
    ) {
        val f = ViewUtils.findFragmentByTag2(this, "PermissionRequestFragment2")
        val d = f as? PermissionsDialogFragment
        if (d == null || !d.isDialogShowing) {
            showDialogFragment(
                PermissionsDialogFragment.factory.create(
                    "concurrent", permissionsRequest, transactionId, lootedFrom, gameCategory, rewardBundle
                ),
                "PermissionRequestFragment2",
                DialogGroup.Permission
            )
        }
    }

    fun openDeepLink(deepLink: String) {
        openUrlOrDeepLink(deepLink)
    }

    fun showDailyLootCongrats(
        animatePreviousDay: Boolean,
        bonusCortexTokens: Int,
        @DrawableRes
        bonusCortexRewardIconResources: Int?
    ) {
        // The pending daily loot is dismissed even when the congrats dialog is already showing.
        rewardedVideoViewModel.dismissDailyLoot()
        // A fragment of another type under this tag makes the cast throw ClassCastException.
        val d = ViewUtils.findFragmentByTag2(this, "DailyLootCongratsDialog") as DailyLootBonusDialog?
        if (d == null || !d.isDialogShowing) {
            showDialogFragment(
                DailyLootBonusDialog.newInstance(
                    animatePreviousDay, bonusCortexTokens, bonusCortexRewardIconResources
                ),
                "DailyLootCongratsDialog",
                DialogGroup.BonusCurrencyOffer
            )
            // The screen is tracked only when the dialog is actually shown.
            analyticsManager.trackScreenName(
                screenClass = DailyLootBonusDialog::class, screenName = AnalyticsScreen.SCREEN_DAILYLOOT_BONUS
            )
        }
    }

    fun scrollToBottom() {
        when (val fragment = currentFragment) {
            is DiscoverFragment -> {
                fragment.scrollToTop()
            }

            else -> {
                a_2.b("vScrollToBottom: Not implemented for ${fragment?.javaClass?.simpleName}")
            }
        }
    }

    fun handleDeepLinkBundle(bundle: Bundle, showNotificationOnFailure: Boolean = true) {
        // This only decides which offerwall analytics event is logged for "tapjoy_offerwall".
        val isTapjoyEvent = bundle.containsKey("com.tapjoy.PUSH_PAYLOAD")
        a_2.i("handleDeepLink: ${bundle.describe()}")

        val navId = bundle.getString("nav")
        // Without "nav", the bundle is ignored and no dialog is dismissed.
        if (navId == null) {
            a_2.k("Deeplink does not contain \"nav\" key in its query params")
            return
        }

        // Congrats dialogs are closed first and the same bundle is retried once, 500 ms later,
        // with showNotificationOnFailure set to false. If a congrats dialog is still up on that
        // second pass, the link is dropped, so the retry cannot loop.
        if (hasCongratsDialogShowing()) {
            dismissDialogFragments { it is CongratsDialogFragment }
            dismissDialogsWithTags(
                "CongratsDialogFragment_reward_earned",
                "CongratsDialogFragment_cosmetic",
            )
            if (showNotificationOnFailure) {
                // Try again once the congrats dialogs are gone
                mainHandler.postDelayed({ handleDeepLinkBundle(bundle, false) }, 500)
            }
            return
        }

        // This check comes after the congrats handling. A link blocked here is dropped without any
        // retry.
        if (!appSettings2.isUserDataCollectionAccepted2) {
            debugToast("User data collection not accepted")
            return
        }

        when (navId) {
            "rewards" -> selectNavItem(R.id.nav_rewards)
            "featured" -> {
                val tileId = bundle.getString("tile_id")
                // 0L is the fallback passed in for a missing or unparseable "delay".
                val delayMs = toLongOrDefault(bundle.getString("delay"), 0L)
                navigateToFeaturedWithDelay(
                    analyticKey = bundle.getString("analytic_key"), tileId = tileId,
                    withDelay = delayMs, maxRetry = 10, retryDelay = 1000L, scrollToTop = true
                )
            }

            "tapjoy_offerwall" -> {
                selectNavItem(R.id.nav_featured)
                val key = bundle.getString("analytic_key")
                a_2.k("handleDeepLink PARAM_TAPJOY_OFFERWALL onTapjoyCardClicked")
                discoverViewModel.onTapjoyCardClicked(key, null)
                if (isTapjoyEvent) {
                    analyticsManager.logTapjoyPushOfferwallDeeplinkTap()
                } else {
                    analyticsManager.logGenericOfferwallDeeplinkPressed()
                }
            }

            "dailyloot" -> {
                // String.toBoolean() is true only for "true" in any letter case. "yes" or "1" give
                // false, and a missing key gives true.
                val animateCurrentDay = bundle.getString("animate_current_day")?.toBoolean() ?: true
                if (userManager.features.isAchievementSupported()) {
                    showDailyLootAchievements(true, animateCurrentDay)
                } else {
                    selectNavItem(R.id.nav_achieve)
                }
            }

            "achieve" -> {
                selectNavItem(R.id.nav_achieve)
                val achievementId: String? = bundle.getString("achievement_id")
                val careerId = bundle.getString("career_id")
                // If both ids are given, achievement_id wins over career_id.
                when {
                    achievementId != null -> achieveFragment?.scrollToDailyBannerById(true, achievementId)
                    careerId != null -> achieveFragment?.scrollToCareerById(true, careerId)
                    else -> achieveFragment?.resetToTop()
                }
            }

            "daily_bonus_loot" -> {
                selectNavItem(R.id.nav_achieve)
                if (userManager.features.isAchievementSupported()) {
                    rewardedVideoViewModel.retryDailyQuestBonus()
                }
            }

            "dqc_envelope" -> {
                selectNavItem(R.id.nav_achieve)
                if (userManager.features.isAchievementSupported()) {
                    achieveFragment?.scrollToEnvelopeCard(true)
                }
            }

            "analyzer" -> {
                val range = GameStatsDateRange.findByName(bundle.getString("game_stats_date_range"))
                selectNavItem(R.id.nav_library)
                // The range is applied 2000 ms after the tab switch, not immediately.
                postDelayedIfAlive(mainHandler, 2000) {
                    onStatsDateRangeChanged(this, range)
                }
            }

            "leaderboard" -> {
                navigateToRewards()
                val animatePosition = bundle.getString("animate_user_pos")?.toBoolean() ?: true
                val defaultTab = BracketType.find(bundle.getString("default_tab"))
                // The bracket selection runs 500 ms after navigating to rewards.
                postDelayedIfAlive(mainHandler, 500) {
                    onBracketSelected(this, defaultTab, animatePosition)
                }
            }

            "library" -> {
                // The name is matched case-insensitively, so "grid" selects GRID if such a value
                // exists. An unknown or missing value leaves the current view mode unchanged.
                val libraryViewMode =
                    bundle.getString("library_view_mode")
                        ?.let { lvm -> LibraryViewMode.values().firstOrNull { it.name.equals(lvm, true) } }
                if (libraryViewMode != null) {
                    mainViewModel.setLibraryViewMode(libraryViewMode)
                }
                selectNavItem(R.id.nav_library)
            }

            "silver_catalog" -> {
                val productId = bundle.getString("catalog_item_id")
                val searchQuery = bundle.getString("search_query")
                navigateToRewards()
                // Both actions run if both parameters are present, each retrying up to 3 times
                // 2000 ms apart.
                if (productId != null) {
                    rewardsFragment?.performCatalogClick(productId, maxRetry = 3, retryDelay = 2000L)
                }
                if (searchQuery != null) {
                    rewardsFragment?.fillSearchInput(
                        query = searchQuery, maxRetry = 3, retryDelay = 2000L
                    )
                }
            }

            "goama" -> showGoama(false, bundle)
            "wallet" -> showInventory()
            "dna_home" -> showInventory()
            "dna_my_cortex" -> showInventory()
            "dna_favorites" -> showInventory()

            "sign_in" -> {
                // startSignIn can throw FeatureNotAvailableException. It is logged and the link is
                // otherwise dropped.
                try {
                    startSignIn()
                } catch (e: FeatureNotAvailableException) {
                    a_2.k("handleDeepLink: startSignInFlow - Cannot fulfill deeplink request %s", e.message)
                }
            }

            "social_sharing" -> {
                val showPopUp = bundle.getString("show_pop_up")?.toBoolean() ?: true
                val shareImmediately = bundle.getString("share_immediately")?.toBoolean() ?: false
                selectNavItem(R.id.nav_library)
                // show_pop_up defaults to true, so share_immediately is only honoured when
                // show_pop_up is explicitly not "true".
                if (showPopUp) {
                    showAnalyzerWelcomeDialog()
                } else if (shareImmediately) {
                    openSocialShare()
                }
            }

            "career_detail" -> {
                val careerId = bundle.getString("career_id")
                val achievementId: String? = bundle.getString("achievement_id")
                // Both a career id and achievement support are needed; otherwise only the achieve
                // tab is opened.
                if (careerId != null && userManager.features.isAchievementSupported()) {
                    showCareerAchievement(
                        careerId = careerId, achievementId = achievementId, animate = true
                    )
                } else {
                    selectNavItem(R.id.nav_achieve)
                }
            }

            "inventory" -> showInventory()

            "persistent_banner" -> {
                // A link without banner_id does nothing.
                bundle.getString("banner_id")?.let {
                    mainViewModel.onPersistentBannerRequested(it)
                }
            }

            "oobe_page" -> {
                val oobePage = bundle.getString("oobe_id")
                    ?: bundle.getString(DeepLinkKeys.DEEPLINK_HANDLER_KEY_OOBE_CARD_ID)
                // The id is matched against the supported set after trimming and lowercasing with
                // Locale.ENGLISH, which keeps the result independent of the device locale. The
                // value passed on keeps its case. For example, " Intro " is checked as "intro" and
                // passed as "Intro". If neither key is present or the id is unknown, help is shown
                // instead.
                if (oobePage != null &&
                    DeepLinkConfig.DEEPLINK_HANDLER_SUPPORT_OOBE_ID_SET.contains(oobePage.trim().lowercase(Locale.ENGLISH))
                ) {
                    mainViewModel.onOobePageRequested(oobePage.trim())
                } else {
                    mainViewModel.onHelpRequested()
                    a_2.k("handleDeepLink: oobe card not supported. $oobePage")
                }
            }

            "claim_cosmetic" -> {
                val slugId = bundle.getString("slug_id")
                val redeemCode = bundle.getString("redeem_code")
                // The redeem code is masked in the log; only its presence shows, as "***".
                a_2.k("handleDeepLink: PARAM_COSMETIC_CLAIM slugId=$slugId, redeemCode=${redeemCode?.let { "***" }}")
                // A missing or empty slug skips the dialog even when the feature is supported.
                if (userManager.features.isCosmeticClaimSupported() && !slugId.isNullOrEmpty()) {
                    showCosmeticClaimDialog(slugId, redeemCode, false)
                }
            }

            "monthly_loot" -> {
                val animateCurrentDay = bundle.getString("animate_current_day")?.toBoolean() ?: true
                selectNavItem(R.id.nav_achieve)
                showMonthlyLoot(animateCurrentDay)
            }

            "game_booster" -> {
                // Returning here ends the whole handler, not just this branch.
                if (!isRazerPhone()) return
                if (packageManager.isPackageEnabled("com.tallavik.gamebooster")) {
                    showGameBoosterUpdateDialog()
                    analyticsManager.logScreen(AnalyticsScreen.SCREEN_GAMEBOOSTER)
                }
            }

            "game_category_detail" -> {
                val id = bundle.getString("game_category_id")
                // An unknown category id is logged and nothing is shown.
                val category = id?.let { GameCategory.findWithString(it) }
                if (category != null) {
                    showCategoryDetail(category)
                } else {
                    a_2.k("handleDeepLink: gameCategoryId not supported. $id")
                }
            }

            "elite_rank_tutorial" -> showEliteRankTutorial()
            "open_gaming_mode_control_panel" -> {
                selectNavItem(R.id.nav_library)
                postDelayedIfAlive(mainHandler, 500) { doNothing() }
            }

            "expand_gaming_mode_switch" -> {
                selectNavItem(R.id.nav_library)
                postDelayedIfAlive(mainHandler, 500) { notifyInAppMessageShown(this) }
            }

            else -> return
        }
    }

    /**
     * The active fragment gets the first chance at D-pad focus if it is a FocusInterceptor. The
     * thrown exceptions hand control back to the activity's own resolveKeyAction. That happens
     * when focus is on the tab bar for a ViewModelEvent fragment, or when the fragment returns
     * IgnoredKeyAction. Any other Throwable from the fragment falls back the same way.
     */
    override fun findFocusTarget(currentFocus: View?, keyInput: DpadDirection): FocusOverrideResult {
        val fragment = activeFragment()
        val currentFragment = this.currentFragment
        return if (fragment is FocusInterceptor) {
            try {
                val isWithinTabBar = tabNavigation.isDescendantOf(currentFocus)
                if (fragment is ViewModelEvent && isWithinTabBar) {
                    throw Exception("Tab bar should decided on focus")
                }
                FocusOverrideResult(
                    fragment, fragment.resolveKeyAction(currentFocus, keyInput)
                ).run {
                    if (keyAction is KeyAction.IgnoredKeyAction) {
                        throw Exception("Parent should decided on focus")
                    }
                    this
                }
            } catch (e: Throwable) {
                FocusOverrideResult(this, resolveKeyAction(currentFocus, keyInput))
            }
        } else {
            // The pager's current fragment takes over only when focus is inside the viewPager but
            // not inside that fragment's own view. A fragment with a null view gives null here,
            // not false, so it goes to super.
            if (
                currentFragment != null && viewPager.isDescendantOf(currentFocus) &&
                currentFragment.view?.isDescendantOf(currentFocus) == false &&
                currentFragment is FocusInterceptor
            ) {
                FocusOverrideResult(
                    currentFragment,
                    currentFragment.resolveKeyAction(currentFocus, keyInput)
                )
            } else {
                super.findFocusTarget(currentFocus, keyInput)
            }
        }
    }

    /**
     * A null argument or a URI without a scheme does nothing at all. A parse failure only skips
     * the web-view branch and still tries deep-link parsing.
     */
    fun openUrlOrDeepLink(urlOrDeepLink: String?) {
        if (urlOrDeepLink == null) return

        // Outside web links open in the in-app browser; anything else is handled as a deep link
        try {
            val uri = Uri.parse(urlOrDeepLink)
            val schemeName = uri.scheme ?: return
            // Links containing the app's own mobile path skip the in-app browser and are treated
            // as deep links, even with an http scheme.
            if (urlOrDeepLink.contains("www.vendor.example/cortex/mobile").not() &&
                (schemeName.startsWith("http") || schemeName.startsWith("https"))
            ) {
                // This uses request code 200 and an empty title.
                startActivityForResult(
                    SimpleWebViewActivity.launcher.createIntent(
                        activity = this, title = "", url = urlOrDeepLink
                    ), 200
                )
                return
            }
        } catch (e: Throwable) {
            a_2.c(e)
        }

        try {
            // This call uses the default showNotificationOnFailure = true, so one congrats-dialog
            // retry is allowed.
            handleDeepLinkBundle(parseDeepLinkParams(urlOrDeepLink))
        } catch (e: Throwable) {
            a_2.c(e)
        }
    }

    fun showDailyLootRulesDialog(animateCurrentDay: Boolean) {
        // This returns early if the rules dialog is already active, so repeated calls never stack
        // it.
        if (ViewUtils.isDialogFragmentActive(this, "CortexAlertDialog-dailyloot-info")) return

        // Any login state other than LOGGED_IN picks the not-logged-in action.
        val notLoggedInLook = userManager.features.loginState != LoginState.LOGGED_IN
        val clampedTitle = getString(R.string.earning_rules_daily_rewards_title)
        val clampedMessage = getString(R.string.dailyloot_rules_v2_subtitle)
        val linkLabel = getString(R.string.dailyloot_rules_v2)
        val linkPath = getString(R.string.dailyloot_rules_v2_tap_here).lowercase()
        val dialogAction = if (notLoggedInLook) {
            101
        } else {
            99
        }
        showGenericDialog(
            // Set dialog tag
            tag = "CortexAlertDialog-dailyloot-info",
            // Set dialog style
            style = StyledDialogFragment.DialogStyle.Grey,
            // Set title
            translateTitle = clampedTitle, showCloseButton = false, translateSubtitle = clampedMessage,
            // Set message and its click action
            translateMessage = linkLabel, translateMessageClickAction = linkPath,
            dialogAction = dialogAction,
            // Set positive button text and action
            translatePositiveText = getString(R.string.ok),
            positiveAction = 210,
            showMessageButton = true,
            cancelable = true,
            bundle = bundleOf("EXTRA_ANIMATE_CURRENT_DAY" to animateCurrentDay),
        )
    }

    companion object
}

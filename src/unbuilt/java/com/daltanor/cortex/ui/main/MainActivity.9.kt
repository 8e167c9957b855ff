package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsScreen
import ads.ErrorMessage2
import ads.EventBus2
import ads.SeldaRelServiceLauncher
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.cosmetic.getFullAssetImageOverlay
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.debug.DebugDialog
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.goama.ResponseAsyncData
import com.daltanor.cortex.ui.goama.dialog.TournamentFee
import com.daltanor.cortex.ui.main.hud.CortexHudView
import com.daltanor.cortex.utils.Insets
import ui.tutorials.dailyloot.DailyLootTutorialFragment
import app.dialog2.ActivityCallback
import app.dialog2.StyledDialogFragment
import dialog.ViewUtils
import app.dialogs.FullscreenMessageDialog
import caltero.createCalteRoUiData
import pridedor.EliteRankTutorialFragment
import app.zenledor.BottomMessageDialog
import app.zenledor.CortexTab
import app.zenledor.FiamManager
import fiam.GroupKind
import fiam.KeyInputOverride
import app.zenledor.MainViewData
import app.zenledor.RewardEvent2
import logging.Logger2
import purchase.PurchaseGoldDialog
import app.rewards.EarnMoreSilverDialogFragment
import app.transaction.SettingsFragment
import tournament.TournamentRedeemDialog
import app.tutorials.SilverTutorialDialog
import app.tutorials.TutorialDialogFragment
import app.util.CosmeticClaimDialog
import app.util.CalteRoDialogs
import app.util.ReminderType
import util.findFocusableView
import util.isDialogShowing
import util.viewLazy

class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, KeyInputOverride {
  lateinit var appManager: EventBus2
  lateinit var cortexTrackerManager: SeldaRelServiceLauncher
  private var alertDialog: AlertDialog? = null

  companion object

  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Kept apart from mainHandler so the pending-render check on hudHandler counts only HUD render
   * posts, not other delayed work.
   */
  private val hudHandler = Handler(Looper.getMainLooper())

  private val hudStatusBarArea: Lazy<View> =
    viewLazy<View>(this@MainActivity, R.id.hud_area)
  private val hudDropShadow: Lazy<View> =
    viewLazy<View>(this@MainActivity, R.id.hud_drop_shadow)
  private val appBarViewPagerLayout: Lazy<CoordinatorLayout> =
    viewLazy<CoordinatorLayout>(
      this@MainActivity,
      R.id.coordinator_app_bar_view_pager
    )
  private val appBarLayout: Lazy<AppBarLayout> =
    viewLazy<AppBarLayout>(this@MainActivity, R.id.dashboard_app_bar)
  private val achievementToastLazy: Lazy<AchievementToastLayout> =
    viewLazy<AchievementToastLayout>(this@MainActivity, R.id.achievement_toast)
  private val cortexHudView: Lazy<CortexHudView> =
    viewLazy<CortexHudView>(this@MainActivity, R.id.cortex_hud_view)
  private val achievementToastDelegate: Lazy<AchievementToastLayout> =
    viewLazy<AchievementToastLayout>(this@MainActivity, R.id.achievement_toast)
  private val hudAvatarLazy: Lazy<HudAvatarView> =
    viewLazy<HudAvatarView>(this@MainActivity, R.id.hud_avatar_view)

  val overlayView: View
    get() = hudStatusBarArea.value

  val hudView: CortexHudView
    get() = cortexHudView.value

  fun showPlayServicesUnavailableDialog() {
    showGenericDialog(
      "CreateWalletMessageDialog", StyledDialogFragment.DialogStyle.Green,
      R.drawable.ic_oops_w64dp, 0,
      title = getString(R.string.error_dialog_title),
      isTitleHighlighted = false,
      subtitle = getString(R.string.play_service_not_available_title),
      body = getString(R.string.play_service_not_available_description),
      positiveButtonText = getString(R.string.dismiss_button),
      positiveRequestCode = 107,
      cancelable = true
    )
    analyticsManager.trackScreen(AnalyticsScreen.SCREEN_DIALOG_GOOGLE_PLAY_SERVICE_UNAVAILABLE)
  }

  override val defaultFocusView: View
    get() = hudView.findFocusableView()

  fun refreshMainViewModel() {
    mainViewModel.refresh()
  }

  fun showLogoutDialog() {
    // Clears both shared bottom-dialog tags first, then shows the logout prompt only if no info
    // dialog is still showing.
    dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
    val dialog = ViewUtils.findDialogByTag(this, "InfoMessageDialog") as? BottomSheetDialogFragment
    if (dialog == null || !dialog.isDialogShowing()) {
      BottomMessageDialog
        .createDefault(
          Bundle(),
          getString(R.string.profile_logout_title),
          getString(R.string.profile_logout_subtitle),
          getString(R.string.profile_logout_bottom_text),
          101,
          getString(R.string.profile_login_button),
          100,
          getString(R.string.offerwall_login_dialog_no_button),
          true,
          0
        )
        .show(supportFragmentManager, "InfoMessageDialog")
    }
  }

  fun showRazerGoldPurchaseDialog() {
    val purchaseGoldDialog =
      ViewUtils.findDialogByTag(this, "RazerGoldPurchaseDialog") as? PurchaseGoldDialog
    // The purchase dialog is shown only if none is showing. The screen view is tracked on every
    // call.
    if (purchaseGoldDialog == null || !purchaseGoldDialog.isDialogShowing()) {
      showDialogFragment(
        PurchaseGoldDialog.newInstance(),
        "RazerGoldPurchaseDialog",
        GroupKind.UserTriggered
      )
    }
    analyticsManager.trackScreenView(
      PurchaseGoldDialog::class,
      AnalyticsScreen.SCREEN_DIALOG_GOOGLE_IAP_CATALOG
    )
  }

  fun updateHudCurrencyAdded(l: Long, currency: CortexCurrency?) {
    // A null or unlisted currency updates both the silver and the gold HUD counters.
    when (currency) {
      CortexCurrency.ZSILVER -> hudView.onSilverAdded(l)
      CortexCurrency.GOLD -> hudView.onGoldAdded(l)
      else -> {
        hudView.onSilverAdded(l)
        hudView.onGoldAdded(l)
      }
    }
  }

  fun showDailyLootTutorial(silverText: String?) {
    // An active tutorial with this tag makes the call a no-op, so repeated triggers never stack
    // tutorials.
    if (ViewUtils.isDialogFragmentActive(this, "DailyLootTutorialFragment")) {
      return
    }
    // The tab switch and the clearing of banner, toast and overlays happen before the tutorial is
    // shown, so nothing draws above it.
    if (tabNavigation.selectedItemId != R.id.nav_achieve) {
      selectNavItem(R.id.nav_achieve)
    }
    dismissPersistBanner()
    achievementToast.hide(true)
    hideOverlays()
    showDialogFragment(
      DailyLootTutorialFragment.newInstance(silverText),
      "DailyLootTutorialFragment",
      GroupKind.Highest
    )
    analyticsManager.trackClassScreenView(
      DailyLootTutorialFragment::class.java,
      AnalyticsScreen.SCREEN_DAILYLOOT_TUTORIAL
    )
  }

  fun showGoamaSilverRedeemDialog(
    input: Double,
    confirmResponse: ResponseAsyncData,
    cancelResponse: ResponseAsyncData
  ) {
    dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
    // A TournamentRedeemDialog already showing under this tag is reused. Otherwise a new one is
    // created. showNow commits synchronously, so the dialog is attached when tracking runs.
    val dialog = (ViewUtils.findDialogByTag(this, "InfoMessageDialog") as TournamentRedeemDialog?)?.takeIf {
      it.isDialogShowing()
    } ?: TournamentRedeemDialog.newInstance(
      TournamentFee(input, CortexCurrency.GOLD),
      confirmResponse,
      cancelResponse
    )
    dialog.showNow(supportFragmentManager, "InfoMessageDialog")
    analyticsManager.trackScreenView(
      TournamentRedeemDialog::class,
      AnalyticsScreen.SCREEN_DIALOG_GOAMA_SILVER_REDEEM
    )
  }

  fun showGoamaGoldCheckoutDialog(
    input: Int,
    confirmResponse: ResponseAsyncData,
    cancelResponse: ResponseAsyncData
  ) {
    dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
    // Same reuse rule as the silver redeem dialog, with an Int fee.
    val dialog = (ViewUtils.findDialogByTag(this, "InfoMessageDialog") as TournamentRedeemDialog?)?.takeIf {
      it.isDialogShowing()
    } ?: TournamentRedeemDialog.newInstance(
      TournamentFee(input, CortexCurrency.ZSILVER),
      confirmResponse,
      cancelResponse
    )
    dialog.showNow(supportFragmentManager, "InfoMessageDialog")
    analyticsManager.trackScreenView(
      TournamentRedeemDialog::class,
      AnalyticsScreen.SCREEN_DIALOG_GOAMA_GOLD_CHECKOUT
    )
  }

  fun popBackStackTo(tag: String) {
    // POP_BACK_STACK_INCLUSIVE removes the named entry too. If no entry has this name, nothing is
    // popped.
    supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
  }

  fun showDebugDialog() {
    val dialog = ViewUtils.findDialogByTag(this, "DebugDialog") as DebugDialog?
    if (dialog == null || !dialog.isDialogShowing()) {
      DebugDialog.newInstance()
        .show(supportFragmentManager, "DebugDialog")
    }
  }

  fun showCortexAlertDialog(
    title: String?,
    header: String?,
    body: String
  ) {
    showGenericDialog(
      "CortexAlertDialog", StyledDialogFragment.DialogStyle.Grey,
      title = title,
      isTitleHighlighted = false,
      subtitle = header,
      body = body,
      positiveButtonText = getString(R.string.dismiss_button),
      cancelable = true,
      isBodyHtml = true
    )
  }

  fun showRequestReauthenticateDialog() {
    // Returns if a reauth dialog is already showing or the "Reauthenticate" overlay is suppressed.
    // Each case logs a warning.
    if (isReauthDialogShowing()) {
      Logger2.warn("showRequestReauthenticateDialog: Dialog already showing")
      return
    }
    if (isOverlaySuppressed("Reauthenticate")) {
      Logger2.warn("showRequestReauthenticateDialog: Overlay is suppressed")
      return
    }
    CalteRoDialogs.show(
      this,
      createCalteRoUiData(ReminderType.LOGOUT_USER_LOGIN_REMINDER_10, this),
      137,
      -1,
      -1,
      null,
      "REAUTHENICATION_ALERT_DIALOG_TAG"
    )
  }

  val coordinatorLayout: CoordinatorLayout
    get() = appBarViewPagerLayout.value

  fun renderAppBar(
    data: MainViewData?,
    forceNewData: Boolean
  ) {
    // Nothing is rendered until there is data and a current tab fragment. Both checks run before
    // any HUD view is touched.
    if (data == null) {
      return
    }
    if (getCurrentTabFragment() == null) {
      return
    }

    data.user

    hudAvatarView.setAvatar(data.avatar)

    // A null selected cosmetic passes null overlays to the avatar.
    val activeId = mainViewModel.selectedCosmetic.value?.thumbnailImageOverlays
    hudAvatarView.setThumbnailOverlays(activeId)

    hudView.setOnClickListener { view -> onServerStatusClick(view) }

    // A delayed HUD render already queued under this token absorbs this call, so repeated updates
    // don't stack renders. forceNewData skips this check and renders now.
    if (hudHandler.hasMessages(0, "MSG_TOKEN_RENDER_HUD_VIEW") && !forceNewData) {
      Logger2.info("renderAppBar: Existing delayed renderHudView call pending.")
      return
    }

    // Delay is 0 when data is forced, when the HUD has not rendered any silver yet (null counts as
    // 0), or when the HUD bar is hidden. Otherwise it is 3 × DateUtils.SECOND_IN_MILLIS = 3000 ms.
    // For example, a visible bar showing 250 silver with forceNewData false waits 3000 ms before
    // renderHudView.
    val delay = if (forceNewData || ((hudView.hudBar.renderedSilverAmount
        ?: 0) == 0) || hudView.hudBar.visibility != View.VISIBLE
    ) 0L else 3L * DateUtils.SECOND_IN_MILLIS

    renderHudView(data, delay)
  }

  fun getTutorialOverlayView(): View {
    return hudDropShadow.value
  }

  fun showGainMoreXpDialog() {
    showGenericDialog(
      "GainMoreXPReminderDialog", StyledDialogFragment.DialogStyle.PurplePink,
      R.drawable.ic_achieve_white_purplepink_dialog, 0,
      title = getString(R.string.gain_more_xp_dialog_title),
      isTitleHighlighted = true,
      body = getString(R.string.gain_more_xp_dialog_body),
      positiveButtonText = getString(R.string.button_go),
      positiveRequestCode = 115,
      negativeButtonText = getString(R.string.button_no_thanks),
      cancelable = true,
      iconPadding = 9.0f
    )
  }

  fun showCosmeticWatchAdEarned(navigation: RewardEvent2.CosmeticEarnedEvent) {
    // The reward is consumed before the claim dialog is shown.
    rewardedVideoViewModel.consumeReward(navigation.rewardId)
    val mainCosmetic: ImageOverlay = navigation.cosmetic.getFullAssetImageOverlay()
    val cosmeticIcons: MutableList<ImageOverlay> = (navigation.imageOverlays?.toMutableList()
      ?: ArrayList())
    // Remove main cosmetic icon.
    cosmeticIcons.removeAll { it == mainCosmetic }
    cosmeticIcons.add(navigation.cosmetic.getFullAssetImageOverlay())
    CosmeticClaimDialog.show(
      this,
      navigation.profile.avatarUrl,
      navigation.cosmetic.title,
      cosmeticIcons,
      GroupKind.RvCosmeticEarned,
      129,
      130
    )
    analyticsManager.trackScreenView(
      FullscreenMessageDialog::class,
      AnalyticsScreen.SCREEN_COSMETIC_WATCH_AD_EARNED
    )
  }

  fun showEarnMoreSilverDialog() {
    dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog", "EarnMoreSilverDialog")
    val d = ViewUtils.findDialogByTag(
      this,
      "EarnMoreSilverDialog"
    ) as? EarnMoreSilverDialogFragment

    (if (d == null || !d.isDialogShowing()) EarnMoreSilverDialogFragment.newInstance() else d)
      .showNow(supportFragmentManager, "EarnMoreSilverDialog")
    analyticsManager.trackScreenView(
      EarnMoreSilverDialogFragment::class,
      AnalyticsScreen.SCREEN_DIALOG_EARN_MORE_SILVER
    )
  }

  fun showEliteRankTutorial(silverText: String?) {
    if (ViewUtils.isDialogFragmentActive(this, "EliteRankTutorialFragment")) {
      return
    }
    dismissPersistBanner()
    achievementToast.hide(true)
    hideOverlays()
    // Unlike the other tutorials, this one also shows the inventory before the dialog opens.
    showInventory()
    showDialogFragment(
      EliteRankTutorialFragment.newInstance(silverText),
      "EliteRankTutorialFragment",
      GroupKind.Highest
    )
    analyticsManager.trackClassScreenView(
      EliteRankTutorialFragment::class.java,
      AnalyticsScreen.SCREEN_ELITE_RANK
    )
  }

  fun openSettings() {
    // Pops any existing settings entry, including itself, and flushes pending transactions. The
    // new SettingsFragment is added after the pop completes, so only one is ever on the stack.
    popBackStackTo("SettingsFragment")
    ViewUtils.executePendingTransactionsSafely(this)
    SettingsFragment.newInstance().let {
      showTaggedFragment(it, "SettingsFragment")
    }
  }

  fun dismissPersistBanner() {
    persistBanner.dismiss()
  }

  fun showErrorBottomDialog(
    title: String,
    message: ErrorMessage2
  ) {
    dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
    val dialog = ViewUtils.findDialogByTag(this, "ErrorMessageDialog") as? BottomSheetDialogFragment
    // While the server status dialog is up, errors are only logged, never shown.
    if (isServerStatusDialogShowing()) {
      Logger2.warn("Warning!!! Error message suppressed." + message.subtitle + ", " + message.body)
      return
    }
    Logger2.info(
      "showErrorBottomDialog: isTutorialOverlayShowing=" + isTutorialOverlayShowing() +
          ",isErrorAllowedOnCurrentTab=" + isErrorAllowedOnCurrentTab() + ", " + message
    )
    // During a tutorial overlay the error is shown as a toast instead of a dialog. Otherwise it
    // appears only if the current tab allows errors and no error dialog is already showing.
    if (isTutorialOverlayShowing()) {
      showToast(message.subtitle)
    } else if (isErrorAllowedOnCurrentTab() && (dialog == null || !dialog.isDialogShowing())) {
      BottomMessageDialog.createDefault(
        Bundle(),
        title,
        message.subtitle,
        message.body,
        if (message.isAllowRetry) 104 else 107,
        getString(if (message.isAllowRetry) R.string.error_dialog_retry else R.string.ok)
      ).show(
        supportFragmentManager,
        "ErrorMessageDialog"
      )
    }
  }

  fun showShortenSilverTutorial(silverText: String?) {
    Logger2.info("showSilverTutorial: $silverText")
    // Uses its own tag, so its guard is independent of showSilverTutorialDialog. Both report the
    // same analytics screen.
    if (ViewUtils.isDialogFragmentActive(this, "ShortenSilverTutorialFragment")) {
      return
    }
    if (tabNavigation.selectedItemId != R.id.nav_featured) {
      selectNavItem(R.id.nav_featured)
    }
    // Error, offline and congrats dialogs are cleared so the tutorial is not covered by them.
    dismissErrorAndOfflineDialogs()
    dismissDialogsWithTags("CongratsDialogFragment_cosmetic", "CongratsDialogFragment_reward_earned")
    dismissPersistBanner()
    achievementToast.hide(true)
    hideOverlays()
    showDialogFragment(
      SilverTutorialDialog.newInstance(silverText),
      "ShortenSilverTutorialFragment",
      GroupKind.Tutorial
    )
    analyticsManager.trackClassScreenView(
      TutorialDialogFragment::class.java,
      AnalyticsScreen.SCREEN_SILVER_TUTORIAL
    )
  }

  fun showIndicateOverlay(
    name: String,
    highlightView: View,
    hiddenView: View,
    descTarget: View?,
    roundCornerRadius: Float,
    tooltipPosition: Int,
    selectedItemId: Long,
    animRes: Int?,
    focusPadding: Insets?,
    descMargin: Insets?
  ) {
    val showing = (ViewUtils.findDialogByTag(
      this,
      "MainOverlayFragment.IndicateView"
    ) as? MainOverlayFragment)?.isDialogShowing() == true
    // Only one indicate overlay is shown at a time. A call while one is showing is dropped, along
    // with its arguments.
    if (!showing) {
      showDialogFragment(
        MainOverlayFragment.newIndicateViewInstance(
          name,
          highlightView,
          hiddenView,
          descTarget,
          roundCornerRadius,
          tooltipPosition,
          animRes,
          focusPadding,
          descMargin,
          selectedItemId
        ), "MainOverlayFragment.IndicateView",
        GroupKind.Highest
      )
    }
  }

  fun showErrorMessage(
    errorSubtitle: String,
    retryButtonEnabled: Boolean
  ) {
    showErrorDialog(
      message = ErrorMessage2(
        errorSubtitle,
        getString(R.string.error_dialog_msg),
        retryButtonEnabled
      )
    )
  }

  fun navigateToRewards() {
    selectNavItem(R.id.nav_rewards)
  }

  fun showSilverRedeemSuccessDialog() {
    showGenericDialog(
      "SilverRedeemSuccessfulDialog", StyledDialogFragment.DialogStyle.Green,
      R.drawable.ic_razer_gold_silver,
      bannerRes = R.drawable.ic_razer_gold_silver_banner_text,
      title = getString(R.string.redeem_silver_pop_up_success_title_2_lines),
      isTitleHighlighted = true,
      subtitle = getString(
        R.string.redeem_silver_pop_up_success_subtitle_3_lines
      ),
      body = "",
      positiveButtonText = getString(R.string.ok),
      positiveRequestCode = 107
    )
    analyticsManager.trackScreen(AnalyticsScreen.SCREEN_SILVER_CATALOG_REDEEMED_SUCCESS)
  }

  fun updateHudCurrencyRemoved(currency: CortexCurrency?) {
    // Same rule as updateHudCurrencyAdded: null or any other currency clears both counters.
    when (currency) {
      CortexCurrency.ZSILVER -> {
        hudView.onSilverRemoved()
      }
      CortexCurrency.GOLD -> {
        hudView.onGoldRemoved()
      }
      else -> {
        hudView.onSilverRemoved()
        hudView.onGoldRemoved()
      }
    }
  }

  fun showLoginRequiredDialog(meta: GameLaunchMeta) {
    dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
    val dialog = ViewUtils.findDialogByTag(this, "InfoMessageDialog") as? BottomSheetDialogFragment
    if (dialog == null || !dialog.isDialogShowing()) {
      BottomMessageDialog
        .createDefault(
          Bundle().apply { putParcelable("EXTRA_GAME_LAUNCH_META", meta) },
          getString(R.string.please_login_dialog_title_0408),
          getString(R.string.please_login_dialog_subtitle_0408),
          null,
          101,
          getString(R.string.toolbar_login),
          102,
          getString(R.string.button_no_thanks),
          true,
          102,
          showCloseButton = true
        )
        .show(supportFragmentManager, "InfoMessageDialog")
    }
  }

  fun getFeaturedFragment(): DiscoverFragment? {
    return getFragmentAt(CortexTab.FEATURED_INDEX) as? DiscoverFragment
  }

  fun showSilverTutorialDialog(silverText: String?) {
    Logger2.info("showSilverTutorial: $silverText")
    if (ViewUtils.isDialogFragmentActive(this, "SilverTutorialFragment")) {
      return
    }
    if (tabNavigation.selectedItemId != R.id.nav_featured) {
      selectNavItem(R.id.nav_featured)
    }
    dismissErrorAndOfflineDialogs()
    dismissDialogsWithTags("CongratsDialogFragment_cosmetic", "CongratsDialogFragment_reward_earned")
    dismissPersistBanner()
    achievementToast.hide(true)
    hideOverlays()
    showDialogFragment(
      TutorialDialogFragment.newInstance(silverText),
      "SilverTutorialFragment",
      GroupKind.Tutorial
    )
    analyticsManager.trackClassScreenView(
      TutorialDialogFragment::class.java,
      AnalyticsScreen.SCREEN_SILVER_TUTORIAL
    )
  }

  fun navigateToFeaturedWithDelay(
    loadUrl: String?,
    fetchUrl: Boolean,
    imageUrl: String?,
    delay: Long,
    callerId: Int,
    lastBackTimestamp: Long
  ) {
    // A positive delay re-posts this same call with delay 0, so the navigation runs once after the
    // wait. Zero or negative delay runs it immediately.
    if (delay > 0) {
      postDelayedIfAlive(mainHandler, delay) {
        navigateToFeaturedWithDelay(
          loadUrl,
          fetchUrl,
          imageUrl,
          0L,
          callerId,
          lastBackTimestamp
        )
      }
    } else {
      this.selectNavItem(R.id.nav_featured)

      // The URL opens only if one was given, the activity is not finishing and the fragment is
      // still added. After a delayed post, any of these may have changed.
      getFeaturedFragment()?.also { discoverFragment ->
        if (loadUrl != null && !isFinishing && discoverFragment.isAdded) {
          discoverFragment.openUrl(
            loadUrl, imageUrl,
            fetchUrl = fetchUrl, callerId = callerId, lastBackTimestamp = lastBackTimestamp
          )
        }
      }
    }
  }
}

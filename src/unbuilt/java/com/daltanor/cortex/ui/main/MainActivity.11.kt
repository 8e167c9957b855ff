package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsManager
import app.analytics.AnalyticsScreen
import analytics.logAchievementToastTap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import achievement.ui.AchievementBonusDialog
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.ui.main.fiam.FIAMBannerMessageView
import com.daltanor.cortex.ui.main.hud.HudAvatarView
import com.daltanor.cortex.widget.AchievementToastLayout
import com.daltanor.cortex.widget.FrescoUtils
import debug.FpsIndicator
import app.dialog2.ActivityCallback
import app.dialog2.PriorityDialogFragment
import app.dialog2.StyledDialogFragment
import dialog.ViewUtils
import app.seldarel.vfx.SeldaRelFragment
import app.rewards.GoamaFragment
import inapp.InAppMessageKeys
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import javax.inject.Inject
import managers.AppManager
import managers.ErrorMessageManager
import managers.InputDeviceManager
import managers.NetworkManager
import app.zenledor.AchievementToastData
import app.zenledor.FiamManager
import overlay.KeyInputOverride
import app.zenledor.OverlayPriority
import overlay.isSilverCurrency
import res.getDrawableCompat
import settings.AppSettings
import tapjoy.TapjoyCurrencySaleDialog
import timber.log.Timber
import app.transaction.TransactionFragment
import app.oobe.tutorial.TutorialsFragment
import util.addTo
import util.fadeIn
import util.hide
import util.isDialogShowing
import util.isVisibleOnScreen
import util.isWebViewInstalled
import util.isWideScreen
import util.removeCallbacksToken

class MainActivity : KeyNavigationActivity(), FiamManager.FIAMHost, ActivityCallback, KeyInputOverride {

    companion object

    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        val donotClearFragments: Set<String> = emptySet()
    )

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var appManager: AppManager

    @Inject
    lateinit var inputDeviceManager: InputDeviceManager

    @Inject
    lateinit var fpsIndicator: FpsIndicator

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so viewModelFactory must be injected before first use; reading it earlier throws
     * because the property is lateinit.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
    }
    private val verboseInfoViewModel: VerboseInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(VerboseInfoViewModel::class.java)
    }

    private val disposables = CompositeDisposable()

    private var alertDialog: AlertDialog? = null

    private var secondaryDialog: AlertDialog? = null

    /**
     * Read through hudView on every access, not cached.
     */
    val hudAvatarView: HudAvatarView
        get() = hudView.avatarView

    fun observeViewModel() {
        // View data that fails shouldApplyMainViewData is skipped; stream errors are logged rather
        // than crashing.
        mainViewModel.mainViewData
            .observeOn(AndroidSchedulers.mainThread())
            .filter { shouldApplyMainViewData(it) }
            .subscribe({ applyMainViewData(it) }, Timber::e)
            .addTo(disposables)
        // LiveData observers follow the activity lifecycle, while the Rx streams above and below
        // are released through disposables.
        mainViewModel.canHudBeVisible.observe(this) { onCanHudBeVisibleChanged(it) }
        mainViewModel.selectedCosmetic.observe(this) { applySelectedCosmetic(it) }
        mainViewModel.remoteMessage.observe(this) { onRemoteMessage(it) }
        networkManager.connectionState
            .observeOn(AndroidSchedulers.mainThread())
            .debounce { connectionDebounce(it) }
            .subscribe(::onNetworkStateChange, Timber::w)
            .addTo(disposables)
        inputDeviceManager.connectedDevices
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onConnectedDevicesChanged(it) }
            .addTo(disposables)
        observeAchievementToasts()
        observeTabBadges()
        observeFiamEvents()
        verboseInfoViewModel.verboseInfo.observe(this) { setDebugInfo(it) }
        analyticsManager.analyticsEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateDebugAnalyticsContainer)
            .addTo(disposables)
    }

    override fun showFragment(dialogFragment: PriorityDialogFragment) {
        // While FIAM overlays are suppressed the request is dropped, not queued.
        if (isOverlaySuppressed("FIAM")) {
            Timber.b("showFIAMFragment: isOverlaySuppressed is true")
            return
        }
        // Only one FIAM card at a time; a second request while one is showing is discarded.
        if (isFiamCardShowing) {
            Timber.b("showFIAMFragment: isFiamShowing is true")
            return
        }

        // Both prefetch paths end in the same lambda, so the FIAM dialog is shown in the Highest
        // overlay group whether or not it has an image.
        val showFiamFragment = { showDialogFragment(dialogFragment, "FIAM", OverlayPriority.Highest) }
        // Prefer the image matching the screen shape, falling back to the wide one.
        val imageUrl = dialogFragment.arguments?.getString(if (isWideScreen) InAppMessageKeys.wideImageUrlKey else InAppMessageKeys.imageUrlKey)
            ?: dialogFragment.arguments?.getString(InAppMessageKeys.wideImageUrlKey)
        if (imageUrl != null) {
            Timber.i("showFIAMFragment: prefetchImage imageUrl=$imageUrl")
            FrescoUtils.prefetchImage(imageUrl)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> showFiamFragment() }
                .addTo(disposables)
        } else {
            showFiamFragment()
        }
    }

    /**
     * Looked up once on first use, so the content view must already be set.
     */
    private val achievementToast: AchievementToastLayout by lazy {
        findViewById<AchievementToastLayout>(R.id.achievement_toast)
    }

    fun showAchievementToast(
        iconUrl: String?,
        achievement: Achievement,
        metricName: String?
    ) {
        Timber.i("showAchievementToast: show: ${achievement.meta.title}")
        val icon: Drawable? = if (AchievementType.Daily === achievement.meta.type) {
            resources.getDrawableCompat(R.drawable.ic_xp)
        } else {
            null
        }

        // Claimability is read once when the toast is built, so a click uses the state from show
        // time, not click time.
        val currentlyClaimable = achievement.progress.claimState === ClaimState.AwaitingClaim
        fun onToastClicked(achievementObj: Achievement) {
            val careerId = achievementObj.careerId
            Timber.i("showAchievementToast: claim or banner clicked %s", achievementObj.meta.title)

            // Branch order sets priority: a career link wins over the daily tab, which wins over
            // the claim screen.
            when {
                careerId != null -> {
                    // Navigate to the related career
                    showCareerDetail(careerId, null, achievement.id, true)
                }
                AchievementType.Daily === achievementObj.meta.type -> {
                    selectNavItem(R.id.nav_achieve)
                    achieveFragment?.highlightAchievement(true, achievementObj.meta.id)
                }
                currentlyClaimable -> {
                    // Launch the claim screen.
                    showAchievementClaim(achievementObj)
                }
                else -> {
                    selectNavItem(R.id.nav_achieve)
                }
            }

            // The tap is only logged when the achievement has an analytics key; a missing metric
            // name is sent as an empty string.
            achievementObj.meta.analyticsKey?.let {
                logAchievementToastTap(analyticsManager, it, metricName ?: "")
            }
        }

        // The toast key is the achievement's meta id.
        achievementToast.showActionToast(
            key = achievement.meta.id,
            achievement = achievement,
            iconUrl = iconUrl,
            icon = icon,
            hasClaim = currentlyClaimable,
            buttonText = getString(R.string.claim_button),
            title = getString(R.string.toast_achievement_unlocked),
            durationInMillis = 7000L,
            onToastClicked = ::onToastClicked,
            onToastDismissed = {}
        )

        // The view model is told as soon as the toast is requested, not when it is clicked or
        // dismissed.
        mainViewModel.onAchievementToastDisplayed(achievement)
    }

    // Shows coins flying from the source view towards the HUD silver coin view.
    fun showFloatingCoins(
        srcView: View,
        currency: CortexCurrency,
        amount: Number,
        onOverlayDismissed: () -> Unit
    ) {
        // Only silver currency animates; other currencies are logged and the dismiss callback is
        // never attached.
        if (currency.isSilverCurrency()) {
            val hudSilverCoinView = hudView.hudSilverCoinView
            // The flight is only animated when the HUD coin is on screen and nothing covers it,
            // with no fullscreen content and an empty back stack.
            val isAnimationVisible = hudSilverCoinView.isVisibleOnScreen && isFullscreenContainerEmpty() && isBackstackEmpty()
            // Create a unique tag per currency, so only one floating coins overlay per currency is shown at a time.
            val tag = "MainOverlayFragment.FloatingCoins_" + currency.name
            val existingFragment = ViewUtils.findFragmentByTag(this, tag) as? MainOverlayFragment
            // While this currency's overlay is still showing, the call is ignored and its
            // onOverlayDismissed is never attached.
            if (existingFragment == null || !existingFragment.isDialogShowing) {
                val floatingCoins = MainOverlayFragment.newInstance(
                    srcView,
                    hudSilverCoinView,
                    isAnimationVisible,
                    currency,
                    amount.toInt()
                )
                floatingCoins.setOnDismissListener(onOverlayDismissed)
                showDialogFragment(
                    baseDialogFragment = floatingCoins,
                    tag = tag,
                    group = OverlayPriority.Highest
                )
            }
        } else {
            Timber.k("showFloatingCoins: $currency is not supported. ($amount)")
        }
    }

    fun showSeldaRelFragment() {
        // Existing fragments are cleared first, so gaming mode opens on its own.
        clearFragments()
        showTaggedFragment(SeldaRelFragment.newInstance(), "SeldaRelFragment")
    }

    fun showTapjoyCurrencySaleDialog(
        bannerUrl: String,
        amount: Long,
        placementName: String,
        campaignUuid: String
    ) {
        val existingFragment = ViewUtils.findFragmentByTag(
            this,
            "TapjoyCurrencySaleDialog"
        ) as TapjoyCurrencySaleDialog?
        if (existingFragment == null || !existingFragment.isDialogShowing) {
            val showDialog = showDialogFragment(
                TapjoyCurrencySaleDialog.newInstance(bannerUrl, amount, placementName),
                "TapjoyCurrencySaleDialog",
                OverlayPriority.TJCurrencySales
            )
            // Logging and marking the campaign as shown only happen when showDialogFragment
            // reports that the dialog was shown.
            if (showDialog) {
                analyticsManager.logScreenView(TapjoyCurrencySaleDialog::class.java, AnalyticsScreen.SCREEN_TAPJOY_CURRENCY_SALE)
                mainViewModel.onCurrencySaleShown(campaignUuid)
            }
        }
    }

    fun showTransactionFragment() {
        val tag = TransactionFragment.TAG

        // Any existing transaction screen is popped first so it does not sit twice on the back
        // stack.
        popBackStackTo(tag)
        showTaggedFragment(TransactionFragment.newInstance(), tag)

        // Pending transactions are run right away so the pop and the add take effect before this
        // returns.
        ViewUtils.executePendingTransactionsSafely(this)
    }

    fun showTutorials() {
        popBackStackTo("TutorialsFragment")
        // Here the pop is run before the tutorials fragment is added, so the new one is not caught
        // by the pop.
        ViewUtils.executePendingTransactionsSafely(this)
        showTaggedFragment(
            TutorialsFragment(),
            "TutorialsFragment"
        )
    }

    /**
     * Shows or hides the top bar.
     *
     * @param showTopBar Sets visibility of top bar
     */
    fun setTopBarVisible(showTopBar: Boolean) {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        appBarLayout.visibility = if (showTopBar) View.VISIBLE else View.GONE
    }

    fun showAchievementBonusDialog(achievement: Achievement, careerTitle: String, currencyAmount: String?) {
        // A second bonus dialog is not stacked on one still showing.
        val existingFragment = ViewUtils.findFragmentByTag(this, "AchievementBonusDialog") as AchievementBonusDialog?
        if (existingFragment == null || !existingFragment.isDialogShowing) {
            showDialogFragment(
                baseDialogFragment = AchievementBonusDialog.newInstance(achievement, careerTitle, currencyAmount),
                tag = "AchievementBonusDialog",
                group = OverlayPriority.BonusCurrencyOffer
            )
            // The screen view is logged whenever a show is attempted; the result of
            // showDialogFragment is not checked.
            analyticsManager.logScreenView(AchievementBonusDialog::class, AnalyticsScreen.SCREEN_ACHIEVE_CLAIMED)
        }
    }

    override fun showToastMessage(msg: CharSequence, yellow: Boolean) {
        showToast(msg, yellow)
    }

    val fiamBannerMsgView: FIAMBannerMessageView by lazy {
        findViewById<FIAMBannerMessageView>(R.id.fiam_toast_message)
    }

    override fun showFIAMBanner(arguments: Bundle) {
        // The banner is reset and hidden before rebinding, so a new message replaces one already
        // on screen instead of stacking.
        val showFiamBanner = {
            isFiamBannerVisible = false
            fiamBannerMsgView.hide()
            Timber.i("showFIAMBanner: showing $arguments")
            fiamBannerMsgView.bind(resources, arguments)
            // fade in
            fiamBannerMsgView.fadeIn().start()

            fiamBannerMsgView.setOnClickListener {
                // Code 170 is reported on click and 171 after the timeout, so the handler can tell
                // a tap from an automatic hide.
                onDialogActionClicked(170, arguments)
                uiHandler.removeCallbacksToken()
                updateOfflineMessage()
            }
            // Hide the banner automatically after 20 seconds.
            uiHandler.postDelayed({
                onDialogActionClicked(171, arguments)
                updateOfflineMessage()
            }, 20000L)
            onDialogActionClicked(172, arguments)
        }
        // Same image choice as showFragment: the screen-shape image first, the wide image as
        // fallback.
        val imageUrl = arguments.getString(if (isWideScreen) InAppMessageKeys.wideImageUrlKey else InAppMessageKeys.imageUrlKey)
            ?: arguments.getString(InAppMessageKeys.wideImageUrlKey)
        if (imageUrl != null) {
            Timber.i("showFIAMBanner: prefetchImage imageUrl=$imageUrl")
            // As with the dialog, a failed prefetch still shows the banner.
            FrescoUtils.prefetchImage(imageUrl)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> showFiamBanner() }
                .addTo(disposables)
        } else {
            showFiamBanner()
        }
    }

    fun showAchievementToasts(achievements: List<AchievementToastData>?) {
        // A null list shows nothing; otherwise one toast is requested per entry, in list order.
        achievements?.forEach { achievementToastData: AchievementToastData ->
            val achievement = achievementToastData.achievement
            val iconUrl = achievementToastData.iconUrl
            val analyticsKey = achievementToastData.careerAnalyticsKey
            showAchievementToast(
                iconUrl = iconUrl,
                achievement = achievement,
                metricName = analyticsKey
            )
        }
    }

    /**
     * This tag is also used by showGooglePaymentMethodNotSetDialog, so the two share one fragment
     * slot.
     */
    fun showGoldCurrencyNotSupportedDialog() {
        showGenericDialog(
            tag = "CreateWalletMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_oops_w64dp,
            iconTintRes = 0,
            title = getString(R.string.error_dialog_title),
            showBanner = false,
            subtitle = getString(R.string.gold_currency_not_supported_title),
            message = getString(R.string.gold_currency_not_supported_description),
            positiveButtonText = getString(R.string.dismiss_button),
            positiveRequestCode = 107,
            cancelable = true
        )

        analyticsManager.logScreen(AnalyticsScreen.SCREEN_DIALOG_GOLD_WALLET_CURRENCY_NOT_SUPPORT)
    }

    /**
     * Request code 108 marks the done button as leading to the Gold page; 107 is the plain dismiss
     * code used by the other dialogs.
     */
    fun showGoldWalletCreatedDialog(shouldNavigateToGoldPage: Boolean) {
        showGenericDialog(
            tag = "GoldWalletCreatedSuccessDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_razer_gold_glow,
            bannerTextRes = R.drawable.ic_razer_gold_banner_text,
            title = getString(R.string.razer_gold_wallet_created_success_title),
            showBanner = true,
            subtitle = getString(R.string.razer_gold_wallet_created_success_subtitle),
            message = "",
            positiveButtonText = getString(R.string.button_done),
            positiveRequestCode = if (shouldNavigateToGoldPage) 108 else 107,
            cancelable = true
        )

        analyticsManager.logScreen(AnalyticsScreen.SCREEN_DIALOG_CREATE_GOLD_WALLET_SUCCESS)
    }

    /**
     * "ErrorMessageDialog" is also the tag of the tournament-won dialog.
     */
    fun showGoldWalletCurrencyMismatchDialog() {
        showGenericDialog(
            tag = "ErrorMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_oops_w64dp,
            iconTintRes = 0,
            title = getString(R.string.error_dialog_title),
            showBanner = false,
            subtitle = getString(R.string.gold_wallet_currency_mismatch_title),
            message = getString(R.string.gold_wallet_currency_mismatch_description),
            positiveButtonText = getString(R.string.go_button),
            positiveRequestCode = 112,
            negativeButtonText = getString(R.string.dismiss_button),
            negativeRequestCode = 107,
            cancelable = true
        )

        analyticsManager.logScreen(AnalyticsScreen.SCREEN_DIALOG_GOOGLE_PLAY_WALLET_MISMATCH)
    }

    fun showGooglePaymentMethodNotSetDialog() {
        showGenericDialog(
            tag = "CreateWalletMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_oops_w64dp,
            iconTintRes = 0,
            title = getString(R.string.error_dialog_title),
            showBanner = false,
            subtitle = getString(R.string.google_account_payment_method_not_set_title),
            message = getString(R.string.google_account_payment_method_not_set_description),
            positiveButtonText = getString(R.string.go_button),
            positiveRequestCode = 112,
            negativeButtonText = getString(R.string.maybe_later_button),
            negativeRequestCode = 107,
            cancelable = true
        )

        analyticsManager.logScreen(AnalyticsScreen.SCREEN_DIALOG_GOOGLE_ACCOUNT_NOT_ADDED)
    }

    fun showGoama(
        localized: Boolean,
        payloadData: Bundle
    ) {
        Timber.i("showGoama: payloadData=$payloadData")
        // Without a WebView, an alert is shown instead and no fragment is created.
        if (!isWebViewInstalled()) {
            showCortexAlertDialog(
                getString(R.string.alert_title),
                null,
                getString(R.string.error_webview_not_installed)
            )

            return
        }

        // Nothing is opened while a Goama fragment is already resumed.
        if (!ViewUtils.isFragmentResumed(this, "GoamaFragment")) {
            showOverlayFragment(
                GoamaFragment.newInstance(localized, true, payloadData),
                "GoamaFragment"
            )
        }
    }

    fun showTournamentWonDialog(
        isPremium: Boolean?,
        rewardAmount: Int,
        silverAmount: Int,
        customPrizeName: String?
    ) {
        val title = getString(R.string.tournament_won_title)

        // Non-premium winners get an extra description.
        val message = if (isPremium != null && !isPremium) {
            // A null isPremium counts as premium here, so the message stays empty.
            getString(R.string.tournament_won_free_description)
        } else {
            ""
        }

        // A custom prize name wins over silver. Silver uses the locale's grouping, e.g. 12500
        // becomes "12,500" in a US locale. No prize and zero silver leave the subtitle empty.
        val subtitle = when {
            !(customPrizeName.isNullOrEmpty()) -> getString(R.string.tournament_won_subtitle, customPrizeName)
            silverAmount > 0 -> getString(
                R.string.tournament_won_silver_subtitle,
                NumberFormat.getInstance().format(silverAmount.toLong())
            )
            else -> ""
        }

        showGenericDialog(
            tag = "ErrorMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_razer_gold_silver,
            bannerTextRes = R.drawable.ic_razer_gold_silver_banner_text,
            title = title,
            showBanner = true,
            subtitle = subtitle,
            message = message,
            positiveButtonText = getString(R.string.ok),
            positiveRequestCode = 107,
            cancelable = true
        )
    }
}

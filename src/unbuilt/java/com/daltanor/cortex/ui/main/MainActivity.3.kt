package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsScreen
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import billing.ProcessedProduct
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.UserFailedRewardException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.cms.PersistentBanner
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.billing.BillingViewModel
import com.daltanor.cortex.ui.fullscreendialogs.BalanceTransferOption
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.silvercatalogs.SilverRedeemSuccessEvent
import app.dialog2.ActivityCallback
import app.dialog2.StyledDialogFragment
import dialogs.ViewUtils
import app.caltero.CongratsDialogFragment
import app.caltero.RewardEvent2
import app.zenledor.AppUpdateDialog
import app.zenledor.BackEvent
import app.zenledor.CancelEvent
import app.zenledor.ClaimEvent
import app.zenledor.CloseEvent
import app.zenledor.ConfirmEvent
import app.zenledor.ContinueEvent
import app.zenledor.DismissEvent
import app.zenledor.ErrorMessageEvent
import app.zenledor.ExpandEvent
import app.zenledor.FailureEvent
import app.zenledor.FiamManager
import app.zenledor.GoamaLaunch
import app.zenledor.InAppDismissAction
import fiam.InfoMessageDialog
import fiam.KeyInputOverride
import app.zenledor.OpenStoreEvent
import app.zenledor.OverlayPriority
import app.zenledor.PauseEvent
import app.zenledor.RefreshEvent
import app.zenledor.ReloadEvent
import app.zenledor.ResumeEvent
import app.zenledor.RetryEvent
import app.zenledor.ShareEvent
import app.zenledor.ShowAnalyzerTutorial
import app.zenledor.ShowClaimWelcomeGift
import app.zenledor.ShowDailyLootTutorial
import app.zenledor.ShowExpEarned
import app.zenledor.ShowP2PTutorial
import fiam.ShowServerStatus
import app.zenledor.ShowShortenSilverTutorial
import app.zenledor.ShowSilverEarned
import app.zenledor.ShowSilverTutorial
import app.zenledor.ShowToastMessage
import app.zenledor.SkipEvent
import fiam.VerifyingRewardEvent
import hudstate.SilverHudState
import app.launch.LaunchRequest
import logging.EventLogger
import managers.NetworkManager
import ads.TapjoyRewardedVideoManager
import app.di.factory.UserPreferences
import util.addTo
import util.describe
import util.getNestedBundle
import util.isDialogShowing
import util.normalizeWhitespace
import util.showGoldPurchasedCongrats
import util.showMonthlyLootSaveStreakCongrats
import util.toBundle
import util.withPostAction
import java.util.Optional

class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, KeyInputOverride {
    lateinit var appSettings2: UserPreferences
    lateinit var networkManager: NetworkManager
    lateinit var eventLogger: EventLogger

    private val appBarLayout: Lazy<AppBarLayout>
    private val rootView: Lazy<View>
    private val backstackContainer: Lazy<FrameLayout>
    private val lazyView: Lazy<View>

    private val billingViewModelLazy: Lazy<BillingViewModel>

    private val mainHandler = Handler(Looper.getMainLooper())

    private val disposables = pd.b_2()

    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        val donotClearFragments: Set<String> = emptySet()
    )

    /**
     * A fresh snapshot of the back stack is built on every read. Later changes to the stack are
     * not reflected in a list already returned.
     */
    private val backStackEntries: List<FragmentManager.BackStackEntry>
        get() {
            val backStackEntries = ArrayList<FragmentManager.BackStackEntry>()
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            for (i in 0 until backStackEntryCount) {
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(i)
                backStackEntries.add(backStackEntry)
            }
            return backStackEntries
        }

    private val containerFrame: FrameLayout
        get() {
            return backstackContainer.value
        }

    private fun subscribeInAppMessages() {
        FiamManager.getEventStream()
            .observeOn(od.a_2.a())
            .subscribe {
                if (it is InAppDismissAction) {
                    // An InAppDismissAction closes every overlay at FIAM priority. All other
                    // stream events are ignored here.
                    dismissDialogsOfType(OverlayPriority.FIAM.value)
                }
            }
            .addTo(disposables)
    }

    private val billingViewModel: BillingViewModel
        get() {
            return billingViewModelLazy.value
        }

    private fun showRemotePersistentBanner(id: String, remotePersistentBanner: PersistentBanner) {
        jg.a_2.i("showRemotePersistentBanner: %s", remotePersistentBanner.toString())
        try {
            // If the preconditions fail, this only logs and returns, and it does so before the
            // display ad is cleared. The banner is then left as it was.
            checkPersistBannerPreconditions(id)
        } catch (e: Throwable) {
            jg.a_2.k("showRemotePersistentBanner: " + e.message)
            return
        }

        // The display ad is cleared before the remote banner is configured into the same view.
        persistBanner.clearDisplayAd()

        val buttonStyle = remotePersistentBanner.buttonStyle
        // BlackWhiteRound is the default. It is kept for blackWhite and for any style not listed
        // below.
        var buttonStyle1 = PersistBannerView.ButtonStyle.BlackWhiteRound
        if (buttonStyle == PersistentBanner.ButtonStyle.blackGreen) {
            buttonStyle1 = PersistBannerView.ButtonStyle.BlackPrimarySharp
        } else if (buttonStyle == PersistentBanner.ButtonStyle.blackWhite) {
            // no-op, keep default
        } else if (buttonStyle == PersistentBanner.ButtonStyle.blackGreenRoundGlow) {
            buttonStyle1 = PersistBannerView.ButtonStyle.BlackPrimaryRound
        }

        // A missing text colour falls back to white and a missing background to grey.
        val bannerStyle = PersistBannerView.BannerStyle(
            buttonStyle = buttonStyle1,
            textColor = Optional.ofNullable(remotePersistentBanner.textColor).orElse(Color.WHITE),
            bgColor = Optional.ofNullable(remotePersistentBanner.backgroundColor).orElse(Color.GRAY),
            iconSizeDp = remotePersistentBanner.iconSizeDp
        )

        // Absent URLs stay null rather than being passed to Uri.parse.
        val iconUri = if (remotePersistentBanner.iconUrl != null) Uri.parse(remotePersistentBanner.iconUrl) else null
        val backgroundUri = if (remotePersistentBanner.backgroundUrl != null) Uri.parse(remotePersistentBanner.backgroundUrl) else null
        val dismissUri = if (remotePersistentBanner.dismissButtonUrl != null) Uri.parse(remotePersistentBanner.dismissButtonUrl) else null

        val onDismissAnalyticEvent = remotePersistentBanner.onDismissAnalyticEvent
        val onShowListener = { logPersistBannerEvent(onDismissAnalyticEvent) }
        val onDismissListener = createBannerDismissListener(
            id, remotePersistentBanner.actionDeeplink
        )

        this.configurePersistBanner(
            id,
            bannerStyle,
            Optional.ofNullable(remotePersistentBanner.bodyText).orElse(""),
            Optional.ofNullable(remotePersistentBanner.actionText).orElse(this.getString(R.string.button_visit)),
            iconUri,
            dismissUri,
            backgroundUri,
            withPostAction(onDismissListener, onShowListener)
        )
    }

    private val rootView2: View
        get() {
            return rootView.value
        }

    private fun observeUserFailedRewards() {
        mainViewModel.getTapjoyUserFailedRewardSubject()
            .observeOn(od.a_2.a())
            .subscribe { reward ->
                val exception = UserFailedRewardException(reward)
                // Each failed-reward emission shows its own alert, with the detail text taken from
                // the error message manager.
                showCortexAlertDialog(
                    this.getString(R.string.error_user_failed_rewards_title),
                    this.getString(R.string.error_user_failed_rewards_subtitle),
                    errorMessageManager.getErrorMessage(exception)
                )
            }
            .addTo(disposables)
    }

    private fun printBackStack() {
        jg.a_2.i("----------------------------------")
        for ((i, bse) in backStackEntries.withIndex()) {
            val name = bse.name
            // Entries are looked up by their name used as a fragment tag. f logs as null when no
            // fragment carries that tag.
            val f = supportFragmentManager.findFragmentByTag(name)
            jg.a_2.i("printBackStack: i=" + i + " id=" + bse.id + " name=" + name + " f=" + f)
        }
    }

    private fun showDisplayAd(ad: DisplayAd) {
        // The ad's staticId is stored on the banner view under R.id.id before the ad is shown.
        persistBanner.setTag(R.id.id, ad.staticId)
        persistBanner.showDisplayAd(ad)
    }

    private fun showRewardReminderDialog(meta: GameLaunchMeta) {
        // Any open info or error sheet is dismissed first. If an "InfoMessageDialog" is still
        // found showing afterwards, no second one is stacked on it.
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val infoMessageDialog = ViewUtils.findFragmentByTag2(
            this, "InfoMessageDialog"
        ) as? BottomSheetDialogFragment
        if (infoMessageDialog != null && infoMessageDialog.isDialogShowing()) {
            return
        }

        val data = Bundle()
        data.putParcelable("EXTRA_GAME_LAUNCH_META", meta)

        val claimableCurrencies = meta.claimableCurrencies
        // Order matters here. The single-currency branches would also match when both currencies
        // are claimable, so the combined case must come first.
        val titleAndMessage = when {
            claimableCurrencies.contains(CortexCurrency.ZSILVER) &&
                    claimableCurrencies.contains(CortexCurrency.EXP) -> {
                getString(R.string.silver_and_xp_reminder_dialog_title) to
                        getString(R.string.silver_and_xp_reminder_dialog_subtitle)
            }

            claimableCurrencies.contains(CortexCurrency.ZSILVER) -> {
                getString(R.string.silver_reminder_dialog_title) to
                        getString(R.string.silver_reminder_dialog_subtitle)
            }

            claimableCurrencies.contains(CortexCurrency.EXP) -> {
                getString(R.string.xp_reminder_dialog_title) to
                        getString(R.string.xp_reminder_dialog_subtitle)
            }

            else -> {
                jg.a_2.k(
                    "showRewardReminderDialog: " +
                            "meta.rewardableCurrency=" + meta.getFirstClaimableCurrency() +
                            " meta=" + meta
                )
                // With no claimable silver or EXP, no dialog is shown. The meta goes straight to
                // the same 103 action the dialog's button would trigger.
                onDialogActionClicked(103, data)
                return
            }
        }

        // Request code 103 matches the fallback above, so both paths end in the same action
        // handler.
        InfoMessageDialog.FACTORY.createDefault(
            data,
            titleAndMessage.first,
            titleAndMessage.second,
            null,
            103,
            getString(R.string.got_it),
            0,
            null,
            true,
            103,
            isDismissible = true
        )
            .show(supportFragmentManager, "InfoMessageDialog")
    }

    private fun handleIntent2(intent: Intent?, delay: Long = 0) {
        if (intent == null) return
        if (delay > 0) {
            // The delayed pass re-enters with delay 0, so the second call goes straight to
            // processing and never re-posts.
            mainHandler.postDelayedIfAlive(delay) { handleIntent2(intent, 0) }
            return
        }
        val bundle = intent.extras
        if (bundle == null) {
            jg.a_2.k("handleIntent: has no intent or bundle")
            return
        }
        jg.a_2.k("handleIntent: intent=" + intent + " " + intent.extras?.describe())
        try {
            // This runs before the "content" merge, so the Tapjoy handler sees only the top-level
            // extras.
            TapjoyRewardedVideoManager.handleIntentExtras(bundle)

            val payload = bundle.getNestedBundle("content")
            if (payload != null) {
                jg.a_2.i("handleIntent: processing 'content' json. Possible payload from FCM")
                // Bundle.putAll copies the nested "content" keys into the top-level extras and
                // overwrites any key with the same name. The "refresh_user" and "nav" reads below
                // therefore see the payload's values when both levels carry them.
                bundle.putAll(payload)
            }

            jg.a_2.i("handleIntent: " + bundle.describe())

            val refreshUser = bundle.getBoolean("refresh_user", false)
            if (refreshUser) {
                jg.a_2.i("handleIntent: refreshing user")
                userManager.checkCortexUserAsync()
            }

            // Check deep link params.
            val navigation = bundle.getString("nav")
            // A deep link is only handled when "nav" is present, and it gets the whole merged
            // bundle, not just the "nav" value.
            if (navigation != null) {
                jg.a_2.i("handleIntent: handleDeepLink: navigation=" + navigation)
                handleDeepLink(bundle)
            }
        } catch (e: Throwable) {
            jg.a_2.c(e)
        }
    }

    private fun observeViewModels() {
        // Handle Main navigation
        mainViewModel
            .navigationEvents.observe(this) { navEvent: BaseViewModel.Navigation? ->
                if (isFinishing) {
                    jg.a_2.k("observeMainNavigation: isFinishing")
                    return@observe
                }
                // ContinueEvent only shows the loading dialog and returns. Every other event, null
                // included, hides it first, so the dialog stays up until the next non-Continue
                // event arrives.
                when (navEvent) {
                    is ContinueEvent -> {
                        jg.a_2.i("observeMainNavigation: showLoadingDialog")
                        showLoadingDialog()
                        return@observe
                    }
                    else -> hideLoadingDialog()
                }
                jg.a_2.i("observeMainNavigation: navigation = $navEvent")
                when (navEvent) {
                    // A null event only hides the loading dialog.
                    null -> {}
                    is ShowToastMessage -> showToast(normalizeWhitespace(navEvent.text), navEvent.isShortDuration)
                    is AppUpdateDialog -> {
                        showUpdateDialog(navEvent.isForceUpdate)
                        showMessage(navEvent.appUpdateRequired.meta)
                    }

                    is CancelEvent -> {
                        loadCarrierAppVersion()
                        showWelcomeAndTos()
                    }

                    is FailureEvent -> showUnsecuredDeviceWarning(navEvent.error, navEvent.isRetryable)

                    is ErrorMessageEvent -> showErrorMessage(errorMessage = navEvent.message)

                    is OOBEPage -> openOobe(navEvent)

                    is LaunchRequest -> {
                        handleNavigation(navEvent)
                    }

                    is SilverBalanceChangeNavigation -> {
                        handleSilverBalanceChange(navEvent)
                    }

                    is RewardEvent2 -> handleSilverEvent(navEvent)

                    is RefreshEvent -> refreshHomePage(true)
                    is ShowServerStatus -> showServerStatusDialog(navEvent.serverStatus)
                    is BackEvent -> showValmeVoDialog()
                    is SilverRedeemSuccessEvent -> showSilverRedeemSuccessDialog()
                    is PauseEvent -> showReauthenticateDialog()
                    is GoamaLaunch -> showGoama(
                        navEvent.isLocalAssetPage,
                        navEvent.payloadData?.toBundle() ?: Bundle()
                    )

                    is ClaimEvent -> showEarnMoreSilverDialog()
                    is SkipEvent -> openGoldWallet()
                    is ResumeEvent -> showRazerGoldPurchaseDialog()
                    is OpenStoreEvent -> showGoldWalletMismatch()
                    is ExpandEvent -> showCurrencyNotSupported()
                    is DismissEvent -> showGoamaSignInDialog()

                    // HUD state
                    is ShowExpEarned -> hudView.showExpEarned(
                        navEvent.amount, navEvent.progress,
                        if (navEvent.hasConfettiAnimation) 3450L else null
                    )

                    is ShowSilverEarned -> hudView.showSilverEarned(
                        SilverHudState(navEvent.totalBalance), true,
                        if (navEvent.hasConfettiAnimation) 3450L else null
                    )

                    is RetryEvent -> showMonthlyLootSaveStreakCongrats(this@MainActivity)
                    is VerifyingRewardEvent -> showVerifyingRewardToast(navEvent.toastData)
                    is ShareEvent -> dismissVerifyingRewardToast()

                    is ShowClaimWelcomeGift -> showWelcomeGift(navEvent.welcomeGift, navEvent.startingStepId)
                    is ShowSilverTutorial -> showSilverTutorialDialog(navEvent.startingStepId)
                    is ShowShortenSilverTutorial -> showShortenSilverTutorial(navEvent.startingStepId)
                    is ShowP2PTutorial -> showInstallGameTutorial(
                        navEvent.startingStepId, navEvent.isContinueFromShortenedSilverTutorial
                    )

                    is ShowAnalyzerTutorial -> showAnalyzerTutorial(navEvent.startingStepId)
                    is ShowDailyLootTutorial -> showDailyLootTutorial()
                    is CloseEvent -> showTutorials()
                    is BalanceTransferOption.ReadyToConvert -> {
                        // toInt drops any fractional part of both balances.
                        showBalanceTransferOption(
                            navEvent.fromBalance.toInt(), navEvent.toBalance.toInt()
                        )
                    }

                    is BalanceTransferOption.GuestBalanceTransferNotAvailable -> {
                        // A null reasons list and an empty one both give "No blocker reasons".
                        val reasonsLabels = navEvent.reasons?.takeIf { it.isNotEmpty() }?.joinToString(", ")
                            ?: "No blocker reasons"
                        showMessage("Device not convertible $reasonsLabels")
                    }

                    is ConfirmEvent -> showEliteRank()

                    is ReloadEvent -> {
                        maybeUnsuppressFiam()
                    }
                }
            }

        mainViewModel.guestConversionCheckingLiveData.observe(this) { checking: Boolean? ->
            onForegroundCheckChanged(this, checking)
        }
    }

    companion object {
        /**
         * These static helpers take the activity explicitly. The monthly loot ones do nothing when
         * getMonthlyLootFragmentOrTab returns null.
         */
        @JvmStatic
        private fun onStatsDateRangeChanged(activity: MainActivity, range: GameStatsDateRange) {
            val frag = activity.getMonthlyLootFragmentOrTab()
            frag?.onDateRangeSelected(range)
        }

        @JvmStatic
        private fun notifyInAppMessageShown(activity: MainActivity) {
            val frag = activity.getMonthlyLootFragmentOrTab()
            frag?.resetScrollPosition()
        }

        @JvmStatic
        private fun onBracketSelected(activity: MainActivity, type: BracketType, isLeaderBoardVisible: Boolean) {
            activity.showSilverLeaderboard(type, isLeaderBoardVisible)
        }

        private fun handleDeepLinkBundle(activity: MainActivity, bundle: Bundle) {
            // Deep links from here pass false as the second argument, unlike handleIntent2, which
            // uses the default.
            activity.handleDeepLink(bundle, false)
        }

        private fun showGoldPurchaseResults(
            activity: MainActivity,
            list: List<ProcessedProduct>
        ) {
            // Every processed product gets its own outcome. Several products in one list can open
            // several dialogs.
            for (item in list) {
                val purchase = item.purchase
                val isAcknowledged = item.isSuccess
                val isRefunded = item.isRefunded
                val price = item.price
                val errorMessage = item.errorMessage
                // isSuccess alone selects the congrats path, followed by a dialog analytics event
                // for the gold-purchased screen.
                if (isAcknowledged) {
                    activity.showGoldPurchasedCongrats(price, purchase.d())
                    activity.analyticsManager.showDialog(
                        CongratsDialogFragment::class,
                        AnalyticsScreen.SCREEN_DIALOG_CONGRATS_GOLD_PURCHASED,
                    )
                } else {
                    // The tag includes purchase.d(), so failures for different purchases get
                    // distinct dialog tags.
                    val tag = "CortexAlertDialog-" + purchase.d()
                    // A refunded failure adds the support link, request code 114, a public-link
                    // open and no keyboard click, and drops the icons. Other failures get none of
                    // these and keep keyboard click enabled.
                    if (isRefunded) {
                        activity.showGenericDialog(
                            tag = tag,
                            style = StyledDialogFragment.DialogStyle.Grey,
                            iconLeftResId = null,
                            iconRightResId = null,
                            title = activity.getString(R.string.error_dialog_title),
                            showCancelButton = false,
                            message = activity.getString(R.string.error_razer_gold_purchase_failed_subtitle),
                            messageErrorDetails = errorMessage ?: "",
                            positiveButtonText = activity.getString(R.string.dismiss_button),
                            link = activity.getString(R.string.contact_razer_support),
                            requestCode = 114,
                            keyboardClickEnabled = false,
                            shouldOpenPublicLink = true
                        )
                    } else {
                        activity.showGenericDialog(
                            tag = tag,
                            style = StyledDialogFragment.DialogStyle.Grey,
                            title = activity.getString(R.string.error_dialog_title),
                            showCancelButton = false,
                            message = activity.getString(R.string.error_razer_gold_purchase_failed_subtitle),
                            messageErrorDetails = errorMessage ?: "",
                            positiveButtonText = activity.getString(R.string.dismiss_button),
                            keyboardClickEnabled = true
                        )
                    }
                }
            }
        }
    }
}

package com.daltanor.cortex.ui.main

import achievement.ui.CareerDetailFragment
import app.analytics.AnalyticsScreen
import app.catalog.SilverCatalogPurchaseDialog
import app.categorydetail.CategoryDetailFragment
import app.dialog2.ActivityCallback
import app.dialog2.StyledDialogFragment
import dialog.executePendingTransactionsSafely
import dialog.findFragment
import dialog.isDialogFragmentActive
import app.di.factory.UserPreferences
import app.zenledor.BottomMessageDialog
import app.zenledor.FiamManager
import app.zenledor.FocusInterceptor
import app.zenledor.OverlayPriority
import app.loot.MonthlyLootFragment
import util.isDialogShowing
import util.isWebViewInstalled
import util.toSearchKeywords
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.review.ReviewManager
import com.daltanor.cortex.R
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import selsaza.WelcomeGiftFragment
import gold.webview.CreateGoldWalletWebFragment
import logging.Logger2
import tutorial.GuidedTutorialFragment

class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, FocusInterceptor {
    companion object {
    }

    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        val donotClearFragments: Set<String> = setOf()
    )

    lateinit var preferences: UserPreferences

    lateinit var reviewManager: ReviewManager

    private val appBarLayout: Lazy<ViewGroup>
    private val achievementToastLazy: Lazy<ConstraintLayout>
    private val debugInfoView: Lazy<DebugInfoView>

    /**
     * This handler is bound to the main looper, so the delayed callbacks run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var isResumed = false

    fun showCareerDetail(
        careerId: String,
        career: Career?,
        achievementId: String?,
        fromNotification: Boolean
    ) {
        // This runs even when the early return below keeps the current career screen.
        notifyFragmentsRefresh()

        (supportFragmentManager.findFragmentByTag("CareerDetailFragment") as? CareerDetailFragment)
            ?.let { careerDetailFragment ->
                if (careerDetailFragment.isVisible) {
                    // Reading the argument or scrolling may throw. The error is only logged, and
                    // the code falls through to add a new CareerDetailFragment.
                    try {
                        if (careerDetailFragment.careerIdArg == careerId) {
                            achievementId?.let { careerDetailFragment.scrollToAchievement(it) }
                            Logger2.info("Currently show the same career detail screen")
                            // The same career is already visible, so no second copy is stacked.
                            // Only the optional scroll to the achievement happens.
                            return
                        }
                    } catch (e: Exception) {
                        Logger2.error(e)
                    }
                }
            }

        // Queued fragment transactions are run first, so this add is committed after them.
        executePendingTransactionsSafely()
        addFullscreenFragment(
            CareerDetailFragment.factory.create(careerId, career, achievementId, fromNotification),
            "CareerDetailFragment"
        )
    }

    fun showWelcomeGift(welcomeGift: Cosmetic, source: String?) {
        // Only one welcome gift dialog at a time. The early return also skips the tab switch and
        // back stack clearing.
        if (this.isDialogFragmentActive("WelcomeGiftFragment")) {
            return
        }

        if (tabNavigation.selectedItemId != R.id.nav_featured) {
            selectNavItem(R.id.nav_featured)
        }

        // The gift is shown over the featured tab with nothing stacked above it.
        clearBackStack()

        showDialogFragment(
            WelcomeGiftFragment.newInstance(welcomeGift, source),
            "WelcomeGiftFragment",
            OverlayPriority.Tutorial
        )

        analyticsManager.trackScreen(
            WelcomeGiftFragment::class.java,
            AnalyticsScreen.SCREEN_COSMETIC_TUTORIAL_WELCOME_GIFT
        )
    }

    fun hasCongratsDialogShowing(): Boolean {
        // A GuidedTutorialFragment counts as soon as it is added, even if it is not visible.
        val hasGuidedTutorialFragmentShowing =
            supportFragmentManager.fragments.filterIsInstance<GuidedTutorialFragment>()
                .filter { it.isAdded }
                .isNotEmpty()

        return hasGuidedTutorialFragmentShowing ||
            this.isDialogFragmentActive("CongratsDialogFragment_cosmetic") ||
            this.isDialogFragmentActive("CongratsDialogFragment_reward_earned")
    }

    fun refreshContent() {
        mainViewModel.onBalanceTransferDismissed()
    }

    fun showGoamaSignInDialog() {
        showGenericDialog(
            "GoamaSignInDialog",
            StyledDialogFragment.DialogStyle.Green,
            R.drawable.ic_default_avatar_64dp,
            titleText = getString(R.string.razer_id),
            showCloseButton = false,
            headlineText = getString(R.string.login_popup_goama_tournament_reminder_title),
            subtitleText = getString(R.string.login_popup_goama_tournament_reminder_subtitle),
            primaryButtonText = getString(R.string.login),
            primaryButtonActionId = 101,
            secondaryButtonText = getString(R.string.maybe_later_button),
            secondaryButtonActionId = 107,
            cancelable = true
        )

        analyticsManager.logScreen(AnalyticsScreen.SCREEN_DIALOG_RAZER_ID_NEEDED)
    }

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun canShowDialogs(): Boolean {
        // Dialogs are allowed only while no fullscreen fragment is shown and the activity is
        // resumed.
        return isFullscreenContainerEmpty() && isResumed
    }

    fun reloadContent() {
        mainViewModel.reload()
    }

    fun showInfoMessage(catalog: Catalog) {
        // Earlier info or error dialogs are dismissed first. A dialog under the tag that is still
        // showing afterwards is reused.
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragment(
            "InfoMessageDialog"
        ) as? SilverCatalogPurchaseDialog
        if (dialog == null || !dialog.isDialogShowing) {
            SilverCatalogPurchaseDialog.newInstance(catalog)
        } else {
            // showNow commits at once, so the dialog is findable by tag as soon as this returns.
            dialog
        }.showNow(supportFragmentManager, "InfoMessageDialog")
    }

    fun showLogoutReminder() {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragment(
            "InfoMessageDialog"
        ) as? BottomSheetDialogFragment
        // If a matching dialog is still showing, nothing new is shown.
        if (dialog == null || !dialog.isDialogShowing) {
            BottomMessageDialog.FACTORY.create(
                Bundle(),
                getString(R.string.login_popup_logout_user_reminder_title_10),
                getString(R.string.login_popup_logout_user_reminder_description_10),
                null,
                primaryButtonActionId = 101,
                primaryButtonTxt = getString(R.string.ok),
                secondaryButtonActionId = 100,
                secondaryButtonTxt = getString(R.string.offerwall_login_dialog_no_button),
                dismissonButtonTouch = true,
                0
            ).show(
                supportFragmentManager,
                "InfoMessageDialog"
            )
        }
    }

    fun openSupportContact() {
        // The underline markup is stripped so it does not end up in the search keywords.
        val content =
            getString(R.string.contact_razer_support).replace("<u>", "").replace("</u>", "")
        content.toSearchKeywords().also {
            val intent = SimpleWebViewActivity.newIntent(
                this,
                it,
                "https://support.example/contact-support"
            )
            startActivityForResult(intent, 200)
        }
    }

    fun scheduleSnapshot(bound: Rect, bitmap: Bitmap) {
        // The explosion starts 50 ms after this call.
        mainHandler.postDelayedIfAlive(50) {
            playExplosion(bound, bitmap)
        }

        // The retry is scheduled separately, 5000 ms after this call rather than after the
        // explosion.
        mainHandler.postDelayed({
            onRetryClicked()
        }, 5000)
    }

    fun showCategoryDetail(gameCategory: GameCategory) {
        notifyFragmentsRefresh()
        addFullscreenFragment(
            CategoryDetailFragment.newInstance(gameCategory),
            "CategoryDetailFragment"
        )
    }

    fun showMonthlyLoot(initiatedBySystem: Boolean) {
        notifyFragmentsRefresh()
        // Unlike the other fullscreen screens, monthly loot replaces the current fullscreen
        // content instead of stacking on it.
        replaceFullscreenFragment(
            MonthlyLootFragment.newInstance(initiatedBySystem),
            "MonthlyLootFragment"
        )

        analyticsManager.trackScreen(
            MonthlyLootFragment::class.java,
            AnalyticsScreen.SCREEN_MONTHLY_LOOT
        )
    }

    fun openGoldWallet() {
        // The bundle is built before the WebView check but is used only when a WebView is
        // installed.
        val bundle = CreateGoldWalletWebFragment.newInstance(true)

        if (!isWebViewInstalled()) {
            // No usable WebView on the device: tell the user instead of opening the wallet page
            showCortexAlertDialog(
                getString(R.string.alert_title),
                null,
                getString(R.string.error_webview_not_installed)
            )
        } else {
            startActivityForResult(
                CortexWebViewActivity.newIntent(
                    this, "", CortexWebViewActivity.WebFragmentImpl.CreateGoldWallet, bundle
                ),
                8000
            )
        }
    }
}

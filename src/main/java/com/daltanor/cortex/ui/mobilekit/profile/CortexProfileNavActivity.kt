/*
 * Builds this app's profile menu on top of the library's profile navigation screen: an account
 * row, support, FAQ and about entries, and a sign-out row between spacers. Clicks start
 * activities, open external pages through AppLauncher with analytics events, or, for sign-out,
 * call ProfileViewModel. The view model answers with navigation events, observed from onCreate,
 * that show or hide a single loading dialog found again by a shared fragment tag. When user data
 * arrives, the row with item id 0 gets the avatar, id and email.
 */
package com.daltanor.cortex.ui.mobilekit.profile

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment

import javax.inject.Inject

import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.trackAccountButtonPressed
import app.analytics.trackCustomerServicePressed
import app.analytics.trackFaqButtonPressed
import com.daltanor.cortex.di.ViewModelFactory
import app.di.AppComponentHolder
import app.di.factory.UserPreferences
import app.dialog2.LoadingDialog
import app.dialog2.ViewUtils
import app.util.AppLauncher
import app.util.show

import com.facebook.drawee.view.SimpleDraweeView
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.mobilekit.about.CortexAboutActivity
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity
import com.tallavik.android.core.UserDataV7
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemHeader
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSignout
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSpacer
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitle

import com.daltanor.cortex.ui.mobilekit.profile.ProfileNavigation as ProfileEvent

class CortexProfileNavActivity : ProfileNavActivity() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var profileRouter: UserPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily on first access, so viewModelFactory must already be injected; onCreate
     * injects before anything touches viewModel.
     */
    private val viewModel by viewModels<ProfileViewModel> { viewModelFactory }

    /**
     * Shows a LoadingDialog under LOADING_DIALOG_TAG, the same tag hideLoadingDialog looks up, so
     * showing and hiding stay paired.
     */
    private fun showLoadingDialog() {
        if (ViewUtils.isDialogFragmentActive(this, LOADING_DIALOG_TAG)) {
            // Do not show another loading dialog if it is visible
            return
        }
        val loadingDialog = LoadingDialog()
        loadingDialog.mustShow(
            this.supportFragmentManager,
            LOADING_DIALOG_TAG,
            false
        )
    }

    /**
     * Rows are added in display order: account header, the account row with the profile_pic
     * drawable, the "more" header, support, FAQ and about, then the sign-out row between two
     * spacers of equal height. Labels are passed as SpannableString copies of string resources.
     */
    override fun createNavItems() {
        addItem(ProfileNavItemHeader(this, R.string.profile_nav_header_account, null))
        addItem(
            ProfileNavItemSubtitle(
                this,
                0,
                R.drawable.profile_pic,
                0,
                ::onAccountClicked,
                0
            )
        )
        addItem(ProfileNavItemHeader(this, R.string.profile_nav_header_more, null))
        val supportText: CharSequence = SpannableString(getString(R.string.support))
        addItem(
            ProfileNavItem(
                supportText,
                null,
                ::onSupportClicked
            )
        )
        val faqText: CharSequence = SpannableString(getString(R.string.faq))
        addItem(
            ProfileNavItem(
                faqText,
                null,
                ::onFaqClicked
            )
        )
        val aboutText: CharSequence = SpannableString(getString(R.string.profile_about))
        addItem(
            ProfileNavItem(
                aboutText,
                null,
                ::onAboutClicked
            )
        )
        addItem(
            ProfileNavItemSpacer(
                this,
                R.dimen.profile_nav_item_spacer_signout_height
            )
        )
        addItem(ProfileNavItemSignout(::onSignOutClicked))
        addItem(
            ProfileNavItemSpacer(
                this,
                R.dimen.profile_nav_item_spacer_signout_height
            )
        )
    }

    override fun requiresProfilePubsub(): Boolean = false

    override fun requiresRazerIdWebCookieInjection(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that analyticsManager and viewModelFactory are set before the
        // following lines use them.
        AppComponentHolder.component.inject(this)
        super.onCreate(savedInstanceState)
        hideBanner(false)
        analyticsManager.screen(this, AnalyticsScreen.SCREEN_MKIT_PROFILE)
        findViewById<View>(R.id.parentScroll).isFocusable = false
        // Using the activity as lifecycle owner ties delivery of ShowLoading and DismissLoading
        // events to this activity's lifecycle.
        viewModel.navigation.observe(this) { onViewModelEvent(it) }
    }

    /**
     * Returns early on null data, when no view holder exists for item id 0, or when either text
     * view is missing. The avatar is still set whenever its view exists, even if the text views
     * are missing. The email replaces the subtitle only when it is non-empty, so a null or blank
     * email leaves the subtitle's existing text.
     */
    override fun onUserDataLoaded(v: UserDataV7?) {
        if (v == null) {
            return
        }
        // Show the basic profile avatar and username.
        val viewHolder = getViewHolderByItemId(0) ?: return

        val avatarImageView = viewHolder.itemView
            .findViewById<SimpleDraweeView>(R.id.profile_nav_item_icon)

        avatarImageView?.setImageURI(v.GetAvatarUrl())

        val middleTextView = viewHolder.itemView
            .findViewById<TextView>(R.id.profile_nav_item_title)
        val bottomTextView = viewHolder.itemView
            .findViewById<TextView>(R.id.profile_nav_item_subtitle)
        if (middleTextView == null || bottomTextView == null) {
            return
        }

        bottomTextView.show()
        middleTextView.show()

        middleTextView.text = v.GetRazerId()
        val email: String? = v.GetPrimaryEmail()?.Login
        if (!TextUtils.isEmpty(email)) {
            bottomTextView.text = email
        }
    }

    /**
     * The base screen's guest-mode callbacks reuse the same about and FAQ actions as the signed-in
     * rows, so the FAQ analytics fire in both cases.
     */
    override fun guestAboutClicked() = openAbout()

    override fun guestFaqClicked() = openFaq()

    // On "Sign out" click
    private fun onSignOutClicked(view: View) {
        viewModel.signOut(this)
    }

    // On "Your Account" click
    private fun onAccountClicked(view: View) {
        analyticsManager.trackAccountButtonPressed()
        startActivity(Intent(view.context, CortexAccountActivity::class.java))
    }

    private fun onSupportClicked(view: View) {
        analyticsManager.trackCustomerServicePressed()
        AppLauncher.openLink(this, "https://support.vendor.example/contact-support")
        analyticsManager.screen(this, AnalyticsScreen.SCREEN_CUSTOMER_SUPPORT)
    }

    private fun onFaqClicked(view: View) {
        openFaq()
    }

    private fun openFaq() {
        analyticsManager.trackFaqButtonPressed()
        AppLauncher.openLink(this, "https://support.vendor.example/software/mobile-app/")
        analyticsManager.screen(this, AnalyticsScreen.SCREEN_FAQ)
    }

    private fun onAboutClicked(view: View) {
        openAbout()
    }

    private fun openAbout() {
        this.startActivity(CortexAboutActivity.createIntent(this))
    }

    /**
     * Only the two loading events are handled; any other navigation event from the view model is
     * ignored.
     */
    private fun onViewModelEvent(event: BaseViewModel.Navigation) {
        when (event) {
            is ProfileEvent.ShowLoading -> showLoadingDialog()
            is ProfileEvent.DismissLoading -> hideLoadingDialog()
            else -> {
                return
            }
        }
    }

    /**
     * Looks the dialog up by tag and dismisses it only if it is a DialogFragment.
     * dismissAllowingStateLoss lets this run even after the activity state has been saved, for
     * example when sign-out completes in the background.
     */
    private fun hideLoadingDialog() {
        val loadingDialog = ViewUtils.findFragmentByTag2(
            this@CortexProfileNavActivity,
            LOADING_DIALOG_TAG
        ) as? DialogFragment
        loadingDialog?.dismissAllowingStateLoss()
    }

    companion object {
        private const val LOADING_DIALOG_TAG = "LOADING_DIALOG_TAG"
    }
}

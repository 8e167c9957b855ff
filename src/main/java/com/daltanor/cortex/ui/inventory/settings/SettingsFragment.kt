/*
 * Shows a settings screen whose rows and labels follow the login state, and turns row clicks into
 * view model calls or direct link, analytics and activity actions. onAttach injects the factory
 * and analytics, onCreateView stores rootView for every view getter, and onViewCreated wires the
 * clicks and then subscribes to two LiveData streams. The login-state stream toggles row
 * visibility and text. The navigation stream maps each SettingsNavigation case to an activity
 * start, a fragment push, a loading dialog change or a close. A key handler routes d-pad input
 * between the back button and the rows, based on orientation and layout direction.
 */
package com.daltanor.cortex.ui.inventory.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.TabNavSupported
import com.daltanor.cortex.ui.mobilekit.about.CortexAboutActivity
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import app.util.AppLauncher
import com.daltanor.cortex.utils.doOnApplyWindowInsets
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.isLocaleRTL
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import com.tallavik.android.ui.base.IntentFactory
import javax.inject.Inject

class SettingsFragment : BaseFragment(), KeyInputOverride, TabNavSupported {

    companion object {
        /**
         * Also used as the key for showLoadingDialog and dismissLoadingDialog, so the show and the
         * dismiss address the same dialog.
         */
        const val TAG = "SettingsFragment"

        @JvmStatic
        fun create(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * Both injected fields are filled in onAttach. The viewModels lambda reads viewModelFactory
     * only on first access to viewModel, so that access must come after attach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * These lookups run on each access and go through rootView, so none may be touched before
     * onCreateView assigns it.
     */
    private val statusBarGuideline: Guideline get() = rootView.findViewById(R.id.status_bar_guideline)
    private val backButton: ImageView get() = rootView.findViewById(R.id.iv_toolbar_back)

    private val linesLayout: LinearLayout get() = rootView.findViewById(R.id.ll_lines)
    private val transactionsLine: LinearLayout get() = rootView.findViewById(R.id.ll_transactions)
    private val firstBlankLine: LinearLayout get() = rootView.findViewById(R.id.ll_blank_1)
    private val razerIdLine: LinearLayout get() = rootView.findViewById(R.id.ll_razer_id)
    private val tvRazerIdTitle: TextView get() = rootView.findViewById(R.id.tv_razer_id_title)
    private val tutorialsLine: LinearLayout get() = rootView.findViewById(R.id.ll_tutorials)

    private val supportLine: LinearLayout get() = rootView.findViewById(R.id.ll_support)
    private val faqLine: LinearLayout get() = rootView.findViewById(R.id.ll_faq)
    private val aboutLine: LinearLayout get() = rootView.findViewById(R.id.ll_about)

    private val signOutLine: LinearLayout get() = rootView.findViewById(R.id.ll_sign_out)
    private val tvSignOut: TextView get() = rootView.findViewById(R.id.tv_sign_out)

    /**
     * Created lazily on first read and scoped to this fragment, so it outlives view recreation.
     */
    private val viewModel by viewModels<SettingsViewModel> { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are set before the rest of attach
        // proceeds.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings, container, false)
            .also { rootView = it }

    override fun onDestroyView() {
        // Drops the loading dialog so a sign-out still in progress does not leave it on screen
        // after this view is gone.
        dismissLocalLoadingDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.sendScreenViewEventToServer("dna_my_cortex")
        analyticsManager.screen(this, "settings")

        // Keep the content below the status bar
        rootView.doOnApplyWindowInsets { _, insets, _ ->
            val statusBarHeight = insets.systemWindowInsetTop
            // The guideline offset equals the top inset, so a 24px status bar puts the content
            // 24px down.
            statusBarGuideline.setGuidelineBegin(statusBarHeight)
        }
        // Click listeners are wired before the observers start, so rows are usable as soon as
        // state arrives.
        initView()
        observeViewModel()
    }

    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        // Adds no handling of its own and defers to the KeyInputOverride default.
        super<KeyInputOverride>.onFocusChanged(oldFocus, newFocus)
    }

    // Moves focus between the back button and the settings lines for d-pad / controller input
    override fun dispatchKeyEvent(currentFocus: View?, keyInput: KeyInput): KeyAction {
        // Focus is outside this view tree, so the handler picks an entry point. Left in landscape
        // enters at the back button under RTL and at the first row otherwise. Up in portrait
        // enters at the bottom sign-out row. Every other key enters at the back button.
        if (!rootView.isAncestorOf(currentFocus)) {
            if (keyInput == KeyInput.Left && isLandscape) {
                return if (isLocaleRTL()) {
                    KeyAction.RequestFocus(backButton)
                } else {
                    KeyAction.RequestFocus(getFirstLine())
                }
            }

            if (keyInput == KeyInput.Up && isPortrait) {
                return KeyAction.RequestFocus(signOutLine)
            }

            return KeyAction.RequestFocus(backButton)
        }

        // Down always goes to the first visible row. Right and Left in landscape are mirrored by
        // layout direction: one reaches the first row and the other leaves (Parent) or stays
        // (Ignore).
        if (currentFocus == backButton) {
            return when {
                keyInput == KeyInput.Down -> KeyAction.RequestFocus(getFirstLine())
                keyInput == KeyInput.Right && isLandscape -> {
                    if (isLocaleRTL()) {
                        KeyAction.Parent()
                    } else {
                        KeyAction.RequestFocus(getFirstLine())
                    }
                }
                keyInput == KeyInput.Left && isLandscape -> {
                    if (isLocaleRTL()) {
                        KeyAction.RequestFocus(getFirstLine())
                    } else {
                        KeyAction.Ignore()
                    }
                }
                else -> KeyAction.Ignore()
            }
        }

        // Matches only direct children of linesLayout, which are the row views.
        if (currentFocus?.parent == linesLayout) {
            return when {
                keyInput == KeyInput.Left && isLandscape -> {
                    if (isLocaleRTL()) {
                        KeyAction.Ignore()
                    } else {
                        KeyAction.RequestFocus(backButton)
                    }
                }
                keyInput == KeyInput.Right && isLandscape -> {
                    if (isLocaleRTL()) {
                        KeyAction.RequestFocus(backButton)
                    } else {
                        KeyAction.Parent()
                    }
                }
                keyInput == KeyInput.Up -> {
                    // Up leaves the rows only from the topmost visible row; between rows, System
                    // lets normal focus search move.
                    if (currentFocus == getFirstLine()) {
                        KeyAction.RequestFocus(backButton)
                    } else {
                        KeyAction.System()
                    }
                }
                keyInput == KeyInput.Down -> {
                    // The sign-out row is the last row. Down there stays put in landscape and
                    // hands off to the parent in portrait.
                    if (currentFocus == signOutLine) {
                        if (isLandscape) {
                            KeyAction.Ignore()
                        } else {
                            KeyAction.Parent()
                        }
                    } else {
                        KeyAction.System()
                    }
                }
                else -> KeyAction.Ignore()
            }
        }

        // Any other focused view inside this tree falls back to the default handling.
        return super<KeyInputOverride>.dispatchKeyEvent(currentFocus, keyInput)
    }

    // The topmost visible line depends on the login state
    private fun getFirstLine(): View {
        // Reads the current value without observing. A null value, before any emission, maps to
        // tutorialsLine just like LOGGED_OUT. Example: GUEST hides the transactions row, so the ID
        // row becomes the topmost one.
        return when (viewModel.loginStateLiveData.value) {
            LoginState.LOGGED_IN -> transactionsLine
            LoginState.GUEST -> razerIdLine
            else -> tutorialsLine
        }
    }

    /**
     * Null when the host is not a MainActivity; the Tutorials navigation then does nothing.
     */
    private fun getParentActivity(): MainActivity? = activity as? MainActivity

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and added again
        // for each new view.
        viewModel.loginStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                // LOGGED_IN shows all three rows, GUEST hides the transactions row and its spacer,
                // and LOGGED_OUT also hides the ID row. For that reason LOGGED_OUT leaves
                // tvRazerIdTitle untouched.
                LoginState.LOGGED_IN -> {
                    transactionsLine.visible()
                    firstBlankLine.visible()
                    razerIdLine.visible()
                    tvRazerIdTitle.text = getString(R.string.profile_razer_id)
                    tvSignOut.text = getString(R.string.profile_sign_out)
                }
                LoginState.GUEST -> {
                    transactionsLine.gone()
                    firstBlankLine.gone()
                    razerIdLine.visible()
                    tvRazerIdTitle.text = getString(R.string.profile_guest_id)
                    tvSignOut.text = getString(R.string.profile_create_razer_id)
                }
                LoginState.LOGGED_OUT -> {
                    transactionsLine.gone()
                    firstBlankLine.gone()
                    razerIdLine.gone()
                    tvSignOut.text = getString(R.string.login_to_razer_id)
                }
                else -> Unit
            }
        })

        // Each event maps to exactly one UI action. The sealed-class `is` checks cover the cases
        // listed here.
        viewModel.navigation.observe(viewLifecycleOwner, Observer { navigation ->
            when (navigation) {
                is SettingsNavigation.ShowTransactionsPage -> {
                    activity?.startActivity(
                        SimpleWebViewActivity.createIntent(
                            requireContext(),
                            getString(R.string.transactions_title),
                            navigation.url
                        )
                    )
                }
                is SettingsNavigation.MKITProfile -> {
                    analyticsManager.eventActionAccountButtonPressed()
                    // Request code 33 differs from the 17233 used by the account case, so results
                    // from the two screens can be told apart.
                    startActivityForResult(IntentFactory.CreateProfileNavIntent(requireContext()), 33)
                }
                is SettingsNavigation.MKITSignUp -> {
                    startSignInFlow()
                }
                is SettingsNavigation.MKITAccount -> {
                    analyticsManager.eventActionAccountButtonPressed()
                    // Only an avatar change request starts the account screen for a result;
                    // otherwise it starts as a plain activity with no result.
                    if (navigation.isRequestAvatarPicChange) {
                        startActivityForResult(IntentFactory.CreateAccountIntent(requireContext()), 17233)
                    } else {
                        startActivity(IntentFactory.CreateAccountIntent(requireContext()))
                    }
                }
                is SettingsNavigation.MKITAbout -> {
                    startActivity(CortexAboutActivity.createIntent(requireContext()))
                }
                is SettingsNavigation.MKITFeedback -> {
                    // The landing-page intent is passed as the second argument to the feedback
                    // intent.
                    startActivity(IntentFactory.CreateFeedbackIntent(requireContext(), IntentFactory.getLandingPageIntent(requireContext())))
                }
                is SettingsNavigation.SignOut -> {
                    // The same event type both opens and closes the loading dialog, driven by
                    // inProgress.
                    if (navigation.inProgress) {
                        showLocalLoadingDialog()
                    } else {
                        dismissLocalLoadingDialog()
                    }
                }
                is SettingsNavigation.Tutorials -> {
                    // Pushes a new TutorialsFragment on every event, tagged with a fixed name.
                    getParentActivity()?.let { hostActivity ->
                        hostActivity.addTabFragment(TutorialsFragment(), "TutorialsFragment")
                    }
                }
                is SettingsNavigation.DismissSettings -> close()
            }
        })

        // Observes the fragment lifecycle, not the view lifecycle. LifecycleRegistry ignores an
        // observer that is already added, so recreating the view does not register it twice.
        lifecycle.addObserver(viewModel)
    }

    private fun initView() {
        backButton.setSafeOnClickListener { close() }
        transactionsLine.setSafeOnClickListener { viewModel.openWebsite() }
        razerIdLine.setSafeOnClickListener { viewModel.onAccountClicked() }
        tutorialsLine.setSafeOnClickListener { viewModel.onTutorialsClicked() }

        // Support and FAQ skip the view model. Each sends its action event, opens the link, then
        // records a screen view.
        supportLine.setSafeOnClickListener {
            analyticsManager.eventActionCustomerServiceButtonPressed()
            AppLauncher.openLink(requireContext(), "https://support.example/contact-support")
            analyticsManager.screen(this, "customer_support")
        }
        faqLine.setSafeOnClickListener {
            analyticsManager.eventActionFaqButtonPressed()
            AppLauncher.openLink(requireContext(), "https://support.example/software/mobile-app/")
            analyticsManager.screen(this, "faq")
        }
        aboutLine.setSafeOnClickListener { viewModel.onAboutClicked() }

        // The label of this row changes with login state, but the click always calls logout; the
        // view model decides what that means.
        signOutLine.setSafeOnClickListener { viewModel.logout() }
    }

    private fun startSignInFlow() {
        // Launches the auth flow first, then records the sign-in event.
        AppLauncher.launchAuthDelayed(requireContext())
        analyticsManager.eventActionSignIn()
    }

    private fun close() {
        // Skips the call when the activity is null or already finishing, so a repeated close
        // during finish triggers no second back press.
        activity?.takeIf { !it.isFinishing }?.onBackPressed()
    }

    /**
     * Does nothing when the host is not a BaseActivity; the same holds for dismiss below.
     */
    private fun showLocalLoadingDialog() {
        (activity as? BaseActivity)?.showLoadingDialog(TAG)
    }

    private fun dismissLocalLoadingDialog() {
        (activity as? BaseActivity)?.dismissLoadingDialog(TAG)
    }
}

/*
 * Builds the settings screen: it inflates the layout, wires each row's click to the ViewModel or
 * analytics, and shows or hides rows as the login state changes. The ViewModel's navigation events
 * are turned into activity launches, calls on the host activity, or showing and dismissing the
 * loading dialog. Directional key input is routed by resolveKeyAction, which picks a focus target
 * from the back button, the rows in linesLayout and a default row chosen by login state. Injection
 * in onAttach must come before any use of the ViewModel, and rootView must be set in onCreateView
 * before any view lookup.
 */
package app.transaction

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
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.inventory.settings.SettingsViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.mobilekit.about.CortexAboutActivity
import com.daltanor.cortex.ui.mobilekit.customersupport.CortexCustomerSupportActivity
import com.daltanor.cortex.ui.mobilekit.feedback.CortexFeedbackActivity
import com.tallavik.android.ui.base.IntentFactory
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.trackAccountButtonPressed
import app.analytics.trackCustomerServicePressed
import app.analytics.trackFaqButtonPressed
import app.analytics.trackFeedbackClicked
import app.analytics.trackSignIn
import app.analytics.logScreen
import app.analytics.openScreen
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import com.daltanor.cortex.ui.main.KeyInputOverride as FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.ViewModelEvent
import app.util.AppLauncher
import app.util.hide
import app.util.isAncestorOf
import app.util.isRtlLocale
import app.util.setDebouncedClickListener
import app.util.setInsetsListener
import app.util.show
import com.daltanor.cortex.managers.LoginState
import javax.inject.Inject

/**
 * Acts as a FocusInterceptor so the main activity can ask it where D-pad focus should move, and as
 * a ViewModelEvent host for the ViewModel's navigation events.
 */
class SettingsFragment : BaseMainFragment(), FocusInterceptor, ViewModelEvent {

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Both fields are filled by the inject call in onAttach, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Assigned only in onCreateView, and returned as contentView, so the base fragment sees the
     * same root that all view lookups search.
     */
    lateinit var rootView: View

    override val contentView: View get() = rootView

    /**
     * The factory lambda runs on first access of viewModel, so that first access must come after
     * onAttach has injected viewModelFactory.
     */
    private val viewModel: SettingsViewModel by viewModels { viewModelFactory }

    /**
     * These lookups read rootView, so they must not be touched before onCreateView assigns
     * rootView. Each access finds the view in the current layout.
     */
    private val statusBarGuideline: Guideline get() = rootView.findViewById(R.id.status_bar_guideline)
    private val backButton: ImageView get() = rootView.findViewById(R.id.iv_toolbar_back)

    private val linesLayout: LinearLayout get() = rootView.findViewById(R.id.ll_lines)

    private val transactionsLayout: LinearLayout get() = rootView.findViewById(R.id.ll_transactions)
    private val blankLayout: LinearLayout get() = rootView.findViewById(R.id.ll_blank_1)
    private val accountIdLayout: LinearLayout get() = rootView.findViewById(R.id.ll_razer_id)
    private val accountIdTitle: TextView get() = rootView.findViewById(R.id.tv_razer_id_title)

    private val tutorialsLayout: LinearLayout get() = rootView.findViewById(R.id.ll_tutorials)
    private val supportLayout: LinearLayout get() = rootView.findViewById(R.id.ll_support)
    private val feedbackLayout: LinearLayout get() = rootView.findViewById(R.id.ll_feedback)
    private val faqLayout: LinearLayout get() = rootView.findViewById(R.id.ll_faq)
    private val aboutLayout: LinearLayout get() = rootView.findViewById(R.id.ll_about)
    private val signOutLayout: LinearLayout get() = rootView.findViewById(R.id.ll_sign_out)
    private val signOutText: TextView get() = rootView.findViewById(R.id.tv_sign_out)

    /**
     * Passed as the key when showing and dismissing the loading dialog, so the show and dismiss
     * calls refer to the same dialog entry.
     */
    override val screenName: String = "SettingsFragment"

    /**
     * Shows the loading dialog despite the method's name, and does nothing when the host is not a
     * BaseDialogActivity.
     */
    private fun onScreenResumed() {
        (activity as? BaseDialogActivity)?.showLoadingDialog(screenName)
    }

    /**
     * Runs on a Loading navigation event: it starts the delayed auth launch and then records the
     * sign-in analytics event.
     */
    private fun onSignOutConfirmed() {
        AppLauncher.launchAuthDelayed(requireContext())
        analyticsManager.trackSignIn()
    }

    private fun onScreenPaused() {
        (activity as? BaseDialogActivity)?.dismissLoadingDialog(screenName)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are already set when the
        // base class attaches.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        return rootView
    }

    override fun onDestroyView() {
        // Dismisses any loading dialog this screen showed, so it does not stay up after the view
        // is gone.
        onScreenPaused()
        super.onDestroyView()
    }

    /**
     * The order matters: click listeners and observers read views through rootView, which
     * onCreateView has already set by this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.logScreen(AnalyticsScreen.SCREEN_PROFILE)
        analyticsManager.openScreen(this, AnalyticsScreen.SCREEN_SETTINGS)

        // Pushes the guideline down by the top system inset, so content starts below the status
        // bar; an inset of 63 px makes the guideline begin at 63 px.
        rootView.setInsetsListener { _, insets, _ ->
            statusBarGuideline.setGuidelineBegin(insets.systemWindowInsetTop)
        }

        setUpClickListeners()
        observeViewModel()
    }

    /**
     * Targets inside this fragment are matched first as the back button, then as a row in
     * linesLayout, and anything else uses the interface default. Focus coming from outside the
     * fragment enters at the back button, the default row or the sign-out row.
     */
    override fun resolveKeyAction(target: View?, keyInput: DpadDirection): KeyAction {
        when {
            rootView.isAncestorOf(target) -> {
                when (target) {
                    // From the back button, Down always goes to the default row. Sideways moves
                    // toward the content column only in the layout's reading direction: with LTR,
                    // Right goes to the list; with RTL, Left does.
                    backButton -> {
                        return if (keyInput == DpadDirection.Down) {
                            KeyAction.FocusViewKeyAction(getDefaultFocusView())
                        } else if (keyInput == DpadDirection.Right && isShownBesideContent()) {
                            if (isRtlLocale())
                                KeyAction.IgnoredKeyAction()
                            else
                                KeyAction.FocusViewKeyAction(getDefaultFocusView())
                        } else if (keyInput == DpadDirection.Left && isShownBesideContent()) {
                            if (isRtlLocale())
                                KeyAction.FocusViewKeyAction(getDefaultFocusView())
                            else
                                KeyAction.PassthroughKeyAction()
                        } else {
                            KeyAction.PassthroughKeyAction()
                        }
                    }
                }

                when (target?.parent) {
                    // Only direct children of linesLayout reach this branch; a view nested deeper
                    // in a row has a different parent and falls through to the default at the end.
                    linesLayout -> {
                        // Sideways moves mirror the back button case: toward the back button's
                        // side they focus it, and the other side is ignored or passed through
                        // depending on RTL.
                        return if (keyInput == DpadDirection.Left && isShownBesideContent()) {
                            if (isRtlLocale())
                                KeyAction.PassthroughKeyAction()
                            else
                                KeyAction.FocusViewKeyAction(backButton)
                        } else if (keyInput == DpadDirection.Right && isShownBesideContent()) {
                            if (isRtlLocale())
                                KeyAction.FocusViewKeyAction(backButton)
                            else
                                KeyAction.IgnoredKeyAction()
                        } else if (keyInput == DpadDirection.Up) {
                            // Only the default row, which depends on login state, hands Up to the
                            // back button; every other row returns HandledKeyAction instead.
                            if (target == getDefaultFocusView()) {
                                KeyAction.FocusViewKeyAction(backButton)
                            } else {
                                KeyAction.HandledKeyAction()
                            }
                        } else if (keyInput == DpadDirection.Down) {
                            // Down from the bottom row is passed on only when shown above
                            // content. Otherwise it is ignored, so focus stays on sign-out.
                            if (target == signOutLayout) {
                                if (isShownAboveContent())
                                    KeyAction.PassthroughKeyAction()
                                else
                                    KeyAction.IgnoredKeyAction()
                            } else {
                                KeyAction.HandledKeyAction()
                            }
                        } else {
                            KeyAction.PassthroughKeyAction()
                        }
                    }
                }

                // Reached for targets in this fragment that are neither the back button nor a
                // direct row of linesLayout.
                return super<FocusInterceptor>.resolveKeyAction(target, keyInput)
            }
            else -> {
                // The target is outside this fragment. Left beside content enters at the back
                // button in RTL and at the default row in LTR, and Up above content enters at the
                // sign-out row. Every other case lands on the back button.
                when {
                    keyInput == DpadDirection.Left && isShownBesideContent() -> {
                        return if (isRtlLocale())
                            KeyAction.FocusViewKeyAction(backButton)
                        else
                            KeyAction.FocusViewKeyAction(getDefaultFocusView())
                    }
                    keyInput == DpadDirection.Up && isShownAboveContent() -> {
                        return KeyAction.FocusViewKeyAction(signOutLayout)
                    }
                    else -> return KeyAction.FocusViewKeyAction(backButton)
                }
            }
        }
    }

    /**
     * LOGGED_IN starts at the transactions row and GUEST at the account row. LOGGED_OUT, or a
     * LiveData with no value yet, starts at tutorials, since the first two rows are hidden in that
     * state.
     */
    private fun getDefaultFocusView(): View {
        return when (viewModel.getLoginState().value) {
            LoginState.LOGGED_IN -> transactionsLayout
            LoginState.GUEST -> accountIdLayout
            else -> tutorialsLayout
        }
    }

    private fun getMainActivity(): MainActivity? {
        return activity as? MainActivity
    }

    /**
     * The row handlers mostly delegate to the ViewModel, which answers through navigationEvents.
     * Analytics calls sit around that delegation only for support, feedback and FAQ.
     */
    private fun setUpClickListeners() {
        backButton.setDebouncedClickListener { handleBackPress() }

        transactionsLayout.setDebouncedClickListener { viewModel.openWebsite() }
        accountIdLayout.setDebouncedClickListener { viewModel.onAccountClicked() }
        tutorialsLayout.setDebouncedClickListener { viewModel.openLegal() }
        supportLayout.setDebouncedClickListener {
            analyticsManager.trackCustomerServicePressed()
            viewModel.openHelp()
            analyticsManager.openScreen(this,
                AnalyticsScreen.SCREEN_CUSTOMER_SUPPORT)
        }
        feedbackLayout.setDebouncedClickListener {
            analyticsManager.trackFeedbackClicked()
            viewModel.openSupport()
            analyticsManager.openScreen(this,
                AnalyticsScreen.SCREEN_FEEDBACK)
        }
        faqLayout.setDebouncedClickListener {
            analyticsManager.trackFaqButtonPressed()
            // The FAQ row opens its fixed link directly and does not go through the ViewModel.
            AppLauncher.openLink(requireContext(),
                "https://support.example/software/mobile-app/")
            analyticsManager.openScreen(this,
                AnalyticsScreen.SCREEN_FAQ)
        }
        aboutLayout.setDebouncedClickListener { viewModel.openProfile() }
        signOutLayout.setDebouncedClickListener { viewModel.logout() }
    }

    private fun observeViewModel() {
        // Row visibility here must agree with getDefaultFocusView, which relies on
        // transactionsLayout being shown only when logged in and accountIdLayout only when not
        // logged out.
        viewModel.getLoginState().observe(viewLifecycleOwner) { loginState ->
            when (loginState){
                LoginState.LOGGED_IN -> {
                    transactionsLayout.show()
                    blankLayout.show()
                    accountIdLayout.show()
                    accountIdTitle.text = getString(R.string.profile_razer_id)
                    signOutText.text = getString(R.string.profile_sign_out)
                }
                LoginState.GUEST -> {
                    transactionsLayout.hide()
                    blankLayout.hide()
                    accountIdLayout.show()
                    accountIdTitle.text = getString(R.string.profile_guest_id)
                    signOutText.text = getString(R.string.profile_create_razer_id)
                }
                // The account title is not updated here because its row is hidden in this state.
                LoginState.LOGGED_OUT -> {
                    transactionsLayout.hide()
                    blankLayout.hide()
                    accountIdLayout.hide()
                    signOutText.text = getString(R.string.login_to_razer_id)
                }
            }
        }

        // Each event type maps to one action, and this mapping is the only place the ViewModel's
        // navigation requests turn into activity launches or host activity calls.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { navEvent ->
            when (navEvent) {
                is TransactionState.Refreshing -> startActivity(CortexCustomerSupportActivity.createIntent(requireContext()))
                is TransactionState.OpenUrl -> getMainActivity()?.showTransactionFragment()
                is TransactionState.Idle -> {
                    analyticsManager.trackAccountButtonPressed()
                    // Started for a result with request code 33.
                    startActivityForResult(
                        IntentFactory.CreateProfileNavIntent(requireContext()),
                        33
                    )
                }
                is TransactionState.Loading -> {
                    onSignOutConfirmed()
                }
                is TransactionState.Balance -> {
                    analyticsManager.trackAccountButtonPressed()
                    // The enabled flag chooses between starting the account screen for a result
                    // with request code 17233 or starting it with no result.
                    if (navEvent.enabled) {
                        startActivityForResult(
                            IntentFactory.CreateAccountIntent(requireContext()),
                            17233)
                    } else {
                        startActivity(IntentFactory.CreateAccountIntent(requireContext()))
                    }
                }
                is TransactionState.Failure -> {
                    startActivity(CortexAboutActivity.createIntent(requireContext()))
                }
                is TransactionState.Empty -> {
                    startActivity(CortexFeedbackActivity.createIntent(requireContext()))
                }
                is TransactionState.Expired -> {
                    // Expired events drive the loading dialog: enabled shows it and disabled
                    // dismisses it, both keyed by screenName.
                    if (navEvent.enabled) {
                        onScreenResumed()
                    } else {
                        onScreenPaused()
                    }
                }
                is TransactionState.Cancelled -> getMainActivity()?.showTutorials()
                is TransactionState.Success -> handleBackPress()
            }
        }

        // This observes the fragment's lifecycle, not the view's. LifecycleRegistry ignores an
        // observer that is already added, so a recreated view does not register the ViewModel
        // twice.
        lifecycle.addObserver(viewModel)
    }
}

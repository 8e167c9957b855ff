/*
 * Shows a profile screen whose content depends on login state: signed in, guest or logged out.
 * Dependencies are injected on attach, the inflated root is kept so the view getters can find
 * child views, and clicks are forwarded to the view model. Two LiveData streams drive the screen:
 * navigation events open other screens or a tab, or show and hide a loading dialog keyed by TAG,
 * while profile data rebinds text and visibility. The view model also observes the fragment's
 * lifecycle.
 */
package com.daltanor.cortex.ui.dna.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.dna.GamerDnaMessageLayout
import com.daltanor.cortex.ui.dna.GamerDnaOrbFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.mobilekit.about.CortexAboutActivity
import app.util.AppLauncher
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setNumberFormatTextOrGone
import com.daltanor.cortex.utils.visible
import com.tallavik.android.ui.base.IntentFactory
import org.threeten.bp.Duration
import java.text.NumberFormat
import javax.inject.Inject

class GamerDnaProfileFragment : GamerDnaOrbFragment() {

    /**
     * Both fields are filled in onAttach. viewModelFactory must be set before viewModel is first
     * read, because the viewModels factory lambda runs on that first access.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Lazily created on its first read in observeViewModel, which runs after onAttach has injected
     * the factory.
     */
    private val viewModel by viewModels<GamerDnaProfileViewModel> { viewModelFactory }
    // Inflated root view, used by the lazy view lookups below
    private lateinit var rootView: View

    /**
     * These lookups read rootView, so they must not be touched before onCreateView assigns it; an
     * earlier access throws because rootView is lateinit. Each access looks the view up in the
     * current rootView.
     */
    private val tvSignOut: TextView
        get() = rootView.findViewById(R.id.tv_sign_out)

    private val tvLevelTitle: TextView
        get() = rootView.findViewById(R.id.tv_level_title)
    private val tvLevel: TextView
        get() = rootView.findViewById(R.id.tv_level)
    private val tvSilver: TextView
        get() = rootView.findViewById(R.id.tv_silver)
    private val tvHeaderLine1: TextView
        get() = rootView.findViewById(R.id.tv_profile_header_line1)
    private val tvHeaderLine2: TextView
        get() = rootView.findViewById(R.id.tv_profile_header_line2)
    private val tvRazerIdTitle: TextView
        get() = rootView.findViewById(R.id.tv_razer_id_title)

    /**
     * Its visibility is set only by updateView: visible for LOGGED_OUT and gone otherwise.
     * onResume reads it to decide whether to log the guest screen.
     */
    private val profileLogoutMessage: GamerDnaMessageLayout
        get() = rootView.findViewById(R.id.layout_profile_logout_message)

    private val llProfileNormal: LinearLayout
        get() = rootView.findViewById(R.id.ll_profile_normal)

    companion object {
        const val TAG = "GamerDnaProfileFragment"

        @JvmStatic
        fun create() = GamerDnaProfileFragment()
    }

    /**
     * Injection runs before super.onAttach, so the injected fields exist for every later lifecycle
     * callback.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself. The
     * same view is stored for the view getters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false).also {
            rootView = it
        }
    }

    /**
     * Dismisses any dialog shown under TAG. The SignOut observer that would otherwise hide it
     * stops receiving events when the view lifecycle ends.
     */
    override fun onDestroyView() {
        dismissLocalLoadingDialog()

        super.onDestroyView()
    }

    /**
     * Listeners and the logout message are set up before observing, so the views are ready when
     * profile data is first bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // The guest screen event is logged only when the last bound state was LOGGED_OUT.
        if (profileLogoutMessage.isVisible) {
            analyticsManager.screen(this, "guest_dna_my_cortex")
        }
    }

    /**
     * If the host is not a BaseActivity, the cast yields null and no dialog is shown.
     */
    private fun showLocalLoadingDialog() {
        (activity as? BaseActivity)?.showLoadingDialog(TAG)
    }

    private fun dismissLocalLoadingDialog() {
        (activity as? BaseActivity)?.dismissLoadingDialog(TAG)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with each view and added
     * again for a recreated one.
     */
    private fun observeViewModel() {
        viewModel.navigation.observe(viewLifecycleOwner, { navigation ->
            when (navigation) {
                is GamerDnaProfileNavigation.MKITProfile -> {
                    val intent = IntentFactory.CreateProfileNavIntent(requireContext())
                    startActivityForResult(intent, 33)
                }
                is GamerDnaProfileNavigation.Tutorials -> {
                    // This does nothing when the host is not a MainActivity, because
                    // getParentActivity then returns null.
                    getParentActivity()?.addTabFragment(
                        TutorialsFragment(),
                        "TutorialsFragment"
                    )
                }
                is GamerDnaProfileNavigation.MKITAbout -> {
                    startActivity(CortexAboutActivity.createIntent(requireContext()))
                }
                is GamerDnaProfileNavigation.MKITFeedback -> {
                    startActivity(IntentFactory.CreateFeedbackIntent(
                            requireContext(),
                            IntentFactory.getLandingPageIntent(requireContext())
                    ))
                }
                is GamerDnaProfileNavigation.SignOut -> {
                    // The SignOut event carries a progress flag: true shows the dialog and false
                    // hides it. Both calls use TAG, so they affect only this fragment's dialog.
                    if (navigation.inProgress) {
                        showLocalLoadingDialog()
                    } else {
                        dismissLocalLoadingDialog()
                    }
                }
                is GamerDnaProfileNavigation.MKITSignUp -> {
                    startSignInFlow()
                }
                is GamerDnaProfileNavigation.MKITAccount -> {
                    startActivityForResult(IntentFactory.CreateAccountIntent(requireContext()), 17233)
                }
            }
        })

        viewModel.profileViewData.observe(viewLifecycleOwner, {
            updateView(it)
        })

        // LifecycleRegistry ignores an observer that is already registered, so adding it again
        // when the view is recreated does not duplicate it.
        lifecycle.addObserver(viewModel)
    }

    private fun updateView(data: ProfileViewData) {
        // The formatter uses the default locale; for example, 12345 becomes "12,345" in a US
        // locale.
        val numberFormatter = NumberFormat.getInstance()
        tvSilver.text = numberFormatter.format(data.silverBalance)
        tvLevel.setNumberFormatTextOrGone(data.level)
        // This must follow the previous line: the title copies tvLevel's visibility, so it hides
        // whenever the level is hidden.
        tvLevelTitle.visibility = tvLevel.visibility

        when (data.loginState) {
            LoginState.LOGGED_IN -> {
                profileLogoutMessage.gone()
                llProfileNormal.visible()

                // A null razerId sets null text, which leaves the view empty.
                tvHeaderLine1.text = data.razerId?.uppercase()
                tvHeaderLine1.maxLines = 1
                tvHeaderLine2.visible()
                tvHeaderLine2.text = data.email
                tvRazerIdTitle.text = getString(R.string.profile_razer_id)
                tvSignOut.text = getString(R.string.profile_sign_out)
            }

            LoginState.GUEST -> {
                profileLogoutMessage.gone()
                llProfileNormal.visible()

                // Produces the guest label, a newline, then the ID. A null guestId is formatted as
                // the text "null".
                tvHeaderLine1.text = String.format(
                    "%s\n%s",
                    getString(R.string.profile_guest_id),
                    data.guestId
                )
                tvHeaderLine1.maxLines = 2
                tvHeaderLine2.gone()
                tvRazerIdTitle.text = getString(R.string.profile_guest_id)
                tvSignOut.text = getString(R.string.profile_create_razer_id)
            }

            // Only the containers are toggled here. The inner texts keep the values from the
            // previous binding.
            LoginState.LOGGED_OUT -> {
                profileLogoutMessage.visible()
                llProfileNormal.gone()
            }
        }
    }

    /**
     * expiresAt is compared with the current epoch milliseconds, and toDays truncates toward zero.
     * For example, 36 hours ahead gives "1", and 36 hours past gives "-1". The method returns null
     * if either argument is null.
     */
    private fun getNextExpiringSilverText(silverBalance: Int?, expiresAt: Long?): String? {
        if (silverBalance != null && expiresAt != null) {
            val expiryDuration = Duration.ofMillis(expiresAt - System.currentTimeMillis())
            return getString(
                R.string.silver_expiring_format,
                silverBalance.toString(),
                expiryDuration.toDays().toString()
            )
        } else {
            return null
        }
    }

    private fun startSignInFlow() {
        // Sign-in is launched first, then the analytics event is logged.
        AppLauncher.launchAuthDelayed(requireContext())
        analyticsManager.eventActionSignIn()
    }

    private fun initView(view: View) {
        // Clicks only notify the view model; any resulting navigation comes back through the
        // navigation observer.
        view.ll_razer_id.setOnClickListener { viewModel.onUserNameClicked() }
        view.ll_tutorials.setOnClickListener { viewModel.onTutorialsClicked() }
        view.ll_about.setOnClickListener { viewModel.onAboutClicked() }
        // The analytics tap is logged before the view model is notified.
        view.ll_feedback.setOnClickListener {
            analyticsManager.eventActionMyAccountFeedbackTap()
            viewModel.onFeedbackClicked()
        }
        view.ll_sign_out.setOnClickListener { viewModel.onSignOutClicked() }
        // The trailing lambda is the button action: it asks the view model to log in, then logs
        // the confirm tap.
        profileLogoutMessage.setup(
            title = getString(R.string.profile_logout_title),
            subtitle = getString(R.string.profile_logout_subtitle),
            bottomText = getString(R.string.profile_logout_bottom_text),
            buttonText = getString(R.string.profile_login_button)
        ) {
            viewModel.onLoginClicked()
            analyticsManager.eventActionGuestProfileConfirmTap()
        }
    }

    /**
     * Returns null when the host activity is not a MainActivity.
     */
    private fun getParentActivity() = activity as? MainActivity
}

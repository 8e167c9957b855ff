/*
 * Shows a wallet screen with a silver balance, today's earnings, collapsible sections of earning
 * rules, and either a login area or a guest message with an account-creation button. onAttach
 * injects the view model factory and analytics manager, onCreateView keeps the inflated root, and
 * onViewCreated fills the rule texts, wires the taps and subscribes to the view model. Each
 * walletViewData value sets the numbers and which panel is shown. Taps are passed to the view
 * model, and its navigation events come back here to start sign-in or open the transactions page
 * in a web view.
 */
package com.daltanor.cortex.ui.dna.wallet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.ui.dna.GamerDnaMessageLayout
import com.daltanor.cortex.ui.dna.GamerDnaOrb
import com.daltanor.cortex.ui.dna.GamerDnaOrbFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import app.util.AppLauncher
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.positionRobotoMagazineTitleBelow
import com.daltanor.cortex.utils.visible
import java.text.NumberFormat

class GamerDnaWalletFragment : GamerDnaOrbFragment(), GamerDnaOrb {

    /**
     * Set by DependencyInjector in onAttach; the viewModels delegate reads it only on first
     * access, so the view model must not be touched before onAttach.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Built lazily through viewModelFactory on first access and scoped to this fragment.
     */
    private val viewModel by viewModels<GamerDnaWalletViewModel> { viewModelFactory }
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Null whenever the host activity is not a MainActivity.
     */
    private val parentActivity: MainActivity?
        get() = activity as? MainActivity

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * These lookups read rootView, so none may be touched before onCreateView assigns it.
     * Each access looks the view up in the current rootView.
     */
    private val clRulesContainer: ConstraintLayout get() = rootView.findViewById(R.id.cl_earning_rules)
    private val tvTapjoyRules: TextView get() = rootView.findViewById(R.id.daily_tapjoy_offerwall)
    private val tvDailyRewardRules: TextView get() = rootView.findViewById(R.id.daily_rewards_rules)
    private val tvP2pFirstRules: TextView get() = rootView.findViewById(R.id.p2p_first_rule)
    private val tvP2pOtherRules: TextView get() = rootView.findViewById(R.id.p2p_other_rules)
    private val clP2pRulesContainer: ConstraintLayout get() = rootView.findViewById(R.id.cl_p2p_rules)

    private val guestWalletMessage: GamerDnaMessageLayout get() = rootView.findViewById(R.id.guest_wallet_message)
    private val clLoginView: ConstraintLayout get() = rootView.findViewById(R.id.cl_login)

    private val ivRulesExpanded: ImageView get() = rootView.findViewById(R.id.iv_earning_rules)
    private val ivTapjoyRulesExpanded: ImageView get() = rootView.findViewById(R.id.iv_tapjoy_rules)
    private val ivDailyRewardExpanded: ImageView get() = rootView.findViewById(R.id.iv_daily_rewards_rules)
    private val ivP2pRulesExpanded: ImageView get() = rootView.findViewById(R.id.iv_p2p_rules)

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so both lateinit fields are filled before anything
        // later in the lifecycle reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wallet, container, false).also { rootView = it }
    }

    override fun onResume() {
        super.onResume()

        // Visibility here reflects the last walletViewData applied in updateView, or the layout's
        // default if no value has arrived yet.
        if (guestWalletMessage.isVisible) {
            analyticsManager.screen(this, "guest_wallet")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run before observeViewModel so the rule texts and listeners exist before
        // the first data update.
        initView(view)
        observeViewModel()
    }

    private fun initView(view: View) {
        tvP2pFirstRules.text = UIUtils.getFirstP2pRule(view.context)
        tvTapjoyRules.text = UIUtils.makeBulletSpanText(
            getString(R.string.earning_rules_tapjoy_offerwall_1),
            getString(R.string.earning_rules_tapjoy_offerwall_2)
        )
        tvDailyRewardRules.text = UIUtils.makeBulletSpanText(
            getString(R.string.earning_rules_daily_rewards_1),
            getString(R.string.earning_rules_daily_rewards_2)
        )
        tvP2pOtherRules.text = UIUtils.makeBulletSpanText(
            getString(R.string.earning_rules_p2p_2),
            getString(R.string.earning_rules_p2p_3),
            getString(R.string.earning_rules_p2p_4),
            getString(R.string.earning_rules_p2p_5),
            getString(R.string.earning_rules_p2p_6)
        )

        // Called with no argument, so each tap flips the section's current state.
        view.findViewById<LinearLayout>(R.id.ll_earning_rules).setOnClickListener {
            toggleRulesSection()
        }

        view.findViewById<LinearLayout>(R.id.ll_tapjoy_title).setOnClickListener {
            toggleTapjoyRulesSection()
        }

        view.findViewById<LinearLayout>(R.id.ll_daily_rewards).setOnClickListener {
            // Unlike the rules and offerwall sections, this one has no forced mode; each tap flips
            // visibility and the arrow icon follows it.
            if (tvDailyRewardRules.isGone) {
                tvDailyRewardRules.visible()
                ivDailyRewardExpanded.setImageResource(R.drawable.ic_expanded)
            } else {
                tvDailyRewardRules.gone()
                ivDailyRewardExpanded.setImageResource(R.drawable.ic_unexpanded)
            }
        }

        view.findViewById<LinearLayout>(R.id.ll_p2p_rules).setOnClickListener {
            if (clP2pRulesContainer.isGone) {
                clP2pRulesContainer.visible()
                ivP2pRulesExpanded.setImageResource(R.drawable.ic_expanded)
            } else {
                clP2pRulesContainer.gone()
                ivP2pRulesExpanded.setImageResource(R.drawable.ic_unexpanded)
            }
        }

        // The tap only informs the view model; the page opens when navigation later emits
        // ShowTransactionsPage.
        view.findViewById<LinearLayout>(R.id.ll_transactions).setOnClickListener {
            viewModel.onTransactionClicked()
        }

        // The button callback notifies the view model first and then logs the confirm-tap event.
        guestWalletMessage.setup(
            getString(R.string.cosmetic_guest_title),
            getString(R.string.cosmetic_guest_subtitle),
            getString(R.string.cosmetic_guest_bottom_text),
            getString(R.string.create_razer_id_button),
            onButtonClicked = {
                viewModel.onCreateRazerIdClicked()
                analyticsManager.eventActionGuestWalletConfirmTap()
            }
        )

        // The earning rules and Tapjoy rules sections start expanded
        toggleRulesSection(true)
        toggleTapjoyRulesSection(true)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so the observer is dropped with the view; any navigation
        // value other than the two handled types is ignored.
        viewModel.navigation.observe(viewLifecycleOwner) { navigation ->
            if (navigation is GamerDnaWalletNavigation.MKITSignUp) {
                startSignInFlow()
            } else if (navigation is GamerDnaWalletNavigation.ShowTransactionsPage) {
                // The URL comes from the navigation event, and the page title is a fixed string
                // resource.
                activity?.startActivity(
                    SimpleWebViewActivity.createIntent(requireContext(), getString(R.string.transactions_title), navigation.url)
                )
            }
        }

        // Every emission redraws balances and panel visibility through updateView.
        viewModel.walletViewData.observe(viewLifecycleOwner) { updateView(it) }
    }

    private fun startSignInFlow() {
        // Hands off to AppLauncher, then logs a sign-in event.
        AppLauncher.launchAuthDelayed(requireContext())
        analyticsManager.eventActionSignIn()
    }

    private fun toggleRulesSection(forceExpand: Boolean? = null) {
        // Returns early when the section already matches the forced state; null skips this check
        // and always toggles. For example, initView passes true while the container is gone, so
        // the check fails and the section becomes visible with the expanded icon.
        if ((forceExpand == true && clRulesContainer.isVisible) || (forceExpand == false && !clRulesContainer.isVisible)) {
            return
        }

        if (clRulesContainer.isGone) {
            clRulesContainer.visible()
            ivRulesExpanded.setImageResource(R.drawable.ic_expanded)
        } else {
            clRulesContainer.gone()
            ivRulesExpanded.setImageResource(R.drawable.ic_unexpanded)
        }
    }

    private fun toggleTapjoyRulesSection(forceExpand: Boolean? = null) {
        // Same forced or toggle rule as toggleRulesSection, applied to the offerwall rules text.
        if ((forceExpand == true && tvTapjoyRules.isVisible) || (forceExpand == false && !tvTapjoyRules.isVisible)) {
            return
        }

        if (tvTapjoyRules.isGone) {
            tvTapjoyRules.visible()
            ivTapjoyRulesExpanded.setImageResource(R.drawable.ic_expanded)
        } else {
            tvTapjoyRules.gone()
            ivTapjoyRulesExpanded.setImageResource(R.drawable.ic_unexpanded)
        }
    }

    private fun updateView(data: WalletViewData) {
        val tvSilverValue = rootView.findViewById<TextView>(R.id.total_silver_value)
        val tvEarnedTodayValue = rootView.findViewById<TextView>(R.id.earned_today_value)
        // Uses the device's default locale for grouping, so a balance of 12345 shows as "12,345"
        // in a US locale.
        val formatter = NumberFormat.getInstance()
        tvSilverValue.text = formatter.format(data.silverBalance)
        tvEarnedTodayValue.text = formatter.format(data.dailyEarnedToday)
        tvEarnedTodayValue.positionRobotoMagazineTitleBelow(tvSilverValue)

        // The login area and the guest message are mutually exclusive; exactly one of them is
        // visible after each update.
        if (data.isShowGuestMessage) {
            clLoginView.gone()
            guestWalletMessage.visible()
        } else {
            clLoginView.visible()
            guestWalletMessage.gone()
        }

        // Reads view? rather than rootView, so the line does nothing once the fragment's view is
        // gone.
        view?.findViewById<LinearLayout>(R.id.ll_transactions)?.isVisible = data.isShowTransactionsOption
    }

    companion object {
        /**
         * Fixed tag string for this fragment.
         */
        const val TAG = "GamerDnaWalletFragment"

        @JvmStatic
        fun create() = GamerDnaWalletFragment()
    }
}

/*
 * Shows a dialog that lets a user redeem a catalog with silver, or prompts them to log in first.
 * The catalog arrives through the fragment arguments set by newInstance, and onViewCreated picks
 * the layout from the user's login state and then observes the view model. Button taps call the
 * view model, which sends navigation events back that open the catalog detail, switch to the login
 * prompt, or dismiss the dialog and start authentication. Dependencies must be injected in
 * onAttach before any of this runs.
 */
package app.catalog

import ads.CortexUserManager
import ads.ErrorMessageMapper
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackSignIn
import app.analytics.trackSilverCatalogDialogCancelTap
import app.analytics.trackSilverCatalogDialogLoginTap
import app.analytics.trackSilverRedeemPressed
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.ui.silvercatalogs.LoginRequiredEvent
import com.daltanor.cortex.ui.silvercatalogs.ShowLoginEvent
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsNavigation
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseViewModel
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import com.daltanor.cortex.widget.BasePurchaseDialog
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.util.FeatureFlags
import app.util.dismissFragmentSafely
import app.util.hide
import app.util.launchAuthDelayed
import app.util.AppLauncher.openLink
import app.util.show
import javax.inject.Inject

class SilverCatalogPurchaseDialog : BasePurchaseDialog() {

    @Inject
    lateinit var catalogRepository: ErrorMessageMapper

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var userManager: CortexUserManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved lazily through viewModelFactory, so it must not be read before onAttach has
     * injected the factory.
     */
    private val purchaseViewModel: SilverCatalogPurchaseViewModel by viewModels { viewModelFactory }

    /**
     * Read from the arguments on each access; throws IllegalArgumentException with this message
     * when the dialog was built without the catalog key, as newInstance would set it.
     */
    private val catalogArgument: Catalog
        get() = requireNotNull(arguments?.getParcelable<Catalog>(ARG_CATALOG)) {
            "EXTRA_PURCHASE_CATALOG not specified"
        }
    /**
     * One preview view is created on first use and shared by bindCatalog and showLoginPrompt, each
     * of which rebinds it.
     */
    private val priceView by lazy {
        CatalogPreviewView(requireContext())
    }

    override fun onAttach(context: Context) {
        // Injection runs first so every lateinit field is set before the view model or any click
        // listener reads it.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reports cancels that come through the dialog itself; the Cancel button reports its own
        // tap in setupButtons and then dismisses, which is not a cancel.
        analyticsManager.trackSilverCatalogDialogCancelTap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        observeViewModel()
    }

    fun setupButtons() {
        btnCancel.setOnClickListener {
            analyticsManager.trackSilverCatalogDialogCancelTap()
            dismissAllowingStateLoss()
        }
        loadableLayout.showContent()
        // Logged-in users get the price and redeem footer, logged-out and guest users get the
        // login prompt, and any other state leaves the content shown with neither.
        when (userManager.loginState) {
            LoginState.LOGGED_IN -> adjustFooterLayout {
                bindCatalog(catalogArgument)
            }
            LoginState.LOGGED_OUT, LoginState.GUEST -> showLoginPrompt()
            else -> Unit
        }
    }

    fun observeViewModel() {
        purchaseViewModel.navigationEvents.observe(viewLifecycleOwner) { destination ->
            when (destination) {
                is SilverCatalogsNavigation.CatalogDetail -> {
                    // The dialog is dismissed whether or not a URL exists; the detail screen is
                    // then opened from the host activity.
                    dismissAllowingStateLoss()
                    activity?.let {
                        val url = destination.catalog.permalinkUrl
                        if (url != null) {
                            // With the web view available the detail opens in the in-app web
                            // activity under the catalog title, empty when the title is null;
                            // otherwise the URL goes to openLink.
                            if (FeatureFlags.isWebViewAvailable()) {
                                val fragmentArgs = SilverCatalogDetailFragment.FACTORY.createArguments(url, destination.catalog.title.orEmpty())
                                it.startActivity(CortexWebViewActivity.launcher.createIntent(it, destination.catalog.title.orEmpty(), CortexWebViewActivity.WebFragmentImpl.SilverCatalogDetail, fragmentArgs))
                            } else {
                                openLink(requireContext(), url)
                            }
                            dismissFragmentSafely()
                        } else {
                            Toast.makeText(requireContext(), "No detail url", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                is ShowLoginEvent -> showLoginPrompt()
                is LoginRequiredEvent -> {
                    // Dismisses, starts authentication from the context after a delay, and records
                    // the sign-in event.
                    dismissAllowingStateLoss()
                    requireContext().launchAuthDelayed()
                    analyticsManager.trackSignIn()
                }
            }
        }
    }

    private fun bindCatalog(catalog: Catalog) {
        // With no wallet, or a catalog without an actual price, the balance block is skipped and
        // only the preview below is bound.
        purchaseViewModel.currentWallet()?.let { wallet ->
            val priceActualInSilver = catalog.price?.actual ?: return@let
            when {
                // Example: a balance of 40 against a price of 50 disables redeem with the
                // not-enough footer, while a balance of 50 or more enables it and wires the tap to
                // redeem.
                wallet.silverBalance < priceActualInSilver -> {
                    setRedeemEnabled(false)
                    tvWarning.text = getString(R.string.redeem_silver_not_enough_balance_footer)
                }
                else -> {
                    setRedeemEnabled(true)
                    btnRedeem.setOnClickListener {
                        purchaseViewModel.redeem(catalog)
                        analyticsManager.trackSilverRedeemPressed()
                    }
                    tvWarning.text = getString(R.string.redeem_silver_sufficient_balance_footer_2_lines)
                }
            }
            tvWarning.show()
            showSilverBalance(priceActualInSilver, wallet.silverBalance)
        }
        priceView.bind(catalog)
        showPreview(priceView)
        // Price details are only shown for catalogs that carry a price
        catalog.price?.actual?.let {
            tvTitle.show()
            tvSubtitle.show()
            walletLayout.show()
            btnRedeem.setText(R.string.redeem_button)
        }
    }

    /**
     * Turns the dialog into a sign-up prompt, used for logged-out users and on ShowLoginEvent; it
     * replaces any redeem listener so the main button requests login instead.
     */
    fun showLoginPrompt() {
        tvTitle.text = getText(R.string.catalog_prompted_login_title)
        tvSubtitle.text = getText(R.string.catalog_prompted_login_subtitle)
        priceView.bind(catalogArgument)
        showPreview(priceView)
        footerLayout.hide()
        walletLayout.hide()
        tvTitle.show()
        tvSubtitle.show()
        btnCancel.text = getString(R.string.button_no_thanks)
        btnRedeem.setText(R.string.toolbar_signup)
        // Enabled explicitly because bindCatalog may already have disabled it for an insufficient
        // balance.
        setRedeemEnabled(true)
        btnRedeem.setOnClickListener {
            purchaseViewModel.requestLogin()
            analyticsManager.trackSilverCatalogDialogLoginTap()
        }
        tvWarning.hide()
    }

    companion object {
        private const val ARG_CATALOG = "EXTRA_PURCHASE_CATALOG"
        /**
         * Puts the catalog in the arguments, so catalogArgument can still find it after the
         * fragment is recreated.
         */
        fun newInstance(
            catalog: Catalog
        ): SilverCatalogPurchaseDialog {
            return SilverCatalogPurchaseDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATALOG, catalog)
                }
            }
        }
    }
}

/*
 * Presents a purchase dialog for one catalog passed in its arguments, offering a silver-balance
 * redemption or a login prompt depending on the login state. On view creation, initView wires the
 * buttons and picks the content, and registerObservers follows the view model's navigation events.
 * Redeem and login taps go to the view model, which answers with an event that opens the catalog
 * detail, switches to the login prompt or starts sign-in.
 */
package com.daltanor.cortex.ui.silvercatalogs.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogWebViewFragment
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsNavigation
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import app.util.AppLauncher
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.WebViewUtilsKt.hasWebViewInstalled
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.BasePurchaseDialog
import javax.inject.Inject

class SilverCatalogPurchaseDialog : BasePurchaseDialog() {

    companion object {
        const val TAG = "SilverCatalogPurchaseDialog"
        const val EXTRA_PURCHASE_CATALOG = "EXTRA_PURCHASE_CATALOG"

        @JvmStatic
        fun newInstance(catalog: Catalog): SilverCatalogPurchaseDialog {
            val instance = SilverCatalogPurchaseDialog()
            val bundle = Bundle().apply {
                putParcelable(EXTRA_PURCHASE_CATALOG, catalog)
            }
            instance.arguments = bundle
            return instance
        }
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var userManager: CortexUserManager

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    /**
     * Read from arguments on every access rather than stored; throws IllegalArgumentException when
     * the extra is missing, for example if the dialog was not built through newInstance.
     */
    private val catalog: Catalog
        get() {

            val contextualCatalog = arguments?.getParcelable<Catalog>("EXTRA_PURCHASE_CATALOG")
            return contextualCatalog ?: throw IllegalArgumentException("EXTRA_PURCHASE_CATALOG not specified")

        }

    /**
     * Scoped to this dialog and built by the injected factory on first access, so it must not be
     * touched before onAttach.
     */
    private val viewModel by viewModels<SilverCatalogPurchaseViewModel>({ this }, { viewModelFactory })

    private val previewLayout by lazy {
        SilverCatalogDialogLayout(requireContext())
    }

    /**
     * Injecting before super.onAttach makes the lateinit fields ready before onViewCreated and the
     * later callbacks read them.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    /**
     * Runs when the dialog is cancelled, such as by a back press, and logs the same event as the
     * cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        analyticsManager.eventActionSilverCatalogDialogCancelTap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        registerObservers()
    }

    override fun initView() {
        btnCancel.setOnClickListener {
            analyticsManager.eventActionSilverCatalogDialogCancelTap()

            dismissAllowingStateLoss()
        }

        loadableLayout.showDefault()

        // Signed-in and guest users see the catalog offer, signed-out users get the login prompt,
        // and any other state leaves the default content.
        when (userManager.loginState) {
            LoginState.LOGGED_IN, LoginState.GUEST -> {
                showCatalog(catalog)
            }
            LoginState.LOGGED_OUT -> {
                showPromptedLoginContent()
            }
            else -> {
            }
        }
    }

    private fun showCatalog(catalog: Catalog) {
        // The balance check runs only when both the wallet and the catalog price are present;
        // otherwise the redeem button and warning are left untouched here.
        viewModel.razerWallet?.let { wallet ->
            catalog.price?.let { price ->
                val actual = price.actual
                // A balance equal to the price is enough: with balance 50 and price 50 redeem is
                // enabled, while with balance 40 it is disabled and the not-enough footer shows.
                if (wallet.silverBalance < actual) {
                    setRedeemEnabled(false)
                    tvWarning.text = getString(R.string.redeem_silver_not_enough_balance_footer)
                } else {
                    setRedeemEnabled(true)
                    btnRedeem.setOnClickListener {
                        viewModel.onRedeemClick(catalog)
                    }
                    tvWarning.text = getString(R.string.redeem_silver_sufficient_balance_footer_2_lines)
                }
                tvWarning.visible()
                showSilverBalance(actual, wallet.silverBalance)
            }
        }

        val width = resources.resToPx(R.dimen.catalog_redeem_dialog_content_width)
        previewLayout.update(catalog)
        // Height equals width, so the thumbnail is square; a width of 280px gives Size(280, 280).
        showThumbnailView(previewLayout, Size(width.toInt(), (width * 1f).toInt()))

        // Title, subtitle, wallet area and the redeem label are shown only when the catalog has a
        // price.
        catalog.price?.let { price ->
            @Suppress("UNUSED_VARIABLE")
            val actualPrice = price.actual
            tvTitle.visible()
            tvSubtitle.visible()

            walletLayout.visible()
            btnRedeem.setText(R.string.redeem_button)
        }
    }

    fun registerObservers() {
        // Tied to viewLifecycleOwner so events are handled only while the dialog's view exists.
        viewModel.navigation.observe(viewLifecycleOwner, Observer {
            when (it) {
                is SilverCatalogsNavigation.CatalogDetail -> {
                    dismissAllowingStateLoss()
                    // Without an activity nothing opens; without a permalink URL a toast is shown
                    // instead. A null title is passed on as an empty string.
                    activity?.let { activity ->
                        it.catalog.permalinkUrl?.let { url ->
                            if (hasWebViewInstalled()) {
                                val args =
                                    SilverCatalogDetailFragment.createArguments(url, it.catalog.title ?: "")
                                activity.startActivity(
                                    CortexWebViewActivity.createIntent(
                                        activity,
                                        it.catalog.title ?: "",
                                        CortexWebViewActivity.WebFragmentImpl.SilverCatalogDetail,
                                        args
                                    )
                                )
                            } else {
                                AppLauncher.openLink(requireContext(), url)
                            }
                            dismiss()
                        } ?: Toast.makeText(requireContext(), "No detail url", Toast.LENGTH_SHORT).show()
                    }
                }
                is SilverCatalogsNavigation.PromptedLogin -> {
                    showPromptedLoginContent()
                }
                is SilverCatalogsNavigation.Login -> {
                    // Closes the dialog first, then starts the sign-in flow through AppLauncher.
                    dismissAllowingStateLoss()
                    AppLauncher.launchAuthDelayed(requireContext())
                }
            }
        })
    }

    /**
     * Reuses the purchase layout as a login prompt: thumbnail, wallet and warning are hidden, the
     * buttons are relabelled, and redeem is enabled to ask the view model for login.
     */
    fun showPromptedLoginContent() {
        tvTitle.text = getText(R.string.catalog_prompted_login_title)
        tvSubtitle.text = getText(R.string.catalog_prompted_login_subtitle)

        thumbnailLayout.gone()
        walletLayout.gone()
        tvTitle.visible()
        tvSubtitle.visible()

        btnCancel.text = getString(R.string.button_no_thanks)
        btnRedeem.setText(R.string.toolbar_login)
        setRedeemEnabled(true)
        btnRedeem.setOnClickListener {
            viewModel.onLoginClickListener()
            analyticsManager.eventActionSilverCatalogDialogLoginTap()
        }

        tvWarning.gone()
    }
}

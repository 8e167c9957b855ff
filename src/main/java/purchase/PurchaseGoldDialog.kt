/*
 * Shows a fullscreen dialog that loads gold bundles from the billing view model, fills up to five
 * fixed option views with them, and starts a purchase when one is tapped. Two observers registered
 * in onViewCreated drive the UI: one for bundle loading results and one for purchase processing
 * state. Both switch a shared loadable layout, a loading overlay and the dialog's cancelable flag.
 * A footer with two clickable links opens a web view activity. A successful purchase closes the
 * dialog only when the tap came from this dialog, which a flag tracks from the click until
 * processing ends.
 */
package purchase

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logIapGoldBundleTap
import app.config.GoldEnvironment
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.FullscreenDialog
import app.util.dismissFragmentSafely
import app.util.hide
import app.util.makeInvisible
import app.util.show

import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.RazerGoldBundle
import com.daltanor.cortex.ui.billing.BillingViewModel
import com.daltanor.cortex.ui.razergold.dialog.RazerGoldBundleOptionView
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import com.daltanor.cortex.ui.razergold.dialog.RazerGoldBundleClickListener
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction

import com.daltanor.cortex.managers.ProcessingState

import java.util.Locale

import javax.inject.Inject

/**
 * A dialog which shows a list of gold bundles.
 */
class PurchaseGoldDialog : FullscreenDialog(),
    RazerGoldBundleClickListener {

    /**
     * Both injected fields are filled in onAttach and must be set before the view model is first
     * read.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Scoped to the host activity, so the dialog shares this instance with other fragments of that
     * activity.
     */
    private val billingViewModel: BillingViewModel by activityViewModels { viewModelFactory }

    /**
     * Every view below is looked up on first access through requireView, so none may be touched
     * before onCreateView returns a view.
     */
    private val loadableLayout by lazy {
        requireView().findViewById<LoadableLayout>(R.id.loadable_layout_content)
    }
    private val loadingView by lazy { requireView().findViewById<FrameLayout>(R.id.loading_view) }
    private val closeButton by lazy { requireView().findViewById<ImageView>(R.id.btn_close) }
    private val bannerView by lazy {
        requireView().findViewById<CortexImageView>(R.id.razer_gold_store_banner)
    }
    private val bundlesContainer by lazy {
        requireView().findViewById<ConstraintLayout>(R.id.razer_gold_bundles_container)
    }
    /**
     * All five option views in layout order, used when there are four or more bundles.
     */
    private val allBundleViews by lazy {
        listOf<RazerGoldBundleOptionView>(
            requireView().findViewById(R.id.razer_gold_bundle_1),
            requireView().findViewById(R.id.razer_gold_bundle_2),
            requireView().findViewById(R.id.razer_gold_bundle_3),
            requireView().findViewById(R.id.razer_gold_bundle_4),
            requireView().findViewById(R.id.razer_gold_bundle_5)
        )
    }
    /**
     * Views 1, 4 and 5 only, used when there are three or fewer bundles.
     */
    private val bundleViewsSubset by lazy {
        listOf<RazerGoldBundleOptionView>(
            requireView().findViewById(R.id.razer_gold_bundle_1),
            requireView().findViewById(R.id.razer_gold_bundle_4),
            requireView().findViewById(R.id.razer_gold_bundle_5)
        )
    }
    private val footerText by lazy {
        requireView().findViewById<TextView>(R.id.footer_text)
    }

    /**
     * Set on a bundle tap and cleared when processing ends, so that only this dialog's own
     * purchase can dismiss it.
     */
    private var purchaseInProgress = false

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the fields exist before any lifecycle code reads
        // them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_purchase_gold, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Restores back-key dismissal after a footer link turned it off and the web view activity
        // returned, then reloads bundles on every resume.
        isCancelable = true
        billingViewModel.loadBundles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadableLayout.setDark(true)

        val locale = Locale.getDefault()
        // In right-to-left locales the bundle background image is mirrored horizontally.
        if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            view.findViewById<ImageView>(R.id.razer_gold_bundles_bg).scaleX = -1f
        }

        bannerView.loadResourceImage(R.drawable.banner_razer_gold_store)

        closeButton.setOnClickListener(::handleCloseClick)
        setupFooterLinks()

        // Observers use the view lifecycle, so they stop when the view is destroyed even if the
        // dialog object remains.
        billingViewModel.bundles.observe(viewLifecycleOwner, ::handleResource)
        billingViewModel.processingResult.observe(viewLifecycleOwner, ::handlePurchaseState)
    }

    /**
     * Builds the footer from a format string with the two link labels substituted, then places a
     * clickable span over each label's position in the result.
     */
    private fun setupFooterLinks() {
        val tos = getString(R.string.tos)
        val privacy = getString(R.string.privacy)
        val text = getString(R.string.razer_gold_store_footer, tos, privacy)
        var start: Int
        var end: Int
        // The first span covers the first occurrence of the terms label, e.g. a label of length 5
        // found at index 12 gives the range 12 to 17.
        start = text.indexOf(tos)
        end = start + tos.length
        val span1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // prevent Back key from dismissing this dialog
                isCancelable = false
                activity?.run {
                    startActivityForResult(
                        SimpleWebViewActivity.createIntent(
                            this,
                            this@PurchaseGoldDialog.getString(R.string.tos),
                            "https://www.company.example/legal/general-terms-of-use"
                        ),
                        200
                    )
                }
            }

            // Draws the link white and underlined instead of using the default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.white)
                ds.isUnderlineText = true
            }
        }
        val span2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Refer to comment in `span1`
                isCancelable = false
                activity?.run {
                    startActivityForResult(
                        SimpleWebViewActivity.createIntent(
                            this,
                            this@PurchaseGoldDialog.getString(R.string.privacy),
                            "https://www.vendor.example/legal/customer-privacy-policy"
                        ),
                        200
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(requireContext(), R.color.white)
                ds.isUnderlineText = true
            }
        }

        SpannableStringBuilder(text).apply {
            setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // start and end are reused for the privacy label only after the first span has already
            // been set with their old values.
            start = text.indexOf(privacy)
            end = start + privacy.length
            setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.let {
            footerText.text = it
            // Without LinkMovementMethod the spans would draw but taps on them would not reach
            // onClick.
            footerText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Shows the loadable layout with its loading indicator while bundles are fetched.
     */
    private fun showContent() {
        loadableLayout.run {
            show()
            showLoading()
        }
    }

    /**
     * Hides the loader and binds bundles to option views by index; a null list leaves the views
     * unchanged.
     */
    private fun showBundles(bundles: List<RazerGoldBundle>?) {
        loadableLayout.hide()
        bundlesContainer.show()
        if (bundles != null) {
            // Three or fewer bundles use the spaced-out subset, e.g. 3 bundles go into views 1, 4
            // and 5, while 4 bundles go into views 1 to 4.
            val bundleViews = if (bundles.size <= 3) {
                bundleViewsSubset
            } else {
                allBundleViews
            }
            // The upper bound is capped at index 4, so 6 bundles fill all five views and the sixth
            // is not shown; an empty list gives the empty range 0..-1.
            for (i in 0..minOf(bundles.size - 1, 4)) {
                val bundleView = bundleViews[i]
                bundleView.razerGoldBundle = bundles[i]
                bundleView.setOnRazerGoldBundleClickListener(this)
            }
        }
    }

    /**
     * Hides the bundles and shows the message, or "??" when it is null, with a retry action that
     * reloads the bundles.
     */
    private fun showError(message: String?) {
        loadableLayout.show()
        bundlesContainer.makeInvisible()
        loadableLayout.showMessage(
            message ?: "??",
            ToastAction(getString(R.string.error_dialog_retry)) {
                billingViewModel.loadBundles()
            }
        )
    }

    /**
     * Blocks dismissal and shows the overlay right away, before any processing state arrives, then
     * starts the purchase and logs the tap.
     */
    override fun onRazerGoldBundleClick(bundle: RazerGoldBundle) {
        isCancelable = false
        purchaseInProgress = true
        loadingView.show()
        billingViewModel.purchaseSku(requireActivity(), bundle.skuDetails)
        analyticsManager.logIapGoldBundleTap(bundle.sku)
    }

    private fun handleCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismissFragmentSafely()
    }

    /**
     * The status values 0, 1 and 2 map to loading, bundles and error; any other value is ignored.
     */
    private fun handleResource(resource: Resource<*>) {
        when (resource.status) {
            0 -> showContent()
            1 -> showBundles(resource.data as List<RazerGoldBundle>?)
            2 -> showError(resource.message)
        }
    }

    /**
     * While processing, dismissal is blocked; once it stops, the overlay hides and the dialog
     * becomes cancelable again.
     */
    private fun handlePurchaseState(state: ProcessingState) {
        if (state.isProcessing) {
            isCancelable = false
            loadingView.show()
        } else {
            isCancelable = true
            loadingView.hide()
            // A success result closes the dialog only if purchaseInProgress was set by a tap here,
            // so results arriving without such a tap leave it open.
            if (state.billingResponseSuccess && purchaseInProgress) {
                dismissFragmentSafely()
            }
            purchaseInProgress = false
        }
    }

    companion object {
        /**
         * Creates the dialog with no arguments; all its data comes from the view model.
         */
        fun create(): PurchaseGoldDialog {
            return PurchaseGoldDialog()
        }
    }
}

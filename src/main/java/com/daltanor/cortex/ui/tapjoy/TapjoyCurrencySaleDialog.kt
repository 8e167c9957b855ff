/*
 * Shows a non-cancelable sale dialog with a banner image and a countdown, built from the banner
 * URL, end time and placement name that newInstance stores in the arguments. Tapping the banner
 * logs analytics, prepares the offerwall, shows a loading dialog and hands the placement to the
 * view model. The view model's LiveData then drives the timer target, the loading dialog and a
 * single navigation result. Once a navigation result is handled, the dialog closes. Injection in
 * onAttach must come before anything reads analyticsManager or viewModel.
 */
package com.daltanor.cortex.ui.tapjoy

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.TapjoyManager
import com.daltanor.cortex.ui.achieve.TimerTextListener
import com.daltanor.cortex.ui.achieve.TimerTextView
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.BaseDialogFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.setDimensionRatio
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.widget.CortexImageView
import javax.inject.Inject

class TapjoyCurrencySaleDialog : BaseDialogFragment() {

    /**
     * Read lazily on first use in onViewCreated, so a dialog built without its arguments fails
     * there rather than at creation.
     */
    private val bannerUrl: String by lazy {
        arguments?.getString(
            EXTRA_BANNER_URL
        ) ?: throw IllegalArgumentException("EXTRA_BANNER_URL not specified")
    }
    private val endTime: Long by lazy {
        arguments?.getLong(
            EXTRA_SALE_END_TIME
        ) ?: throw IllegalArgumentException("EXTRA_SALE_END_TIME not specified")
    }
    private val placementName: String by lazy {
        arguments?.getString(
            EXTRA_PLACEMENT_NAME
        ) ?: throw IllegalArgumentException("EXTRA_PLACEMENT_NAME not specified")
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory is lateinit, so this delegate must not be resolved before onAttach has run the
     * injection.
     */
    private val viewModel: TapjoyCurrencySaleViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so both injected fields are set before any later lifecycle
        // callback can touch them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds its dialog, so this call has to stay in
        // onCreate, ahead of that step.
        setStyle(
            STYLE_NO_TITLE,
            R.style.CortexDialog_Tall
        )
    }

    /**
     * Set in onCreateView; the lazy view lookups below resolve against it on first access.
     */
    private lateinit var rootView: View
    private val tapjoyBanner: CortexImageView by lazy { rootView.findViewById(R.id.tapjoy_banner) }
    private val timerTextView: TimerTextView by lazy { rootView.findViewById(R.id.tv_timer) }
    private val dismissButton: ImageView by lazy { rootView.findViewById(R.id.iv_dismiss) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView =
            inflater.inflate(R.layout.fragment_tapjoy_currency_sale_dialog, container, false)
        // The fade animation and transparent window background let the inflated layout supply the
        // dialog's whole visible shape.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do nothing, so the dialog closes only through the dismiss
        // button, the timer ending, or a handled navigation event.
        isCancelable = false
        // The banner's aspect ratio follows the loaded image, e.g. a 600x300 image sets "600:300".
        tapjoyBanner.loadImageWithSizeCallback(bannerUrl) { (w, h) ->
            tapjoyBanner.setDimensionRatio("$w:$h")
        }
        tapjoyBanner.setSafeOnClickListener {
            analyticsManager.eventActionCurrencySaleGoTap()
            TapjoyManager.prepareOfferwallActivity(requireActivity())
            // The loading dialog is shown at once, before the view model reports isLoading, so the
            // tap gets immediate feedback.
            showLocalLoadingDialog()
            viewModel.onTapjoyCardClicked(placementName)
        }

        // Starts from the argument's end time; the view model's campaign end time replaces it when
        // emitted.
        timerTextView.setTargetTime(endTime)
        timerTextView.setTimerListener(object : TimerTextListener {
            override fun onTimerEnd() {
                // The countdown reaching its target closes the sale dialog.
                dismiss()
            }
        })
        dismissButton.setSafeOnClickListener {
            analyticsManager.eventActionCurrencySaleDismissTap()
            dismiss()
        }

        viewModel.campaignEndTimeLiveData.observe(viewLifecycleOwner, { endTime ->
            timerTextView.setTargetTime(endTime)
        })
        viewModel.isLoading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                showLocalLoadingDialog()
            } else {
                dismissLocalLoadingDialog()
            }
        })
        viewModel.navigation.observe(viewLifecycleOwner, { navigation ->
            if (!isAdded) return@observe
            when (navigation) {
                is TapjoyCurrencySaleNavigation.TapjoyOfferwallContent -> {
                    navigation.offerwall.showContent(requireActivity())
                }
                is TapjoyCurrencySaleNavigation.OfferwallLoginDialog -> {
                    showOfferwallLoginDialog()
                }
                is TapjoyCurrencySaleNavigation.TapjoyOfferwallError -> {
                    // Important errors open the wallet error dialog, but only when the host is a
                    // MainActivity; otherwise nothing is shown.
                    if (navigation.isImportant) {
                        (activity as? MainActivity)?.showErrorDialog(
                            getString(R.string.error_wallet_title),
                            getString(R.string.error_wallet_subtitle),
                            navigation.msg
                        )
                    } else {
                        Toast.makeText(context, navigation.msg, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> timber.log.Timber.w("Unknown target $navigation")
            }
            // Every navigation event, including unknown ones, closes the dialog after it is
            // handled.
            dismiss()
        })
    }

    /**
     * Both loading helpers use the same TAG, so show and dismiss act on one loading dialog; they
     * do nothing if the host is not a BaseActivity.
     */
    private fun dismissLocalLoadingDialog() {
        (activity as? BaseActivity)?.dismissLoadingDialog(TAG)
    }

    private fun showLocalLoadingDialog() {
        (activity as? BaseActivity)?.showLoadingDialog(TAG)
    }

    private fun showOfferwallLoginDialog() {
        (activity as? MainActivity)?.showOfferwallLoginDialog()
    }

    companion object {
        const val TAG = "TapjoyCurrencySaleDialog"
        private const val EXTRA_BANNER_URL = "EXTRA_BANNER_URL"
        private const val EXTRA_SALE_END_TIME = "EXTRA_SALE_END_TIME"
        private const val EXTRA_PLACEMENT_NAME = "EXTRA_PLACEMENT_NAME"

        @JvmStatic
        fun newInstance(
            bannerUrl: String,
            endTime: Long,
            placementName: String
        ): TapjoyCurrencySaleDialog {
            return TapjoyCurrencySaleDialog().apply {
                arguments = bundleOf(
                    EXTRA_BANNER_URL to bannerUrl,
                    EXTRA_SALE_END_TIME to endTime,
                    EXTRA_PLACEMENT_NAME to placementName
                )
            }
        }
    }
}

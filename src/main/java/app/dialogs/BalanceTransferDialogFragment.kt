/*
 * Shows a full-screen, non-cancelable offer to move a guest's silver and experience balance, runs
 * the conversion through GuestConversionViewModel, then swaps in a success panel or closes with an
 * error alert. The amounts arrive as arguments written by newInstance, and onViewCreated picks the
 * offer from whichever is positive. Results flow back through the view model's navigationEvents
 * into handleTransferOption, which also toggles the host MainActivity's loading dialog. The latest
 * BalanceTransferOption is saved with the instance state and replayed on restore.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.FullscreenDialog
import logging.Logger2
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.fullscreendialogs.BalanceTransferOption
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageType
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageUiData
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle as TextStyle
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageView
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel
import com.daltanor.cortex.ui.main.MainActivity
import javax.inject.Inject

/**
 * Argument keys written by newInstance and read lazily by silverAmount and expAmount.
 */
const val EXTRA_CONVERTIBLE_SILVER = "extra_convertible_silver"
const val EXTRA_CONVERTIBLE_EXP = "extra_convertible_exp"
/**
 * Key for the last BalanceTransferOption, written in onSaveInstanceState and read back in
 * onViewStateRestored.
 */
private const val BUNDLE_KEY_NAVIGATION = "bundle_key_navigation"

class BalanceTransferDialogFragment : FullscreenDialog() {
    /**
     * Bundle.getInt returns 0 for a missing key, so the exception fires only when arguments itself
     * is null; a bundle without the key reads as zero.
     */
    private val silverAmount: Int by lazy { arguments?.getInt(EXTRA_CONVERTIBLE_SILVER) ?: throw IllegalArgumentException("$EXTRA_CONVERTIBLE_SILVER not specified") }
    private val expAmount: Int by lazy { arguments?.getInt(EXTRA_CONVERTIBLE_EXP) ?: throw IllegalArgumentException("$EXTRA_CONVERTIBLE_EXP not specified") }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analytics: AnalyticsManager

    private val viewModel: GuestConversionViewModel by viewModels { viewModelFactory }

    /**
     * Offer used when silverAmount is positive, showing that amount as a ZSILVER balance in the
     * silver text style.
     */
    private val silverConvertUiData: FullscreenMessageUiData by lazy {
        FullscreenMessageUiData(
            backgroundType = BackgroundStyle.BLACK,
            title = getString(R.string.guest_convert_title_0409),
            subtitles = getString(R.string.guest_convert_subtitle_0409),
            positive = getString(R.string.guest_convert_button_0409),
            negative = null,
            footer = getString(R.string.guest_convert_description_0409) + " " + getString(R.string.guest_convert_description_sub),
            fullscreenMessageType = FullscreenMessageType.Balance(silverAmount, CortexCurrency.ZSILVER),
            messageTextStyle = TextStyle.RAZER_SILVER)
    }

    /**
     * Offer used when there is no silver but expAmount is positive; it shows the amount as an EXP
     * balance and leaves messageTextStyle unset.
     */
    private val expConvertUiData: FullscreenMessageUiData by lazy {
        FullscreenMessageUiData(
            backgroundType = BackgroundStyle.BLACK,
            title = getString(R.string.guest_convert_title_exp),
            subtitles = getString(R.string.guest_convert_subtitle_exp),
            positive = getString(R.string.guest_convert_button_exp),
            negative = null,
            footer = getString(R.string.guest_convert_description_exp) + "\n" + getString(R.string.guest_convert_description_sub),
            fullscreenMessageType = FullscreenMessageType.Balance(expAmount, CortexCurrency.EXP))
    }

    /**
     * Fallback offer when both amounts are zero or negative, with no background and no balance
     * figure.
     */
    private val expConvertAltUiData: FullscreenMessageUiData by lazy {
        FullscreenMessageUiData(
            backgroundType = BackgroundStyle.NO_BACKGROUND,
            title = getString(R.string.guest_convert_title_exp),
            subtitles = getString(R.string.guest_convert_subtitle_exp),
            positive = getString(R.string.guest_convert_button_exp),
            negative = null,
            footer = getString(R.string.guest_convert_description_exp) + "\n" + getString(R.string.guest_convert_description_sub),
            fullscreenMessageType = FullscreenMessageType.None)
    }

    /**
     * Generic success content used when the transfer reports no silver; line breaks in the title
     * are flattened to spaces.
     */
    private val convertedSuccessUiData: FullscreenMessageUiData by lazy {
        FullscreenMessageUiData(
            backgroundType = BackgroundStyle.NO_BACKGROUND,
            title = getString(R.string.guest_converted_successfully_title_0901).replace("\n", " "),
            subtitles = getString(R.string.guest_converted_successfully_subtitle_generic),
            positive = getString(R.string.ok),
            negative = null,
            footer = "\n",
            fullscreenMessageType = FullscreenMessageType.None)
    }

    /**
     * The positive button starts the conversion, while back only logs, so the offer stays on
     * screen.
     */
    private val initialListener: FullscreenMessageView.FullscreenMessageListener = object : FullscreenMessageView.FullscreenMessageListener {
        override fun onPositiveClick(view: View) {
            convertGuest()
        }
        override fun onNegativeClick(view: View) { }
        override fun onBackClick(view: View) {
            Logger2.i("initialListener: onDismissButtonClicked")
        }
    }

    /**
     * Hides the activity's loading dialog, then dismisses while allowing state loss, so the call
     * does not throw after state has been saved.
     */
    private val successListener: FullscreenMessageView.FullscreenMessageListener = object : FullscreenMessageView.FullscreenMessageListener {
        override fun onPositiveClick(view: View) {
            unblockMainActivity()
            dismissAllowingStateLoss()
        }
        override fun onNegativeClick(view: View) { }
        override fun onBackClick(view: View) { }
    }

    /**
     * Looked up on first use and needing the inflated view; the success panel is only bound once a
     * transfer succeeds.
     */
    private val initialView: FullscreenMessageView by lazy { requireView().findViewById(R.id.gwv_initial_view) }
    private val successView: FullscreenMessageView by lazy { requireView().findViewById(R.id.gwv_success_view) }

    /**
     * Injection runs before super.onAttach so viewModelFactory, which viewModel needs on first
     * read, is set before any later lifecycle step.
     */
    override fun onAttach(context: Context) {
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_balance_transfer_option, container, false)
    }

    /**
     * Every dismissal, after success or an error, asks MainActivity to refresh its content;
     * another host type is left alone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? MainActivity)?.refreshContent()
    }

    /**
     * Only a BalanceTransferOption value is saved; any other destination, or none, leaves the
     * bundle without this key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (viewModel.navigationEvents.value as? BalanceTransferOption)?.let {
            outState.putParcelable(BUNDLE_KEY_NAVIGATION, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Silver takes priority: silver 50 with exp 200 shows the silver offer, silver 0 with exp
        // 200 the experience offer, and 0 with 0 the fallback.
        when {
            silverAmount > 0 -> {
                initialView.bind(silverConvertUiData, initialListener)
            }
            expAmount > 0 -> {
                initialView.bind(expConvertUiData, initialListener)
            }
            else -> {
                initialView.bind(expConvertAltUiData, initialListener)
            }
        }
        // Back presses and outside taps cannot close the dialog, leaving closure to the success
        // button and the error path.
        isCancelable = false
        observeViewModel()
    }

    /**
     * Runs after onViewCreated, so a saved option such as a success overrides the offer just
     * bound, and a saved loading state shows the loading dialog again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restore the last transfer state from the saved instance state.
        (savedInstanceState?.get(BUNDLE_KEY_NAVIGATION) as? BalanceTransferOption)?.let { event ->
            handleTransferOption(event)
        }
    }

    /**
     * Tied to the view lifecycle, so a new view receives the current value again once it starts.
     */
    private fun observeViewModel() {
        with(viewModel) {
            val destinationLiveData = this.navigationEvents
            destinationLiveData.observe(viewLifecycleOwner) { handleStateChange(it) }
        }
    }

    /**
     * Destinations other than BalanceTransferOption are ignored.
     */
    private fun handleStateChange(navigation: BaseViewModel.NavigationDestination) {
        when (navigation) {
            is BalanceTransferOption -> handleTransferOption(navigation)
        }
    }

    private fun convertGuest() {
        viewModel.convertGuestAccount(silverAmount, expAmount)
    }

    private fun showTransferLoading() {
        (activity as? MainActivity)?.showMainLoadingDialog()
    }

    /**
     * Picks the green earned panel when transferredSilver is positive, e.g. 50 gives Earned with
     * Silver(50); 0 or less gives the generic success content.
     */
    private fun showTransferSuccess(transferredSilver: Int, transferredExp: Int) {
        (activity as? MainActivity)?.debugToast("Balance transfer ${transferredSilver} silver, ${transferredExp} xp")
        if (transferredSilver > 0) {
            successView.bind(buildEarnedUiData(transferredSilver), successListener)
        } else {
            successView.bind(convertedSuccessUiData, successListener)
        }
        showSuccessView()
    }

    /**
     * Both panels already sit in the layout; this animates the offer out and the success panel in.
     */
    private fun showSuccessView() {
        initialView.animateOutAndHide()
        successView.animateEntrance()
    }

    /**
     * Built per call rather than lazily because the amount comes from the transfer result.
     */
    private fun buildEarnedUiData(amount: Int): FullscreenMessageUiData {
        return FullscreenMessageUiData(
            backgroundType = BackgroundStyle.GREEN,
            title = getString(R.string.user_earned_razer_silver_2_lines),
            subtitles = getString(R.string.converted_user_earned_subtitle_0902),
            positive = getString(R.string.new_user_done),
            negative = null,
            footer = "\n",
            fullscreenMessageType = FullscreenMessageType.Earned(EarningType.Silver(amount)))
    }

    private fun unblockMainActivity() {
        (activity as? MainActivity)?.hideLoadingDialog()
    }

    /**
     * Closes this dialog first, then asks MainActivity for an alert with the error title, a
     * generic body and the given message.
     */
    private fun showError(message: String) {
        dismissAllowingStateLoss()
        (activity as? MainActivity)?.showCortexAlertDialog(
            getString(R.string.error_dialog_title),
            getString(R.string.session_tracker_body_generic_error),
            message)
    }

    /**
     * Main entrypoint to update UI pos transfer results
     */
    private fun handleTransferOption(option: BalanceTransferOption) {
        // Every outcome except loading hides the loading dialog first: TransferLoading shows it,
        // TransferSuccess swaps to the success panel, TransferError dismisses and shows the alert.
        val isLoading = option is BalanceTransferOption.TransferLoading
        if (!isLoading) {
            unblockMainActivity()
        }
        when {
            option is BalanceTransferOption.TransferSuccess -> {
                showTransferSuccess(option.transferredAmount, option.newBalance)
            }
            option is BalanceTransferOption.TransferError -> {
                showError(option.errorMessage)
            }
            isLoading -> {
                showTransferLoading()
            }
        }
    }

    companion object {
        /**
         * Keeps both amounts in arguments, so they survive the system recreating the fragment.
         */
        fun newInstance(convertibleSilver: Int, convertibleExp: Int): BalanceTransferDialogFragment {
            return BalanceTransferDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_CONVERTIBLE_SILVER, convertibleSilver)
                    putInt(EXTRA_CONVERTIBLE_EXP, convertibleExp)
                }
            }
        }
    }
}

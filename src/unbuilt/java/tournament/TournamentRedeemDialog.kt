/*
 * A confirmation dialog for paying a tournament fee in silver or gold, built on a shared purchase
 * dialog. newInstance stores the fee and two response parcelables as arguments. onAttach injects
 * dependencies, and onViewCreated wires the buttons and fills in the texts for the currency. It
 * then loads the image URL that the view model emits. Confirm, cancel and back-out each send a
 * result code and the arguments bundle to the host activity, but only if that activity implements
 * ActivityCallback.
 */
package tournament

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.dialog2.ActivityCallback
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.util.normalizeAssetUrl
import app.util.show
import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.ui.goama.dialog.TournamentFee
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemViewModel
import com.daltanor.cortex.widget.BasePurchaseDialog
import javax.inject.Inject

class TournamentRedeemDialog : BasePurchaseDialog() {
    @Inject
    lateinit var userManager: CortexUserManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val contentView by lazy { TournamentRedeemContentView(requireContext()) }

    private val viewModel: TournamentRedeemViewModel by viewModels { viewModelFactory }

    /**
     * The fee is read from the arguments on each access, and this throws if the dialog was created
     * without it.
     */
    private val tournamentFee: TournamentFee
        get() = arguments?.getParcelable(EXTRA_TOURNAMENT_FEE)
            ?: throw IllegalArgumentException("EXTRA_TOURNAMENT_FEE not specified")

    /**
     * When this is null, results are not delivered anywhere.
     */
    val redeemListener: ActivityCallback?
        get() = activity as? ActivityCallback

    companion object {
        private const val EXTRA_TOURNAMENT_FEE = "EXTRA_TOURNAMENT_FEE"
        private const val EXTRA_REDEEM_CONFIRM_RESPONSE = "EXTRA_REDEEM_CONFIRM_RESPONSE"
        private const val EXTRA_REDEEM_CANCEL_RESPONSE = "EXTRA_REDEEM_CANCEL_RESPONSE"

        /**
         * This class never reads the two responses back. It passes the whole bundle to the
         * listener.
         */
        fun newInstance(tournamentFee: TournamentFee, confirmResponse: Parcelable, cancelResponse: Parcelable) =
            TournamentRedeemDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_TOURNAMENT_FEE, tournamentFee)
                    putParcelable(EXTRA_REDEEM_CONFIRM_RESPONSE, confirmResponse)
                    putParcelable(EXTRA_REDEEM_CANCEL_RESPONSE, cancelResponse)
                }
            }
    }

    /**
     * Injection happens first because the viewModel delegate reads the lateinit viewModelFactory
     * on first access and would throw if that field were still unset.
     */
    override fun onAttach(context: Context) {
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    /**
     * Login states other than logged in or guest skip bindCurrency, so the title, subtitle and
     * wallet are neither filled nor shown here.
     */
    fun setupViews() {
        btnCancel.setOnClickListener(::onCancelClicked)
        btnRedeem.setOnClickListener(::onConfirmClicked)
        loadableLayout.showContent()
        when (userManager.userLoginState) {
            LoginState.LOGGED_IN, LoginState.GUEST -> {
                bindCurrency()
            }
            else -> {
            }
        }
    }

    /**
     * dismissAllowingStateLoss avoids the exception that dismiss throws after state has been
     * saved. Dismissing does not trigger onCancel, so only one result is sent.
     */
    private fun onConfirmClicked(view: View) {
        redeemListener?.onDialogResult(
            143,
            arguments ?: Bundle()
        )
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(view: View) {
        redeemListener?.onDialogResult(
            144,
            arguments ?: Bundle()
        )
        dismissAllowingStateLoss()
    }

    /**
     * This runs for each URL the view model emits. It starts the image load and gives
     * adjustFooterLayout a callback that refreshes the layout around contentView.
     */
    private fun onRedeemUrlReceived(url: String) {
        contentView.loadImage(url.normalizeAssetUrl())
        adjustFooterLayout { refreshAfterImage() }
    }

    private fun refreshAfterImage() {
        refreshLayout(contentView)
    }

    private fun bindCurrency() {
        when (tournamentFee.currency) {
            CortexCurrency.ZSILVER -> {
                tvTitle.text = getString(R.string.goama_redeem_silver_dialog_title)
                tvSubtitle.text = getString(R.string.goama_redeem_silver_dialog_subtitle)
                btnRedeem.setText(R.string.redeem_button)

                // Wallets are read once when setupViews runs and are not observed. A null wallet
                // leaves the redeem state and warning as they were.
                viewModel.silverWallet?.let {
                    val silverBalance: Int = it.silverBalance

                    // For example, a balance of 40 against a fee of 50 disables redeem, while a
                    // balance of exactly 50 enables it.
                    if (silverBalance < tournamentFee.amount) {
                        setRedeemEnabled(false)
                        tvWarning.text =
                            getString(R.string.redeem_silver_not_enough_balance_footer)
                    } else {
                        setRedeemEnabled(true)
                        tvWarning.text =
                            getString(R.string.goama_redeem_silver_dialog_sufficient_balance_footer_2_lines)
                    }
                    tvWarning.show()
                    showSilverBalance(tournamentFee.amount.toLong(), silverBalance)
                }
            }
            CortexCurrency.GOLD -> {
                tvTitle.text = getString(R.string.goama_redeem_gold_dialog_title)
                tvSubtitle.text = getString(R.string.goama_redeem_gold_dialog_subtitle)
                btnRedeem.setText(R.string.checkout_button)

                context?.let { context ->
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.yellow_gold))
                }

                viewModel.goldWallet?.let { wallet ->
                    val goldBalance: Double = wallet.goldBalance ?: return@let
                    if (goldBalance < tournamentFee.amount) {
                        setRedeemEnabled(false)
                        tvWarning.text =
                            getString(R.string.redeem_silver_not_enough_balance_footer)
                    } else {
                        setRedeemEnabled(true)
                        tvWarning.text =
                            getString(R.string.goama_redeem_gold_dialog_sufficient_balance_footer_2_lines)
                    }
                    tvWarning.show()
                    showGoldBalance(tournamentFee.amount.toLong(), goldBalance)
                }
            }
            else -> {
            }
        }
        // These are shown for every currency, including those that the when block ignores.
        tvTitle.show()
        tvSubtitle.show()
        walletLayout.show()
    }

    /**
     * This runs when the user backs out or taps outside the dialog, and it sends the same code 144
     * as the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        redeemListener?.onDialogResult(
            144,
            arguments ?: Bundle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        setupViews()
        // Because the observer is tied to viewLifecycleOwner, updates stop once the view is
        // destroyed.
        viewModel.dialogContent.observe(viewLifecycleOwner) {
            onRedeemUrlReceived(it)
        }
    }

}

/*
 * Shows a dialog that confirms paying a tournament fee in silver or gold, and checks the fee from
 * the arguments against the wallet balance the view model holds. Dependencies are injected in
 * onAttach before onViewCreated first touches the view model. The view model then supplies an
 * image URL, which TournamentRedeemContentLayout shows as a thumbnail. Cancel, confirm and outside
 * cancellation are reported to the host activity along with the arguments bundle that newInstance
 * fills.
 */
package com.daltanor.cortex.ui.goama.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.ui.base.DialogActionListener
import com.daltanor.cortex.utils.fromLocalToFrescoAssetUrl
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.BasePurchaseDialog
import javax.inject.Inject
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_TOURNAMENT_REDEEM_CONFIRM

class TournamentRedeemDialog : BasePurchaseDialog() {

    /**
     * The factory lambda runs on first access, so viewModelFactory must already be injected, and
     * onAttach makes sure it is.
     */
    private val viewModel by viewModels<TournamentRedeemViewModel> { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var userManager: CortexUserManager

    private val previewLayout: TournamentRedeemContentLayout by lazy {
        TournamentRedeemContentLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        initView()
        // Observed with the view owner, so updates stop when the view is destroyed. Each new URL
        // reloads the same preview layout and shows it as the thumbnail again.
        viewModel.getDialogContent().observe(viewLifecycleOwner, Observer { imageUrl ->
            previewLayout.load(imageUrl.fromLocalToFrescoAssetUrl())
            showThumbnailView(previewLayout)
        })
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the fields are set before any later lifecycle
        // callback reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    /**
     * The fee is read from the arguments on every access. A dialog built without newInstance
     * throws IllegalArgumentException the first time showTournament runs.
     */
    private val tournamentFee: TournamentFee
        get() = (arguments?.getParcelable<TournamentFee>(EXTRA_TOURNAMENT_FEE)
            ?: throw IllegalArgumentException("EXTRA_TOURNAMENT_FEE not specified"))

    private fun showTournament() {
        // Only ZSILVER and GOLD fill in texts and balances. Any other currency still makes the
        // title, subtitle and wallet views visible.
        when (tournamentFee.currency) {
            CortexCurrency.ZSILVER -> {
                tvTitle.text = getString(R.string.goama_redeem_silver_dialog_title)
                tvSubtitle.text = getString(R.string.goama_redeem_silver_dialog_subtitle)
                btnRedeem.setText(R.string.redeem_button)
                // When no silver wallet is loaded, the button state, warning and balance are left
                // unchanged.
                viewModel.silverWallet?.let {
                    // A fee of 50 against a balance of 30 disables redeeming, while a balance of
                    // exactly 50 enables it.
                    if (it.silverBalance < tournamentFee.amount) {
                        setRedeemEnabled(false)
                        tvWarning.text =
                            getString(R.string.redeem_silver_not_enough_balance_footer)
                    } else {
                        setRedeemEnabled(true)
                        tvWarning.text =
                            getString(R.string.goama_redeem_silver_dialog_sufficient_balance_footer_2_lines)
                    }
                    tvWarning.visible()
                    showSilverBalance(tournamentFee.amount.toLong(), it.silverBalance)
                }
            }
            CortexCurrency.GOLD -> {
                tvTitle.text = getString(R.string.goama_redeem_gold_dialog_title)
                tvSubtitle.text = getString(R.string.goama_redeem_gold_dialog_subtitle)
                btnRedeem.setText(R.string.checkout_button)
                context?.let {
                    tvTitle.setTextColor(ContextCompat.getColor(it, R.color.yellow_gold))
                }
                viewModel.goldWallet?.let {
                    // A gold wallet with a null balance is handled like a missing wallet, so
                    // nothing in this branch is shown.
                    it.goldBalance?.let { gold ->
                        if (gold.toDouble() < tournamentFee.amount) {
                            setRedeemEnabled(false)
                            tvWarning.text =
                                getString(R.string.redeem_silver_not_enough_balance_footer)
                        } else {
                            setRedeemEnabled(true)
                            tvWarning.text =
                                getString(R.string.goama_redeem_gold_dialog_sufficient_balance_footer_2_lines)
                        }
                        tvWarning.visible()
                        showGoldBalance(tournamentFee.amount.toLong(), gold.toDouble())
                    }
                }
            }
            else -> {
            }
        }
        tvTitle.visible()
        tvSubtitle.visible()
        walletLayout.visible()
    }


    /**
     * This is null when the host activity does not implement DialogActionListener, and then the
     * buttons only dismiss the dialog.
     */
    internal val callbackListener: DialogActionListener?
        get() = activity as? DialogActionListener

    /**
     * Fires on back presses and outside touches. Button clicks dismiss rather than cancel, so
     * onCancel does not run and cancel is reported only once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callbackListener?.onDialogActionClicked(DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL, arguments ?: Bundle())
    }

    override fun initView() {
        btnCancel.setOnClickListener {
            // The whole arguments bundle, with the fee and both response parcelables, goes to the
            // listener; an empty Bundle is sent when arguments are null.
            callbackListener?.onDialogActionClicked(DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL, arguments ?: Bundle())
            dismissAllowingStateLoss()
        }
        btnRedeem.setOnClickListener {
            callbackListener?.onDialogActionClicked(DIALOG_ACTION_TOURNAMENT_REDEEM_CONFIRM, arguments ?: Bundle())
            dismissAllowingStateLoss()
        }
        loadableLayout.showDefault()

        // Logged-out users get only the default loadable state and the buttons, with no fee or
        // balance shown.
        when (userManager.loginState) {
            LoginState.LOGGED_IN, LoginState.GUEST -> showTournament()
            LoginState.LOGGED_OUT -> {
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            tournamentFee: TournamentFee,
            confirmResponse: Parcelable,
            cancelResponse: Parcelable
        ): TournamentRedeemDialog {
            val dialog = TournamentRedeemDialog()
            // This dialog never reads the two response parcelables; they only travel in the bundle
            // handed to the listener.
            val arguments = Bundle().apply {
                putParcelable(EXTRA_TOURNAMENT_FEE, tournamentFee)
                putParcelable(EXTRA_REDEEM_CONFIRM_RESPONSE, confirmResponse)
                putParcelable(EXTRA_REDEEM_CANCEL_RESPONSE, cancelResponse)
            }
            dialog.arguments = arguments
            return dialog
        }

        const val EXTRA_REDEEM_CONFIRM_RESPONSE = "EXTRA_REDEEM_CONFIRM_RESPONSE"
        const val EXTRA_REDEEM_CANCEL_RESPONSE = "EXTRA_REDEEM_CANCEL_RESPONSE"
        const val EXTRA_TOURNAMENT_FEE = "EXTRA_TOURNAMENT_FEE"
        const val TAG = "TournamentSilverRedeemDialog"
    }
}

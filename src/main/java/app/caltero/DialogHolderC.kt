/*
 * Shows the interrupted-play warning from its arguments and reports the user's choice to the
 * hosting activity. newInstance packs the UI data and the three action ids into the arguments, and
 * onViewCreated fills the layout from them. Each button goes through onAction. onDismiss reports
 * the back id only when no button ran first. The actionTaken flag is the state that links onAction
 * and onDismiss, so the host hears of each closing exactly once.
 */
package app.caltero

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.dialog2.ActivityCallback
import app.dialog2.TallDialog
import app.util.hide
import app.util.setSequenceOrHide
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.modulardialogs.P2PWarningUiData

/**
 * The P2P warning dialog (a play session was interrupted): title, subtitle and the currency at
 * stake, a positive button (try again), a negative one (later). Each button reports its action id
 * to the host with the arguments, EXTRA_GAME_LAUNCH_META among them; closing it without a button
 * reports the back action id.
 */
class DialogHolderC : TallDialog() {

    private lateinit var rootView: View
    /**
     * Set by onAction before the listener runs, so the dismiss that follows a button press does
     * not also report the back action.
     */
    private var actionTaken = false

    /**
     * Read first in onViewCreated; a dialog created without newInstance's arguments fails there
     * with IllegalStateException.
     */
    private val uiData: P2PWarningUiData by lazy {
        arguments?.getParcelable<P2PWarningUiData>(EXTRA_UI_DATA)
            ?: throw IllegalStateException("$EXTRA_UI_DATA not specified")
    }

    /**
     * Null when the host activity does not implement ActivityCallback; buttons then still close
     * the dialog, but no action is reported.
     */
    private val actionListener: ActivityCallback? get() = activity as? ActivityCallback

    private fun onAction(actionId: Int) {
        actionTaken = true
        // The listener's answer decides whether the dialog closes; without a listener it closes. A
        // false answer keeps it open with actionTaken already true, so a later back press reports
        // nothing.
        val dismiss = actionListener?.onDialogActionClicked(actionId, arguments ?: Bundle()) ?: true
        // Allowing state loss lets a click that lands after the activity saved its state still
        // close the dialog instead of throwing.
        if (dismiss) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only a button or back can close it, so a stray tap outside is not taken as the back
        // action.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_earn_warning_dialog, container, false).also { rootView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).setSequenceOrHide(uiData.title)
        view.findViewById<TextView>(R.id.tv_subtitle).setSequenceOrHide(uiData.subtitle)
        view.findViewById<TextView>(R.id.tv_footer).hide()
        view.findViewById<TextView>(R.id.tv_earned_value).hide()
        val icon = view.findViewById<ImageView>(R.id.iv_earned_type)
        // SILVER and ZSILVER share the silver icon; any other currency falls back to the generic
        // app icon.
        when (uiData.currency) {
            CortexCurrency.GOLD -> icon.setImageResource(R.drawable.ic_gold_coin_20dp)
            CortexCurrency.EXP -> icon.setImageResource(R.drawable.ic_xp_badge)
            CortexCurrency.SILVER, CortexCurrency.ZSILVER -> icon.setImageResource(R.drawable.ic_silver_coin)
            else -> icon.setImageResource(R.drawable.ic_cortex)
        }
        val btnPositive = view.findViewById<Button>(R.id.btn_positive)
        val btnNegative = view.findViewById<Button>(R.id.btn_negative)
        // A null label keeps the text set in the layout.
        uiData.positiveBtnText?.let { btnPositive.text = it }
        uiData.negativeBtnText?.let { btnNegative.text = it }
        // The id comes from the arguments at click time, with 0 as the fallback when it is
        // missing.
        btnPositive.setOnClickListener { onAction(getIntArgument(EXTRA_POSITIVE_ACTION_ID, 0)) }
        btnNegative.setOnClickListener { onAction(getIntArgument(EXTRA_NEGATIVE_ACTION_ID, 0)) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached for back presses and any other dismissal that did not go through a button.
        if (!actionTaken) {
            actionListener?.onDialogActionClicked(getIntArgument(EXTRA_BACK_ACTION_ID, 0), arguments ?: Bundle())
        }
    }

    companion object {
        private const val EXTRA_UI_DATA = "EXTRA_P2P_WARNING_UI_DATA"
        private const val EXTRA_POSITIVE_ACTION_ID = "EXTRA_POSITIVE_ACTION_ID"
        private const val EXTRA_NEGATIVE_ACTION_ID = "EXTRA_NEGATIVE_ACTION_ID"
        private const val EXTRA_BACK_ACTION_ID = "EXTRA_BACK_ACTION_ID"

        fun newInstance(
            uiData: P2PWarningUiData,
            meta: GameLaunchMeta?,
            positiveActionId: Int,
            negativeActionId: Int,
            backActionId: Int
        ): DialogHolderC = DialogHolderC().apply {
            // The meta travels under a literal key so the host can read it from the bundle handed
            // back in onDialogActionClicked; it may be null.
            arguments = bundleOf(
                EXTRA_UI_DATA to uiData,
                "EXTRA_GAME_LAUNCH_META" to meta,
                EXTRA_POSITIVE_ACTION_ID to positiveActionId,
                EXTRA_NEGATIVE_ACTION_ID to negativeActionId,
                EXTRA_BACK_ACTION_ID to backActionId
            )
        }
    }
}

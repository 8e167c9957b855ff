/*
 * Shows a dialog that cannot be cancelled by touch or back. It displays an earned amount with an
 * icon and colour chosen by the earning type, plus a title, subtitle, footer and two buttons, all
 * taken from a parcelable in the fragment arguments. newInstance packs that data and three action
 * ids into the arguments. onCreateView stores the inflated root, which the lazy view lookups need,
 * and onViewCreated fills those views. Button clicks pass their action id and the arguments bundle
 * to the host activity if it implements ActivityCallback, while actionTaken makes onDismiss report
 * the back id only when no button was pressed.
 */
package app.caltero

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import app.dialog2.ActivityCallback
import app.dialog2.BaseDialogActivity
import app.dialog2.TallDialog
import app.ui.extensions.getDimensionPx
import app.util.createTwoDecimalFormat
import app.util.hide
import app.util.setSequenceOrHide
import app.util.setSizePx
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.modulardialogs.CalteRoUiData
import java.text.NumberFormat

@Suppress("TooManyFunctions")
class CalteRoDialogFragment : TallDialog() {

    private lateinit var rootView: View
    /**
     * Set before the callback runs, so the onDismiss that follows dismissAllowingStateLoss does
     * not also report the back action.
     */
    private var actionTaken: Boolean = false

    /**
     * Resolved on first use in onViewCreated. It throws IllegalStateException if the arguments
     * lack this key, so the fragment must be built with newInstance or given the same key.
     */
    private val uiData: CalteRoUiData by lazy {
        arguments?.run {
            getParcelable<CalteRoUiData>("EXTRA_EARN_WARNING_UI_DATA_BUNDLE")
        } ?: throw IllegalStateException("EXTRA_EARN_WARNING_UI_DATA_BUNDLE not specified")
    }
    /**
     * These lookups read rootView, so none of them may be touched before onCreateView assigns it.
     */
    private val tvEarnedValue: TextView by lazy { rootView.findViewById(R.id.tv_earned_value) }
    private val ivEarnedType: ImageView by lazy { rootView.findViewById(R.id.iv_earned_type) }
    private val tvTitle: TextView by lazy { rootView.findViewById(R.id.tv_title) }
    private val tvSubtitle: TextView by lazy { rootView.findViewById(R.id.tv_subtitle) }
    private val btnPositive: Button by lazy { rootView.findViewById(R.id.btn_positive) }
    private val tvFooter: TextView by lazy { rootView.findViewById(R.id.tv_footer) }
    private val btnNegative: Button by lazy { rootView.findViewById(R.id.btn_negative) }

    /**
     * Bound to the main looper; onDestroy removes every callback and message still queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Falls back to 152 when the argument is absent; the positive and negative ids fall back to
     * 150 and 151.
     */
    private val backActionId get() = getIntArgument("EXTRA_BACK_ACTION_ID", 152)

    /**
     * Null when the host activity does not implement ActivityCallback; clicks then just dismiss,
     * and no back action is reported.
     */
    private val actionListener: ActivityCallback? get() = activity as? ActivityCallback
    private val negativeActionId get() = getIntArgument("EXTRA_NEGATIVE_ACTION_ID", 151)
    private val positiveActionId get() = getIntArgument("EXTRA_POSITIVE_ACTION_ID", 150)

    private fun onPositiveClicked(v: View) {
        actionTaken = true
        // The callback's result decides dismissal, and a missing listener counts as true. With
        // false the dialog stays open with actionTaken already true, so a later dismissal reports
        // no back action.
        val dismiss = actionListener?.onActionSelected(positiveActionId, arguments
            ?: Bundle()
        ) ?: true
        if (dismiss) dismissAllowingStateLoss()
    }

    private fun onNegativeClicked(v: View) {
        actionTaken = true
        val dismiss =
            actionListener?.onActionSelected(negativeActionId, arguments ?: Bundle()) ?: true
        if (dismiss) dismissAllowingStateLoss()
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with isCancelable below, this blocks both outside taps and the back key,
        // leaving only the buttons or code to close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_earn_warning_dialog, container, false).also {
            rootView = it
        }
    }

    override fun onDestroy() {
        // Clears all pending handler work before the fragment is torn down.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!actionTaken) {
            // Runs for any dismissal without a button press, including the unsupported earning
            // type branch in onViewCreated.
            actionListener?.onActionSelected(backActionId, arguments ?: Bundle())
        }

    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (val earningType = uiData.earningType) {
            is EarningType.Gold -> {
                // A whole value such as 1200.0 gives 1200.0 % 1 == 0.0 and is formatted without
                // decimals using locale grouping; a value such as 12.5 goes to
                // createTwoDecimalFormat.
                tvEarnedValue.text =  if (earningType.value.toDouble() % 1 == 0.0) {
                    NumberFormat.getInstance().format(earningType.value.toDouble())
                } else{
                    createTwoDecimalFormat().format(earningType.value.toDouble())
                }
                tvEarnedValue.setTextColor(ResourcesCompat.getColor(resources, R.color.razer_yellow, null))
                ivEarnedType.setImageResource(R.drawable.ic_gold_coin_20dp)
            }
            is EarningType.Silver -> {
                tvEarnedValue.text = NumberFormat.getInstance().format(earningType.value)
                tvEarnedValue.setTextColor(ResourcesCompat.getColor(resources, R.color.razer_blue, null))
                ivEarnedType.setImageResource(R.drawable.ic_silver_coin)
            }
            is EarningType.Experience -> {
                tvEarnedValue.text = NumberFormat.getInstance().format(earningType.value)
                tvEarnedValue.setTextColor(ResourcesCompat.getColor(resources, R.color.razer_green, null))
                ivEarnedType.setImageResource(R.drawable.ic_xp_badge)
            }
            is EarningType.Cortex -> {
                // The Cortex type shows only an enlarged icon, sized in pixels from the _150dp
                // dimension, and hides the value text.
                val size = resources.getDimensionPx(R.dimen._150dp).toInt()
                ivEarnedType.setSizePx(size, size)
                tvEarnedValue.hide()
                ivEarnedType.setImageResource(R.drawable.ic_cortex)
            }
            else -> {
                (activity as? BaseDialogActivity)?.debugToast(
                    "${earningType::class.simpleName} not supported"
                )
                // The rest of onViewCreated still runs after this call, and onDismiss then reports
                // the back action id.
                dismissAllowingStateLoss()
            }
        }

        uiData.messageTextStyle?.apply {
            // Only the title colour comes from messageTextStyle, resolved from its colorRes.
            @SuppressLint("ResourceAsColor")
            tvTitle.setTextColor(resources.getColor(colorRes, null))
        }
        tvTitle.setSequenceOrHide(uiData.title)
        tvSubtitle.setSequenceOrHide(uiData.subtitle)
        tvFooter.setSequenceOrHide(uiData.footer)
        // Null button texts leave the labels set by the layout.
        uiData.positiveBtnText?.let {
            btnPositive.text = it
        }
        uiData.negativeBtnText?.let {
            btnNegative.text = it
        }
        btnPositive.setOnClickListener { onPositiveClicked(it) }
        btnNegative.setOnClickListener { onNegativeClicked(it) }
    }


    companion object {

        /**
         * @param backActionId Reported when the dialog is dismissed without a button click.
         */
        fun newInstance(uiData :  CalteRoUiData, meta : GameLaunchMeta?,positiveActionId: Int?, negativeActionId: Int?, backActionId: Int?): CalteRoDialogFragment {
            // Null ids and a null meta are stored as null entries; the game launch meta is not
            // read anywhere in this class.
            return CalteRoDialogFragment().apply {
                arguments = bundleOf(
                    "EXTRA_EARN_WARNING_UI_DATA_BUNDLE" to uiData,
                    "EXTRA_GAME_LAUNCH_META" to meta,
                    "EXTRA_POSITIVE_ACTION_ID" to positiveActionId,
                    "EXTRA_NEGATIVE_ACTION_ID" to negativeActionId,
                    "EXTRA_BACK_ACTION_ID" to backActionId
                )
            }
                }
            }
    }

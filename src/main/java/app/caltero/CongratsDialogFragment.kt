/*
 * Shows a full-screen reward dialog whose look depends on the earning type in its arguments, then
 * reports the user's choice to the hosting activity. `create` packs the UI data, action ids and
 * button text into the arguments. `onCreateView` inflates the root, and `onViewCreated` fills the
 * views for the earning type and starts a timed entrance animation. That animation runs on a
 * main-thread handler, which `onDestroy` clears. The positive button and any dismissal each send
 * an action id, with the full arguments bundle, to the activity if it implements
 * `ActivityCallback`.
 */
package app.caltero

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogUiData
import com.daltanor.cortex.widget.StaticAvatarView
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import logging.Logger2
import java.text.NumberFormat
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry
import app.util.animateViewsIn
import app.util.createTwoDecimalFormat
import app.util.dismissFragmentSafely
import app.util.fadeIn as fadeToAlpha
import app.util.getDrawableCompat
import app.util.hide
import app.util.isVisible
import app.util.makeInvisible
import app.util.bounceScale as pulseView
import app.util.show
import com.plattysoft.leonids.ParticleSystem
import app.dialog2.ActivityCallback
import app.dialog2.TallDialog
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_CONGRATS_DIALOG
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG

class CongratsDialogFragment : TallDialog() {
    /**
     * Assigned in onCreateView; every lazy view below reads it, so touching any of them earlier
     * throws, and each lazy keeps the view it found first for the life of this fragment instance.
     */
    private lateinit var rootView: View

    private val bonusRibbon by lazy {
        rootView.findViewById<ImageView>(R.id.bonus_ribbon)
    }
    private val title by lazy {
        rootView.findViewById<TextView>(R.id.tv_title)
    }
    private val subtitle by lazy {
        rootView.findViewById<TextView>(R.id.tv_subtitle)
    }

    private val starsAnchor by lazy {
        rootView.findViewById<View>(R.id.stars_anchor)
    }
    private val starsContainer by lazy {
        rootView.findViewById<FrameLayout>(R.id.stars_container)
    }

    /**
     * Holds the running burst so a later call can cancel it before starting another.
     */
    private var starBurst: ParticleSystem? = null

    /**
     * Every delayed animation step is posted here so onDestroy can drop any that have not run yet.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var actionHandled = false

    private val uiData by lazy {
        // Throws when the fragment was built without create or without this key, since every
        // layout branch needs this data.
        arguments?.getParcelable<CongratsDialogUiData>("EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE")
            ?: throw IllegalStateException("EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE not specified")
    }

    private val gainSymbol by lazy {
        rootView.findViewById<TextView>(R.id.tv_gain_symbol)
    }
    private val earnedValue by lazy {
        rootView.findViewById<TextView>(R.id.tv_earned_value)
    }
    private val earnedType by lazy {
        rootView.findViewById<TextView>(R.id.tv_earned_type)
    }
    private val badge by lazy {
        rootView.findViewById<ImageView>(R.id.badge)
    }

    private val avatar: StaticAvatarView by lazy {
        rootView.findViewById(R.id.avatar_view)
    }

    private val content by lazy {
        rootView.findViewById<ViewGroup>(R.id.cl_content)
    }

    private val dialogBackground by lazy {
        rootView.findViewById<ImageView>(R.id.dialog_background)
    }

    /**
     * Null when the activity does not implement ActivityCallback; the result callbacks are then
     * skipped.
     */
    private val resultHost: ActivityCallback?
        get() = activity as? ActivityCallback

    private val dismissActionId: Int
        get() = getIntArgument("EXTRA_DISMISS_ACTION_ID", DIALOG_ACTION_DISMISS_CONGRATS_DIALOG)

    private val positiveActionId: Int
        get() = getIntArgument("EXTRA_POSITIVE_ACTION_ID", DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG)

    private val positiveButtonText: String?
        get() = getStringArgument("EXTRA_POSITIVE_BUTTON")

    /**
     * Called after the host callback in onDismiss; cleared in onDestroy.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private val positiveButton: Button by lazy {
        rootView.findViewById(R.id.btn_positive)
    }

    private fun startEntranceAnimation() {
        val dp6 = resources.dpToPx(6)
        // Shared start time for the amount fade, the badge or avatar pulse and, 50 ms later, the
        // star burst.
        val timeoutMillis = 300L

        val shiftDuration = 150L
        val startDelay = 150L

        // Title and subtitle move 6 dp over 150 ms after a 150 ms delay; the button takes twice
        // both, so it comes in last, at about 600 ms.
        animateViewsIn(
            ViewEntry(title, dp6, shiftDuration, startDelay),
            ViewEntry(subtitle, dp6, shiftDuration, startDelay),
            ViewEntry(positiveButton, dp6, 2 * shiftDuration, 2 * startDelay),
        )

        handler.postDelayed(
            {
                earnedValue.fadeToAlpha(duration = 300).start()
                gainSymbol.fadeToAlpha(duration = 300).start()
                earnedType.fadeToAlpha(duration = 300).start()
            },
            timeoutMillis,
        )

        handler.postDelayed({
            // Only the view left visible for this earning type pulses: the avatar for Cosmetic,
            // otherwise the badge.
            if (badge.isVisible) {
                badge.pulseView().start()
            }
            if (avatar.isVisible) {
                avatar.pulseView().start()
            }
        }, timeoutMillis)

        handler.postDelayed({
            startStarBurst()
        }, timeoutMillis + 50)

        // Posted rather than run at once, so it runs after onViewCreated returns; only content's
        // direct children other than the background are changed.
        handler.post {
            // Set alpha to 1 for all content, but leave background hidden
            setContentAlpha(1f)
        }
    }

    private fun startStarBurst() {
        // A delayed post can fire after the fragment is detached; this returns before any view or
        // context is used.
        if (!isAdded) return

        val ctx = context ?: return

        handler.postDelayed({
            // Starts about 500 ms after the entrance begins: 350 ms from startEntranceAnimation
            // plus this 150 ms.
            starBurst?.cancel()
            val anim = StarBurstEffect(
                activity = requireActivity(),
                drawable = ctx.getDrawableCompat(R.drawable.ic_star) ?: return@postDelayed,
            ).apply {
                setParentViewGroup(starsContainer)
                setScaleRange(0.2f, 0.8f)
                // Emits 30 particles at once from the anchor view, drawn inside starsContainer, at
                // 20 to 80 percent scale and fading out over 600 ms.
                oneShot(starsAnchor, 30)
                setFadeOut(600L)
            }
            starBurst = anim
        }, 150L)
    }

    private val isCancellable: Boolean
        get() = uiData.earningType !is EarningType.Silver && uiData.earningType !is EarningType.Experience

    /**
     * Dialogs for Silver and Experience earnings cannot be cancelled by back press or outside
     * touch; every other earning type can.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            val shouldCancel = isCancellable
            Logger2.i("onCreateDialog: cancellable=$shouldCancel")
            setCanceledOnTouchOutside(shouldCancel)
            isCancelable = shouldCancel
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        rootView = inflater.inflate(R.layout.fragment_congrats_dialog, container, false)
        return rootView
    }

    override fun onDestroy() {
        // Removing every callback stops the fade, pulse and burst steps from touching views after
        // the fragment is destroyed.
        dismissListener = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including one that follows the positive action, with an empty
        // Bundle when there are no arguments.
        resultHost?.onDialogActionClicked(dismissActionId, arguments ?: Bundle())
        dismissListener?.onDismiss(dialog)
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.dismissListener = onDismissListener
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        // Hides content first so the entrance animation can reveal it; the six views listed next
        // are also zeroed one by one and are brought back by their own fades.
        setContentAlpha(0f)

        listOf(title, subtitle, positiveButton, gainSymbol, earnedValue, earnedType)
            .forEach { it.alpha = 0f }

        when (val earningType = uiData.earningType) {
            is EarningType.Gold -> {
                // A whole amount such as 1234.0 goes through the locale number format, so in a US
                // locale it shows as 1,234; 12.5 goes to the two-decimal formatter instead.
                if (earningType.value.toDouble() % 1.0 == 0.0) {
                    earnedValue.text = NumberFormat.getInstance().format(earningType.value.toDouble())
                } else {
                    earnedValue.text = createTwoDecimalFormat().format(earningType.value.toDouble())
                }
                earnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                earnedType.text = getString(R.string.razer_gold_multilines)
                badge.setImageResource(R.drawable.razer_gold_earned_badge)
            }

            is EarningType.Silver -> {
                earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                earnedType.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                earnedType.text = getString(R.string.razer_silver_multilines)
                // toInt drops any fraction, so an amount of 99.9 counts as 99 and gets the single
                // badge, while 100 or more gets the duo badge.
                if (earningType.value.toInt() >= 100) {
                    badge.setImageResource(R.drawable.razer_silver_earned_badge_duo)
                } else {
                    badge.setImageResource(R.drawable.razer_silver_earned_badge)
                }
            }

            is EarningType.Experience -> {
                earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                earnedType.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
                earnedType.text = getString(R.string.xp)
                // Same rule as Silver, with the duo badge from 2000 points up.
                if (earningType.value.toInt() >= 2000) {
                    badge.setImageResource(R.drawable.xp_badge_duo)
                } else {
                    badge.setImageResource(R.drawable.xp_badge_centered)
                }
            }

            is EarningType.Cosmetic -> {
                // Cosmetic rewards have no amount, so the value views and badge give way to the
                // avatar with the earned overlays.
                gainSymbol.makeInvisible()
                earnedValue.makeInvisible()
                earnedType.makeInvisible()
                badge.makeInvisible()

                avatar.show()
                avatar.setOverlays(earningType.overlays)
            }

            is EarningType.MonthlyLootSaveStreak -> {
                gainSymbol.hide()
                earnedValue.hide()
                earnedType.hide()
                val layoutParams = badge.layoutParams
                // Resizes the badge to 84dp in both directions before showing the check mark; this
                // is the only branch that replaces the title.
                layoutParams.width = resources.getDimensionPx(R.dimen._84dp).toInt()
                layoutParams.height = resources.getDimensionPx(R.dimen._84dp).toInt()
                badge.layoutParams = layoutParams
                badge.setImageResource(R.drawable.ic_check_mark_black)
                title.text = getString(R.string.monthly_loot_save_streak_title)
            }

            // Neither carries an amount or item to show.
            is EarningType.Cortex, is EarningType.Nothing -> {}
        }

        if (uiData.isBonus) {
            bonusRibbon.show()
        }

        subtitle.text = uiData.subtitle
        // The layout's button label stays unless a text was passed to create.
        positiveButtonText?.let {
            positiveButton.text = it
        }

        positiveButton.setOnClickListener { onPositiveClicked(it) }

        startEntranceAnimation()
    }

    private fun dispatchPositiveAction() {
        actionHandled = true
        // If the host returns false, the dialog stays open; if there is no host, the elvis falls
        // back to true and the dialog closes.
        val handled = resultHost?.onDialogActionClicked(positiveActionId, arguments ?: Bundle())
        // Only dismiss if the caller returned true
            ?: true

        if (handled) {
            dismissFragmentSafely()
        }
    }

    private fun onPositiveClicked(view: View) {
        when (uiData.earningType) {
            is EarningType.Silver -> {
                // Plays the floating-coins animation only when both the currency and the amount
                // are present and the host is MainActivity; the action is then sent from that
                // animation's callback.
                val (currency, earningAmount) = uiData.currency to uiData.earningAmount
                if (currency != null && earningAmount != null) {
                    val activity = activity as? MainActivity
                    activity?.showFloatingCoins(view, currency, earningAmount) { dispatchPositiveAction() }
                } else {
                    dispatchPositiveAction()
                }
            }

            else -> {
                dispatchPositiveAction()
            }
        }
    }

    private fun setContentAlpha(alpha: Float) {
        // Only direct children of content are changed, and the background is never touched, so it
        // keeps whatever alpha it already has.
        content.children.filter { it != dialogBackground }.forEach {
            it.alpha = alpha
        }
    }

    companion object Factory {

        fun create(
                uiData: CongratsDialogUiData,
                isWelcomeGift: Boolean = false,
                navigation: SilverBalanceChangeNavigation? = null,
                positiveActionId: Int? = null,
                positiveButtonText: String? = null,
                dismissActionId: Int? = null,
        ): CongratsDialogFragment {
            return CongratsDialogFragment().apply {
                // The navigation and welcome-gift entries are not read here, but they still reach
                // the host, because the whole arguments bundle goes with each action callback.
                arguments = bundleOf(
                    "EXTRA_ON_NEXT_NAVIGATION" to navigation,
                    "EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE" to uiData,
                    "EXTRA_IS_WELCOME_GIFT" to isWelcomeGift,
                    "EXTRA_POSITIVE_ACTION_ID" to positiveActionId,
                    "EXTRA_POSITIVE_BUTTON" to positiveButtonText,
                    "EXTRA_DISMISS_ACTION_ID" to dismissActionId,
                )
            }
        }
    }
}

/*
 * Shows a non-cancelable congratulations dialog for a reward that is read from the fragment
 * arguments, and fills the amount, label and badge according to the earning type. onViewCreated
 * sets the content views to zero alpha, binds the data and wires the positive button, then calls
 * animateCongrats. That method schedules fades, entry animations and a star burst on one shared
 * main-thread Handler. onDestroy clears all of that Handler's pending posts. The click and dismiss
 * events are reported to the hosting activity when it implements DialogActionListener, and each
 * report passes the original arguments bundle.
 */
package com.daltanor.cortex.ui.modulardialogs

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
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.ui.base.BaseDialogFragment
import com.daltanor.cortex.ui.base.DialogActionListener
import com.daltanor.cortex.ui.dna.orb.view.avatar.StaticAvatarView
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.utils.animateSequenceViewsEntryInDown
import com.daltanor.cortex.utils.getDrawableCompat
import com.daltanor.cortex.utils.getGoldCurrencyFormatInstance
import com.daltanor.cortex.utils.inDownEntry
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.isVisible
import com.daltanor.cortex.utils.rubberBandEntry
import com.daltanor.cortex.utils.ViewToEnter
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.particles.ParticleSystem

import java.text.NumberFormat
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_CONGRATS_DIALOG
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG

class CongratsDialogFragment : BaseDialogFragment() {
    /**
     * Resolved on first access, which happens in onViewCreated. It throws if the arguments are
     * missing or lack the parcelable, so build the fragment through newInstance.
     */
    private val uiData: CongratsDialogUiData by lazy {
        arguments?.getParcelable<CongratsDialogUiData>(EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE)
            ?: throw IllegalStateException("$EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE not specified")
    }
    /**
     * Each view lookup is lazy and reads the lateinit rootView. Touching one before onCreateView
     * throws, and after the first access the result stays cached for the fragment's lifetime.
     */
    private val gainedSymbol by lazy {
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
    private val avatarView: StaticAvatarView by lazy {
        rootView.findViewById(R.id.avatar_view)
    }
    private val content: ViewGroup by lazy {
        rootView.findViewById(R.id.cl_content)
    }
    private val background by lazy {
        rootView.findViewById<ImageView>(R.id.dialog_background)
    }
    private val bonusRibbon by lazy {
        rootView.findViewById<ImageView>(R.id.bonus_ribbon)
    }
    private val title by lazy {
        rootView.findViewById<TextView>(R.id.tv_title)
    }
    private val subtitle by lazy {
        rootView.findViewById<TextView>(R.id.tv_subtitle)
    }
    private val positiveButton by lazy {
        rootView.findViewById<Button>(R.id.btn_positive)
    }
    private val starsAnchor by lazy {
        rootView.findViewById<View>(R.id.stars_anchor)
    }
    private val starsContainer by lazy {
        rootView.findViewById<FrameLayout>(R.id.stars_container)
    }

    /**
     * Called after the activity callback in onDismiss and cleared in onDestroy.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Star particles shown over the earned reward.
     */
    private var particleSystem: ParticleSystem? = null

    private lateinit var rootView: View
    private var wasPositiveButtonClicked = false

    /**
     * Every delayed animation step goes through this one Handler, so onDestroy can cancel them all
     * with a single call.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Timeline: the title, subtitle and button sequence starts at once; the amount views drop in
     * at 300 ms; the badge or avatar bounces in at 300 ms; and animateStars runs at 350 ms and
     * posts its own 150 ms delay, so the burst begins at about 500 ms.
     */
    private fun animateCongrats() {
        animateSequenceViewsEntryInDown(
            ViewToEnter(
                title,
                dpToPx(resources, HEADER_ENTRY_OFFSET_DP),
                HEADER_TITLE_IN_ENTRY_FADE_IN_MS,
                HEADER_TITLE_IN_ENTRY_FADE_IN_MS,
            ),
            ViewToEnter(
                subtitle,
                dpToPx(resources, HEADER_ENTRY_OFFSET_DP),
                HEADER_DESCRIPTION_ENTRY_FADE_IN_MS,
                HEADER_DESCRIPTION_ENTRY_FADE_IN_MS,
            ),
            ViewToEnter(
                positiveButton,
                dpToPx(resources, HEADER_ENTRY_OFFSET_DP),
                BUTTON_ENTRY_FADE_IN_MS,
                BUTTON_ENTRY_FADE_IN_MS,
            ),
        )

        // ENTRY_UP_DURATION_MS serves as both the delay and the animation duration here.
        mainThreadHandler.postDelayed({
            earnedValue.inDownEntry(ENTRY_UP_DURATION_MS).start()
            gainedSymbol.inDownEntry(ENTRY_UP_DURATION_MS).start()
            earnedType.inDownEntry(ENTRY_UP_DURATION_MS).start()
        }, ENTRY_UP_DURATION_MS)

        mainThreadHandler.postDelayed({
            // Only visible views bounce. The Cosmetic case hides the badge and shows the avatar,
            // so normally just one of the two animates.
            if (badge.isVisible) {
                badge.rubberBandEntry().start()
            }
            if (avatarView.isVisible) {
                avatarView.rubberBandEntry().start()
            }
        }, 300L)

        mainThreadHandler.postDelayed({
            animateStars()
        }, 350)

        // Runs on the next main-loop pass after onViewCreated returns and restores full alpha on
        // every direct child of content except the background.
        mainThreadHandler.post {
            setNonBackgroundAlpha(1f)
        }
    }

    private fun animateStars() {
        // The post can fire after the fragment leaves its activity, and requireActivity would then
        // throw, so these checks return early.
        if (!isAdded) return
        val context = context ?: return
        mainThreadHandler.postDelayed({
            // Cancels any earlier burst before a new system is created, so repeated calls don't
            // stack particle systems.
            particleSystem?.cancel()
            val particleSystem = object : ParticleSystem(
                requireActivity(),
                30,
                getDrawableCompat(context, R.drawable.ic_star),
                1000
            ) {
            }
            particleSystem.setParentViewGroup(starsContainer)
            particleSystem.setSpeedRange(0.2f, 0.8f)
            // Emits a one-shot burst positioned at starsAnchor and drawn inside starsContainer.
            particleSystem.oneShot(starsAnchor, 30)
            particleSystem.setFadeOut(600)
            this.particleSystem = particleSystem
        }, BACKGROUND_IN_ENTRY_FADE_IN_MS)
    }

    /**
     * Returns null when the hosting activity does not implement the interface, and callers treat
     * that as no listener.
     */
    private fun getCallbackListener(): DialogActionListener? {
        return activity as? DialogActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Tall)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with setCancelable(false), this stops back presses and outside touches from
        // closing the dialog, so dismiss() is the only exit.
        dialog.setCanceledOnTouchOutside(false)
        setCancelable(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment attaches the view itself. Assigning
        // rootView here is what makes the lazy view lookups usable.
        rootView = inflater.inflate(R.layout.fragment_congrats_dialog, container, false)
        return rootView
    }

    override fun onDestroy() {
        onDismissListener = null
        // A null token removes every pending runnable, so no scheduled animation touches views
        // after destruction.
        mainThreadHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sent on every dismissal, including the one that follows a positive click. A missing
        // arguments bundle is replaced by an empty Bundle.
        getCallbackListener()?.onDialogActionClicked(
            DIALOG_ACTION_DISMISS_CONGRATS_DIALOG,
            arguments ?: Bundle(),
        )
        onDismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Zero alpha is set before the first frame so the content does not flash before it
        // animates in.
        setNonBackgroundAlpha(0f)
        listOf(
            title,
            subtitle,
            positiveButton,
            gainedSymbol,
            earnedValue,
            earnedType,
        ).forEach { it.alpha = 0f }

        when (val earningType = uiData.earningType) {
            is EarningType.Gold -> {
                // A whole-number check: 5.0 % 1.0 is 0.0, so it shows "5" in the plain locale
                // format, while 5.25 % 1.0 is 0.25, so it uses the gold currency format.
                if (earningType.value % 1.0 == 0.0) {
                    earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                } else {
                    earnedValue.text =
                        getGoldCurrencyFormatInstance().format(earningType.value)
                }
                earnedType.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                earnedType.text = getString(R.string.razer_gold_multilines)
                badge.setImageResource(R.drawable.razer_gold_earned_badge)
            }
            is EarningType.Silver -> {
                earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                earnedType.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
                earnedType.text = getString(R.string.razer_silver_multilines)
                badge.setImageResource(R.drawable.razer_silver_earned_badge_duo)
            }
            is EarningType.Experience -> {
                earnedValue.text = NumberFormat.getInstance().format(earningType.value)
                earnedType.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
                earnedType.text = getString(R.string.xp)
                badge.setImageResource(R.drawable.points_badge_green)
            }
            is EarningType.Cosmetic -> {
                // The amount views and badge are hidden and the avatar is shown in their place, so
                // the later bounce applies to the avatar.
                gainedSymbol.invisible()
                earnedValue.invisible()
                earnedType.invisible()
                badge.invisible()
                avatarView.visible()
                avatarView.loadImageOverlays(earningType.overlays)
            }
            // Cortex and monthly-loot earnings show no amount here.
            else -> {}
        }

        // The ribbon is only ever made visible here, so its hidden state when isBonus is false
        // comes from the layout.
        if (uiData.isBonus) {
            bonusRibbon.visible()
        }

        // The title text is not set here.
        subtitle.text = uiData.subtitle

        positiveButton.setOnClickListener {
            wasPositiveButtonClicked = true

            // The activity's return value decides whether to close; with no listener the default
            // is true and the dialog closes. Closing then triggers onDismiss, so one click yields
            // a positive report followed by a dismiss report.
            val shouldDismiss = getCallbackListener()?.onDialogActionClicked(
                DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG,
                arguments ?: Bundle(),
            ) ?: true

            if (shouldDismiss) {
                dismiss()
            }
        }

        animateCongrats()
    }

    private fun setNonBackgroundAlpha(alpha: Float) {
        // Only direct children of content are affected, and nested views keep their own alpha.
        val nonBgViews = content.children.filter {
            it != background
        }
        nonBgViews.forEach { it.alpha = alpha }
    }

    companion object {
        const val TAG = "CongratsDialogFragment"

        // Bundle details
        const val EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE =
            "EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE"
        /**
         * Stored in the arguments, and so forwarded to the activity inside the bundle that both
         * callbacks pass.
         */
        const val EXTRA_IS_WELCOME_GIFT = "EXTRA_IS_WELCOME_GIFT"

        const val GREEN = "green"

        // Animation details
        private const val ENTRY_UP_DURATION_MS = 300L
        private const val HEADER_ENTRY_OFFSET_DP = 6
        private const val HEADER_TITLE_IN_ENTRY_FADE_IN_MS = 150L
        private const val BACKGROUND_HEADER_ENTRY_IN_MS = 350L
        private const val HEADER_DESCRIPTION_ENTRY_FADE_IN_MS = 150L
        private const val BUTTON_ENTRY_FADE_IN_MS = 300L
        /**
         * Used in animateStars as the extra delay before the particle burst.
         */
        private const val BACKGROUND_IN_ENTRY_FADE_IN_MS = 150L

        /**
         * Builds the fragment with the arguments that uiData requires. Because they are stored in
         * arguments, they survive fragment recreation.
         */
        fun newInstance(
            data: CongratsDialogUiData,
            isWelcomeGift: Boolean = false,
        ) = CongratsDialogFragment().apply {
            // CongratsDialogUiData must be Parcelable, because it is stored here and read back
            // with getParcelable.
            arguments = bundleOf(
                EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE to data,
                EXTRA_IS_WELCOME_GIFT to isWelcomeGift,
            )
        }
    }
}

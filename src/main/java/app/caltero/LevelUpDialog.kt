/*
 * Shows a non-cancelable level-up dialog built from a LevelInfo and two optional action ids that
 * newInstance stores in the arguments. bindContent first hides the content views and loads the
 * badge. If levels are pending, it plays the rocket animation and the background bounce together,
 * and records the last level with the view model. When the rocket finishes, the listener reveals
 * the level texts, wires the button, slides the text in and bursts stars 500 ms later. Any
 * dismissal reports dismissActionId to the host activity, and the button reports positiveActionId
 * before it dismisses the dialog.
 */
package app.caltero

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.dialog2.ActivityCallback
import app.dialog2.TallDialog
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry
import app.util.animateViewsIn
import app.util.dismissFragmentSafely
import app.util.getDrawableCompat
import app.util.setDebouncedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel
import com.daltanor.cortex.widget.AutoChangeTextView
import com.daltanor.cortex.widget.BaseItemAnimator
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat
import javax.inject.Inject
import com.plattysoft.leonids.ParticleSystem

/**
 * Displays a dialog to allow the user to view their level-up info
 */
class LevelUpDialog : TallDialog() {

    /**
     * Injected in onAttach, which must happen before the viewModels factory lambda first reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set in onCreateView. Every lazy view lookup below reads it, so touching those views before
     * inflation throws.
     */
    private lateinit var rootView: View
    private val viewModel: ClaimAchieveViewModel by viewModels { viewModelFactory }

    private val levelTextView by lazy { rootView.findViewById<TextView>(R.id.tv_level_text) }
    private val levelValueView by lazy { rootView.findViewById<AutoChangeTextView>(R.id.tv_level_value) }
    private val rocketAnimationView by lazy { rootView.findViewById<LottieAnimationView>(R.id.rocket_animation_view) }
    private val badgeView by lazy { rootView.findViewById<CortexImageView>(R.id.badge) }
    private val dialogBackgroundView by lazy { rootView.findViewById<ImageView>(R.id.dialog_background) }
    private val titleView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val subtitleView by lazy { rootView.findViewById<TextView>(R.id.tv_subtitle) }
    private val positiveButton by lazy { rootView.findViewById<Button>(R.id.btn_positive) }
    private val starsAnchor by lazy { rootView.findViewById<View>(R.id.stars_anchor) }
    private val starsContainer by lazy { rootView.findViewById<FrameLayout>(R.id.stars_container) }
    /**
     * Kept so that a new burst cancels any burst still running.
     */
    private var starBurst: ParticleSystem? = null
    /**
     * Main-thread handler used only to delay the star burst.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read from the arguments on each access and throws IllegalStateException when newInstance was
     * not given a value.
     */
    private val levelInfo: LevelInfo
        get() = arguments?.getParcelable("EXTRA_LEVEL_INFO") ?: error("EXTRA_LEVEL_INFO is not provided")

    /**
     * Falls back to 164 when newInstance received a null positiveActionId.
     */
    private val positiveActionId: Int
        get() = getIntArgument("EXTRA_POSITIVE_ACTION_ID", 164)

    /**
     * Falls back to 165 when newInstance received a null dismissActionId.
     */
    private val dismissActionId: Int
        get() = getIntArgument("EXTRA_DISMISS_ACTION_ID", 165)

    /**
     * Null when the host activity does not implement ActivityCallback, in which case the result
     * callbacks are skipped.
     */
    protected val activityCallback: ActivityCallback?
        get() = activity as? ActivityCallback

    /**
     * Injection runs before super.onAttach, so viewModelFactory is ready for any later lifecycle
     * step.
     */
    override fun onAttach(context: Context) {
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    /**
     * Blocks both outside touches and back presses, so the dialog closes only through
     * dismissFragmentSafely.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false and kept in rootView for the lazy lookups.
        return inflater.inflate(R.layout.fragment_level_up_dialog, container, false)
            .also { view -> rootView = view }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindContent()
    }

    /**
     * Runs on every dismissal and passes the arguments, or an empty Bundle when there are none.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activityCallback?.onDismissed(dismissActionId, arguments ?: Bundle())
    }

    private fun bindContent() {
        // These views start invisible so they can fade or slide in later, while the rocket and
        // background stay visible from the start.
        listOf(
            badgeView,
            titleView,
            subtitleView,
            positiveButton,
            levelTextView,
            levelValueView
        ).forEach {
            it.alpha = 0f
        }
        with(levelInfo) {
            // The badge loads only when both eliteRank and its large icon URL are present.
            eliteRank?.rankIconLargeUrl?.let {
                badgeView.loadImage(it)
            }

            // A null or empty pending list dismisses the dialog at once and records nothing. For
            // example, levels [4, 5] set the value texts "4" and "5", put "5" in the subtitle and
            // record 5.
            levelsPendingNotify?.takeIf { !it.isEmpty() }?.let { levels ->
                levelValueView.setTexts(levels.map { NumberFormat.getInstance().format(it) })
                subtitleView.text = requireContext().getString(
                    R.string.message_level_up,
                    NumberFormat.getInstance().format(levels.last())
                )
                with(rocketAnimationView) {
                    // All reveal work waits for the rocket to end, so the button has no click
                    // listener until then.
                    addAnimatorListener(object : BaseItemAnimator.AnimationEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            levelTextView.animate().alpha(1f).setDuration(300).start()
                            levelValueView.animate().alpha(1f).setDuration(300).start()
                            with(levelValueView) {
                                setAnimate(true)
                                animateTexts()
                            }
                            // Reports positiveActionId to the activity first, then dismisses the
                            // dialog.
                            positiveButton.setDebouncedClickListener {
                                activityCallback?.onDismissed(
                                    positiveActionId,
                                    arguments ?: Bundle()
                                )
                                dismissFragmentSafely()
                            }
                            animateTextEntrance()
                        }
                    })
                    // The listener is added before playback so the end event cannot be missed.
                    playAnimation()
                }
                // Runs alongside the rocket animation, not after it.
                animateRocket()
                viewModel.registerLevelShown(levels.last())
            } ?: dismissFragmentSafely()
        }
    }

    /**
     * Moves the background to the mid offset over 1000 ms with deceleration, then back to 0 over
     * 300 ms with acceleration, 1300 ms in total.
     */
    private fun animateRocket() {
        val animateUp = ObjectAnimator.ofFloat(
            dialogBackgroundView,
            View.TRANSLATION_Y,
            getDimensionPx(resources, R.dimen.dialog_level_up_rocket_background_mid_offset).toFloat()
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 1000
        }
        val animateDown = ObjectAnimator.ofFloat(dialogBackgroundView, View.TRANSLATION_Y, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 300
        }
        AnimatorSet().apply {
            playSequentially(animateUp, animateDown)
        }.start()
    }

    /**
     * Title and subtitle each start after 150 ms and run for 150 ms. The button starts after 300
     * ms and runs for 300 ms. All three use a 6 dp offset.
     */
    private fun animateTextEntrance() {
        animateViewsIn(
            ViewEntry(titleView, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150),
            ViewEntry(subtitleView, dpToPx(resources, 6), durationEntry = 150, animateAfterDelay = 150),
            ViewEntry(positiveButton, dpToPx(resources, 6), durationEntry = 300, animateAfterDelay = 300)
        )
        // The checks in spawnStars handle the fragment being removed before the 500 ms pass.
        handler.postDelayed({
            spawnStars()
        }, 500)
    }

    private fun spawnStars() {
        if(!isAdded) return
        val ctx = context ?: return
        starBurst?.cancel()
        // Up to 30 star particles, each living 1000 ms, are drawn inside starsContainer. oneShot
        // emits 30 of them from starsAnchor, at speeds between 0.2 and 0.8.
        starBurst = ParticleSystem(requireActivity(), 30, ctx.getDrawableCompat(R.drawable.ic_star), 1000).apply {
            setParentViewGroup(starsContainer)
            setSpeedRange(0.2f, 0.8f)
            oneShot(starsAnchor, 30)
            setFadeOut(600)
        }
    }

    /**
     * Action ids are stored only when they are non-null, so the getters use their defaults for
     * null ids.
     */
    companion object Factory {
        fun newInstance(
            levelInfo: LevelInfo,
            positiveActionId: Int?,
            dismissActionId: Int?,
        ) = LevelUpDialog().apply {
            arguments = Bundle().apply {
                putParcelable("EXTRA_LEVEL_INFO", levelInfo)
                if (positiveActionId != null) putInt("EXTRA_POSITIVE_ACTION_ID", positiveActionId)
                if (dismissActionId != null) putInt("EXTRA_DISMISS_ACTION_ID", dismissActionId)
            }
        }
    }
}

/*
 * Runs a one-step guided tutorial dialog that highlights the elite rank icon inside the profile
 * header of the fragment tagged "InventoryFragment". On view creation, the step to show (the saved
 * one or the requested one) is posted to hideHandler. The step's show waits 2000 ms, then
 * renderAfterDelay polls getRequiredViews until the header is found, highlights the views and adds
 * a tooltip. Taps on the overlay or tooltip are forwarded to the current step. That step clicks
 * the real icon, records progress in the view model and dismisses. If a view never appears,
 * onStepTimeout marks the view model and dismisses.
 */
package pridedor

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logTutorialLabelCompleted
import app.analytics.logTutorialNext
import app.analytics.logTutorialSkip
import com.daltanor.cortex.ui.inventory.InventoryFragment
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import app.ui.extensions.getDimensionDp as getDimensionDpById
import app.util.printStackTraceTo
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import com.daltanor.cortex.ui.tutorials.elite.EliteRankTutorialViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import logging.Logger2
import tutorial.BubbleTail
import tutorial.GuidedTutorialFragment
import tutorial.RequiredHighlight
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TooltipTextBody
import tutorial.TutorialListener
import tutorial.TutorialStep
import tutorial.TutorialStep as TutorialStep2
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView

/**
 * Tutorial that points the user to the Elite Rank icon in the inventory profile header
 */
class EliteRankTutorialFragment : GuidedTutorialFragment(), HighlightOverlayView.HighlightListener, TutorialListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val highlightHolder = EliteRankHighlight()

    override val steps: List<TutorialStep2> by lazy { listOf(highlightHolder) }

    private val eliteViewModel by viewModels<EliteRankTutorialViewModel> { viewModelFactory }

    /**
     * Bundle.getString with a default returns the first step's id both when the key is missing and
     * when newInstance stored null; the result is null only when there are no arguments at all.
     */
    private val startingStepId: String?
        get() = arguments?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)

    /**
     * Injection runs before super.onAttach so the lateinit fields, including the factory used
     * lazily by eliteViewModel, are set before anything reads them.
     */
    override fun onAttach(context: Context) {
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Set after the base view is built, so back presses and outside taps cannot cancel the
            // dialog; it closes only through dismissAllowingStateLoss calls.
            isCancelable = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the fragment from the overlay once the view is gone, so overlay events no
        // longer reach this fragment.
        highlightOverlay.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentStepId = currentStep?.id
        // A null id is stored when no step is showing; on restore, that null sends onViewCreated
        // to the starting-step branch.
        outState.putString(BUNDLE_KEY_CURRENT_STEP_ID, currentStepId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        highlightOverlay.setListener(this)

        // Resume from the saved step if there is one, otherwise start from the requested step.
        val currentStepId = savedInstanceState?.getString(BUNDLE_KEY_CURRENT_STEP_ID)
        if (currentStepId != null) {
            // If no step has a matching id, indexOfFirst yields -1 and that index is what showStep
            // receives.
            hideHandler.post {
                val index = steps.indexOfFirst { it.id == currentStepId }
                showStep(index)
            }
        } else {
            hideHandler.post {
                val index = steps.indexOfFirst { it.id == startingStepId }
                showStep(index)
                Logger2.i("currentStepIndex : $currentStepIndex")
            }
        }
    }

    override fun onHighlightClick(id: String) {
        // Only steps that also implement HighlightListener receive the click; currently that is
        // EliteRankHighlight.
        currentStep?.let { step -> (step as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id) }
    }

    override fun onContent(id: String) {
        // A tap on the tooltip content is treated exactly like a tap on the highlight with the
        // same id.
        currentStep?.let { step -> (step as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id) }
    }

    override fun onSkip(id: String) {
        // The current call stack is written to the warning log before the skip is sent to
        // analytics.
        printStackTraceTo(Logger2::w)
        analyticsManager.logTutorialSkip(id)
    }

    override fun onStepTimeout(stepId: String, viewId: String) {
        val baseDialogActivity = activity as? BaseDialogActivity
        baseDialogActivity?.debugToast("View '$viewId' of '$stepId' can no longer be found on view tree. Dismissing tutorial")
        // The tutorial is recorded through markTapEliteRank even on this failure path.
        // dismissAllowingStateLoss is used because this can run from a posted callback after state
        // was saved.
        eliteViewModel.markTapEliteRank()
        dismissAllowingStateLoss()
    }

    inner class EliteRankHighlight : TutorialStep(), HighlightOverlayView.HighlightListener {

        private val highlightId = "TapEliteRank"
        private val anchorViewId: String = "headerLayout"
        private val eliteIconId: String = "eliteIcon"

        /**
         * This id ("TapEliteRank") is the value saved in the bundle, matched against
         * startingStepId and sent to analytics.
         */
        override val id: String get() {
            return highlightId
        }

        override val stepId: String get() {
            return eliteIconId
        }

        /**
         * Looked up again on every access; null when the activity is not a MainActivity or no
         * fragment has that tag.
         */
        private val inventoryFragment: InventoryFragment?
            get() {
                val mainActivity = activity as? MainActivity
                val fragment = mainActivity?.supportFragmentManager?.findFragmentByTag("InventoryFragment")

                return fragment as? InventoryFragment
            }

        /**
         * The header entry is added only when the header view is found, but the icon entry is
         * always added, possibly wrapping null. Because of this, a retry loop keyed on
         * anchorViewId is really waiting for the header.
         */
        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()
            val headerLayout = inventoryFragment?.view?.findViewById<View>(R.id.profile_header)

            headerLayout?.let { layout ->
                list.add(RequiredHighlight(anchorViewId, WeakReference(layout), false))
            }

            list.add(RequiredHighlight(eliteIconId, WeakReference(
                inventoryFragment?.view?.findViewById<View>(R.id.profile_header)?.findViewById<ImageView>(R.id.iv_elite_rank)
            ), true))
            return list
        }

        override fun getFragment(): GuidedTutorialFragment {
            return this@EliteRankTutorialFragment
        }

        /**
         * Ids other than eliteIconId are ignored.
         */
        override fun onHighlightClick(id: String) {
            when (id) {
                eliteIconId -> {
                    val requiredView = getRequiredViews().firstOrNull { it.id == id }
                    // The click is forwarded to the real icon first, so the inventory reacts as if
                    // the user tapped it. The tutorial then advances, removes tooltips, stores the
                    // step, logs completion and closes.
                    requiredView?.view?.let { reference ->
                        reference.get()?.performClick()
                        showNextStep()
                        clearPendingCallbacks()
                        eliteViewModel.setEliteStep(id = this.id)
                        analyticsManager.logTutorialNext(label = this.id)
                        analyticsManager.logTutorialLabelCompleted("EliteRankTutorialFragment")
                        dismissAllowingStateLoss()
                    } ?: onStepTimeout(this.id, id)
                }
            }
        }

        override fun hide() {
            // Removes both the overlay highlights and any tooltip views (see
            // clearPendingCallbacks).
            highlightOverlay.clearHighlights()
            clearPendingCallbacks()
        }

        override fun show() {
            // The 2000 ms delay precedes the polling in renderHighlight, which uses its default of
            // 4 tries 250 ms apart.
            showHandler.postDelayed({
                val currentTutorialStep = this
                val fragment = this@EliteRankTutorialFragment

                renderHighlight(this, anchorViewId) {
                    // The tooltip is placed from the rectangle the overlay computed for the icon;
                    // without it the step times out and no tooltip is added.
                    val eliteRankPosition =
                        fragment.highlightOverlay.highlightItemList
                            .firstOrNull { it.id == eliteIconId }?.rect
                            ?: return@renderHighlight onStepTimeout(currentTutorialStep.id, eliteIconId)

                    // On large screens the bubble sits below the icon (anchor CenterBottom, tail
                    // at top right), otherwise above it. The x offset is the _neg1dp dimension
                    // times 78; the y offset uses _neg12dp or _12dp to match.
                    fragment.showTooltip(
                        targetId = eliteIconId,
                        highlightRect = eliteRankPosition,
                        title = fragment.getString(R.string.tooltip_elite_rank_title),
                        subtitle = fragment.getString(R.string.tooltip_elite_rank_subtitle),
                        tail = if (fragment.isLargeScreen) BubbleTail.TopRightTailMedium else BubbleTail.BottomRightTailMedium,
                        anchor = if (fragment.isLargeScreen) TooltipAnchor.CenterBottom else TooltipAnchor.CenterTop,
                        offset = PointF(
                            fragment.resources.getDimensionDpById(R.dimen._neg1dp) * 78,
                            if (fragment.isLargeScreen) fragment.resources.getDimensionDpById(R.dimen._neg12dp)
                            else fragment.resources.getDimensionDpById(R.dimen._12dp)
                        )
                    )
                    // The step is stored as pending only after its tooltip has been added.
                    eliteViewModel.setPendingEliteStep(currentTutorialStep.id)
                }
            }, 2000)
        }
    }

    /**
     * Uses HighlightListener's own implementation of onOverlayDismissed.
     */
    override fun onOverlayDismissed() = super<HighlightOverlayView.HighlightListener>.onOverlayDismissed()

    /**
     * Each call gets its own counter, so separate highlight requests never share retry state.
     */
    fun renderHighlight(step: TutorialStep, stepId: String, numberOfTries: Int = 4, delay: Long = 250L, onHighlights: (highlights: List<RequiredHighlight>) -> Unit = {}) {
        val attempts = Ref.IntRef()
        renderAfterDelay(attempts, numberOfTries, this, step, stepId, delay, onHighlights)
    }

    fun showTooltip(
        targetId: String,
        highlightRect: Rect,
        title: String,
        subtitle: String,
        tail: BubbleTail,
        anchor: TooltipAnchor,
        offset: PointF = PointF(.0f, .0f),
        isDismissable: Boolean = true
    ) {
        Logger2.w("showTooltip:")
        printStackTraceTo { Logger2.w(it) }
        // The counter text is the one-based step index over the step count, for example index 0 of
        // 1 step gives "1 / 1". Passing this as listener routes tooltip content taps and skips
        // back to onContent and onSkip.
        highlightOverlay.addView(
            createTutorialTooltipView(
                context = requireContext(),
                rect = highlightRect,
                tail = tail,
                targetId = targetId,
                textBody = TooltipTextBody(title, subtitle, "${currentStepIndex + 1} / ${steps.size}"),
                anchor = anchor,
                offset = offset,
                dismissDuration = 0L,
                listener = this,
                isDismissable = isDismissable
            )
        )
    }

    /**
     * Also removes every tooltip view from the highlight overlay
     */
    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        // The matching children are copied to a list before removal, so the overlay's child set is
        // not changed while it is being iterated.
        val toRemove = highlightOverlay.children.filter { it is TutorialTooltipView }.toList()
        toRemove.forEach {
            highlightOverlay.removeView(it)
        }
    }

    private fun renderAfterDelay(
        attempts: Ref.IntRef,
        numberOfTries: Int,
        fragment: EliteRankTutorialFragment,
        step: TutorialStep,
        stepId: String,
        delay: Long,
        onHighlights: (highlights: List<RequiredHighlight>) -> Unit
    ) {
        // Handle other cases:
        // * [onStepTimeout] is called when we still cannot identify the view after [numberOfTries] retries
        // * Reset the attempts to 0 when we pass the check
        if (attempts.element > numberOfTries) return fragment.onStepTimeout(step.id, stepId)

        val highlights = step.getRequiredViews()
        // Trace with numberOfTries = 4: calls with attempts 0 through 4 each check and miss,
        // raising the counter to 5. The sixth call then times out, after five checks and 1250 ms
        // of delays at 250 ms.
        if (highlights.none { it.id == stepId }) {
            attempts.element++
            fragment.hideHandler.postDelayed({
                renderAfterDelay(attempts, numberOfTries, fragment, step, stepId, delay, onHighlights)
            }, delay)
            return
        }

        // Render highlights on requested view ids
        fragment.highlightOverlay.highlightViews(highlights)
        // Resetting after success lets the same counter be reused without carrying earlier misses
        // forward.
        attempts.element = 0
        onHighlights.invoke(highlights)
    }

    companion object {

        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"

        /* Bundle Keys */

        private const val BUNDLE_KEY_CURRENT_STEP_ID = "BUNDLE_KEY_CURRENT_STEP_ID"

        /**
         * A null startingStepId is allowed; startingStepId then falls back to the first step.
         */
        fun newInstance(startingStepId: String?): EliteRankTutorialFragment =
            EliteRankTutorialFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_STARTING_STEP_ID, startingStepId)
                }
            }
    }
}

/*
 * Runs a two-step guided tutorial dialog over the library screen of the main activity. The first
 * step highlights a switch and the second highlights a control-panel button, both found on the
 * first item view. Each step is an inner class that shares the fragment's hideHandler,
 * highlightOverlay and view model. A step's show() waits, highlights its target, adds a numbered
 * tooltip and marks itself pending in the view model. Overlay clicks and tooltip taps go to the
 * current step, which clicks the real view, advances and records progress; the second step then
 * closes the dialog.
 */
package tutorial2

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import com.daltanor.cortex.ui.library.LibraryFragment
import app.ui.extensions.getDimensionDp as getDimensionDpById
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView.HighlightListener
import com.daltanor.cortex.ui.tutorials.analyzer.AnalyzerTutorialViewModel
import logging.Logger2
import java.lang.ref.WeakReference
import javax.inject.Inject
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
import app.util.isLargeScreen

class AnalyzerTutorialFragment : GuidedTutorialFragment(), HighlightListener, TutorialListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var appSettings: AnalyticsManager
    private val viewModel by viewModels<AnalyzerTutorialViewModel> { viewModelFactory }

    companion object {
        /**
         * Argument key for the starting step id; newInstance writes it and startingStepId reads it
         * back.
         */
        const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"

        /**
         * A null startingStepId is stored as a null value, so the default in startingStepId
         * applies.
         */
        fun newInstance(startingStepId: String?) = AnalyzerTutorialFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_STARTING_STEP_ID, startingStepId)
            }
        }
    }

    /**
     * Each step is created once per fragment, so every call to steps returns the same objects;
     * their list order sets the tooltip counter, for example "2 / 2" for the control panel step.
     */
    private val seldaRelStep = SeldaRelStep()
    private val controlPanelStep = ControlPanelStep()

    override val steps: List<TutorialStep2>
        get() = listOf(
            seldaRelStep,
            controlPanelStep
        )

    /**
     * Falls back to the first step's id, "TapSeldaRelButton", when the key is missing or null;
     * with no arguments bundle at all it yields null, which matches no step.
     */
    private val startingStepId: String?
        get() = arguments?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)

    /**
     * Null when the host is not MainActivity; the steps then look up no target view.
     */
    private fun findMainHost(): LibraryFragment? = (activity as? MainActivity)?.libraryFragment

    /**
     * Forwarded only when the current step also implements HighlightListener, as both steps here
     * do.
     */
    override fun onHighlightClick(id: String) {
        val tutorialStep = currentStep as? HighlightListener
        tutorialStep?.onHighlightClick(id)
    }

    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        // Removes every tooltip added by showTooltip; toList copies the children first so the
        // removals do not change the sequence while it is being walked.
        highlightOverlay.children.filter { it is TutorialTooltipView }.toList().forEach {
            highlightOverlay.removeView(it)
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so viewModelFactory is set before the
        // viewModels delegate can need it.
        AppComponentHolder.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not cancelable, so only skip, timeout or the last step's click can close the dialog.
        return super.onCreateView(inflater, container, savedInstanceState).also { isCancelable = false }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        highlightOverlay.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val step = currentStep
        // Stored under the key that onViewCreated reads back; null when no step is showing.
        outState.putString("BUNDLE_KEY_CURRENT_STEP_ID", step?.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.info("startingStepId $startingStepId")
        highlightOverlay.setListener(this)
        // Restore the saved step after a delay, otherwise show the starting step
        val showCurrentStepRunnable = savedInstanceState?.getString("BUNDLE_KEY_CURRENT_STEP_ID")?.let { currentStepId ->
            Runnable {
                // An id that matches no step gives an index of -1.
                showStep(steps.indexOfFirst { it.id == currentStepId })
            }.also {
                hideHandler.postDelayed(it, 1500L)
            }
        }
        // Runs only when nothing was saved; posting defers the first step until after
        // onViewCreated returns.
        if (showCurrentStepRunnable == null) {
            hideHandler.post { showStep(steps.indexOfFirst { it.id == startingStepId }) }
        }
    }

    /**
     * A tap on the tooltip body is handled like a tap on the highlight with that id.
     */
    override fun onContent(id: String) {
        val tutorialStep = currentStep as? HighlightListener
        tutorialStep?.onHighlightClick(id)
    }

    /**
     * Records the skipped step's id before closing; state loss is allowed in case this runs after
     * the state was saved.
     */
    override fun onSkip(id: String) {
        viewModel.setStep(id)
        dismissAllowingStateLoss()
    }

    /**
     * Reports the missing view, stores the step id like a skip, then closes the dialog.
     */
    override fun onStepTimeout(stepId: String, viewId: String) {
        (activity as? BaseDialogActivity)?.showToast(
            "View '$viewId' of '$stepId' can no longer be found on view tree." +
                " Dismissing tutorial",
            true
        )
        viewModel.setStep(stepId)
        dismissAllowingStateLoss()
    }

    private fun showTooltip(
        stepId: String,
        tutorialTargetRect: Rect,
        title: String,
        subtitle: String,
        bubbleTail: BubbleTail,
        anchor: TooltipAnchor,
        mDelay: Long = 0L,
        offset: PointF = PointF(0f, 0f),
        adjustForCutOff: Boolean = true,
    ) {
        Logger2.debug("showTooltip:")

        // The counter is one-based; for example, currentStepIndex 0 with two steps shows "1 / 2".
        highlightOverlay.addView(
            createTutorialTooltipView(
                context = requireContext(),
                rect = tutorialTargetRect,
                bubbleTail = bubbleTail,
                stepId = stepId,
                text = TooltipTextBody(
                    title,
                    subtitle,
                    "${currentStepIndex + 1} / ${steps.size}"
                ),
                anchor = anchor,
                offset = offset,
                delay = mDelay,
                tutorialListener = this,
                adjustForCutOfWhenShowing = adjustForCutOff
            )
        )
    }

    inner class SeldaRelStep : TutorialStep(), HighlightListener {
        /**
         * stepId tags the highlight and tooltip and is the id that clicks arrive with; id names
         * the step for lookup and for the view model.
         */
        override val stepId: String = "switchView"
        override val id: String = "TapSeldaRelButton"
        override fun getRequiredViews(): List<RequiredHighlight> =
            ArrayList<RequiredHighlight>().apply {
                // The lookup runs again on every call, so it reflects the first item view at that
                // moment.
                val targetView = findMainHost()?.findFirstItemView()?.findViewById<View>(R.id.compact_switch)
                add(RequiredHighlight(stepId, WeakReference(targetView), true))
            }

        override fun getFragment(): GuidedTutorialFragment {
            return this@AnalyzerTutorialFragment
        }

        override fun show() {
            hideHandler.postDelayed(
                {
                    // Runs 1000 ms after show(); on large screens the tooltip sits below the
                    // target with a tail at the top and is shifted by the _neg10dp dimension on
                    // both axes.
                    findMainHost()?.updateBottomInsetNegative()
                    highlightRequiredViews {
                        highlightOverlay.highlightItemList.firstOrNull()?.rect?.let { itemRect ->
                            showTooltip(
                                stepId,
                                itemRect,
                                getString(R.string.tooltip_gaming_mode_title),
                                getString(R.string.tooltip_gaming_mode_subtitle),
                                if (isLargeScreen) BubbleTail.CenterTopTailMedium else BubbleTail.CenterRightTailMedium,
                                if (isLargeScreen) TooltipAnchor.CenterBottom else TooltipAnchor.CenterLeft,
                                0L,
                                offset = if (isLargeScreen) {
                                    PointF(resources.getDimensionDpById(R.dimen._neg10dp), resources.getDimensionDpById(R.dimen._neg10dp))
                                } else {
                                    PointF(0f, 0f)
                                },
                                adjustForCutOff = true
                            )
                        }
                    }
                    // Called right after requesting the highlight, without waiting for its
                    // callback.
                    viewModel.setPendingStep(id)
                },
                1000L
            )
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearPendingCallbacks()
        }

        /**
         * Clicks carrying another id are ignored.
         */
        override fun onHighlightClick(id: String) {
            if (stepId == id) {
                val requiredHighlight = getRequiredViews().firstOrNull { it.id == id }

                // get() is null if the view was never found or has been collected; then no click
                // happens, but the step still advances 1000 ms later.
                requiredHighlight?.view?.let { viewReference ->
                    viewReference.get()?.performClick()
                    hideHandler.postDelayed(
                        {
                            showNextStep()
                            viewModel.setHighlightStep(this@SeldaRelStep.id)
                        }, 1000
                    )
                } ?: run {
                    // Reports the step's own id together with the highlight id.
                    onStepTimeout(this.id, id)
                }
            }
        }
    }

    inner class ControlPanelStep : TutorialStep(), HighlightListener {
        override val stepId: String = "controlPanelButton"
        override val id: String = "TapControlPanelButton"
        override fun getRequiredViews(): List<RequiredHighlight> =
            ArrayList<RequiredHighlight>().apply {
                // Same lookup as the first step, but for the control panel button.
                val targetView = findMainHost()?.findFirstItemView()?.findViewById<View>(R.id.btn_control_panel)
                add(RequiredHighlight(stepId, WeakReference(targetView), true))
            }

        override fun getFragment(): GuidedTutorialFragment {
            return this@AnalyzerTutorialFragment
        }

        override fun show() {
            hideHandler.postDelayed(
                {
                    // Uses a shorter 500 ms delay; the tooltip sits left of the target and is
                    // shifted right by the _5dp dimension in pixels.
                    highlightRequiredViews {
                        highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {
                            showTooltip(
                                stepId,
                                it,
                                getString(R.string.analyzer_tutorial_tooltip_step2_title),
                                getString(R.string.analyzer_tutorial_tooltip_step2_subtitle),
                                BubbleTail.CenterRightTailMedium,
                                TooltipAnchor.CenterLeft,
                                0L,
                                PointF(resources.getDimension(R.dimen._5dp), 0f),
                                adjustForCutOff = true
                            )
                        }
                    }
                    // Marks this step pending as soon as the highlight is requested.
                    viewModel.setPendingStep(id)
                },
                500L
            )
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            if (stepId == id) {
                val requiredHighlight = getRequiredViews().firstOrNull { it.id == id }

                requiredHighlight?.view?.let { viewReference ->
                    viewReference.get()?.performClick()
                    // As the last step it advances, records progress and closes the dialog in the
                    // same call, with no delay.
                    showNextStep()
                    viewModel.setHighlightStep(this@ControlPanelStep.id)
                    dismissAllowingStateLoss()
                } ?: run {
                    onStepTimeout(this.id, id)
                }
            }
        }
    }
}

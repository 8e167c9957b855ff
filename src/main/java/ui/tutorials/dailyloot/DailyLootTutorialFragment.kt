/*
 * Runs a one-step guided tutorial that highlights the daily loot banner in the main activity's
 * achieve fragment, shows a tooltip beside it and passes a tap on the highlight through to the
 * real banner. Once the view is created, the fragment picks a step id from saved state or from its
 * arguments and posts showStep for it. TapBannerStep then waits 500 ms, highlights the banner and
 * adds the tooltip to highlightOverlay. Overlay clicks and tooltip content taps both go to the
 * current step. Completion, skip and a missing view each record a result on viewModel before
 * dismissing.
 */
package ui.tutorials.dailyloot

import com.daltanor.cortex.analytics.AnalyticsManager
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import com.daltanor.cortex.ui.tutorials.monthlyloot.DailyLootTutorialViewModel
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import java.lang.ref.WeakReference
import javax.inject.Inject
import logging.Logger2
import tutorial.BubbleTail
import tutorial.GuidedTutorialFragment
import tutorial.RequiredHighlight
import tutorial.TooltipAlignment
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TooltipTextBody
import tutorial.TutorialListener
import tutorial.TutorialStep
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView

class DailyLootTutorialFragment : GuidedTutorialFragment(), HighlightOverlayView.HighlightListener,
    TutorialListener {
    @Inject lateinit var tutorialManager: AnalyticsManager

    /**
     * Created once per fragment, so every read of steps wraps this same instance and its index is
     * always 0.
     */
    private val tapBannerStep = TapBannerStep()

    @Inject lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: DailyLootTutorialViewModel by viewModels { viewModelFactory }

    /**
     * Inner so it can use the fragment's hideHandler, highlightOverlay, viewModel and resources.
     */
    inner class TapBannerStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        private val stepName: String = "TapDailyLootBanner"
        private val cardId: String = "dailyLootCardId"

        override val id get() = stepName
        override val stepId get() = cardId

        override fun getFragment(): GuidedTutorialFragment = this@DailyLootTutorialFragment

        override fun show() {
            achieveHost?.resetForTutorial(indefinitely = false)
            // markShown sits outside the highlight lambda, so it runs after the delay even when
            // that lambda returns early because no rect was found.
            hideHandler.postDelayed({
                        highlightRequiredViews {
                            // If the overlay holds no highlight item, no tooltip is added.
                            val rect = highlightOverlay.highlightItemList.firstOrNull()?.rect ?: return@highlightRequiredViews
                            val id = cardId
                            val title = getString(R.string.tooltip_dailyloot_title)
                            val body = getString(R.string.tooltip_dailyloot_subtitle)
                            // Large screens get a top-left tail with the tooltip below the
                            // banner's centre and an offset of (_18dp, _neg4dp). Other screens get
                            // a centre-left tail to the right of the banner, shifted by _neg4dp on
                            // x only.
                            val direction =
                                if (isLargeScreen) BubbleTail.TopLeftTailMedium else BubbleTail.CenterLeftTailMedium
                            val anchor =
                                if (isLargeScreen) TooltipAnchor.CenterBottom else TooltipAnchor.CenterRight

                            val additionalOffset =
                                if (isLargeScreen) PointF(
                                    resources.getDimension(R.dimen._18dp),
                                    resources.getDimension(R.dimen._neg4dp)
                                ) else PointF(resources.getDimension(R.dimen._neg4dp), 0f)

                            showTooltip(
                                id,
                                rect,
                                title,
                                body,
                                direction,
                                anchor,
                                TooltipAlignment.TopEnd,
                                additionalOffset = additionalOffset,
                                showTail = true
                            )
                        }
                        viewModel.markShown(this.id)
                    }, 500L)
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearPendingCallbacks()
        }

        /**
         * Returns an empty list when the activity is not MainActivity or the host finds no daily
         * loot view.
         */
        override fun getRequiredViews(): List<RequiredHighlight> {
            val result = mutableListOf<RequiredHighlight>()

            achieveHost?.findDailyLootView()?.let {
                result.add(RequiredHighlight(cardId, WeakReference(it), true))
            }
            return result
        }

        /**
         * Ignores ids other than the card's. It looks the view up again, so a host that no longer
         * has the banner leads to onStepTimeout. A weak reference that was cleared skips
         * performClick but still completes the step.
         */
        override fun onHighlightClick(id: String) {
            if (cardId == id) {
                getRequiredViews()
                    .find { it.id == id }
                    ?.view
                    ?.let {
                        it.get()
                            ?.findViewById<View>(R.id.iv_banner_background)
                            ?.performClick()
                        // Advances first, then records completion and closes the dialog.
                        showNextStep()
                        viewModel.markCompleted(this.id)
                        dismissAllowingStateLoss()
                    } ?: onStepTimeout(this.id, id)
            }
        }
    }

    /**
     * Null whenever the fragment is not hosted by MainActivity.
     */
    private val achieveHost
        get() = (activity as? MainActivity)?.achieveFragment

    override fun onAttach(context: Context) {
        // Injection must come before the first read of viewModel, because its factory lambda reads
        // viewModelFactory.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Back presses and outside touches do not close the dialog, so it leaves only through
        // skip, completion or timeout.
        isCancelable = false
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the overlay from calling back into this fragment once its view is gone.
        highlightOverlay.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no step is current.
        outState.putString("BUNDLE_KEY_CURRENT_STEP_ID", currentStep?.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressVisible(visible = true)

        val startingStepId = getStartingStepId()
        Logger2.info("startingStepId ${startingStepId}")

        highlightOverlay.setListener(this)

        // A restored id is shown after 1500 ms. An id that is not in steps gives indexOfFirst a
        // result of -1, which is passed on to showStep.
        val restoredStepId = savedInstanceState?.getString("BUNDLE_KEY_CURRENT_STEP_ID")
        val delayedTransition = restoredStepId?.let {
            Runnable {
                val index = steps.indexOfFirst { step -> step.id == restoredStepId }
                showStep(index)
            }.also {
                hideHandler.postDelayed(it, 1500L)
            }
        }

        // The fresh-start path posts at once. newInstance(null) falls back to
        // "TapDailyLootBanner", so the index is 0. Null arguments make getStartingStepId null, and
        // the index is -1.
        if (delayedTransition == null) {
            hideHandler.post {
                val jumpToIndex =
                    steps.indexOfFirst { step -> step.id == getStartingStepId() }

                showStep(jumpToIndex)
            }
        }
    }

    private fun showTooltip(
        id: String,
        rect: Rect,
        title: String,
        body: String,
        anchor: BubbleTail,
        origin: TooltipAnchor,
        destination: TooltipAlignment,
        duration: Long = 0L,
        additionalOffset: PointF = PointF(0f, 0f),
        showTail: Boolean = true
    ) {
        // Hides the progress indicator that onViewCreated turned on.
        setProgressVisible(visible = false)
        Logger2.debug("showTooltip:")
        // The counter text is currentStepIndex + 1 over steps.size, for example "1 / 1" for the
        // only step.
        highlightOverlay.addView(
            createTutorialTooltipView(
                requireContext(),
                rect,
                anchor,
                id,
                TooltipTextBody(title, body, "${currentStepIndex + 1} / ${steps.size}"),
                origin,
                additionalOffset,
                destination,
                duration,
                this,
                showTail
            )
        )
    }

    /**
     * Sends the tap to the current step only if that step listens for highlights.
     */
    override fun onHighlightClick(id: String) {
        (currentStep as? HighlightOverlayView.HighlightListener)?.let {
            it.onHighlightClick(id)
        }
    }

    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        // toList copies the matching children first, so removing views does not change the
        // sequence while it is being walked.
        highlightOverlay.children.filter {
            it is TutorialTooltipView
        }.toList().forEach {
            highlightOverlay.removeView(it)
        }
    }

    /**
     * A tap on the tooltip content is handled the same way as a tap on the highlight.
     */
    override fun onContent(id: String) {
        (currentStep as? HighlightOverlayView.HighlightListener)?.let {
            it.onHighlightClick(id)
        }
    }

    override val steps get() = listOf(tapBannerStep)
    /**
     * Records the step id that was skipped as dismissed, then closes the dialog.
     */
    override fun onSkip(id: String) {
        viewModel.markDismissed(id)
        dismissAllowingStateLoss()
    }

    private fun getStartingStepId() = arguments?.getString(
        "EXTRA_STARTING_STEP_ID",
        steps.first().id
    )

    /**
     * The debug toast shows only under a BaseDialogActivity; the step is marked dismissed and the
     * dialog closed in every case.
     */
    override fun onStepTimeout(stepId: String, viewId: String) {
        (activity as? BaseDialogActivity)?.debugToast(
            "View '$viewId' of '$stepId' can no longer be found on view tree. Dismissing tutorial"
        )
        viewModel.markDismissed(stepId)
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * The id is stored even when it is null, and getStartingStepId then falls back to the
         * first step.
         */
        fun newInstance(startingStepId: String?): DailyLootTutorialFragment {
            val fragment = DailyLootTutorialFragment()
            fragment.arguments = Bundle().apply {
                putString("EXTRA_STARTING_STEP_ID", startingStepId)
            }
            return fragment
        }
    }
}

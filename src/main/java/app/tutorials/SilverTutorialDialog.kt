package app.tutorials

import android.content.Context
import android.content.DialogInterface
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logTutorialLabelCompleted
import app.analytics.logTutorialNext
import app.analytics.logTutorialSkip
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import logging.Logger2
import app.ui.extensions.getDimensionDp as getDimensionDpById
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import tutorial.BubbleTail
import tutorial.GuidedTutorialFragment
import tutorial.RequiredHighlight
import tutorial.TooltipAlignment
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TooltipTextBody
import tutorial.TutorialListener
import tutorial.TutorialStep
import tutorial.TutorialStep as TutorialStep2
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView
import app.util.isLargeScreen

/**
 * Dialog that contains silver catalogs tutorial.
 *
 * Steps:
 * 1. Click on Rewards tab
 * 2. Click on any silver catalog
 */
internal class SilverTutorialDialog :
    GuidedTutorialFragment(),
    HighlightOverlayView.HighlightListener,
    TutorialListener {

    private val rewardsStep = RewardsStep()
    private val silverCatalogStep = SilverCatalogStep()

    /**
     * The delegate creates the view model lazily on first access, through the factory injected in
     * onAttach. Touching silverViewModel before onAttach would fail on the uninitialized lateinit
     * factory.
     */
    private val silverViewModel: SilverTutorialViewModel by viewModels {
        viewModelFactory
    }

    /**
     * The list order sets each step's index, which drives the "n / total" counter, the last-step
     * check in onSkip and the indexOfFirst lookups. RewardsStep is index 0 and SilverCatalogStep
     * is index 1.
     */
    override val steps: List<TutorialStep2> = listOf(
        rewardsStep,
        silverCatalogStep
    )

    /**
     * Returns null when the host is not a MainActivity or when it holds no rewards fragment.
     */
    private fun findRewardsScreen(): RewardsFragment? {
        return (activity as? MainActivity)?.rewardsFragment
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * getString with a default returns the first step id ("ClickRewardsTab") when the key is
     * missing or explicitly null, as newInstance(null) stores it. It returns null only when the
     * fragment has no arguments at all.
     */
    private fun getStartingStepId(): String? {
        val bundle = arguments
        return bundle?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)
    }

    /**
     * The starting id is turned into a list index by matching step ids. For example,
     * "TapSilverCatalogsInRewards" gives index 1.
     */
    private fun selectStartingStep() {
        val currentStepId = getStartingStepId()
        showStep(steps.indexOfFirst { it.id == currentStepId })
    }

    /**
     * The tooltip becomes a child view of highlightOverlay, so clearPendingCallbacks can find and
     * remove it later. The counter text is one-based: on the second step it reads "2 / 2". The
     * dialog passes itself as the tooltip's listener, so tooltip actions come back through
     * onContent and onSkip.
     */
    private fun showTooltip(
        tag: String,
        anchorRect: Rect,
        title: String,
        description: String,
        tail: BubbleTail,
        anchor: TooltipAnchor,
        alignment: TooltipAlignment,
        delay: Long = 0L,
        offsets: PointF = PointF(0f, 0f),
        applyRtlMirroring: Boolean = true
    ) {
        Logger2.d("showTooltip: anchorRect=$anchorRect")
        highlightOverlay.addView(
            createTutorialTooltipView(
                requireContext(),
                anchorRect,
                tail,
                tag,
                TooltipTextBody(title, description, "${currentStepIndex + 1} / ${steps.size}"),
                anchor,
                offsets,
                alignment,
                delay,
                this,
                applyRtlMirroring
            )
        )
    }

    /**
     * Overlay clicks go to whichever step is showing. Both steps implement the listener, so
     * neither click is dropped.
     */
    override fun onHighlightClick(id: String) {
        (currentStep as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id)
    }

    /**
     * Taps on tooltip content are handled exactly like taps on the highlighted area, so they can
     * also advance the tutorial.
     */
    override fun onContent(id: String) {
        (currentStep as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id)
    }

    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        // The filtered sequence is copied with toList before removing views, so the child list is
        // not changed while it is being iterated.
        highlightOverlay.children.filter {
            it is TutorialTooltipView
        }.toList().forEach {
            highlightOverlay.removeView(it)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the view model factory and analytics manager
        // are set before any lifecycle code touches them.
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // With isCancelable false, back presses and outside taps do not close the dialog. It ends
        // only through skip, completion or a step timeout.
        isCancelable = false
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared so the overlay stops calling back into a fragment whose view is
        // gone.
        highlightOverlay.setListener(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The main screen data is reloaded on dismiss only when the inherited isRegistered flag is
        // false.
        if (!isRegistered) {
            (activity as? MainActivity)?.reloadMainViewModelData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the step id is saved. onViewCreated reads it back to resume at the same step after
        // recreation.
        outState.putString(BUNDLE_KEY_CURRENT_STEP_ID, currentStep?.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        highlightOverlay.setListener(this)

        // A restored dialog waits TRANSITION_DURATION (2500 ms) before showing the saved step
        // again. A fresh dialog posts the start to the handler, so it runs after the current view
        // setup finishes.
        val currentStepId = savedInstanceState?.getString(BUNDLE_KEY_CURRENT_STEP_ID)
        Logger2.i("onViewCreated: currentStepId=$currentStepId, startingStepId=${getStartingStepId()}")
        if (currentStepId != null) {
            // Restored tutorial: show the saved step again after a delay
            hideHandler.postDelayed(
                {
                    showStep(steps.indexOfFirst { it.id == currentStepId })
                },
                TRANSITION_DURATION
            )
        } else {
            // If tutorial was shown fresh
            hideHandler.post(
                Runnable { selectStartingStep() }
            )
        }
    }

    /**
     * Skipping marks the catalog tutorial as complete, just as finishing it does. Only a skip on
     * the last step (index 1) also moves navigation to the featured tab.
     */
    override fun onSkip(id: String) {
        silverViewModel.completeCatalogTutorial()

        if (currentStepIndex == steps.size - 1) {
            (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
        }
        analyticsManager.logTutorialSkip(id)
        dismissAllowingStateLoss()
    }

    /**
     * Called when a highlighted view can no longer be found. The tutorial is marked complete and
     * closed instead of waiting on a view that will never come back.
     */
    override fun onStepTimeout(stepId: String, viewId: String) {
        (activity as? BaseDialogActivity)?.debugToast(
            "View '$viewId' of '$stepId' can no longer be found on view tree. " +
                "Dismissing tutorial"
        )
        silverViewModel.completeCatalogTutorial()
        dismissAllowingStateLoss()
    }

    private inner class RewardsStep :
        TutorialStep(),
        HighlightOverlayView.HighlightListener {

        /**
         * This id is what gets saved, restored, passed to the view model and logged. stepId
         * exposes the highlight target id instead.
         */
        override val id = "ClickRewardsTab"

        override val stepId: String
            get() = targetId

        override fun getFragment(): GuidedTutorialFragment =
            this@SilverTutorialDialog

        private val targetId = "rewardsTab"

        /**
         * The list is rebuilt on every call. It is empty when the nav_rewards view cannot be found
         * in the activity.
         */
        override fun getRequiredViews(): List<RequiredHighlight> {
            val requiredViews = mutableListOf<RequiredHighlight>()
            (activity as? MainActivity)
                ?.findViewById<View>(R.id.nav_rewards)
                ?.let { rewardsButtonView ->
                    requiredViews.add(
                        RequiredHighlight(
                            id = targetId,
                            view = WeakReference(rewardsButtonView),
                            isClickable = true
                        )
                    )
                }

            return requiredViews
        }

        override fun show() {
            highlightRequiredViews {
                // The tooltip is placed against the first highlighted rect. If nothing was
                // highlighted, no tooltip is shown, but the step name is still recorded.
                highlightOverlay.highlightItemList.firstOrNull()?.rect?.let { rect ->
                    val title = getString(R.string.tooltip_rewards_title)
                    val description = getString(R.string.tooltip_rewards_subtitle_new)
                    val tail =
                        if (isLargeScreen()) BubbleTail.BottomRightTailMedium else BubbleTail.CenterRightTailSmall
                    val tooltipAnchor = if (isLargeScreen()) {
                        TooltipAnchor.CenterTop
                    } else {
                        TooltipAnchor.CenterLeft
                    }
                    // On large screens the horizontal offset is six times the _neg12dp dimension
                    // and the vertical offset is _16dp. Otherwise only a horizontal _32dp offset
                    // is applied.
                    val offsets = if (isLargeScreen()) {
                        PointF(
                            resources.getDimensionDpById(R.dimen._neg12dp) * 6,
                            resources.getDimensionDpById(R.dimen._16dp)
                        )
                    } else {
                        PointF(
                            resources.getDimensionDpById(R.dimen._32dp),
                            0f
                        )
                    }

                    showTooltip(
                        targetId,
                        rect,
                        title,
                        description,
                        tail,
                        tooltipAnchor,
                        TooltipAlignment.TopEnd,
                        offsets = offsets,
                        applyRtlMirroring = isLargeScreen()
                    )
                }
                silverViewModel.setCurrentStepName(id)
            }
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            // Besides clearing highlights, this step also removes its tooltip views and pending
            // callbacks before the next step shows.
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            if (targetId == id) {
                // The required views are looked up again so the click reaches the current nav
                // button. performClick really switches to the rewards tab before the tutorial
                // advances. If the weak reference was cleared, the click is skipped but the step
                // still advances. Only a missing highlight entry counts as a timeout.
                val isNavButtonClicked = getRequiredViews().firstOrNull { it.id == id }?.view?.let { viewRef ->
                    viewRef.get()?.performClick()
                    showNextStep()
                    // this.id is the step's own id ("ClickRewardsTab"), not the clicked highlight
                    // id that the parameter shadows.
                    silverViewModel.setCurrentStepId(this.id)
                    analyticsManager.logTutorialNext(this.id)
                    true
                } ?: false
                if (!isNavButtonClicked) {
                    this@SilverTutorialDialog.onStepTimeout(this.id, id)
                }
            }
        }
    }

    private inner class SilverCatalogStep :
        TutorialStep(),
        HighlightOverlayView.HighlightListener {

        override val id = "TapSilverCatalogsInRewards"

        override val stepId: String
            get() = headerId

        override fun getFragment(): GuidedTutorialFragment =
            this@SilverTutorialDialog

        private val headerId = "silverCatalogsHeader"
        private val catalogId = "silverCatalogs"

        /**
         * The search-and-filter header is always the first candidate. On large screens every
         * catalog tile is added as well, and all tiles share catalogId, so a tap on any of them
         * matches.
         */
        override fun getRequiredViews(): List<RequiredHighlight> {
            val requiredViews = mutableListOf<RequiredHighlight>()
            findRewardsScreen()?.findRewardViewByTag("REWARDS_SEARCH_AND_FILTER_ID")?.let {
                requiredViews.add(
                    RequiredHighlight(
                        id = headerId,
                        view = WeakReference(it),
                        isClickable = true
                    )
                )
            }
            if (isLargeScreen()) {
                findRewardsScreen()?.getCatalogIdsForTiles()?.forEach {
                    findRewardsScreen()?.findRewardViewByTag(it)?.let {
                        requiredViews.add(
                            RequiredHighlight(
                                id = catalogId,
                                view = WeakReference(it),
                                isClickable = true
                            )
                        )
                    }
                }
            }

            Logger2.i("TapSilverCatalogs list size: ${requiredViews.size}")
            return requiredViews
        }

        /**
         * The rewards tab is selected first. The list is then scrolled to the search area,
         * retrying up to 10 times 250 ms apart, before highlights and the tooltip are drawn. The
         * step name is recorded right away, without waiting for the scroll.
         */
        override fun show() {
            (activity as? MainActivity)?.selectNavItem(R.id.nav_rewards)
            findRewardsScreen()?.scrollToSearchAndInvoke(
                {
                    highlightRequiredViews {
                        highlightOverlay.highlightItemList.firstOrNull()?.rect?.let { rect ->
                            val title = getString(R.string.tooltip_silver_catalog_title)
                            val description =
                                getString(R.string.tooltip_silver_catalog_subtitle)
                            val tail = BubbleTail.CenterBottomTailMedium
                            val anchor = TooltipAnchor.CenterTop
                            // The vertical tooltip offset is the _50dp dimension on large screens
                            // and the _70dp dimension otherwise.
                            val offsets = when {
                                isLargeScreen() -> PointF(0f, resources.getDimensionDpById(R.dimen._50dp))
                                else -> PointF(0f, resources.getDimensionDpById(R.dimen._70dp))
                            }

                            val alignment = when {
                                isLargeScreen() -> TooltipAlignment.TopEnd
                                else -> TooltipAlignment.TopEnd
                            }

                            showTooltip(
                                headerId,
                                rect,
                                title,
                                description,
                                tail,
                                anchor,
                                alignment,
                                offsets = offsets
                            )
                        }
                    }
                },
                scrollRetryCount = 10,
                scrollDelay = 250L
            )
            silverViewModel.setCurrentStepName(id)
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
        }

        override fun onHighlightClick(id: String) {
            if (catalogId == id || headerId == id) {
                // A tap on the header or any catalog tile finishes the tutorial: it advances, logs
                // completion, moves to the featured tab and dismisses. Unlike RewardsStep, no
                // click is forwarded to the tapped view.
                val rewardsTabClicked =
                    getRequiredViews().firstOrNull { it.id == id }?.view?.let {
                        showNextStep()
                        silverViewModel.setCurrentStepId(this.id)
                        analyticsManager.logTutorialNext(this.id)
                        analyticsManager.logTutorialLabelCompleted("SilverTutorialFragment")
                        (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
                        dismissAllowingStateLoss()
                        true
                    } ?: false
                // An id that is no longer among the required views is handled as a timeout, which
                // completes and closes the tutorial.
                if (!rewardsTabClicked) {
                    this@SilverTutorialDialog.onStepTimeout(this.id, id)
                }
            }
        }
    }

    companion object Factory {

        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"
        private const val BUNDLE_KEY_CURRENT_STEP_ID = "BUNDLE_KEY_CURRENT_STEP_ID"
        /**
         * Delay in milliseconds before a restored dialog shows its saved step.
         */
        private const val TRANSITION_DURATION = 2500L

        /**
         * The id is stored even when null, and getStartingStepId then falls back to the first
         * step.
         */
        fun newInstance(startingStepId: String?): SilverTutorialDialog = SilverTutorialDialog().apply {
            arguments = Bundle().apply {
                putString(EXTRA_STARTING_STEP_ID, startingStepId)
            }
        }
    }
}

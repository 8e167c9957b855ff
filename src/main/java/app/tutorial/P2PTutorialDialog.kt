/*
 * Runs a one-step guided tutorial over the host's featured fragment. It highlights the first item
 * of the "p2p" section and that section's header, shows a numbered tooltip next to the item, and
 * when the item is tapped, replays the tap on the real item and dismisses. Overlay and tooltip
 * events reach the dialog, which forwards them to the current step, P2PStepGroup. The starting
 * step and counter text come from the arguments built by newInstance, and the current step id is
 * saved and restored when the dialog is recreated.
 */
package app.tutorial

import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind
import app.analytics.logTutorialNext
import app.analytics.logTutorialSkip
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import logging.Logger2
import app.ui.extensions.getDimensionDp as getDimensionDpById
import com.daltanor.cortex.R
import com.daltanor.cortex.models.toHeaderKey
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import com.daltanor.cortex.ui.tutorials.p2p.P2PGameTutorialViewModel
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
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView
import app.util.isLargeScreen

/**
 * Implements both listener interfaces so the highlight overlay and tooltip views can call back
 * into the dialog, which routes each event to the current step.
 */
class P2PTutorialDialog : GuidedTutorialFragment(), HighlightOverlayView.HighlightListener,
    TutorialListener {

    /**
     * Set in onAttach before super.onAttach, so it is ready before the viewModels delegate first
     * reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * The only entry in steps, so it sits at index 0 and its id is the default starting step.
     */
    private val p2pStepGroup = P2PStepGroup()

    private val viewModel by viewModels<P2PGameTutorialViewModel> { viewModelFactory }

    override val steps by lazy {
        listOf(p2pStepGroup)
    }

    /**
     * Highlights the first "p2p" item (clickable) and the section header (not clickable), places a
     * tooltip, and turns a tap on the item into a real click followed by dismissal.
     */
    inner class P2PStepGroup : TutorialStep(), HighlightOverlayView.HighlightListener {
        private val stepName = "TapP2PToInstall"
        private val p2pSectionKey = "p2p"
        private val p2pHeaderId = "p2pHeader"

        /**
         * Looks the views up again on each call through the host controller. The list is empty
         * when the host is not a MainActivity, and otherwise holds only whichever of the item and
         * header are currently found. WeakReference keeps the highlight list from holding detached
         * views in memory.
         */
        override fun getRequiredViews(): MutableList<RequiredHighlight> {
            val items = mutableListOf<RequiredHighlight>()
            // The target is the first child of the section view, and only when that view is a
            // ViewGroup; any other view type yields no item highlight.
            val targetItemView = getHostController()?.findSectionView("p2p")
                ?.let { it as? ViewGroup }
                ?.children
                ?.firstOrNull()

            targetItemView?.let { listItemView ->
                items.add(
                    RequiredHighlight(
                        id = p2pSectionKey,
                        view = WeakReference(listItemView),
                        isClickable = true
                    )
                )
            }

            // Add P2P Section Header
            getHostController()?.findSectionView(
                "p2p".toHeaderKey()
            )?.let { headerView ->
                items += RequiredHighlight(
                    id = p2pHeaderId,
                    view = WeakReference(headerView),
                    isClickable = false
                )
            }

            return items
        }

        override fun getFragment(): GuidedTutorialFragment = this@P2PTutorialDialog

        /**
         * stepId is the section key "p2p", while id is "TapP2PToInstall". Saved state, the view
         * model and analytics use id, while click handling compares against the section key.
         */
        override val stepId: String
            get() = p2pSectionKey

        override val id: String get() {
            return stepName
        }

        override fun show() {
            // Passes the host up to 10 scroll attempts and a 1000 ms unclip delay for the section.
            // The required views are highlighted only in its callback, and the tooltip is then
            // placed from the first highlighted rect.
            getHostController()?.highlightSection(
                sectionKey = "p2p",
                clearSafety = true,
                highlightSequential = false,
                scrollAttempts = 10,
                unclipDelay = 1000L
            ) { _, _ ->
                highlightRequiredViews { _ ->
                    this@P2PTutorialDialog.highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {

                        // Uses the full display width from system resources to split the screen
                        // into thirds and halves.
                        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
                        val isLargeScreen = isLargeScreen()

                        if (isLargeScreen) {
                            // On large screens the tooltip anchors to a full-width band at the
                            // item's vertical span, so only the tail choice reflects the item's
                            // horizontal position.
                            val rectHeader = Rect(
                                0,
                                it.top,
                                widthPixels,
                                it.bottom
                            )

                            // Picks the tail by the item's right edge. With widthPixels 1200, a
                            // right edge of 900 exceeds 800 and gives the bottom-right tail, 700
                            // exceeds 600 and gives the centre-bottom tail, and 500 gives the
                            // bottom-left tail.
                            val tailEnum = when {
                                it.right > (widthPixels * 2 / 3) -> BubbleTail.BottomRightTailMedium// right edge
                                it.right > (widthPixels / 2) -> BubbleTail.CenterBottomTailMedium// centered
                                else -> BubbleTail.BottomLeftTailMedium//left
                            }

                            showTooltip(
                                p2pSectionKey,
                                rectHeader,
                                getString(R.string.tooltip_tap_here_p2p), // L10N
                                getString(R.string.tooltip_tap_here_p2p_install), // L10N
                                tailEnum,
                                TooltipAnchor.CenterTop,
                                alignment = TooltipAlignment.TopEnd,
                                offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp))
                            )
                        } else {
                            // CENTER (LEFT/RIGHT) tooltip
                            val placeTooltipOnSameSideAsRect = it.right < (widthPixels / 2)
                            // With widthPixels 1080, a right edge of 500 is below 540, so the left
                            // tail is paired with the CenterRight anchor. A right edge of 600
                            // gives the right tail with the CenterLeft anchor; tail and anchor
                            // always flip together.
                            val tailEnum = if (placeTooltipOnSameSideAsRect)
                                BubbleTail.CenterLeftTailMedium
                            else
                                BubbleTail.CenterRightTailMedium

                            val tailX = if (placeTooltipOnSameSideAsRect)
                                TooltipAnchor.CenterRight
                            else
                                TooltipAnchor.CenterLeft

                            // Here the tooltip anchors to the item's own rect, shifted by negative
                            // offsets.
                            showTooltip(
                                p2pSectionKey,
                                it,
                                getString(R.string.tooltip_tap_here_p2p), // L10N
                                getString(R.string.tooltip_tap_here_p2p_install), // L10N
                                tailEnum,
                                tailX,
                                alignment = TooltipAlignment.BottomEnd,
                                offset = PointF(
                                    resources.getDimensionDpById(R.dimen._neg12dp),
                                    resources.getDimensionDpById(R.dimen._neg8dp)
                                )
                            )

                        }
                    }
                }
            }

            // Runs right after the highlight request is made, without waiting for its callback, so
            // the pending step is recorded even when there is no host.
            viewModel.setPendingP2PStep(id)

        }

        /**
         * Removes the highlights and, through clearPendingCallbacks, the tooltip views added by
         * showTooltip.
         */
        override fun hide() {
            highlightOverlay.clear()
            clearPendingCallbacks()
        }

        // HighlightListener
        override fun onOverlayDismissed() {
            super.onOverlayDismissed()
        }

        /**
         * Only the item highlight reacts here; the header uses a different id and is not
         * clickable, so taps reported for any other id are ignored.
         */
        override fun onHighlightClick(id: String) {
            if (p2pSectionKey != id) {
                return
            }

            // Re-queries the views instead of reusing the earlier highlight, so a tap after the
            // item has left the view tree ends the tutorial through onStepTimeout instead of
            // clicking a stale view.
            getRequiredViews()
                .firstOrNull { it.id == id }
                ?.view
                ?.let { viewRef ->
                    showNextStep()
                    viewModel.setP2PStep(this@P2PStepGroup.id)
                    analyticsManager.logTutorialNext(this@P2PStepGroup.id)
                    // If the weak reference has been cleared, clickableLayout is null, so no click
                    // is replayed but the dialog is still dismissed.
                    val clickableLayout = viewRef.get()?.findViewById<View>(R.id.clickable_layout)
                    var onClickedCalled = false
                    // The host's feature click handler is tried first with the AutoLaunchTooltip
                    // screen kind. A plain performClick is the fallback when the host is missing
                    // or returns false.
                    if (clickableLayout != null) {
                        onClickedCalled = getHostController()?.performFeatureAppClicked(
                            clickableLayout,
                            ScreenKind.AutoLaunchTooltip
                        ) == true
                    }
                    if (!onClickedCalled && clickableLayout != null) {
                        clickableLayout.performClick()
                    }
                    // end tutorial
                    dismissAllowingStateLoss()
                }
                // view no longer exists, end tutorial
                ?: this@P2PTutorialDialog.onStepTimeout(this@P2PStepGroup.id, id)
        }
    }

    /**
     * Yields the featured fragment only when the dialog is attached to a MainActivity; any other
     * activity, or none, gives null, which turns every host call into a no-op.
     */
    private fun getHostController() = activity.let {
        if (it is MainActivity) {
            it.getFeaturedFragment()
        } else null
    }

    /**
     * Bundle.getString returns the default both when the key is missing and when null was stored,
     * so newInstance(null, ...) starts at the first step.
     */
    private fun getStartingStepId(): String? {
        return arguments?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)
    }

    /**
     * Returns 1 whenever arguments exist without this key, so the currentStepIndex fallback in
     * showTooltip applies only when there are no arguments at all.
     */
    private fun getStartStepNum() : Int? {
        return arguments?.getInt(EXTRA_START_STEP_NUM, 1)
    }

    /**
     * Falls back to 4 both when the key is absent and when there are no arguments.
     */
    private fun getTotalSteps() : Int {
        return arguments?.getInt(EXTRA_TOTAL_STEPS, 4) ?: 4// default to 4 total
    }

    override fun onHighlightClick(id: String) {
        (currentStep as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id)
    }

    override fun onOverlayDismissed() {
        (currentStep as? HighlightOverlayView.HighlightListener)?.onOverlayDismissed()
    }

    /**
     * A tooltip content event is handled as a highlight tap with the same id, so an id matching
     * the item's section key triggers the real click.
     */
    override fun onContent(id: String) {
        currentStep?.let {
            (it as? HighlightOverlayView.HighlightListener)
        }?.onHighlightClick(id)
    }

    /**
     * Shows the debug toast only when the host is a BaseDialogActivity; otherwise the branch does
     * nothing. It then marks tap-to-install and dismisses, the same end state as onSkip but
     * without the skip analytics event.
     */
    override fun onStepTimeout(stepId: String, viewId: String) {
        activity.let { hostActivity ->
            if (hostActivity is BaseDialogActivity) {
                hostActivity.debugToast(
                    "View '$viewId' of '$stepId' can no longer be found on view tree. Dismissing tutorial"
                )
            } else {
                null
            }
        }
        viewModel.markTapToInstall()
        dismissAllowingStateLoss()
    }

    override fun onSkip(id: String) {
        viewModel.markTapToInstall()
        analyticsManager.logTutorialSkip(id)
        dismissAllowingStateLoss()
    }

    /**
     * Adds a tooltip anchored to [anchorRect] to the highlight overlay.
     *
     * @param fadeMs Delay passed to the tooltip for hiding itself
     */
    private fun showTooltip(
        tooltipId: String,
        anchorRect: Rect,
        titleText: String,
        bodyText: String,
        tail: BubbleTail,
        anchor: TooltipAnchor,
        alignment: TooltipAlignment,
        fadeMs: Long = 0L,
        offset: PointF = PointF(0f, 0f),
        mirrorTailForRtl: Boolean = false
    ) {
        // The counter reads "start / total"; for example, newInstance(id, 2, null) gives "2 / 4".
        Logger2.d("showTooltip: anchorRect=$anchorRect")
        highlightOverlay
            .addView(
                createTutorialTooltipView(
                    requireContext(),
                    anchorRect,
                    tail,
                    tooltipId,
                    TooltipTextBody(
                        titleText,
                        bodyText,
                        "${getStartStepNum() ?: (currentStepIndex + 1)} / ${getTotalSteps()}"
                    ),
                    anchor,
                    offset,
                    alignment,
                    fadeMs,
                    this,
                    mirrorTailForRtl
                )
            )
    }

    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        // toList copies the tooltip children first, because removing views while walking the live
        // children sequence would shift indices and skip entries.
        highlightOverlay.children.filter { it is TutorialTooltipView }.toList().forEach {
            highlightOverlay.removeView(it)
        }
    }

    override fun onAttach(context: Context) {
        // Injection must come before super.onAttach and any use of viewModel, since the factory
        // property is lateinit.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Makes the dialog non-cancelable, so back presses and outside taps do not dismiss it.
        isCancelable = false // To disable tap to dismiss
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the dialog after the view is destroyed so the overlay stops calling back into
        // it; onViewCreated sets the listener again when the view is recreated.
        highlightOverlay.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses let, not ?.let, so a missing current step stores null, and restore then falls back
        // to the starting step.
        currentStep?.id.let {
            outState.putString(BUNDLE_KEY_CURRENT_STEP_ID, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        highlightOverlay.setListener(this)

        /**
         * Recover the current step position from saved state
         */
        val savedStateStepId = savedInstanceState?.getString(BUNDLE_KEY_CURRENT_STEP_ID)
        Logger2.i("onViewCreated: currentStepId=$savedStateStepId, startingStepId=${getStartingStepId()}")
        if (null != savedStateStepId) {
            // A restored step is shown after 2500 ms, while a fresh start is only posted to the
            // next turn of the message loop.
            val stepNum = 2500L
            hideHandler.postDelayed({
                showStep(
                    steps.indexOfFirst { step ->
                        step.id == savedStateStepId
                    }
                )
            }, stepNum)
        } else {
            // Posting defers the first showStep until the current view setup has returned.
            hideHandler.post {
                showStep(steps.indexOfFirst { it.id == getStartingStepId() })
            }
        }
    }

    companion object {
        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"
        /**
         * Used to track the starting steps number when showing "current step / total steps"
         */
        private const val EXTRA_START_STEP_NUM = "EXTRA_START_STEP_NUM"
        private const val EXTRA_TOTAL_STEPS = "EXTRA_TOTAL_STEPS"
        private const val BUNDLE_KEY_CURRENT_STEP_ID = "BUNDLE_KEY_CURRENT_STEP_ID"

        /**
         * @param startStartingStepId The starting step (scrolls it into view)
         * @param startStepNum The starting step number used when showing "current step / total steps"
         * @param totalSteps The total number of steps ('/ total steps')
         */
        fun newInstance(startStartingStepId: String?, startStepNum: Int?, totalSteps: Int?): P2PTutorialDialog {
            // The step number and total are put only when non-null, so the getters' defaults of 1
            // and 4 apply otherwise. The starting id is always put, even when it is null.
            val args = Bundle().apply {
                putString(EXTRA_STARTING_STEP_ID, startStartingStepId)
                startStepNum?.let {
                    putInt(EXTRA_START_STEP_NUM, it)
                }
                totalSteps?.let {
                    putInt(EXTRA_TOTAL_STEPS, it)
                }
            }
            return P2PTutorialDialog().apply {
                arguments = args
            }
        }
    }
}

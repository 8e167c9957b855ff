/*
 * Runs a six-step guided walkthrough as a non-cancelable dialog over MainActivity. It highlights,
 * in turn, navigation items, discover sections, a HUD coin and reward tiles. Each inner step finds
 * its target views, asks the base GuidedTutorialFragment to highlight them, then adds a tooltip to
 * the shared highlightOverlay. Overlay clicks reach this fragment and are passed on to whichever
 * step is current. A step that accepts a click advances with showNextStep, records progress in
 * SilverTutorialViewModel and logs analytics; a target that cannot be found ends the tutorial
 * through onStepTimeout. The current step id is saved with instance state and used after
 * recreation to resume at the matching step.
 */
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
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logTutorialLabelCompleted
import app.analytics.logTutorialNext
import app.analytics.logTutorialSkip
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.dialog2.BaseDialogActivity
import app.ui.extensions.getDimensionDp as getDimensionDpById
import com.daltanor.cortex.R
import com.daltanor.cortex.models.toHeaderKey
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import logging.Logger2
import tutorial.BubbleTail
import tutorial.GuidedTutorialFragment
import tutorial.GuidedTutorialStep
import tutorial.RequiredHighlight
import tutorial.TooltipAlignment
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TooltipTextBody
import tutorial.TutorialListener
import tutorial.TutorialStep
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView

/**
 * Acts as both the overlay's highlight listener and the tooltips' TutorialListener, so every tap
 * and skip lands here first before the current step or the dismiss logic sees it.
 */
class TutorialDialogFragment : GuidedTutorialFragment(), HighlightOverlayView.HighlightListener,
    TutorialListener {
    /**
     * Filled by the injection in onAttach, so it must not be read before the fragment is attached.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Created through the injected factory on first access, which therefore has to come after
     * onAttach has run the injection.
     */
    private val viewModel: SilverTutorialViewModel by viewModels { viewModelFactory }

    /**
     * Each step is created once per fragment instance; being inner classes, steps read this
     * fragment's overlay, handler, resources and view model directly.
     */
    private val discoverStep = DiscoverStep()
    private val offerwallStep = OfferwallStep()
    private val p2pStep = P2pStep()
    private val silverBalanceStep = SilverBalanceStep()
    private val rewardsTabStep = RewardsTabStep()
    private val silverCatalogsStep = SilverCatalogsStep()

    /**
     * Lazy because field initializers run inside the constructor, before newInstance assigns the
     * arguments; an eager list would never see a starting step id or the adjust flag.
     */
    override val steps: List<GuidedTutorialStep> by lazy {
        listOf(
            discoverStep, offerwallStep, p2pStep,
            silverBalanceStep, rewardsTabStep, silverCatalogsStep,
        ).run {
            // Drop the steps before the starting step, keeping the order, so the step count starts from it
            if (isAdjustTotalSteps && startingStepId != null && startingStepId != first().id) {
                // Works on a mutable copy so the step order is kept while leading entries are
                // removed. Example: starting id TapSilverBalance with the flag on leaves three
                // steps (silver balance, rewards tab, silver catalogs), so tooltips count "1 / 3".
                this.toMutableList().apply {
                    // The isNotEmpty check stops first() from throwing when the id matches no
                    // step; in that case every step is removed and the list ends up empty.
                    while (isNotEmpty() && first().id != startingStepId) {
                        removeAt(0)
                    }
                }
            } else {
                this
            }
        }
    }

    /**
     * Tries to get the discover fragment instance if possible.
     * Used when trying to access discover views
     */
    private fun findDiscoverFragment(): DiscoverFragment? {
        // Returns null when the host is not MainActivity or has no featured fragment; steps then
        // find no views, and the caller decides what an empty highlight list means.
        return (activity as? MainActivity)?.getFeaturedFragment()
    }

    /**
     * Tries to get the rewards fragment instance if possible,
     * Used when trying to access rewards views.
     */
    private fun findRewardsFragment(): RewardsFragment? {
        return (activity as? MainActivity)?.rewardsFragment
    }

    /**
     * Written by newInstance; null when no starting step was passed or there are no arguments.
     */
    private val startingStepId: String?
        get() = arguments?.getString("EXTRA_STARTING_STEP_ID")

    /**
     * Both a missing arguments bundle and a missing key give false, so by default the full list of
     * six steps is kept.
     */
    private val isAdjustTotalSteps: Boolean
        get() = arguments?.getBoolean("EXTRA_IS_ADJUST_TOTAL_STEPS", false) ?: false

    /**
     * Turns a step id into a position in the current steps list; onViewCreated uses it both for
     * the restored id and for the starting id.
     */
    private fun findStepIndex(stepName: String?): Int {
        // A stored name of TapSilverCatalogs resumes at the rewards tab step. The catalogs step's
        // real id, TapSilverCatalogsInRewards, is not remapped and resolves to its own index.
        val newStepName = if (stepName == "TapSilverCatalogs") "ClickRewardsTab" else stepName
        val index = steps.indexOfFirst { step ->
            step.id == newStepName
        }

        // A null or unknown name falls back to index 0, the first entry of the possibly trimmed
        // list. For example, newInstance() with no arguments starts at the discover tab step.
        return when {
            index != -1 -> index
            else -> 0
        }
    }

    /**
     * Builds a tooltip view and adds it as a child of the overlay, where it stays until
     * clearPendingCallbacks removes it. The counter text is the current index plus one over the
     * step count, so index 2 of six steps shows "3 / 6". Passing this as listener routes the
     * tooltip's skip and content taps to onSkip and onContent.
     */
    @Suppress("LongParameterList")
    private fun showTooltip(
        tutId: String,
        anchorRect: Rect,
        title: String,
        subtitle: String,
        bubbleTail: BubbleTail,
        tooltipAnchor: TooltipAnchor,
        tooltipAlignment: TooltipAlignment,
        hideDelayMs: Long = 0L,
        anchorGap: PointF = PointF(0f, 0f),
        moveTowardEdge: Boolean = true,
    ) {
        Logger2.d("showTooltip: anchorRect=$anchorRect")

        highlightOverlay.addView(
            requireContext().createTutorialTooltipView(
                anchorRect = anchorRect,
                bubbleTail = bubbleTail,
                tutId = tutId,
                tooltipTextBody = TooltipTextBody(
                    title, subtitle,
                    "${currentStepIndex + 1} / ${steps.size}"
                ),
                tooltipAnchor = tooltipAnchor,
                anchorGap = anchorGap,
                tooltipAlignment = tooltipAlignment,
                targetViewRadius = hideDelayMs,
                listener = this,
                moveTowardEdge = moveTowardEdge
            )
        )
    }

    override fun onHighlightClick(id: String) {
        // Forward clicks on the highlight overlay to the current step
        (currentStep as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id)
    }

    override fun onContent(id: String) {
        // Taps are handled the same way as clicks by the current step
        (currentStep as? HighlightOverlayView.HighlightListener)?.onHighlightClick(id)
    }


    /**
     * Extends the base cleanup by removing every tooltip view from the overlay; each step's hide
     * relies on this to drop the previous step's bubble.
     */
    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()

        // toList takes a snapshot first, because removing views while walking the live children
        // sequence shifts the indexes and would skip some tooltips.
        highlightOverlay.children.filter { it is TutorialTooltipView }.toList().forEach {
            highlightOverlay.removeView(it)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both injected fields are set before any later
        // lifecycle callback reads them.
        AppComponentHolder.getComponent().inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the base class's view unchanged and only sets isCancelable, so back presses and
        // outside taps cannot dismiss the walkthrough.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // The user cannot cancel the tutorial dialog
            this@TutorialDialogFragment.isCancelable = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener set in onViewCreated so taps arriving after the view is torn down
        // are not delivered to this fragment.
        highlightOverlay.setListener(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // isRegistered comes from the base class; only when it is false does dismissal ask
        // MainActivity to reload its main view model data.
        if (!isRegistered) {
            (activity as? MainActivity)?.apply {
                reloadMainViewModelData()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores null when no step is showing; onViewCreated then treats the fragment as freshly
        // started and uses startingStepId instead.
        outState.putString("BUNDLE_KEY_CURRENT_STEP_ID", currentStep?.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before any step is shown, so clicks on the first step's highlights already
        // reach onHighlightClick.
        highlightOverlay.setListener(this)

        val stepId: String? = savedInstanceState?.getString("BUNDLE_KEY_CURRENT_STEP_ID")

        Logger2.i("onViewCreated: currentStepId=$stepId, startingStepId=$startingStepId")

        // The restored id is looked up in the steps list, which may be trimmed. A restored TapP2P
        // with the flag on therefore maps to index 0, not 2.
        if (stepId != null) {
            // Restored after recreation: give the views time to appear before resuming the step
            hideHandler.postDelayed({
                showStep(findStepIndex(stepId))
            }, 2500)
        } else {
            // Posting defers showStep until after onViewCreated returns, so the dialog's view is
            // in place before the first highlight is measured.
            hideHandler.post {
                showStep(findStepIndex(startingStepId))
            }
        }
    }

    /**
     * Marks the catalog tutorial complete on any skip, from any step, so skipping counts the same
     * as finishing.
     */
    override fun onSkip(id: String) {
        viewModel.completeCatalogTutorial()

        // Only on the last step, whose show switched to the rewards tab, does skipping send the
        // user back to the featured tab.
        if (currentStepIndex == steps.size - 1) {
            (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
        }

        analyticsManager.logTutorialSkip(id)

        // Allowing state loss lets the skip dismiss the dialog even if the host has already saved
        // its state.
        dismissAllowingStateLoss()
    }

    /**
     * Reached from the base class when a highlighted view disappears, and from each step when a
     * clicked id no longer has a live view. The toast only appears when the host is a
     * BaseDialogActivity.
     */
    override fun onStepTimeout(stepId: String, viewId: String) {
        (activity as? BaseDialogActivity)?.debugToast(
            "View '$viewId' of '$stepId' can no longer be found on view tree. Dismissing tutorial"
        )

        // A vanished view also marks the tutorial complete, so the walkthrough ends rather than
        // waiting for the view to return.
        viewModel.completeCatalogTutorial()

        dismissAllowingStateLoss()
    }

    /**
     * Discover tutorial step which asks user to click the discover menu first
     */
    inner class DiscoverStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        /**
         * id is the step name stored in the view model and matched by findStepIndex; targetKey is
         * the highlight id that overlay clicks are compared against.
         */
        override val id: String = "ClickDiscoverTab"

        private val targetKey = "discoverTab"

        override fun getFragment(): GuidedTutorialFragment? = this@TutorialDialogFragment

        override val stepId: String get() = targetKey

        /**
         * Rebuilt on each call from the live view tree, so it reflects whether the nav item exists
         * right now; the list is empty when the host is not MainActivity.
         */
        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()

            // The discover nav item button
            (activity as? MainActivity)?.findViewById<View?>(R.id.nav_featured)?.let {
                list.add(RequiredHighlight(targetKey, WeakReference(it), isClickable = true))
            }

            return list
        }

        override fun show() {
            // The callback runs once highlighting is done; the tooltip anchors to the first
            // highlighted rect. On large screens it sits above the nav item, otherwise to its
            // left.
            highlightRequiredViews {
                highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {
                    showTooltip(
                        tutId = targetKey,
                        anchorRect = it,
                        title = getString(R.string.tooltip_discover_title),
                        subtitle = getString(R.string.tooltip_discover_subtitle),
                        bubbleTail = if (isLargeScreen) {
                            BubbleTail.BottomLeftTailSmall
                        } else {
                            BubbleTail.CenterRightTailSmall
                        },
                        tooltipAnchor = if (isLargeScreen) {
                            TooltipAnchor.CenterTop
                        } else {
                            TooltipAnchor.CenterLeft
                        },
                        anchorGap = if (isLargeScreen) {
                            PointF(
                                resources.getDimensionDpById(R.dimen._60dp),
                                resources.getDimensionDpById(R.dimen._16dp)
                            )
                        } else {
                            PointF(resources.getDimensionDpById(R.dimen._32dp), 0f)
                        },
                        tooltipAlignment = if (isLargeScreen) {
                            TooltipAlignment.TopEnd
                        } else {
                            TooltipAlignment.BottomEnd
                        },
                        hideDelayMs = 3000L,
                        moveTowardEdge = isLargeScreen
                    )
                }
                // Recorded inside the highlight callback, so the step name is only stored after
                // the highlight has been drawn.
                viewModel.setCurrentStepName(id)
            }
        }

        override fun hide() {
            highlightOverlay.clear()
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            // Ignores clicks on any other highlight id, leaving the step in place.
            if (targetKey != id) return

            // Looks the view up again at click time instead of reusing what show found; if the nav
            // item has gone, the tutorial ends through onStepTimeout.
            val highlight = getRequiredViews().find { it.id == id } ?: run {
                onStepTimeout(this.id, id)
                return
            }

            val viewReference = highlight.view ?: run {
                onStepTimeout(this.id, id)
                return
            }

            // Forwards the tap to the real nav item, so the discover tab opens underneath the
            // overlay before the next step looks for discover sections.
            viewReference.get()?.performClick()
            showNextStep()
            // Stores the id of the step just completed, then logs the advance under that same id.
            viewModel.setCurrentStepId(this.id)
            analyticsManager.logTutorialNext(this.id)
        }
    }

    /**
     * Highlights the first child of the discover section keyed "tj" and advances when it is
     * tapped, without forwarding the tap to the view.
     */
    inner class OfferwallStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        override val id: String = "TapOfferwall"

        private val targetKey = "offerwall"
        /**
         * Used for a whole-screen highlight placed while the page is still scrolling to the
         * section.
         */
        private val fullscreenKey = "fullscreen"

        override fun getFragment(): GuidedTutorialFragment? = this@TutorialDialogFragment

        override val stepId: String get() = targetKey

        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()

            // Needs the section to be a ViewGroup with at least one child; otherwise the list is
            // empty and no target is highlighted.
            findDiscoverFragment()?.findSectionView("tj")?.let { view ->
                (view as? ViewGroup)?.children?.firstOrNull()?.let { child ->
                    list.add(RequiredHighlight(targetKey, WeakReference(child), isClickable = true))
                }
            }

            return list
        }

        override fun show() {
            (findDiscoverFragment()?.findSectionView("tj") as? RecyclerView)?.apply {
                smoothScrollToPosition(0)
            }

            // The 500 ms delay gives that scroll time to start before the page itself is moved and
            // measured.
            hideHandler.postDelayed({
                highlightOverlay.highlight(fullscreenKey,  false)

                // Both arguments from the scroll callback are ignored; the callback only triggers
                // highlighting once the section is in place.
                val onScrolled: (Int, View?) -> Unit = { _, _ ->
                    highlightRequiredViews {
                        highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {
                            showTooltip(
                                tutId = targetKey,
                                anchorRect = it,
                                title = getString(R.string.tooltip_offerwall_title),
                                subtitle = getString(R.string.tooltip_offerwall_subtitle),
                                bubbleTail = BubbleTail.BottomLeftTailLarge,
                                tooltipAnchor = TooltipAnchor.CenterTop,
                                anchorGap = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                                tooltipAlignment = TooltipAlignment.TopEnd
                            )
                        }
                    }
                }

                if (isLargeScreen) {
                    // On large screens the page jumps to the top and the highlight runs at once,
                    // without waiting for a scroll callback.
                    findDiscoverFragment()?.scrollToTop()
                    onScrolled(0, null)
                } else {
                    // A page already at the top scrolls with no offset; otherwise the _neg300dp
                    // dimension is used as offset. Up to 10 attempts, 500 ms apart, give the
                    // section about five seconds to appear.
                    val offset = if (findDiscoverFragment()?.isScrolledToTop() == true) {
                        0
                    } else {
                        resources.getDimensionDpById(R.dimen._neg300dp).toInt()
                    }
                    findDiscoverFragment()?.scrollToSectionByKey(
                        "tj",
                        offset = offset,
                        smoothScroll = false,
                        maxAttempts = 10,
                        attemptDelayMs = 500L,
                        onScrolled = onScrolled
                    )
                }
                // Recorded when the delayed block runs, 500 ms after show, not when show is
                // called.
                viewModel.setCurrentStepName(id)
            }, 500)
        }

        override fun hide() {
            highlightOverlay.clear()
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            if (targetKey != id) return

            val highlight = getRequiredViews().find { it.id == id } ?: run {
                onStepTimeout(this.id, id)
                return
            }

            // Unlike the tab steps, only the presence of the view is checked; the tap itself is
            // not forwarded.
            if (highlight.view == null) {
                onStepTimeout(this.id, id)
                return
            }

            showNextStep()
            viewModel.setCurrentStepId(this.id)
            analyticsManager.logTutorialNext(this.id)
        }
    }

    /**
     * Highlights the "p2p" discover section, plus its header on large screens, and advances when
     * the section is tapped.
     */
    inner class P2pStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        override val id: String = "TapP2P"

        private val targetKey = "p2p"
        /**
         * Only added on large screens; clicks under this key are ignored by onHighlightClick,
         * which accepts targetKey alone.
         */
        private val headerKey = "p2pHeader"

        override fun getFragment(): GuidedTutorialFragment? = this@TutorialDialogFragment

        override val stepId: String get() = targetKey

        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()

            // Large screens add the header first and then the whole section; other screens
            // highlight only the section's first child, under the same ViewGroup rule as the
            // offerwall step.
            if (isLargeScreen) {
                findDiscoverFragment()?.findSectionView(toHeaderKey(targetKey))?.let {
                    list.add(RequiredHighlight(headerKey, WeakReference(it), isClickable = true))
                }
                findDiscoverFragment()?.findSectionView(targetKey)?.let {
                    list.add(RequiredHighlight(targetKey, WeakReference(it), isClickable = true))
                }
            } else {
                findDiscoverFragment()?.findSectionView(targetKey)?.let { view ->
                    (view as? ViewGroup)?.children?.firstOrNull()?.let { child ->
                        list.add(
                            RequiredHighlight(
                                targetKey,
                                WeakReference(child),
                                isClickable = true
                            )
                        )
                    }
                }
            }

            return list
        }

        override fun show() {
            // Scrolls without animation and retries up to 5 times, 1000 ms apart, before the
            // callback highlights the views and shows the tooltip.
            findDiscoverFragment()?.scrollToSectionByKey(
                targetKey,
                smoothScroll = false,
                maxAttempts = 5,
                attemptDelayMs = 1000L
            ) { _, _ ->
                highlightRequiredViews {
                    highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {
                        showTooltip(
                            tutId = targetKey,
                            anchorRect = it,
                            title = getString(R.string.tooltip_p2p_title),
                            subtitle = getString(R.string.tooltip_p2p_subtitle),
                            bubbleTail = if (isLargeScreen) {
                                BubbleTail.BottomRightTailLarge
                            } else {
                                BubbleTail.CenterLeftTailLarge
                            },
                            tooltipAnchor = if (isLargeScreen) {
                                TooltipAnchor.CenterTop
                            } else {
                                TooltipAnchor.CenterRight
                            },
                            anchorGap = if (isLargeScreen) {
                                PointF(0f, resources.getDimensionDpById(R.dimen._20dp))
                            } else {
                                PointF(
                                    resources.getDimensionDpById(R.dimen._neg12dp),
                                    resources.getDimensionDpById(R.dimen._neg8dp)
                                )
                            },
                            tooltipAlignment = if (isLargeScreen) {
                                TooltipAlignment.TopEnd
                            } else {
                                TooltipAlignment.BottomEnd
                            }
                        )
                    }
                }
            }

            // Set right away, before the scroll callback has run, so the name is stored even if
            // the section is never reached.
            viewModel.setCurrentStepName(id)
        }

        override fun hide() {
            highlightOverlay.clear()
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            if (targetKey != id) return

            val highlight = getRequiredViews().find { it.id == id } ?: run {
                onStepTimeout(this.id, id)
                return
            }
            if (highlight.view == null) {
                onStepTimeout(this.id, id)
                return
            }

            showNextStep()
            viewModel.setCurrentStepId(this.id)
            analyticsManager.logTutorialNext(this.id)
        }

    }

    /**
     * Highlights both the HUD and its silver coin; a tap on either one advances the walkthrough.
     */
    inner class SilverBalanceStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        override val id: String = "TapSilverBalance"

        private val targetKey = "silverBalance"
        /**
         * The whole HUD is also accepted as a tap target, so taps near the coin still count.
         */
        private val hudKey = "cortexHudView"

        override fun getFragment(): GuidedTutorialFragment? = this@TutorialDialogFragment

        override val stepId: String get() = targetKey

        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()

            // The HUD is added before the coin, so it comes first in the list and the tooltip
            // cannot simply use the first rect.
            activity?.findViewById<View?>(R.id.chv_hud)?.let {
                list.add(RequiredHighlight(hudKey, WeakReference(it), isClickable = true))
            }
            activity?.findViewById<View?>(R.id.iv_silver_coin_hud)?.let {
                list.add(RequiredHighlight(targetKey, WeakReference(it), isClickable = true))
            }

            return list
        }

        override fun show() {
            // Scrolls the discover page to the top so the HUD is in its resting position before
            // the delayed highlight 250 ms later.
            findDiscoverFragment()?.scrollToTop()

            hideHandler.postDelayed({
                highlightRequiredViews {
                    // Picks the rect whose id equals stepId (the coin's key), which anchors the
                    // bubble below the coin rather than the HUD.
                    highlightOverlay.highlightItemList
                        .find { it.id == stepId }?.rect?.let {
                        showTooltip(
                            tutId = targetKey,
                            anchorRect = it,
                            title = getString(R.string.tooltip_silver_title),
                            subtitle = getString(R.string.tooltip_silver_subtitle),
                            bubbleTail = BubbleTail.TopLeftTailMedium,
                            tooltipAnchor = TooltipAnchor.CenterBottom,
                            anchorGap = if (isLargeScreen) {
                                PointF(
                                    resources.getDimensionDpById(R.dimen._80dp),
                                    0f
                                )
                            } else {
                                PointF(
                                    resources.getDimensionDpById(R.dimen._80dp),
                                    resources.getDimensionDpById(R.dimen._neg12dp)
                                )
                            },
                            tooltipAlignment = TooltipAlignment.BottomEnd,
                            moveTowardEdge = isLargeScreen
                        )
                    }
                }
            }, 250)
            viewModel.setCurrentStepName(id)
        }

        override fun hide() {
            highlightOverlay.clear()
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            if (targetKey != id && hudKey != id) return

            // Both failure paths end the tutorial: an id with no current entry, and an entry whose
            // view reference is null.
            getRequiredViews().find { it.id == id }?.let {
                it.view ?: run {
                    onStepTimeout(this.id, id)
                    return
                }
            } ?: run {
                onStepTimeout(this.id, id)
                return
            }

            showNextStep()
            viewModel.setCurrentStepId(this.id)
            analyticsManager.logTutorialNext(this.id)
        }
    }

    inner class RewardsTabStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        /**
         * This is also the index that a stored TapSilverCatalogs name resumes at, through
         * findStepIndex.
         */
        override val id: String = "ClickRewardsTab"

        private val targetKey = "rewardsTab"

        override fun getFragment(): GuidedTutorialFragment? = this@TutorialDialogFragment

        override val stepId: String get() = targetKey

        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()

            (activity as? MainActivity)?.findViewById<View?>(R.id.nav_rewards)?.let {
                list.add(RequiredHighlight(targetKey, WeakReference(it), isClickable = true))
            }

            return list
        }

        override fun show() {
            highlightRequiredViews {
                highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {
                    showTooltip(
                        tutId = targetKey,
                        anchorRect = it,
                        title = getString(R.string.tooltip_rewards_title),
                        subtitle = getString(R.string.tooltip_rewards_subtitle_new),
                        bubbleTail = if (isLargeScreen) {
                            BubbleTail.BottomRightTailMedium
                        } else {
                            BubbleTail.CenterRightTailSmall
                        },
                        tooltipAnchor = if (isLargeScreen) {
                            TooltipAnchor.CenterTop
                        } else {
                            TooltipAnchor.CenterLeft
                        },
                        anchorGap = if (isLargeScreen) {
                            // On large screens the horizontal gap is six times the _neg12dp
                            // dimension, moving the bubble further sideways from the nav item than
                            // a single step of that size.
                            PointF(
                                resources.getDimensionDpById(R.dimen._neg12dp) * 6f,
                                resources.getDimensionDpById(R.dimen._16dp)
                            )
                        } else {
                            PointF(
                                resources.getDimensionDpById(R.dimen._32dp),
                                0f
                            )
                        },
                        tooltipAlignment = TooltipAlignment.TopEnd,
                        moveTowardEdge = isLargeScreen
                    )
                }
                viewModel.setCurrentStepName(id)
            }
        }

        override fun hide() {
            highlightOverlay.clear()
            clearPendingCallbacks()
        }

        override fun onHighlightClick(id: String) {
            if (targetKey != id) return

            val highlight = getRequiredViews().find { it.id == id } ?: run {
                onStepTimeout(this.id, id)
                return
            }

            val viewReference = highlight.view ?: run {
                onStepTimeout(this.id, id)
                return
            }

            // The forwarded tap opens the rewards tab before the final step looks for the rewards
            // fragment's views.
            viewReference.get()?.performClick()
            showNextStep()
            viewModel.setCurrentStepId(this.id)
            analyticsManager.logTutorialNext(this.id)
        }
    }

    /**
     * Final step: highlights the rewards search-and-filter header, and on large screens each
     * catalog tile; a tap on any of them finishes the tutorial.
     */
    inner class SilverCatalogsStep : TutorialStep(), HighlightOverlayView.HighlightListener {
        override val id: String = "TapSilverCatalogsInRewards"

        private val targetKey = "silverCatalogs"
        private val headerKey = "silverCatalogsHeader"

        override fun getFragment(): GuidedTutorialFragment? = this@TutorialDialogFragment

        /**
         * Unlike the other steps, stepId is the header key, matching the tutId the tooltip is
         * created with.
         */
        override val stepId: String get() = headerKey

        override fun getRequiredViews(): List<RequiredHighlight> {
            val list = mutableListOf<RequiredHighlight>()

            // The header view is added first, so it is the entry the tooltip anchors to.
            findRewardsFragment()?.findRewardViewByTag("REWARDS_SEARCH_AND_FILTER_ID")
                ?.let { rewardsView ->
                    list.add(
                        RequiredHighlight(
                            headerKey,
                            WeakReference(rewardsView),
                            isClickable = true
                        )
                    )
                }

            // Every tile is added under the same targetKey, so several entries share one id; a
            // click lookup with find returns the first one.
            if (isLargeScreen) {
                // tiles will be tapped
                findRewardsFragment()?.getCatalogIdsForTiles()?.forEach { catalogId ->
                    findRewardsFragment()?.findRewardViewByTag(catalogId)?.let { catalogView ->
                        list.add(
                            RequiredHighlight(
                                targetKey,
                                WeakReference(catalogView),
                                isClickable = true
                            )
                        )
                    }
                }
            }
            Logger2.i("TapSilverCatalogs list size: ${list.size}")
            return list
        }

        override fun show() {
            (activity as? MainActivity)?.selectNavItem(R.id.nav_rewards)

            findRewardsFragment()?.scrollToSearchAndInvoke({
                highlightRequiredViews {
                    highlightOverlay.highlightItemList.firstOrNull()?.rect?.let {
                        // This local shadows the field, so the tooltip's tutId is the header key
                        // rather than the tile key.
                        val targetKey = headerKey
                        showTooltip(
                            tutId = targetKey,
                            anchorRect = it,
                            title = getString(R.string.tooltip_silver_catalog_title),
                            subtitle = getString(R.string.tooltip_silver_catalog_subtitle),
                            bubbleTail = BubbleTail.CenterBottomTailMedium,
                            tooltipAnchor = TooltipAnchor.CenterTop,
                            anchorGap = if (isLargeScreen) {
                                PointF(0f, resources.getDimensionDpById(R.dimen._50dp))
                            } else {
                                PointF(0f, resources.getDimensionDpById(R.dimen._70dp))
                            },
                            tooltipAlignment = if (!isLargeScreen) {
                                TooltipAlignment.TopEnd
                            } else {
                                TooltipAlignment.TopEnd
                            }
                        )
                    }
                }

            }, 10, 250)
            viewModel.setCurrentStepName(id)
        }

        override fun hide() {
            highlightOverlay.clear()
        }

        override fun onHighlightClick(id: String) {
            // Accepts a tap on either the header or any tile; other ids are ignored.
            if (targetKey != id && headerKey != id) return

            val highlight = getRequiredViews().find { it.id == id } ?: run {
                onStepTimeout(this.id, id)
                return
            }
            if (highlight.view == null) {
                onStepTimeout(this.id, id)
                return
            }

            // After advancing and logging, a separate completion event is logged, the featured tab
            // is selected again and the dialog closes itself.
            showNextStep()
            viewModel.setCurrentStepId(this.id)
            analyticsManager.logTutorialNext(this.id)
            analyticsManager.logTutorialLabelCompleted("SilverTutorialFragment")

            (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Arguments are read lazily by the two getters. Example: newInstance("TapP2P", true) trims
         * the steps to four and starts at "1 / 4", while newInstance("TapP2P") keeps all six and
         * shows index 2 as "3 / 6".
         */
        fun newInstance(
            startingStepId: String? = null,
            isAdjustTotalSteps: Boolean = false
        ): TutorialDialogFragment {
            return TutorialDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_STARTING_STEP_ID", startingStepId)
                    putBoolean("EXTRA_IS_ADJUST_TOTAL_STEPS", isAdjustTotalSteps)
                }
            }
        }
    }
}

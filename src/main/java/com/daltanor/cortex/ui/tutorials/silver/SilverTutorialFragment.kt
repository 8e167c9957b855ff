/*
 * Runs a five-step guided tutorial over the main screen, highlighting views from the activity and
 * its featured fragment and showing a tooltip next to each highlight. Steps are fixed inner
 * classes in one ordered list. The base class shows the step at `currentStepIndex`. Clicks on the
 * overlay or on a tooltip are forwarded to the current step. A step advances only when the clicked
 * id matches its target and that view can still be found; otherwise the tutorial is skipped and
 * dismissed. The current step's id is saved with instance state, and a restored fragment resumes
 * at that step by id instead of at the starting step.
 */
package com.daltanor.cortex.ui.tutorials.silver

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.postDelayed
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToDp
import com.daltanor.cortex.models.toHeaderKey
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.GuidedTutorialFragment
import com.daltanor.cortex.ui.tutorials.HighlightMeta
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView.HighlightOverlayListener
import com.daltanor.cortex.ui.tutorials.HighlightStep
import com.daltanor.cortex.ui.tutorials.SkipPosition
import com.daltanor.cortex.ui.tutorials.Step
import com.daltanor.cortex.ui.tutorials.TooltipPosition
import com.daltanor.cortex.ui.tutorials.TooltipViewTextBody
import com.daltanor.cortex.ui.tutorials.TutorialTooltipListener
import com.daltanor.cortex.ui.tutorials.TutorialTooltipStyle
import com.daltanor.cortex.ui.tutorials.TutorialTooltipView
import com.daltanor.cortex.ui.tutorials.createTutorialTooltipView
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * A [GuidedTutorialFragment] that walks the user through the Silver features.
 */
class SilverTutorialFragment : GuidedTutorialFragment(),
    HighlightOverlayListener,
    TutorialTooltipListener {
    companion object {
        const val TAG = "SilverTutorialFragment"
        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"

        private const val BUNDLE_KEY_CURRENT_STEP_ID = "BUNDLE_KEY_CURRENT_STEP_ID"

        /**
         * The starting step id goes into the arguments even when it is null. `startingStepId` then
         * falls back to the first step, because `Bundle.getString` with a default returns the
         * default for a missing key or a null value.
         */
        fun create(startingStepId: String? = null): SilverTutorialFragment {
            return SilverTutorialFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_STARTING_STEP_ID, startingStepId)
                }
            }
        }
    }

    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * The delegate is lazy, so the factory is read only on first access. That is after `onAttach`
     * has run the injection.
     */
    private val viewModel: SilverTutorialViewModel by viewModels { viewModelFactory }

    private val tapToDiscoverTab = TapToDiscoverTab()
    private val tapOfferwall = TapOfferwall()
    private val tapP2P = TapP2P()
    private val tapSilverBalance = TapSilverBalance()
    private val tapSilverCatalogs = TapSilverCatalogs()
    /**
     * The order of this list is the order of the tutorial. Its size is the denominator of the "n /
     * total" label built in `showTooltip`.
     */
    override fun getSteps(): List<Step> = stepList
    private val stepList: List<Step> by lazy {
        listOf(
            tapToDiscoverTab,
            tapOfferwall,
            tapP2P,
            tapSilverBalance,
            tapSilverCatalogs,
        )
    }

    /**
     * Looked up again on every access. It is null when the host is not a `MainActivity`, and every
     * use is null-safe, so steps then find no section views instead of crashing.
     */
    private val discoverFragment get() = (activity as? MainActivity)?.getFeaturedFragment()
    /**
     * The step the tutorial begins at on a fresh start. With no argument it is the id of the first
     * step.
     */
    private val startingStepId get() = arguments?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)

    override fun onAttach(context: Context) {
        // Injection runs before `super.onAttach` so the `@Inject` fields are set before anything
        // in the fragment can touch them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Stops back presses and outside touches from cancelling the dialog. It can end only
        // through skip, a failed view lookup or the last step.
        isCancelable = false
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches this fragment from the overlay once the view is gone, so the overlay no longer
        // calls back into a fragment without a view.
        highlightOverlay.setListener(null)
    }

    /**
     * Overlay clicks go to whichever step is current. Every step here implements the listener, so
     * the cast only filters out steps that do not.
     */
    override fun onHighlightAreaClicked(id: String) {
        (currentStep as? HighlightOverlayListener)?.onHighlightAreaClicked(id)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves only the step id, not its index, so restoring finds the step by id. The value is
        // null when no step is current, and then the fresh-start path is taken.
        val step = currentStep
        outState.putString(BUNDLE_KEY_CURRENT_STEP_ID, step?.id)
    }

    override fun onSkipClick(id: String) {
        viewModel.onSkipClicked()
        analyticsManager.eventActionTutorialSkip(id)
        // Dismisses with state loss allowed, so skipping still works after the activity has saved
        // its state.
        dismissAllowingStateLoss()
    }

    /**
     * A tap on a tooltip's content counts the same as a tap on the highlighted view, so either one
     * advances the current step.
     */
    override fun onViewContentClick(id: String) {
        (currentStep as? HighlightOverlayListener)?.onHighlightAreaClicked(id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set before any step is shown, so clicks on the first highlight are
        // delivered.
        highlightOverlay.setListener(this)

        val stepId = savedInstanceState?.getString(BUNDLE_KEY_CURRENT_STEP_ID)
        // Both a saved bundle and a saved id are needed to resume. A new fragment, or a save made
        // while no step was current, starts from `startingStepId` instead.
        if (savedInstanceState != null && stepId != null) {
            // Resume the step saved in onSaveInstanceState
            localHandler.postDelayed(2500L) {
                val index = steps.indexOfFirst { it.id == stepId }
                currentStepIndex = index
            }
        } else {
            // Posting defers the first step until after `onViewCreated` returns.
            localHandler.post {
                val index = steps.indexOfFirst { it.id == startingStepId }
                currentStepIndex = index
            }
        }
    }

    /**
     * Highlights the step's views once the view with `requiredViewId` is among them, then calls
     * `onFindViewSuccess` with the list that was found. If the view never appears, the tutorial is
     * dismissed through `onViewNotInParent`.
     */
    private fun highlightRequiredViewWithRetries(
        step: HighlightStep,
        requiredViewId: String,
        maxRetryCount: Int = 4,
        retryDelayMs: Long = 250L,
        onFindViewSuccess: (List<HighlightMeta>) -> Unit = {},
    ) {
        // The counter is shared by the recursive posts of one call, so each call to the outer
        // function has its own budget.
        var retryCount = 0

        fun maybeHighlightViews() {
            // The check is strict. With the defaults (4 retries, 250 ms), five lookups run 250 ms
            // apart, and the sixth posted call, about 1250 ms after the first, gives up.
            if (retryCount > maxRetryCount) {
                onViewNotInParent(step.id, requiredViewId)
                return
            }

            // The lookup is rebuilt on each attempt because the target may only appear once
            // scrolling or layout has finished.
            val metaList = step.findViewsToHighlight()
            if (metaList.none { it.id == requiredViewId }) {
                // Retry - maybe we may find this view on the next try
                retryCount++

                localHandler.postDelayed(retryDelayMs) {
                    maybeHighlightViews()
                }
                return
            }

            // All views found are highlighted, not only the required one, and the counter is reset
            // before the callback runs.
            highlightOverlay.highlightViews(metaList)
            retryCount = 0
            onFindViewSuccess(metaList)
        }

        maybeHighlightViews()
    }

    /**
     * Used whenever a step's target view cannot be found. It records a skip and closes the
     * tutorial, the same way a user skip does, but without the skip analytics event.
     */
    private fun onViewNotInParent(stepId: String, requireViewId: String) {
        (activity as? BaseActivity)?.debugToast("View '$stepId' of '$requireViewId' can no longer be found on view tree. Dismissing tutorial")
        viewModel.onSkipClicked()
        dismissAllowingStateLoss()
    }

    /**
     * Step 1: Visit the Discover Tab
     */
    inner class TapToDiscoverTab : HighlightStep, HighlightOverlayListener {
        override fun getId() = "ClickDiscoverTab"
        private val discoverTabId = "discoverTab"

        /**
         * Returns an empty list when the host is not a `MainActivity` or has no featured-tab view.
         */
        override fun findViewsToHighlight(): List<HighlightMeta> {
            return mutableListOf<HighlightMeta>().apply {
                (activity as? MainActivity)?.findViewById<View>(R.id.nav_featured)?.let { tab ->
                    add(HighlightMeta(discoverTabId, WeakReference(tab), true))
                }
            }
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearTooltip()
        }

        /**
         * Only the tab's own highlight id reacts. The view is looked up again and, if it is still
         * there, clicked so the app really switches to that tab before the tutorial advances.
         */
        override fun onHighlightAreaClicked(id: String) {
            if (discoverTabId == id) {
                val meta = findViewsToHighlight().firstOrNull { it.id == id }
                if (meta?.view != null) {
                    meta.view.get()?.performClick()

                    // `nextStep()` runs before the view model and analytics record completion of
                    // this step's id.
                    nextStep()
                    viewModel.onStepCompleted(this.id)
                    analyticsManager.eventActionTutorialNext(this.id)
                } else {
                    onViewNotInParent(this.id, id)
                }
            }
        }

        /**
         * No retries here, because the tab lives in the activity layout. The tooltip is anchored
         * to the first highlight item, and if that item has no rect, no tooltip is added.
         */
        override fun show() {
            val highlightMeta = findViewsToHighlight()
            highlightOverlay.highlightViews(highlightMeta)

            val firstHighlightItem = highlightOverlay.highlightItemList.firstOrNull()
            firstHighlightItem?.rect?.let { rect ->
                val title = getString(R.string.tooltip_discover_title)
                val body = getString(R.string.tooltip_discover_subtitle)
                val style = when {
                    isPortrait -> TutorialTooltipStyle.BottomLeftTailSmall
                    else -> TutorialTooltipStyle.CenterRightTailSmall
                }
                val position = when {
                    isPortrait -> TooltipPosition.CenterTop
                    else -> TooltipPosition.CenterLeft
                }
                val offset = when {
                    isPortrait -> PointF(resToDp(resources, R.dimen._60dp), resToDp(resources, R.dimen._16dp))
                    else -> PointF(resToDp(resources, R.dimen._32dp), 0F)
                }
                val skipPosition = if (isPortrait) SkipPosition.TopEnd else SkipPosition.BottomEnd
                // Of all the steps, only this one passes a non-zero view duration (3000 ms).
                showTooltip(discoverTabId, rect, title, body, style, position, skipPosition, 3000L, offset, isPortrait = isPortrait)
            }

            viewModel.onStepShown(id)
        }
    }

    /**
     * Step 2: Tap the TJ Offerwall
     */
    inner class TapOfferwall : HighlightStep, HighlightOverlayListener {
        /**
         * `retryCount` here belongs to this step and is reset in `hide()`. The helper's retry
         * counter is a separate local.
         */
        override fun getId() = "TapOfferwall"
        private var retryCount = 0
        private val fullscreenId = "fullscreen"
        val offerwallId = "offerwall"

        override fun findViewsToHighlight(): List<HighlightMeta> {
            return mutableListOf<HighlightMeta>().apply {
                // The target is the first child of the section keyed "tj", not the section itself.
                // If that section is not a `ViewGroup`, nothing is found.
                val tjView = discoverFragment?.findSectionView("tj") as? ViewGroup
                tjView?.children?.firstOrNull()?.let {
                    add(HighlightMeta(offerwallId, WeakReference(it), true))
                }
            }
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearTooltip()

            retryCount = 0
        }

        /**
         * The view is checked again before advancing, so a tap that lands after the section has
         * been removed dismisses the tutorial instead.
         */
        override fun onHighlightAreaClicked(id: String) {
            if (offerwallId == id) {
                val meta = findViewsToHighlight().firstOrNull { it.id == id }
                if (meta?.view != null) {
                    nextStep()
                    viewModel.onStepCompleted(this.id)
                    analyticsManager.eventActionTutorialNext(this.id)
                } else {
                    onViewNotInParent(this.id, id)
                }
            }
        }

        override fun show() {
            // A fullscreen highlight under its own id is shown while the list scrolls, before the
            // real target can be found.
            highlightOverlay.highlightFullscreen(fullscreenId, false)

            if (isPortrait) {
                discoverFragment?.scrollToTop()
            } else {
                val offset = dpToPx(resources, 64F).toInt()
                // In landscape the list scrolls to the offerwall section with a 64 dp offset
                // converted to pixels. In portrait it scrolls to the top.
                discoverFragment?.scrollToSection("tj", null, offset = offset)
            }

            // This local function shadows `show()` but is not an override. Inside it, `this` is
            // still the step, which is what the retry helper expects.
            fun show() {
                highlightRequiredViewWithRetries(this, offerwallId) {
                    val firstHighlightItem = highlightOverlay.highlightItemList.firstOrNull()
                    firstHighlightItem?.rect?.let { rect ->
                        val title = getString(R.string.tooltip_offerwall_title)
                        val body = getString(R.string.tooltip_offerwall_subtitle)
                        val style = TutorialTooltipStyle.BottomLeftTailLarge
                        val position = TooltipPosition.CenterTop
                        val offset = PointF(0F, resToDp(resources, R.dimen._20dp))
                        val skipPosition = SkipPosition.TopEnd
                        showTooltip(offerwallId, rect, title, body, style, position, skipPosition, offset = offset)
                    }
                }
            }

            // The lookup starts 500 ms after the scroll request. If the view is still missing
            // then, the retry helper keeps trying for a while.
            localHandler.postDelayed(500L) {
                show()
            }

            viewModel.onStepShown(id)
        }
    }

    /**
     * Step 3: Tap P2P
     */
    inner class TapP2P : HighlightStep, HighlightOverlayListener {
        override fun getId() = "TapP2P"
        private val p2pHeaderId = "p2pHeader"
        val p2pId = "p2p"

        override fun findViewsToHighlight(): List<HighlightMeta> {
            return mutableListOf<HighlightMeta>().apply {
                // In portrait the section header and the whole P2P section are both highlighted.
                // In landscape only the first child of the section is highlighted, and a
                // non-`ViewGroup` section gives nothing.
                if (isPortrait) {
                    discoverFragment?.findSectionView(toHeaderKey("p2p"))?.let { p2pHeader ->
                        add(HighlightMeta(p2pHeaderId, WeakReference(p2pHeader), true))
                    }
                    discoverFragment?.findSectionView("p2p")?.let { p2pView ->
                        add(HighlightMeta(p2pId, WeakReference(p2pView), true))
                    }
                } else {
                    val p2pView = discoverFragment?.findSectionView("p2p") as? ViewGroup
                    p2pView?.children?.firstOrNull()?.let {
                        add(HighlightMeta(p2pId, WeakReference(it), true))
                    }
                }
            }
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearTooltip()
        }

        /**
         * A tap on the header highlight is ignored. Only the section's id advances the step.
         */
        override fun onHighlightAreaClicked(id: String) {
            if (p2pId == id) {
                val meta = findViewsToHighlight().firstOrNull { it.id == id }
                if (meta?.view != null) {
                    nextStep()
                    viewModel.onStepCompleted(this.id)
                    analyticsManager.eventActionTutorialNext(this.id)
                } else {
                    onViewNotInParent(this.id, id)
                }
            }
        }

        override fun show() {
            discoverFragment?.scrollToSection("p2p", null)

            // Posted 500 ms after the scroll to the P2P section. The tooltip is anchored to the
            // first highlight item, which is the header in portrait whenever the header was found.
            fun show() {
                highlightRequiredViewWithRetries(this, p2pId) {
                    val firstHighlightItem = highlightOverlay.highlightItemList.firstOrNull()
                    firstHighlightItem?.rect?.let { rect ->
                        val title = getString(R.string.tooltip_p2p_title)
                        val body = getString(R.string.tooltip_p2p_subtitle)
                        val style = when {
                            isPortrait -> TutorialTooltipStyle.BottomRightTailLarge
                            else -> TutorialTooltipStyle.CenterLeftTailLarge
                        }
                        val position = when {
                            isPortrait -> TooltipPosition.CenterTop
                            else -> TooltipPosition.CenterRight
                        }
                        val offset = when {
                            isPortrait -> PointF(0F, resToDp(resources, R.dimen._20dp))
                            else -> PointF(resToDp(resources, R.dimen._neg12dp), resToDp(resources, R.dimen._neg8dp))
                        }
                        val skipPosition = if (isPortrait) SkipPosition.TopEnd else SkipPosition.BottomEnd
                        showTooltip(p2pId, rect, title, body, style, position, skipPosition, offset = offset)
                    }
                }
            }

            localHandler.postDelayed(500L) {
                show()
            }

            viewModel.onStepShown(id)
        }
    }

    /**
     * Step 4: Tap Silver Balance
     */
    inner class TapSilverBalance : HighlightStep, HighlightOverlayListener {
        override fun getId() = "TapSilverBalance"
        val silverBalanceId = "silverBalance"
        val cortexHudViewId = "cortexHudView"

        /**
         * The HUD is added before the coin, so it comes first in the list. Both are looked up
         * through the activity and do not depend on the featured fragment.
         */
        override fun findViewsToHighlight(): List<HighlightMeta> {
            return mutableListOf<HighlightMeta>().apply {
                activity?.findViewById<View>(R.id.chv_hud)?.let { hudView ->
                    add(HighlightMeta(cortexHudViewId, WeakReference(hudView), true))
                }
                activity?.findViewById<View>(R.id.iv_silver_coin_hud)?.let { silverView ->
                    add(HighlightMeta(silverBalanceId, WeakReference(silverView), true))
                }
            }
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearTooltip()
        }

        /**
         * Only the coin's id advances. A tap on the HUD highlight does nothing.
         */
        override fun onHighlightAreaClicked(id: String) {
            if (silverBalanceId == id) {
                val meta = findViewsToHighlight().firstOrNull { it.id == id }
                if (meta?.view != null) {
                    nextStep()
                    viewModel.onStepCompleted(this.id)
                    analyticsManager.eventActionTutorialNext(this.id)
                } else {
                    onViewNotInParent(this.id, id)
                }
            }
        }

        /**
         * Scrolls to the top, then highlights after 250 ms without the retry helper. If the anchor
         * view is missing, no tooltip appears and the tutorial is not dismissed.
         */
        override fun show() {
            discoverFragment?.scrollToTop()

            fun show() {
                val metaList = findViewsToHighlight()
                highlightOverlay.highlightViews(metaList)

                // The tooltip is anchored by id rather than by list position: to the coin in
                // portrait and to the whole HUD in landscape.
                val id = if (isPortrait) silverBalanceId else cortexHudViewId
                val firstHighlightItem = highlightOverlay.highlightItemList.firstOrNull { it.id == id }
                firstHighlightItem?.rect?.let { rect ->
                    val title = getString(R.string.tooltip_silver_title)
                    val body = getString(R.string.tooltip_silver_subtitle)
                    val style = TutorialTooltipStyle.TopLeftTailMedium
                    val position = TooltipPosition.CenterBottom
                    val offset = when {
                        isPortrait -> PointF(resToDp(resources, R.dimen._80dp), 0F)
                        else -> PointF(resToDp(resources, R.dimen._80dp), resToDp(resources, R.dimen._neg12dp))
                    }
                    // The tooltip always carries the coin's id, even in landscape when it is
                    // anchored to the HUD. So a content tap still matches the id this step
                    // accepts.
                    showTooltip(silverBalanceId, rect, title, body, style, position, SkipPosition.BottomEnd, offset = offset, isPortrait = isPortrait)
                }
            }

            localHandler.postDelayed(250L) {
                show()
            }

            viewModel.onStepShown(id)
        }
    }

    /**
     * Step 5: Tap Silver Catalogs
     */
    inner class TapSilverCatalogs : HighlightStep, HighlightOverlayListener {
        override fun getId() = "TapSilverCatalogs"
        val silverCatalogsId = "silverCatalogs"
        private val silverCatalogsHeaderId = "silverCatalogsHeader"

        /**
         * Header first, then the catalogs section. The retry helper only waits for the section
         * itself; the header is optional.
         */
        override fun findViewsToHighlight(): List<HighlightMeta> {
            return mutableListOf<HighlightMeta>().apply {
                discoverFragment?.findSectionView(toHeaderKey("silver_catalogs"))?.let { silverCatalogsHeader ->
                    add(HighlightMeta(silverCatalogsHeaderId, WeakReference(silverCatalogsHeader), true))
                }
                discoverFragment?.findSectionView("silver_catalogs")?.let { silverCatalogsView ->
                    add(HighlightMeta(silverCatalogsId, WeakReference(silverCatalogsView), true))
                }
            }
        }

        /**
         * On this last step, hiding dismisses the whole tutorial instead of only clearing the
         * tooltip.
         */
        override fun hide() {
            highlightOverlay.clearHighlights()
            dismissAllowingStateLoss()
        }

        override fun onHighlightAreaClicked(id: String) {
            if (silverCatalogsId == id) {
                val meta = findViewsToHighlight().firstOrNull { it.id == id }
                if (meta?.view != null) {
                    nextStep()
                    viewModel.onStepCompleted(this.id)
                    analyticsManager.eventActionTutorialNext(this.id)
                    // Completion is reported under the fragment's `TAG`, after the per-step next
                    // event for the final step.
                    analyticsManager.eventActionTutorialCompleted(TAG)
                } else {
                    onViewNotInParent(this.id, id)
                }
            }
        }

        /**
         * The persistent banner is dismissed before the scroll, for hosts that are a
         * `MainActivity`.
         */
        override fun show() {
            (activity as? MainActivity)?.dismissPersistBanner()

            discoverFragment?.scrollToSection("silver_catalogs", null)

            fun show() {
                highlightRequiredViewWithRetries(this, silverCatalogsId) {
                    val firstHighlightItem = highlightOverlay.highlightItemList.firstOrNull()
                    firstHighlightItem?.rect?.let { rect ->
                        val title = getString(R.string.tooltip_silver_catalog_title)
                        val body = getString(R.string.tooltip_silver_catalog_subtitle)
                        val style = TutorialTooltipStyle.BottomLeftTailMedium
                        val position = TooltipPosition.CenterTop
                        val offset = when {
                            isPortrait -> PointF(0F, resToDp(resources, R.dimen._30dp))
                            else -> PointF(resToDp(resources, R.dimen._neg16dp), resToDp(resources, R.dimen._92dp))
                        }
                        showTooltip(silverCatalogsId, rect, title, body, style, position, SkipPosition.TopEnd, offset = offset)
                    }
                }
            }

            localHandler.postDelayed(500L) {
                show()
            }

            viewModel.onStepShown(id)
        }
    }

    private fun clearTooltip() {
        // The tooltips are copied into a list before any is removed, so the overlay's children are
        // not changed while that sequence is being walked.
        val tooltipViewList = highlightOverlay.children.filterIsInstance<TutorialTooltipView>().toList()
        tooltipViewList.forEach {
            highlightOverlay.removeView(it)
        }
    }

    /**
     * Builds a tooltip for the given highlight rect and adds it on top of the overlay. This
     * fragment is its listener, so its skip and content taps come back to `onSkipClick` and
     * `onViewContentClick`.
     */
    private fun showTooltip(
        id: String,
        rect: Rect,
        title: String,
        body: String,
        style: TutorialTooltipStyle,
        position: TooltipPosition,
        skipPosition: SkipPosition,
        viewDurationMs: Long = 0L,
        offset: PointF = PointF(0F, 0F),
        isPortrait: Boolean = true,
    ) {
        timber.log.Timber.w("showTooltip:")
        val ctx = requireContext()
        // The progress label is 1-based. For example, index 2 of the five steps reads "3 / 5".
        val text = TooltipViewTextBody(title, body, "${currentStepIndex + 1} / ${steps.size}")
        val tooltipView = createTutorialTooltipView(
            ctx,
            rect,
            style,
            id,
            text,
            position,
            offset,
            skipPosition,
            viewDurationMs,
            this,
            isPortrait
        )
        highlightOverlay.addView(tooltipView)
    }
}

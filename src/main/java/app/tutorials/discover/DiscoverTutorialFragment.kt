/*
 * Runs a one-step guided tutorial over the Discover screen that highlights a game's tile and walks
 * the user through its install. Arguments set by the companion factory supply the app, its
 * section, a starting step id and a flag for continuing from an earlier tutorial. When the step is
 * shown, it subscribes to install progress, scrolls to the tile, highlights it and chains one to
 * three tooltips, each returning the delay before the next. Overlay and tooltip events arrive at
 * the fragment and are forwarded to the current step. Progress updates move the hero tile's
 * progress bar, and completion either advances the tutorial or launches the installed game and
 * dismisses.
 */
package app.tutorials.discover

import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children
import androidx.core.view.plusAssign
import androidx.fragment.app.viewModels
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind
import app.analytics.logTutorialNext
import app.analytics.logTutorialSkip
import app.dialog2.BaseDialogActivity
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.ui.extensions.getDimensionDp as getDimensionDpById
import app.util.addTo
import app.util.hide
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.toFooterKey
import com.daltanor.cortex.models.toHeaderKey
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.discover.needsFooter
import com.daltanor.cortex.ui.discover.needsHeader
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView.HighlightListener
import com.daltanor.cortex.ui.tutorials.install.AppInstallingTutorialViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2 as Logger
import java.lang.ref.WeakReference
import javax.inject.Inject
import tutorial.BubbleTail
import tutorial.GuidedTutorialFragment
import com.daltanor.cortex.ui.tutorials.HighlightItem
import tutorial.RequiredHighlight
import tutorial.TooltipAlignment
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TooltipTextBody
import tutorial.TutorialListener
import tutorial.TutorialStep
import tutorial.TutorialStep as TutorialStep2
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView

/**
 * Acts as listener for both the highlight overlay and every tooltip it adds, so skip, content and
 * highlight taps all come back here before being passed on to the current step.
 */
class DiscoverTutorialFragment : GuidedTutorialFragment(), HighlightListener, TutorialListener {

    /**
     * Set by the injection in onAttach; the view-model delegate below reads it lazily, so the view
     * model must not be touched before attach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Holds the package name being installed and the wait and install step markers used when
     * continuing from the earlier tutorial.
     */
    private val viewModel by viewModels<AppInstallingTutorialViewModel> { viewModelFactory }

    /**
     * Holds the install-progress subscription and the installed-game subscription; cleared when
     * the view is destroyed and again when progress reaches completion.
     */
    private val disposables = CompositeDisposable()
    /**
     * Remembered only for hero sections so onDestroyView can hide the bar it showed on the tile.
     */
    private var progressBar: View? = null

    /**
     * The single step; `steps` wraps it so the base class and the saved-state lookup can find it
     * by id.
     */
    private val installStep = InstallTooltipStep()

    override val steps by lazy { listOf<TutorialStep2>(installStep) }

    /**
     * Read from the arguments on every access and throws when absent; instances built through the
     * companion invoke always carry it.
     */
    private val discoverApp: DiscoverApp
        get() = arguments?.getParcelable(EXTRA_DISCOVER_APP)
            ?: throw IllegalArgumentException("$EXTRA_DISCOVER_APP not specified")

    private val discoverSection: DiscoverSection
        get() = arguments?.getParcelable(EXTRA_DISCOVER_SECTION)
            ?: throw IllegalArgumentException("$EXTRA_DISCOVER_SECTION not specified")

    /**
     * Bundle.getString with a default returns the first step's id both when the key is missing and
     * when null was stored, so passing null to invoke starts at the first step.
     */
    private val startingStepId: String?
        get() = arguments?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)

    /**
     * False when there are no arguments; when true, the tutorial cannot be cancelled or dismissed
     * from the overlay and reports its progress to the view model.
     */
    private val isContinueFromP2pTutorial: Boolean
        get() = arguments?.getBoolean(EXTRA_IS_CONTINUE_FROM_P2P_GAME_TUTORIAL) ?: false

    /**
     * Null unless the host is MainActivity; every use is null-safe, so outside that host
     * scrolling, auto-scroll toggling and auto-launch are skipped.
     */
    private val discoverFragment: DiscoverFragment?
        get() = (activity as? MainActivity)?.getFeaturedFragment()

    override fun onAttach(context: Context) {
        // Injection runs before super so the injected fields exist before any later lifecycle code
        // reads them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Blocks back or outside-tap cancel when continuing from the earlier tutorial,
            // matching the step ignoring overlay dismissal in that mode.
            isCancelable = !isContinueFromP2pTutorial
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        highlightOverlay.setListener(this)
        // After recreation the saved step id wins; a fresh start uses the argument, which itself
        // defaults to the first step's id.
        val currentStepId = savedInstanceState?.getString(BUNDLE_KEY_CURRENT_STEP_ID)
            ?: startingStepId
        // indexOfFirst gives -1 when no step carries that id.
        val startingStepIndex = steps.indexOfFirst { it.id == currentStepId }
        showStep(startingStepIndex)
        viewModel.setPackageName(discoverApp.packageName)
        // Pauses the Discover screen's automatic scrolling while the tutorial is up; onDestroyView
        // turns it back on.
        discoverFragment?.disableGlobalAutoScrollable()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null when no step is current; restoring then finds no saved id and falls back to
        // startingStepId.
        val stepId = currentStep?.id
        outState.putString(BUNDLE_KEY_CURRENT_STEP_ID, stepId)
    }

    override fun onResume() {
        super.onResume()
        // Only hero sections have auto-scroll paused again on each resume.
        if (discoverSection.sectionType == SectionType.HERO) {
            discoverFragment?.disableGlobalAutoScrollable()
        }
    }

    /**
     * Teardown undoes what the step set up: the tile's progress bar, the paused auto-scroll, both
     * subscriptions and the overlay listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressBar?.hide()
        discoverFragment?.enableGlobalAutoScrollable()
        disposables.clear()
        highlightOverlay.setListener(null)
    }

    /**
     * Besides the base cleanup, removes every tooltip view from the overlay; runScheduledTooltip
     * calls this so only one tooltip is on screen at a time.
     */
    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        highlightOverlay.children
            .filter { it is TutorialTooltipView }
            .forEach { highlightOverlay.removeView(it) }
    }

    override fun onTabSelected(tabId: Int) {
        // Switching to any bottom tab other than the featured one ends the tutorial.
        if (tabId != R.id.nav_featured) dismissAllowingStateLoss()
    }

    override fun onOverlayDismissed() {
        (currentStep as? HighlightListener)?.onOverlayDismissed()
    }

    override fun onHighlightClick(id: String) {
        (currentStep as? HighlightListener)?.onHighlightClick(id)
    }

    /**
     * Tapping a tooltip's content is treated exactly like tapping the highlighted view.
     */
    override fun onContent(id: String) {
        (currentStep as? HighlightListener)?.onHighlightClick(id)
    }

    override fun onSkip(id: String) {
        // In continue mode a skip still leaves the view model waiting for the install before the
        // dismiss.
        if (isContinueFromP2pTutorial) viewModel.markWaitingForInstall()
        analyticsManager.logTutorialSkip(id)
        dismissAllowingStateLoss()
    }

    /**
     * Shows a debug toast, then behaves like a skip minus the analytics event.
     */
    override fun onStepTimeout(stepId: String, viewId: String) {
        (activity as? BaseDialogActivity)?.debugToast(
            "View '$viewId' of '$stepId' can no longer be found on view tree. Dismissing tutorial"
        )
        if (isContinueFromP2pTutorial) viewModel.markWaitingForInstall()
        dismissAllowingStateLoss()
    }

    /**
     * Builds one tooltip and adds it to the highlight overlay with this fragment as its listener;
     * callers choose geometry, and the optional progress pair feeds the counter text.
     */
    private fun showTooltip(
        viewId: String,
        anchorRect: Rect,
        title: String,
        subTitle: String,
        bubbleTail: BubbleTail,
        anchor: TooltipAnchor,
        tooltipAlignment: TooltipAlignment,
        appearDelay: Long = 0L,
        offset: PointF = PointF(0f, 0f),
        forcePassThrough: Boolean = false,
        currentStepProgress: Int? = null,
        totalStepProgress: Int? = null
    ) {
        Logger.debug("showTooltip: anchorRect=$anchorRect")
        // Both counts are needed for text such as "2 / 3"; if either is null the counter is empty.
        val progress = if (currentStepProgress != null && totalStepProgress != null) {
            "$currentStepProgress / $totalStepProgress"
        } else ""
        highlightOverlay += requireContext().createTutorialTooltipView(
            anchorRect = anchorRect,
            bubbleTail = bubbleTail,
            targetViewId = viewId,
            textBody = TooltipTextBody(title, subTitle, progress),
            anchor = anchor,
            offset = offset,
            tooltipAlignment = tooltipAlignment,
            appearDelay = appearDelay,
            listener = this,
            forcePassThrough = forcePassThrough
        )
    }

    /**
     * The tutorial's only step: highlights the tile (plus section header and footer when present),
     * chains tooltips, and watches install progress to decide when to advance, launch or dismiss.
     */
    private inner class InstallTooltipStep : TutorialStep(), HighlightListener {
        /**
         * Matched against the starting and saved step ids and sent to the view model and analytics
         * as this step's id.
         */
        override val id: String = "WaitTilGameInstalled"
        /**
         * Doubles as the highlight id of the tile view and the target id passed to each tooltip.
         */
        override val stepId: String = "discoverAppView"
        val targetViewId: String get() = stepId
        /**
         * Used as the highlight id for both the section header and the section footer.
         */
        private val headerViewId = "discoverAppHeaderViewId"
        override fun getFragment(): GuidedTutorialFragment =
            this@DiscoverTutorialFragment

        /**
         * Tooltip asking the user to wait until the game is installed.
         */
        private fun showPleaseWaitTooltip(
            item: HighlightItem,
            currentStepProgress: Int,
            totalStepProgress: Int
        ): Long {
            // All three tooltip builders share this geometry; only texts and returned delay
            // differ.
            val anchorRect = item.rect
            // System display width in pixels, used to decide which side of the screen the tile
            // sits on.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // Hero tiles on large screens get the tooltip under the tile's centre, tail pointing
            // up.
            if (discoverSection.sectionType == SectionType.HERO && isLargeScreen) {
                val bubbleTail = BubbleTail.CenterTopTailMedium
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = anchorRect,
                    title = getString(R.string.tooltip_wait_til_game_install_title),
                    subTitle = getString(R.string.tooltip_wait_til_game_install_subtitle),
                    bubbleTail = bubbleTail,
                    anchor = TooltipAnchor.CenterBottom,
                    offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                    tooltipAlignment = TooltipAlignment.BottomEnd,
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
                // Effectively no delay: this tooltip is always last in the chain, and
                // scheduleNextTooltip never posts after the last one.
                return Long.MAX_VALUE
            }
            if (isLargeScreen) {
                // Stretch the anchor across the full screen width
                val limitedAnchorRect = Rect(0, anchorRect.top, screenWidth, anchorRect.bottom)
                // Tail follows the tile's right edge: with width 1200, right 900 exceeds 800 for a
                // right tail, right 700 exceeds 600 for a centre tail, right 500 gives a left
                // tail.
                val bubbleTail = when {
                    anchorRect.right > screenWidth * 2 / 3 -> BubbleTail.BottomRightTailMedium
                    anchorRect.right > screenWidth / 2 -> BubbleTail.CenterBottomTailMedium
                    else -> BubbleTail.BottomLeftTailMedium
                }
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = limitedAnchorRect,
                    title = getString(R.string.tooltip_wait_til_game_install_title),
                    subTitle = getString(R.string.tooltip_wait_til_game_install_subtitle),
                    bubbleTail = bubbleTail,
                    anchor = TooltipAnchor.CenterTop,
                    tooltipAlignment = TooltipAlignment.TopEnd,
                    offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
            } else {
                // Position the tooltip on the left if item is on the right side and vice versa
                val isTailOnLeft = anchorRect.right < screenWidth / 2
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = anchorRect,
                    title = getString(R.string.tooltip_wait_til_game_install_title),
                    subTitle = getString(R.string.tooltip_wait_til_game_install_subtitle),
                    bubbleTail = if (isTailOnLeft) BubbleTail.CenterLeftTailMedium else BubbleTail.CenterRightTailMedium,
                    anchor = if (isTailOnLeft) TooltipAnchor.CenterRight else TooltipAnchor.CenterLeft,
                    offset = PointF(
                        resources.getDimensionDpById(R.dimen._12dp),
                        resources.getDimensionDpById(R.dimen._neg8dp)
                    ),
                    tooltipAlignment = TooltipAlignment.BottomEnd,
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
            }
            // Same reasoning as the hero branch: the chain stops after this tooltip.
            return Long.MAX_VALUE
        }

        /**
         * Tooltip about installing the game through Cortex.
         */
        private fun showInstallViaCortexTooltip(
            item: HighlightItem,
            currentStepProgress: Int,
            totalStepProgress: Int
        ): Long {
            // Same three-way layout as showPleaseWaitTooltip, with the install-route texts.
            val anchorRect = item.rect
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val title = getString(R.string.tooltip_p2p_install_title) + "\u00A0"
            // Hero tile on a large screen: tooltip below the tile's centre.
            if (discoverSection.sectionType == SectionType.HERO && isLargeScreen) {
                val bubbleTail = BubbleTail.CenterTopTailMedium
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = anchorRect,
                    title = title,
                    subTitle = getString(R.string.tooltip_p2p_install_subtitle),
                    bubbleTail = bubbleTail,
                    anchor = TooltipAnchor.CenterBottom,
                    offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                    tooltipAlignment = TooltipAlignment.BottomEnd,
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
                // Three seconds, i.e. 3000 ms, until the next tooltip replaces this one.
                return org.threeten.bp.Duration.ofSeconds(3L).toMillis()
            }
            if (isLargeScreen) {
                // Stretch the anchor across the full screen width
                val limitedAnchorRect = Rect(0, anchorRect.top, screenWidth, anchorRect.bottom)
                // Same tail thresholds as above, from the tile's right edge.
                val bubbleTail = when {
                    anchorRect.right > screenWidth * 2 / 3 -> BubbleTail.BottomRightTailMedium
                    anchorRect.right > screenWidth / 2 -> BubbleTail.CenterBottomTailMedium
                    else -> BubbleTail.BottomLeftTailMedium
                }
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = limitedAnchorRect,
                    title = title,
                    subTitle = getString(R.string.tooltip_p2p_install_subtitle),
                    bubbleTail = bubbleTail,
                    anchor = TooltipAnchor.CenterTop,
                    tooltipAlignment = TooltipAlignment.TopEnd,
                    offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
            } else {
                // Position the tooltip on the left if item is on the right side and vice versa
                val isTailOnLeft = anchorRect.right < screenWidth / 2
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = anchorRect,
                    title = title,
                    subTitle = getString(R.string.tooltip_p2p_install_subtitle),
                    bubbleTail = if (isTailOnLeft) BubbleTail.CenterLeftTailMedium else BubbleTail.CenterRightTailMedium,
                    anchor = if (isTailOnLeft) TooltipAnchor.CenterRight else TooltipAnchor.CenterLeft,
                    offset = PointF(
                        resources.getDimensionDpById(R.dimen._12dp),
                        resources.getDimensionDpById(R.dimen._neg8dp)
                    ),
                    tooltipAlignment = TooltipAlignment.BottomEnd,
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
            }
            // Same 3000 ms hand-off for both non-hero layouts.
            return org.threeten.bp.Duration.ofSeconds(3L).toMillis()
        }

        /**
         * Same three-way layout as the other builders, with the play-and-come-back texts; shown
         * second when the campaign is claimable.
         */
        private fun showPlayForThreeMinTooltip(
            item: HighlightItem,
            currentStepProgress: Int,
            totalStepProgress: Int
        ): Long {
            val anchorRect = item.rect
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            if (discoverSection.sectionType == SectionType.HERO && isLargeScreen) {
                val bubbleTail = BubbleTail.CenterTopTailMedium
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = anchorRect,
                    title = getString(R.string.tooltip_play_and_come_back_title),
                    subTitle = getString(R.string.tooltip_play_and_come_back_subtitle),
                    bubbleTail = bubbleTail,
                    anchor = TooltipAnchor.CenterBottom,
                    offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                    tooltipAlignment = TooltipAlignment.BottomEnd,
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
                // 3000 ms before the chain moves to the final wait tooltip.
                return org.threeten.bp.Duration.ofSeconds(3L).toMillis()
            }
            if (isLargeScreen) {
                // Stretch the anchor across the full screen width
                val limitedAnchorRect = Rect(0, anchorRect.top, screenWidth, anchorRect.bottom)
                val bubbleTail = when {
                    anchorRect.right > screenWidth * 2 / 3 -> BubbleTail.BottomRightTailMedium
                    anchorRect.right > screenWidth / 2 -> BubbleTail.CenterBottomTailMedium
                    else -> BubbleTail.BottomLeftTailMedium
                }
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = limitedAnchorRect,
                    title = getString(R.string.tooltip_play_and_come_back_title),
                    subTitle = getString(R.string.tooltip_play_and_come_back_subtitle),
                    bubbleTail = bubbleTail,
                    anchor = TooltipAnchor.CenterTop,
                    tooltipAlignment = TooltipAlignment.TopEnd,
                    offset = PointF(0f, resources.getDimensionDpById(R.dimen._20dp)),
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
            } else {
                // Position the tooltip on the left if item is on the right side and vice versa
                val isTailOnLeft = anchorRect.right < screenWidth / 2
                showTooltip(
                    viewId = targetViewId,
                    anchorRect = anchorRect,
                    title = getString(R.string.tooltip_play_and_come_back_title),
                    subTitle = getString(R.string.tooltip_play_and_come_back_subtitle),
                    bubbleTail = if (isTailOnLeft) BubbleTail.CenterLeftTailMedium else BubbleTail.CenterRightTailMedium,
                    anchor = if (isTailOnLeft) TooltipAnchor.CenterRight else TooltipAnchor.CenterLeft,
                    offset = PointF(
                        resources.getDimensionDpById(R.dimen._12dp),
                        resources.getDimensionDpById(R.dimen._neg8dp)
                    ),
                    tooltipAlignment = TooltipAlignment.BottomEnd,
                    currentStepProgress = currentStepProgress,
                    totalStepProgress = totalStepProgress
                )
            }
            // 3000 ms before the final tooltip, for both non-hero layouts.
            return org.threeten.bp.Duration.ofSeconds(3L).toMillis()
        }

        /**
         * Collects the views to highlight, tile first when it is found; onProgressChanged takes
         * the first entry as the tile whose progress bar it updates.
         */
        override fun getRequiredViews(): List<RequiredHighlight> {
            val highlightViews = mutableListOf<RequiredHighlight>()
            // there's a feature tile view
            val tileViewKey = discoverSection.analyticsKey ?: discoverSection.hashCode().toString()
            val installButton = (activity as? MainActivity)?.getFeaturedFragment()
                ?.findTileView(discoverApp.packageName, tileViewKey)
                ?.let { view -> RequiredHighlight(targetViewId, WeakReference(view), false) }
            // A tile not found on screen is simply left out of the list.
            installButton?.let { highlightViews += it }

            // there's a section header view
            if (discoverSection.needsHeader) {
                val fragment = (activity as? MainActivity)?.getFeaturedFragment()
                // Header and footer views are found by keys derived from the same tile key.
                fragment?.findSectionView(toHeaderKey(tileViewKey))?.also {
                    highlightViews += RequiredHighlight(headerViewId, WeakReference(it), false)
                }
            }
            if (discoverSection.needsFooter) {
                val fragment = (activity as? MainActivity)?.getFeaturedFragment()
                fragment?.findSectionView(toFooterKey(tileViewKey))?.also {
                    highlightViews += RequiredHighlight(headerViewId, WeakReference(it), false)
                }
            }
            // May be empty when none of the views can be found.
            return highlightViews
        }

        /**
         * Starts watching progress before scrolling, so updates are handled even while the tile is
         * still being brought on screen.
         */
        override fun show() {
            observeInstalls()

            val analyticsKey = discoverSection.analyticsKey
            if (analyticsKey != null) {
                // Scrolls even to tiles off screen, retrying up to 10 times one second apart; the
                // callback gets the found view or null.
                discoverFragment?.scrollToAppTile(
                    analyticsKey, discoverApp.packageName,
                    onlyVisible = false,
                    tries = 10,
                    retryDelayMillis = 1000L
                ) { _, view ->
                    if (view != null) {
                        // Tooltips only start once the tile is on screen, since the highlight
                        // needs its bounds.
                        startSequence()
                    } else {
                        toast("Game ${discoverApp.packageName} no longer exist")
                        // A game that can no longer be found ends the tutorial.
                        dismissAllowingStateLoss()
                    }
                }
            } else {
                // Returns early without the wait-step call below, though the progress subscription
                // already made stays active.
                debugToast("Section missing analyticsKey")
                return
            }
            if (isContinueFromP2pTutorial) {
                // Runs right after the scroll request, without waiting for its callback.
                viewModel.setWaitStep(id)
            }
        }

        override fun hide() {
            // no-op
        }

        override fun onOverlayDismissed() {
            // In continue mode overlay dismissal is ignored, consistent with the fragment not
            // being cancelable.
            if (isContinueFromP2pTutorial) return
            dismissAllowingStateLoss()
        }

        override fun onHighlightClick(id: String) {
            // In continue mode a tap on the tile records the install step and logs progress before
            // dismissing; otherwise it just dismisses.
            if (isContinueFromP2pTutorial) {
                viewModel.setInstallStep(this.id)
                analyticsManager.logTutorialNext(this.id)
            }
            dismissAllowingStateLoss()
        }

        // #region Private Methods
        private fun startSequence() {
            // Builds the chain once so every scheduled call sees the same list and size.
            val tooltipFunctions = buildTooltipList().toList()
            // Includes off-screen views; once highlighting completes, the first highlight item
            // anchors every tooltip of the chain, and none run if there is none.
            highlightRequiredViews(visibleOnly = false) {
                highlightOverlay.highlightItemList.firstOrNull()?.also {
                    scheduleNextTooltip(0, tooltipFunctions, it)
                }
            }
        }

        /**
         * Claimable campaigns get three tooltips (install route, play, wait); otherwise only the
         * wait tooltip. Each returns the delay before the next one.
         */
        private fun buildTooltipList(): List<(item: HighlightItem, currentStepProgress: Int, totalStepProgress: Int) -> Long> {
            val list = mutableListOf<(item: HighlightItem, currentStepProgress: Int, totalStepProgress: Int) -> Long>()
            if (discoverApp.isCampaignClaimable) {
                list += ::showInstallViaCortexTooltip
                list += ::showPlayForThreeMinTooltip
            }
            list += ::showPleaseWaitTooltip
            return list
        }

        private fun scheduleNextTooltip(
            index: Int,
            tooltipFunctions: List<(item: HighlightItem, currentStepProgress: Int, totalStepProgress: Int) -> Long>,
            item: HighlightItem
        ) {
            // An index past the end ends the chain quietly.
            val tooltip = tooltipFunctions.getOrNull(index) ?: return
            var currentStepProgress = index + 1 // Use 1-based indexing
            var totalStepProgress = tooltipFunctions.size
            // Continue mode counts the earlier tutorial as step one: three tooltips show "2 / 4",
            // "3 / 4", "4 / 4" instead of "1 / 3" through "3 / 3".
            if (isContinueFromP2pTutorial) {
                currentStepProgress++
                totalStepProgress++
            }
            // The tooltip is shown first; its return value is the wait before the next one.
            val delay = tooltip(item, currentStepProgress, totalStepProgress)
            // Nothing is posted after the last tooltip, since current equals total there in both
            // modes, which is why its Long.MAX_VALUE delay is never used.
            if (currentStepProgress < totalStepProgress) {
                hideHandler.postDelayed(
                    { runScheduledTooltip(index, tooltipFunctions, item) }, delay
                )
            }
        }

        private fun runScheduledTooltip(
            index: Int,
            tooltipFunctions: List<(item: HighlightItem, currentStepProgress: Int, totalStepProgress: Int) -> Long>,
            item: HighlightItem
        ) {
            // Removes the previous tooltip view from the overlay before the next one is added.
            clearPendingCallbacks()
            scheduleNextTooltip(index + 1, tooltipFunctions, item)
        }

        private fun observeInstalls() {
            // Emits a map from package name to install progress and is handled on the main thread
            // because it touches views.
            viewModel.getProgressStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { snapshot -> onProgressChanged(snapshot) }
                .addTo(disposables)
        }

        private fun onProgressChanged(progressSnapshot: Map<String, Float>) {
            // Updates for other packages are ignored.
            val progress = progressSnapshot[discoverApp.packageName] ?: return
            // Only hero tiles show the install progress
            if (discoverSection.sectionType == SectionType.HERO) {
                // Assumes the first required view is the tile, which holds the progress bar and
                // guideline.
                val discoverAppView = getRequiredViews().firstOrNull()?.view?.get()
                if (discoverAppView != null) {
                    progressBar = discoverAppView.findViewById<View>(R.id.progress_bar)
                    // Values from 0 up to but not including 1 are drawn as progress; 0.4 puts the
                    // guideline at 40% of the tile. Anything else hides the bar.
                    if (progress >= 0f && progress < 1f) {
                        progressBar?.show()
                        discoverAppView.findViewById<Guideline>(R.id.progress_guideline)
                            .setGuidelinePercent(progress)
                    } else {
                        progressBar?.hide()
                    }
                }
            }
            // Exact comparisons: only 1f counts as finished and only -1f as failed; other values
            // just update the bar.
            if (progress == 1f) {
                // clear disposes the progress subscription but leaves the composite usable, so the
                // installed-game subscription below can still be added.
                disposables.clear()
                // True when the base class moved on to another step; only when there is none is
                // the game auto-launched.
                val hasAnotherStep = showNextStep()
                if (isContinueFromP2pTutorial) {
                    // In continue mode records that this step finished and logs the transition.
                    viewModel.setInstallStep(id)
                    analyticsManager.logTutorialNext(id)
                }
                // Playing it reads the game's row, which the package event stores: the last step waits for it.
                if (!hasAnotherStep) viewModel.getInstalledGame(discoverApp.packageName).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // Last step done: launch the installed app
                    discoverFragment?.launchDiscoverApp(
                        discoverSection, discoverApp, ScreenKind.AutoLaunchTooltip
                    )
                    // Dismisses only after the launch call, once the installed game has been
                    // emitted.
                    dismissAllowingStateLoss()
                }.addTo(disposables)
            } else if (progress == -1f) {
                // dismiss tutorial
                dismissAllowingStateLoss()
            }
        }
        // #endregion
    }


    companion object {
        /**
         * Argument and saved-state keys; the first four are written by invoke and read by the
         * getters above.
         */
        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"
        private const val EXTRA_IS_CONTINUE_FROM_P2P_GAME_TUTORIAL =
            "EXTRA_IS_CONTINUE_FROM_P2P_GAME_TUTORIAL"
        private const val EXTRA_DISCOVER_APP = "EXTRA_DISCOVER_APP"
        private const val EXTRA_DISCOVER_SECTION = "EXTRA_DISCOVER_SECTION"
        /**
         * Stores the current step id across recreation; written in onSaveInstanceState, read in
         * onViewCreated.
         */
        private const val BUNDLE_KEY_CURRENT_STEP_ID = "BUNDLE_KEY_CURRENT_STEP_ID"

        /**
         * Lets callers write DiscoverTutorialFragment(...) and get an instance with every argument
         * the getters need already in place.
         */
        operator fun invoke(
            startingStepId: String?,
            isContinueFromP2pTutorial: Boolean,
            app: DiscoverApp,
            section: DiscoverSection
        ): DiscoverTutorialFragment {
            val bundle = Bundle().apply {
                // A null id is stored as null, and startingStepId then reads it back as the first
                // step's id.
                putString(EXTRA_STARTING_STEP_ID, startingStepId)
                putBoolean(
                    EXTRA_IS_CONTINUE_FROM_P2P_GAME_TUTORIAL,
                    isContinueFromP2pTutorial
                )
                putParcelable(EXTRA_DISCOVER_APP, app)
                putParcelable(EXTRA_DISCOVER_SECTION, section)
            }
            return DiscoverTutorialFragment().apply {
                arguments = bundle
            }
        }
    }
}

/*
 * Runs a two-step guided tutorial over the main screen: the user taps the HUD avatar, then equips
 * a gift cosmetic in the inventory. The fragment owns the highlight overlay and routes overlay and
 * tooltip clicks to whichever step is current. Each step's show finds its target views through
 * highlightRequiredViewWithRetries, highlights them and then adds a tooltip. The step's click
 * handler forwards the tap to the real view and advances. The current step is saved by id so a
 * recreated fragment resumes at the same step, and any step that loses its view dismisses the
 * whole tutorial.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic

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
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dimenToDp
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.GuidedTutorialFragment
import com.daltanor.cortex.ui.tutorials.HighlightMeta
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView.HighlightOverlayListener
import com.daltanor.cortex.ui.tutorials.HighlightStep
import com.daltanor.cortex.ui.tutorials.Step
import com.daltanor.cortex.ui.tutorials.TooltipPosition
import com.daltanor.cortex.ui.tutorials.TooltipPosition.CenterBottom
import com.daltanor.cortex.ui.tutorials.TooltipPosition.CenterRight
import com.daltanor.cortex.ui.tutorials.TooltipViewTextBody
import com.daltanor.cortex.ui.tutorials.TutorialTooltipListener
import com.daltanor.cortex.ui.tutorials.TutorialTooltipStyle
import com.daltanor.cortex.ui.tutorials.TutorialTooltipStyle.CenterLeftTailSmall
import com.daltanor.cortex.ui.tutorials.TutorialTooltipStyle.CenterTopTailSmall
import com.daltanor.cortex.ui.tutorials.TutorialTooltipView
import com.daltanor.cortex.ui.tutorials.createTutorialTooltipView
import com.daltanor.cortex.utils.printStackTrace
import java.lang.ref.WeakReference
import javax.inject.Inject
import timber.log.Timber

/**
 * Runs the tutorials that guide user on how to interact with cosmetics, e.g., cortex HUD, avatar
 */
class SelsaZaFragment : GuidedTutorialFragment(),
    HighlightOverlayListener,
    TutorialTooltipListener {

    companion object {
        const val TAG = "SelsaZaFragment"

        private const val EXTRA_STARTING_STEP_ID = "EXTRA_STARTING_STEP_ID"
        private const val BUNDLE_KEY_CURRENT_STEP_ID = "BUNDLE_KEY_CURRENT_STEP_ID"

        /**
         * A null startingStepId is still stored under the key, and getStartingStepId then falls
         * back to the first step's id.
         */
        fun create(startingStepId: String? = null): SelsaZaFragment {
            return SelsaZaFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_STARTING_STEP_ID, startingStepId)
                }
            }
        }

        // MainActivity opens the cosmetic tutorial under this name.
        fun newInstance(startingStepId: String?): SelsaZaFragment = create(startingStepId)
    }

    /**
     * Set in onAttach before super, so it is ready before any lifecycle callback or click reaches
     * the steps.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val tapAvatarOnHudStep = TapAvatarOnHudStep()

    private val equipCosmeticStep = EquipCosmeticStep()

    /**
     * Built lazily with the injected factory, so it must not be touched before onAttach has run
     * injection.
     */
    private val viewModel: SelsaZaViewModel by viewModels { viewModelFactory }

    override fun getSteps(): List<Step> = stepList
    /**
     * List order defines step indices and the tooltip counter; with two steps, index 1 shows as "2
     * / 2".
     */
    private val stepList: List<Step> by lazy {
        listOf(
            tapAvatarOnHudStep,
            equipCosmeticStep
        )
    }

    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootLayout = super.onCreateView(inflater, container, savedInstanceState)

        // Makes the dialog ignore back presses and outside touches, so it closes only through
        // dismissAllowingStateLoss in this class.
        isCancelable = false

        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Overlay taps come back to this fragment, which hands them to the current step; the
        // listener is cleared again in onDestroyView.
        highlightOverlay.setListener(this)

        // A saved step id takes priority over the starting argument, so a restored fragment
        // resumes where it left off.
        savedInstanceState?.getString(BUNDLE_KEY_CURRENT_STEP_ID)
            ?.let {
                localHandler.post {
                    // Setting the index is posted to localHandler rather than done inside
                    // onViewCreated; indexOfFirst gives -1 if no step has the saved id.
                    currentStepIndex = steps.indexOfFirst { step -> step.id == it }
                }
            }
            ?: localHandler.post {
                // Uses the id from the arguments, for example "EquipCosmeticStep" selects index 1;
                // an id that matches no step gives -1.
                currentStepIndex = steps.indexOfFirst { step -> step.id == getStartingStepId() }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        highlightOverlay.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved by id rather than index; a null current step stores null, which on restore falls
        // back to the starting step.
        outState.putString(BUNDLE_KEY_CURRENT_STEP_ID, currentStep?.id)
    }

    // HighlightOverlayListener

    override fun onHighlightAreaClicked(id: String) {
        (currentStep as? HighlightOverlayListener)?.onHighlightAreaClicked(id)
    }

    // TutorialTooltipListener

    override fun onViewContentClick(id: String) {
        (currentStep as? HighlightOverlayListener)?.onHighlightAreaClicked(id)
    }

    /**
     * Only logs and reports the skip; the tutorial neither advances nor closes here.
     */
    override fun onSkipClick(id: String) {
        Timber.w("onSkipClick: $id clicked in cosmetic (not supported in design)")
        printStackTrace { Timber.w(it) }
        analyticsManager.eventActionTutorialSkip(id)
    }

    /**
     * Bundle.getString returns the default when the key is missing or holds null; it returns null
     * only if the fragment has no arguments.
     */
    private fun getStartingStepId(): String? =
        arguments?.getString(EXTRA_STARTING_STEP_ID, steps.first().id)

    /**
     * Shared failure exit for both steps: shows a debug toast, tells the view model the tutorial
     * was skipped, and closes the dialog even after state has been saved.
     */
    internal fun onViewNotInParent(stepId: String, viewId: String) {
        (activity as? BaseActivity)?.debugToast(
            "View '$stepId' of '$viewId' can no longer be found on view tree. Dismissing tutorial"
        )
        viewModel.onSkipClicked()
        dismissAllowingStateLoss()
    }

    /**
     * Retries finding views to highlight at a fixed interval until success, or after [maxRetryCount] retries.
     *
     * Invokes [onViewNotInParent] when views are still missing after retry attempts. Termination condition
     * can be modified via [maxRetryCount].
     */
    private fun highlightRequiredViewWithRetries(
        step: HighlightStep,
        requiredViewId: String,
        maxRetryCount: Int = 4,
        retryDelayMs: Long = 250L,
        onFindViewSuccess: (List<HighlightMeta>) -> Unit = {}
    ) {
        // Shared by every scheduled retry through the closure; with the default maxRetryCount of 4
        // there are five failed lookups before giving up on the sixth call.
        var retryCount = 0

        fun maybeHighlightViews() {
            if (retryCount > maxRetryCount) {
                onViewNotInParent(step.id, requiredViewId)
                return
            }

            // The lookup is repeated on every attempt, because views can appear while the screen
            // scrolls or the inventory loads.
            val viewsToHighlight = step.findViewsToHighlight()
            val contains = viewsToHighlight.any { it.id == requiredViewId }
            // Only the required id decides success; the other metas are highlighted too once it is
            // present.
            if (contains) {
                highlightOverlay.highlightViews(viewsToHighlight)
                retryCount = 0
                onFindViewSuccess(viewsToHighlight)
            } else {
                retryCount++
                localHandler.postDelayed({ maybeHighlightViews() }, retryDelayMs)
            }
        }

        maybeHighlightViews()
    }

    private fun clearTooltip() {
        // Removes every tooltip child of the overlay and leaves the other children in place, so a
        // new tooltip never stacks on an old one.
        highlightOverlay.children
            .filterIsInstance<TutorialTooltipView>()
            .forEach { highlightOverlay.removeView(it) }
    }

    internal fun showTooltip(
        id: String,
        rect: Rect,
        title: String,
        subtitle: String,
        style: TutorialTooltipStyle,
        position: TooltipPosition,
        offset: PointF = PointF(0f, 0f),
        showSkip: Boolean = true
    ) {
        Timber.w("showTooltip:")
        printStackTrace { Timber.w(it) }
        // The counter text uses the current index; with currentStepIndex 0 and two steps it reads
        // "1 / 2".
        highlightOverlay.addView(
            createTutorialTooltipView(
                requireContext(),
                rect,
                style,
                id,
                TooltipViewTextBody(title, subtitle, "${currentStepIndex + 1} / ${steps.size}"),
                position,
                offset,
                delayMs = 0L,
                listener = this,
                showSkip = showSkip
            )
        )
    }

    /**
     * Step 1 - Tap the avatar on the Cortex HUD to go to inventory
     *
     * Advances [currentStep] when the cortex hud is clicked.
     *
     * Requires [MainActivity.vScrollToTop]
     */
    inner class TapAvatarOnHudStep : HighlightStep, HighlightOverlayListener {
        override fun getId() = "TapAvatarOnHudStep"
        internal val cortexHudViewId = "cortexHudView"

        override fun findViewsToHighlight(): List<HighlightMeta> {
            // Uses the global visible rect; an empty rect, such as when the HUD is scrolled off
            // screen, yields no meta, so the retry loop keeps waiting.
            val cortexHudHighlightMeta = activity?.findViewById<View>(R.id.chv_hud)
                ?.let { cortexHudView ->
                    val viewRect = Rect()
                    cortexHudView.getGlobalVisibleRect(viewRect)
                    Timber.v("$cortexHudViewId rect: $viewRect")
                    if (!viewRect.isEmpty) {
                        HighlightMeta(cortexHudViewId, WeakReference(cortexHudView), true)
                    } else {
                        null
                    }
                }

            return listOfNotNull(cortexHudHighlightMeta)
        }

        override fun show() {
            // ensure hud avatar is visible
            (activity as? MainActivity)?.scrollToBottom()

            // With the default four retries, 5000 ms between lookups means the step gives up about
            // 25 seconds after show starts.
            val retryDelayMs = 5000
            highlightRequiredViewWithRetries(this, cortexHudViewId, retryDelayMs = retryDelayMs.toLong()) {
                // Takes the first highlighted item, which is the HUD meta, because
                // findViewsToHighlight returns at most that one entry.
                val rect = highlightOverlay.highlightItemList.firstOrNull()?.rect
                if (rect != null) {
                    // The final positional argument lands in showSkip, so the Skip button appears
                    // only when isPortrait is true.
                    showTooltip(
                        id = cortexHudViewId,
                        rect = rect,
                        title = getString(R.string.tooltip_tab_hud_avatar_title),
                        subtitle = getString(R.string.tooltip_tab_hud_avatar_subtitle),
                        style = if (isPortrait) CenterTopTailSmall else CenterLeftTailSmall,
                        position = if (isPortrait) CenterBottom else CenterRight,
                        offset = if (isPortrait) {
                            // In portrait the tooltip sits below the HUD and is shifted
                            // vertically; in landscape it sits to the right and is shifted
                            // horizontally.
                            PointF(0f, dimenToDp(resources, R.dimen._neg24dp))
                        } else {
                            PointF(dimenToDp(resources, R.dimen._neg24dp), 0f)
                        },
                        isPortrait
                    )

                    // Reported only after a rect was found and the tooltip added; a null rect
                    // shows nothing and reports nothing.
                    viewModel.onStepShown(id)
                }
            }
        }

        /**
         * Removes both the highlight cutouts and the tooltip so the next step starts on a bare
         * overlay.
         */
        override fun hide() {
            highlightOverlay.clearHighlights()
            clearTooltip()
        }

        // HighlightOverlayListener

        override fun onHighlightAreaClicked(id: String) {
            if (cortexHudViewId == id) {
                // The view is looked up again at click time; if the HUD is no longer visible, the
                // chain is null and the tutorial is dismissed.
                findViewsToHighlight()
                    .firstOrNull { it.id == id }?.view
                    ?.let { viewWithId ->
                        viewWithId.get()?.performClick()
                        // The tap is first forwarded to the real HUD view, and only then does the
                        // step advance and record completion.
                        nextStep()
                        viewModel.onStepCompleted(this.id)
                        analyticsManager.eventActionTutorialNext(this.id)
                    } ?: onViewNotInParent(this.id, id)
            }
        }
    }

    /**
     * Step 2 - Equip a cosmetic from the inventory
     *
     * Requires [MainActivity.showSilverTutorial]
     */
    inner class EquipCosmeticStep : HighlightStep, HighlightOverlayListener {
        override fun getId() = "EquipCosmeticStep"
        private val fullscreenId = "fullscreen"
        private val avatarViewId = "avatarView"
        internal val welcomeGiftCosmeticId = "welcomeGiftCosmetic"

        private fun getInventoryFragment(): InventoryFragment? {
            val mainActivity = activity as? MainActivity
            // The inventory is found by the tag "InventoryFragment"; if it is absent, both lookups
            // below return null.
            return mainActivity?.supportFragmentManager?.findFragmentByTag("InventoryFragment") as? InventoryFragment
        }

        override fun findViewsToHighlight(): List<HighlightMeta> {
            // This uses plain let, not ?.let, so the avatar meta is always created; its
            // WeakReference may hold null when the inventory or avatar view is missing.
            val avatar = getInventoryFragment()?.avatarView
                ?.findViewById<View>(R.id.image_view_avatar_profile)
                .let {
                    HighlightMeta(avatarViewId, WeakReference(it), false, true)
                }

            // Only this meta is optional, and highlightRequiredViewWithRetries waits on it.
            val cosmeticMeta = getInventoryFragment()?.welcomeGiftCosmeticView
                ?.let { HighlightMeta(welcomeGiftCosmeticId, WeakReference(it), true) }

            return listOfNotNull(avatar, cosmeticMeta)
        }

        override fun show() {
            // A fullscreen highlight goes up at once so the overlay is in place while the cosmetic
            // view is being searched for.
            highlightOverlay.highlightFullscreen(fullscreenId, blockView = false)

            // check if view is available
            val retryDelayMs = 1000 /* 1 second */
            // With six retries at 1000 ms, there are seven lookups, and the step gives up about
            // seven seconds after show.
            val maxRetryCount = 6 /* ~6 seconds in total before it really goes away */

            // Runs only after the cosmetic meta was found; if the overlay then holds no item with
            // that id, the tutorial is dismissed.
            val onFindViewSuccess: (List<HighlightMeta>) -> Unit = { _ ->
                val equipCosmeticRect = highlightOverlay.highlightItemList.firstOrNull { it.id == welcomeGiftCosmeticId
                }?.rect
                if (equipCosmeticRect != null) {
                    showTooltip(
                        id = welcomeGiftCosmeticId,
                        rect = equipCosmeticRect,
                        title = getString(R.string.tooltip_equip_avatar_frame_title),
                        subtitle = getString(R.string.tooltip_equip_avatar_frame_subtitle),
                        style = CenterLeftTailSmall,
                        position = CenterRight,
                        offset = PointF(
                            dimenToDp(resources, R.dimen._neg24dp),
                            dimenToDp(resources, R.dimen._neg24dp),
                        ),
                    )

                    viewModel.onStepShown(id)
                } else {
                    onViewNotInParent(id, welcomeGiftCosmeticId)
                }
            }
            highlightRequiredViewWithRetries(
                this,
                welcomeGiftCosmeticId,
                maxRetryCount,
                retryDelayMs.toLong(),
                onFindViewSuccess
            )
        }

        override fun hide() {
            highlightOverlay.clearHighlights()
            clearTooltip()

            (activity as? MainActivity)?.showSilverTutorialDialog(null)
            dismissAllowingStateLoss()
        }

        // HighlightOverlayListener

        override fun onHighlightAreaClicked(id: String) {
            if (welcomeGiftCosmeticId == id) {
                findViewsToHighlight()
                    .firstOrNull { it.id == id }?.view
                    ?.let { viewWithId ->
                        viewWithId.get()?.performClick()

                        // The fullscreen highlight is restored after the tap, which replaces the
                        // cosmetic cutout during the pause before advancing.
                        highlightOverlay.highlightFullscreen(fullscreenId, blockView = false)

                        // remove tooltip
                        clearTooltip()

                        // delay next step
                        val delayMs = 1000
                        // Advancing waits 1000 ms after the forwarded click; completion of both
                        // the step and the whole tutorial is reported together after that pause.
                        localHandler.postDelayed({
                            nextStep()

                            viewModel.onStepCompleted(this.id)
                            analyticsManager.eventActionTutorialNext(this.id)
                            analyticsManager.eventActionTutorialCompleted(TAG)
                        }, delayMs.toLong())
                    } ?: onViewNotInParent(this.id, id)
            }
        }
    }
}

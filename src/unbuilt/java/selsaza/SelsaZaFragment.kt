/*
 * Runs a two-step guided tutorial: the user first taps the avatar on the HUD, then equips the
 * first cosmetic shown in the inventory screen. The fragment gives its base class an ordered step
 * list and passes overlay clicks to whichever step is current. When the view is created, it
 * registers itself as the overlay listener and posts a restore of either the saved step id or the
 * starting id from its arguments. Each step builds the list of views to highlight, shows a tooltip
 * once highlighting finishes, and on a click of its target fires the real click and reports to the
 * view model and analytics. A missing target view ends the tutorial through onStepTimeout.
 */
package selsaza

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logTutorialLabelCompleted
import app.analytics.logTutorialNext
import app.analytics.logTutorialSkip
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import com.daltanor.cortex.ui.inventory.InventoryFragment
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.ui.extensions.getDimensionDp
import app.util.printStackTraceTo
import app.dialog2.BaseDialogActivity
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView.HighlightListener
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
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

class SelsaZaFragment : GuidedTutorialFragment(), HighlightListener, TutorialListener {

    /**
     * Injected fields are set by the inject call in onAttach, so they must not be read before the
     * fragment is attached.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * The view model is created on first access through the injected factory, so that access must
     * also come after onAttach.
     */
    private val viewModel: SelsaZaViewModel by
        viewModels { viewModelFactory }

    private val tapAvatarHudStep = TapAvatarOnHudStep()
    private val equipCosmeticStep = EquipCosmeticStep()

    /**
     * List order sets each step's index, which drives the tooltip counter: the HUD step shows "1 /
     * 2" and the cosmetic step shows "2 / 2".
     */
    override val steps: List<TutorialStep2> by lazy {
        listOf(
            tapAvatarHudStep,
            equipCosmeticStep)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are already set when the
        // base class's attach work runs.
        AppComponentHolder.component().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // With cancelability off, back presses and outside touches do not close the tutorial; it
        // ends through its steps or a timeout.
        isCancelable = false
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener after the view is destroyed stops the overlay from calling into
        // this fragment once its views are gone.
        highlightOverlay.setListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no step is current; onViewCreated then reads null and falls back to the
        // starting step.
        outState.putString("BUNDLE_KEY_CURRENT_STEP_ID", currentStep?.getId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        highlightOverlay.setListener(this)
        // A saved step id takes priority over the starting id from the arguments. Either way, the
        // step is posted to hideHandler rather than shown before onViewCreated returns.
        savedInstanceState?.getString("BUNDLE_KEY_CURRENT_STEP_ID")?.let { currentStepId ->
            hideHandler.post {
                restoreSavedStep(currentStepId)
            }
        } ?: run {
            hideHandler.post {
                restoreCurrentStep()
            }
        }
    }

    /**
     * Both step classes implement HighlightListener, so the current step receives every overlay
     * highlight click.
     */
    override fun onHighlightClick(clickedViewId: String) {
        // forward to the current step
        (currentStep as? HighlightListener)?.onHighlightClick(clickedViewId)
    }

    /**
     * Tooltip content taps are handled exactly like a click on the highlighted view.
     */
    override fun onContent(clickedViewId: String) {
        (currentStep as? HighlightListener)?.onHighlightClick(clickedViewId)
    }

    /**
     * A skip only logs a warning with a stack trace and records analytics; the tutorial is not
     * dismissed here.
     */
    override fun onSkip(clickedViewId: String) {
        Logger2.w("onSkipClick: ${clickedViewId} clicked in cosmetic (not supported in design)")
        printStackTraceTo(Logger2::w)
        analyticsManager.logTutorialSkip(clickedViewId)
    }

    /**
     * Also called by the steps when their target view cannot be found. dismissAllowingStateLoss
     * lets the dismissal go through even after the instance state has been saved.
     */
    override fun onStepTimeout(viewId: String, timeoutStepId: String) {
        (activity as? BaseDialogActivity)?.debugToast(
            "View '$viewId' of '$timeoutStepId' can no longer be found on view tree. Dismissing tutorial")
        viewModel.onTutorialDismissed()
        dismissAllowingStateLoss()
    }

    /**
     * Bundle.getString returns the default when the key is missing or holds null, so
     * newInstance(null) resolves to the first step's id. If there are no arguments at all, the
     * result is null.
     */
    private fun startingStepId(): String? =
        arguments?.getString("EXTRA_STARTING_STEP_ID", steps.first().getId())

    /**
     * indexOfFirst yields -1 when no step has a matching id, and that -1 is passed on to showStep
     * as is.
     */
    private fun restoreSavedStep(currentStepId: String) {
        showStep(steps.indexOfFirst {
            it.getId() == currentStepId
        })
    }

    private fun restoreCurrentStep() {
        showStep(steps.indexOfFirst {
            it.getId() == startingStepId()
        })
    }

    /**
     * inAcceptAvatar is forwarded as isLandscape. Passing this as the listener routes tooltip
     * content and skip taps to onContent and onSkip.
     */
    private fun showTooltip(
        id: String,
        rect: Rect,
        title: String,
        subtitle: String,
        bubbleTail: BubbleTail,
        anchor: TooltipAnchor,
        offset: PointF = PointF(0f, 0f),
        inAcceptAvatar: Boolean = true) {
        Logger2.w("showTooltip:")
        printStackTraceTo { Logger2.w(it) }
        highlightOverlay.addView(
            createTutorialTooltipView(
                context = requireContext(),
                rect = rect,
                bubbleTail = bubbleTail,
                id = id,
                text = TooltipTextBody(title, subtitle, "${currentStepIndex + 1} / ${steps.size}"),
                anchor = anchor,
                offset = offset,
                delay = 0,
                listener = this,
                isLandscape = inAcceptAvatar))
    }

    /**
     * Besides the base cleanup, removes every TutorialTooltipView from the overlay and leaves its
     * other children in place.
     */
    override fun clearPendingCallbacks() {
        super.clearPendingCallbacks()
        highlightOverlay.children.filter {
            it is TutorialTooltipView
        }.forEach {
            highlightOverlay.removeView(it)
        }
    }

    // region Step Declarations

    inner class TapAvatarOnHudStep : TutorialStep(), HighlightListener {
        override fun getId(): String {
            return stepId
        }
        override fun targetViewId(): String {
            return hudViewId
        }
        override fun getCurrentTutorialFragment(): GuidedTutorialFragment {
            return this@SelsaZaFragment
        }

        /**
         * Returns one highlight at most. The list is empty when there is no activity, when chv_hud
         * is not found, or when the view has no visible area on screen.
         */
        override fun requiredHighlights(): List<RequiredHighlight> {
            val requiredBundle = mutableListOf<RequiredHighlight>()

            val rootView =
                activity?.findViewById<View?>(R.id.chv_hud)
                    ?: return requiredBundle
            val rect = Rect()
            // getGlobalVisibleRect fills rect with the on-screen part of the view; the rect is
            // empty when the view is entirely hidden.
            rootView.getGlobalVisibleRect(rect)
            Logger2.i("$hudViewId rect: $rect")
            if (rect.isEmpty) {
                return requiredBundle
            }
            requiredBundle.add(
                RequiredHighlight(
                    viewId = hudViewId,
                    view = WeakReference(rootView),
                    clickable = true
                )
            )
            return requiredBundle
        }

        override fun show() {
            (activity as? MainActivity)?.let {
                // The main activity scrolls to the bottom before highlighting is requested.
                it.scrollToBottom()
            }

            // The callback uses the first highlighted item's rect. With no items it returns
            // without showing a tooltip or calling onStepShown.
            highlightRequiredViews(
                timeoutMillis = 5000
            ) {
                val rect = highlightOverlay.highlightItemList.firstOrNull()?.rect
                    ?: return@highlightRequiredViews
                val title = getString(R.string.tooltip_tab_hud_avatar_title)
                val subtitle = getString(R.string.tooltip_tab_hud_avatar_subtitle)
                showTooltip(
                    id = hudViewId,
                    rect = rect,
                    title = title,
                    subtitle = subtitle,
                    bubbleTail = if (isLandscapeTail()) BubbleTail.CenterTopTailSmall else BubbleTail.CenterLeftTailSmall,
                    anchor = if (isLandscapeTail()) TooltipAnchor.CenterBottom else TooltipAnchor.CenterRight,
                    offset = if (isLandscapeTail()) PointF(
                        0f,
                        getDimensionDp(resources, R.dimen._neg24dp)
                    ) else PointF(
                        getDimensionDp(resources, R.dimen._neg24dp),
                        0f
                    ),
                    inAcceptAvatar = isLandscapeTail()
                )
                viewModel.onStepShown(getId())
                return@highlightRequiredViews
            }
        }

        override fun hide() {
            highlightOverlay.reset()
            clearPendingCallbacks() // remove any tooltips
        }

        /**
         * Only a click whose id is hudViewId counts. Highlights are rebuilt to find the live view,
         * and the step is marked complete even if the weak reference has since become null.
         */
        override fun onHighlightClick(clickedViewId: String) {
            if (hudViewId == clickedViewId) {
                val clickedRect =
                    requiredHighlights().find { it.viewId == clickedViewId }?.let { requiredViewObj ->
                        requiredViewObj.view?.let {
                            it.get()?.performClick()
                            clearHighlights()
                            viewModel.onStepCompleted(getId())
                            analyticsManager.logTutorialNext(getId())
                            true
                        }
                    } ?: false
                // False means the HUD view is no longer found, so the tutorial is dismissed
                // through onStepTimeout.
                if (!clickedRect) {
                    onStepTimeout(getId(), clickedViewId) // not found, finish
                }
            }
        }

        private val stepId = "TapAvatarOnHudStep"
        private val hudViewId = "cortexHudView"

    }

    inner class EquipCosmeticStep : TutorialStep(), HighlightListener {
        override fun getId(): String {
            return stepId
        }

        override fun targetViewId(): String {
            return giftStepId
        }
        override fun getCurrentTutorialFragment(): GuidedTutorialFragment {
            return this@SelsaZaFragment
        }

        /**
         * The avatar entry is always added, even when the inventory fragment or the avatar view is
         * missing, so its weak reference may hold null. The gift entry is added only when
         * firstCosmeticView exists, so the result has one or two entries.
         */
        override fun requiredHighlights(): List<RequiredHighlight> {
            val requiredBundle = mutableListOf<RequiredHighlight>()
            run {
                val inventoryFragment = findInventoryFragment()
                val avatarView =
                    inventoryFragment?.avatarViewPublic?.findViewById<View?>(R.id.image_view_avatar_profile)
                requiredBundle.add(
                    RequiredHighlight(
                        viewId = avatarViewId,
                        view = WeakReference(avatarView),
                        clickable = false,    // click should only be triggered by user
                        cropped = true
                    )
                )
            }
            run {
                val inventoryFragment = findInventoryFragment() ?: return requiredBundle
                val giftView = inventoryFragment.firstCosmeticView

                if (giftView == null) {
                    return requiredBundle
                }
                requiredBundle.add(
                    RequiredHighlight(
                        viewId = giftStepId,
                        view = WeakReference<View?>(giftView),
                        clickable = true
                    )
                )
            }

            return requiredBundle
        }

        override fun show() {
            highlightOverlay.updateHighlight(fullscreenViewId, false)
            // Allows up to 6 retries with a 1000 ms timeout. The callback requires the gift entry
            // among the highlighted items; without it, onStepTimeout dismisses the tutorial.
            highlightRequiredViews(
                maxRetries = 6,
                timeoutMillis = 1000
            ) {
                // validation: highlight list contains cosmetics
                val rect = highlightOverlay.highlightItemList.find {
                    it.id == giftStepId
                }?.rect ?: kotlin.run {
                    onStepTimeout(getId(), giftStepId)
                    return@highlightRequiredViews
                }

                val title = getString(R.string.tooltip_equip_avatar_frame_title)
                val subtitle = getString(R.string.tooltip_equip_avatar_frame_subtitle)
                showTooltip(
                    id = giftStepId,
                    rect = rect,
                    title = title,
                    subtitle = subtitle,
                    bubbleTail = BubbleTail.CenterLeftTailSmall,
                    anchor = TooltipAnchor.CenterRight,
                    offset = PointF(
                        getDimensionDp(resources, R.dimen._neg24dp),
                        getDimensionDp(resources, R.dimen._neg24dp)
                    )
                )
                viewModel.onStepShown(getId())
                return@highlightRequiredViews
            }
        }

        override fun hide() {
            highlightOverlay.reset()
            clearPendingCallbacks() // remove any tooltips
        }

        /**
         * Only a click on the gift counts. The real click fires at once and the tooltips are
         * removed. Completion reporting, the label-completed analytics, the content reload and the
         * dismissal all run together 1000 ms later.
         */
        override fun onHighlightClick(clickedViewId: String) {
            if (giftStepId == clickedViewId) {
                // enforce them to tap on gift
                val clickedRect =
                    requiredHighlights().find { it.viewId == clickedViewId }?.let { requiredViewObj ->
                        requiredViewObj.view?.let {
                            // fire the click
                            it.get()?.performClick()
                            highlightOverlay.updateHighlight(fullscreenViewId, false)

                            // clear all pending callbacks
                            clearPendingCallbacks()

                            // All finishing steps run inside this one delayed block, so none of
                            // them happen if it never runs.
                            hideHandler.postDelayed({
                                clearHighlights()
                                viewModel.onStepCompleted(getId())
                                analyticsManager.logTutorialNext(getId())

                                logTutorialLabelCompleted(
                                    analyticsManager,
                                    "SelsaZaFragment")
                                (activity as? MainActivity)?.reloadContent()
                                dismissAllowingStateLoss()
                            }, 1000)

                            // True is returned as soon as the delay is posted, so a found gift
                            // view never triggers the timeout branch.
                            true
                        }
                    } ?: false
                if (!clickedRect) {
                    onStepTimeout(getId(), clickedViewId) // not found, finish
                }
            }
        }

        private val stepId = "EquipCosmeticStep"
        private val fullscreenViewId = "fullscreen"
        private val avatarViewId = "avatarView"
        private val giftStepId = "welcomeGiftCosmetic"

        /**
         * Returns null when the activity is not a MainActivity, when no fragment has the tag
         * "InventoryFragment", or when that fragment is of another type.
         */
        private fun findInventoryFragment(): InventoryFragment? {
            return (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag(
                "InventoryFragment")?.let { it as? InventoryFragment }
        }
    }


    // endregion


    companion object {
        /**
         * The starting step id goes into the arguments; a null value makes startingStepId fall
         * back to the first step.
         */
        fun newInstance(startingStepId: String?) =
            SelsaZaFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_STARTING_STEP_ID", startingStepId)
                }
            }
    }
}

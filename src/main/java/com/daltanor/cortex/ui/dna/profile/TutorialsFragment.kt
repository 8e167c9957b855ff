/*
 * Shows a grid of tutorial cards and reacts to card clicks and D-pad input. Injection runs in
 * onAttach, and onCreateView stores rootView, which every view getter searches on each access.
 * onViewCreated logs screen views, sets up the toolbar and grid, and then starts observing the
 * shared view model. A card click goes to the view model, and the navigation event it emits
 * launches OOBEActivity. dispatchKeyEvent moves focus between the toolbar back arrow and the grid
 * tiles, and it varies this by orientation.
 */
package com.daltanor.cortex.ui.dna.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.TabNavSupported
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.utils.findFirstFocusableChild
import com.daltanor.cortex.utils.findLastCompletelyVisibleItemView
import com.daltanor.cortex.utils.isChildOnRightMostCol
import com.daltanor.cortex.utils.isLastGridRow
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.positionRobotoMagazineTitleBelow
import javax.inject.Inject

/**
 * Shows the tutorial (OOBE) cards in a grid and opens the selected tutorial.
 */
class TutorialsFragment : BaseFragment(), TutorialsAdapter.TutorialsAdapterListener, TabNavSupported, KeyInputOverride {
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Each access calls findViewById on rootView, so these getters work only after onCreateView
     * has assigned it.
     */
    private val headerTitleLine1: TextView get() = rootView.findViewById(R.id.tv_tutorial_header_title_line1)
    private val headerTitleLine2: TextView get() = rootView.findViewById(R.id.tv_tutorial_header_title_line2)
    private val recyclerView: RecyclerView get() = rootView.findViewById(R.id.rv_tutorials)
    private val toolbar: CustomToolbar get() = rootView.findViewById(R.id.toolbar)
    /**
     * The view model is scoped to the activity, so other fragments of that activity share it. The
     * factory lambda runs on first access, after injection has set viewModelFactory.
     */
    private val viewModel: TutorialsViewModel by activityViewModels { viewModelFactory }

    private val parentActivity: MainActivity?
        get() = activity as? MainActivity

    private lateinit var rootView: View

    /**
     * On first access, when the grid has no adapter yet, this builds one, registers this fragment
     * as its click listener and attaches it to the grid. Later accesses return that same instance.
     */
    private val tutorialsAdapter: TutorialsAdapter
        get() = recyclerView.adapter as? TutorialsAdapter ?: TutorialsAdapter(activity as Activity).also {
            it.setClickListener(this)
            recyclerView.adapter = it
        }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any later
        // lifecycle step reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_tutorials, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager.screen(this, "tutorials")
        analyticsManager.sendScreenViewEventToServer("oobe_gaming_mode")
        analyticsManager.sendScreenViewEventToServer("oobe_analyzer")

        initView()
        // Making the root clickable lets it consume touches on empty areas instead of passing them
        // to views behind the fragment.
        view.isClickable = true

        observeViewModel()
    }

    override fun dispatchKeyEvent(from: View?, keyInput: KeyInput): KeyAction {
        // Focus arriving from outside this fragment goes to the last fully visible card on Up, or
        // to the grid itself if none is found. Every other direction lands on the back arrow.
        if (!rootView.isAncestorOf(from)) {
            return when (keyInput) {
                KeyInput.Up -> KeyAction.RequestFocus(recyclerView.findLastCompletelyVisibleItemView() ?: recyclerView)
                else -> KeyAction.RequestFocus(toolbar.backArrowIcon)
            }
        }

        return when (from) {
            toolbar.backArrowIcon -> when (keyInput) {
                KeyInput.Right -> KeyAction.Parent()
                KeyInput.Left -> KeyAction.Ignore()
                KeyInput.Up -> KeyAction.Ignore()
                KeyInput.Down -> {
                    // If the grid has no focusable child, for example while it is empty, focus
                    // stays on the back arrow.
                    var firstCard = recyclerView.findFirstFocusableChild()
                    if (firstCard == null) {
                        firstCard = toolbar.backArrowIcon
                    }
                    KeyAction.RequestFocus(firstCard)
                }
            }
            else -> {
                if (!recyclerView.isAncestorOf(from)) {
                    return super.dispatchKeyEvent(from, keyInput)
                }

                // The tile is taken to be the parent of the focused view. If there is no parent
                // view, the system handles the key.
                val fromTile = from?.parent as? View ?: return KeyAction.System()
                val position = recyclerView.getChildAdapterPosition(fromTile)
                return when {
                    keyInput == KeyInput.Right -> {
                        // On the rightmost column, portrait swallows Right and landscape hands it
                        // to the parent. In any other column the system moves focus.
                        if (isPortrait) {
                            if (recyclerView.isChildOnRightMostCol(fromTile)) {
                                KeyAction.Ignore()
                            } else {
                                KeyAction.System()
                            }
                        } else {
                            if (recyclerView.isChildOnRightMostCol(fromTile)) {
                                KeyAction.Parent()
                            } else {
                                KeyAction.System()
                            }
                        }
                    }
                    // Only adapter position 1 jumps up to the back arrow. Up from any other tile,
                    // including position 0, is left to the system.
                    keyInput == KeyInput.Up && position == 1 -> KeyAction.RequestFocus(toolbar.backArrowIcon)
                    // Down on the last row goes to the parent in portrait and is swallowed in
                    // landscape.
                    keyInput == KeyInput.Down && recyclerView.isLastGridRow(fromTile) -> {
                        if (isPortrait) {
                            KeyAction.Parent()
                        } else {
                            KeyAction.Ignore()
                        }
                    }
                    // Left is swallowed on every tile, so focus never leaves the grid sideways.
                    keyInput == KeyInput.Left -> KeyAction.Ignore()
                    else -> KeyAction.System()
                }
            }
        }
    }

    /*
     * TutorialsAdapter.TutorialsAdapterListener
     */

    override fun onTutorialCardClicked(oobePage: OOBEPage) {
        // Navigation does not happen here. The view model answers through its navigation LiveData,
        // which observeViewModel handles.
        viewModel.onTutorialCardClicked(oobePage)
        analyticsManager.eventActionOOBECardClicked(oobePage.id)
    }

    /*
     * Internal
     */

    private fun initView() {
        // Each reported status bar height becomes the toolbar's top margin. The value is truncated
        // to an Int.
        parentActivity?.observeStatusBarHeight { height ->
            toolbar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = height.toInt()
            }
            timber.log.Timber.d("Status bar height: %s", height)
        }

        toolbar.setTitleText(getString(R.string.profile_settings).uppercase())

        // Setup recycler view
        recyclerView.layoutManager = GridLayoutManager(parentActivity, TUTORIALS_GRID_ROW_SPAN).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a span count of 2, an item of view type 2 takes 1 span, so two of them
                // share a row. Any other type takes 2 spans and fills a row alone.
                override fun getSpanSize(position: Int): Int {
                    // View type 2 takes a single column, everything else spans the full row
                    return when (tutorialsAdapter.getItemViewType(position)) {
                        2 -> 1
                        else -> TUTORIALS_GRID_ROW_SPAN
                    }
                }
            }
        }
        recyclerView.setHasFixedSize(true)
        toolbar.backArrowIcon.setOnClickListener { close() }
        // This places the second header line relative to the first, so it depends on both views
        // already being inflated.
        headerTitleLine2.positionRobotoMagazineTitleBelow(headerTitleLine1)
    }

    private fun observeViewModel() {
        // The view model follows the fragment's own lifecycle, not the view's lifecycle.
        lifecycle.addObserver(viewModel)

        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again each time the view is created.
        viewModel.oobeCards.observe(viewLifecycleOwner) { cards ->
            tutorialsAdapter.update(cards)
        }

        viewModel.navigation.observe(viewLifecycleOwner) { navTo ->
            when (navTo) {
                is TutorialsNavigation.OOBEDetail -> launchOOBEActivity(navTo.oobePage)
                else -> Unit // no-op
            }
        }
    }

    private fun launchOOBEActivity(oobePage: OOBEPage) {
        val intent = Intent(context, OOBEActivity::class.java)
        intent.putExtra(OOBEActivity.OOBE_ID_EXTRA, oobePage.id)
        // The request goes through the parent MainActivity, so that activity receives the result.
        // Nothing launches when the host is not a MainActivity.
        parentActivity?.startActivityForResult(
            intent,
            133
        )
    }

    private fun close() {
        // Back is skipped when there is no activity or it is already finishing.
        activity?.takeIf { !it.isFinishing }?.onBackPressed()
    }

    companion object {
        /**
         * This count sets both the number of grid columns and the span given to full-row items.
         */
        const val TUTORIALS_GRID_ROW_SPAN = 2
        const val TAG = "TutorialsFragment"

        @JvmStatic
        fun create(): TutorialsFragment {
            return TutorialsFragment()
        }
    }
}

/*
 * Shows tutorial items in a two-column grid and opens a chosen page in a separate tutorial
 * activity. Dependencies are injected in onAttach, so the factory is ready when the
 * activity-scoped view model is first read in onViewCreated. Items from the view model's cards
 * stream go to an adapter that is created once and reused. A tapped card is forwarded to the view
 * model and logged, and OpenPage events on the view model's navigation stream start the activity.
 * Key handling decides how D-pad input moves focus between the toolbar's back arrow and the grid,
 * and which keys go back to the host.
 */
package app.oobe.tutorial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.onCardTapped
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.KeyHandler
import com.daltanor.cortex.ui.main.KeyInput
import app.util.applyTopSpacingSingleLine
import app.util.findFocusableView
import app.util.getLinearLastCompletelyVisibleView
import app.util.isAncestorOf as hasDescendant
import app.util.isChildInLastGridRow
import app.util.isChildOnRightMostColumn
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.inventory.settings.tutorials.TutorialsViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.oobe.OOBEActivity
import java.util.Locale
import javax.inject.Inject

class TutorialsFragment : BaseMainFragment(), TutorialAdapter.PageClickListener, KeyHandler, FocusInterceptor {
    /**
     * Filled by the inject call in onAttach and read lazily by the viewModel delegate, so it must
     * be set before viewModel is first touched.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Assigned in onCreateView; contentView and the lazy view lookups below throw if they are read
     * before then.
     */
    lateinit var rootView: View

    override val contentView: View get() = rootView

    private val headerTitleLine1: TextView by lazy { rootView.findViewById(R.id.tv_tutorial_header_title_line1) }
    private val headerTitleLine2: TextView by lazy { rootView.findViewById(R.id.tv_tutorial_header_title_line2) }
    private val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.rv_tutorials) }
    private val toolbar: CustomToolbar by lazy { rootView.findViewById(R.id.toolbar) }

    /**
     * Scoped to the hosting activity, so other fragments of the same activity get this same
     * instance.
     */
    private val viewModel: TutorialsViewModel by activityViewModels { viewModelFactory }

    override val screenName: String get() {
        return "TutorialsFragment"
    }

    override fun onAttach(context: Context) {
        // Injection runs first, before any view work, so every injected field is ready by
        // onViewCreated.
        AppComponentHolder.getComponent().inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_tutorials, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three screens are logged on every view creation, including recreation after returning to
        // this fragment.
        analyticsManager.logFragmentScreen(this, AnalyticsScreen.SCREEN_TUTORIALS)
        analyticsManager.logScreen(AnalyticsScreen.SCREEN_OOBE_GAMING_MODE)
        analyticsManager.logScreen(AnalyticsScreen.SCREEN_OOBE_ANALYZER)

        setupViews()
        // A clickable root consumes touches that no child handles, so they do not reach views
        // underneath the fragment.
        view.isClickable = true
        observeViewModel()
    }

    /**
     * Does nothing when detached or when the activity is already finishing, so a second back press
     * is not sent during teardown.
     */
    private fun close() {
        activity?.let { if (!it.isFinishing) it.onBackPressed() }
    }

    /**
     * Returns null under any other host activity; openOobe then starts nothing.
     */
    private fun getMainActivity(): MainActivity? = if (activity is MainActivity) activity as MainActivity else null

    /**
     * Reuses the adapter already set on the grid, so each call after the first returns the same
     * instance. The `as Activity` cast requires the fragment to be attached.
     */
    private fun getOrCreateAdapter(): TutorialAdapter {
        var adapter = recyclerView.adapter as? TutorialAdapter
        if (adapter == null) {
            val activity = this.activity as Activity
            adapter = TutorialAdapter(activity)

            adapter.clickListener = this
            recyclerView.adapter = adapter
        }
        return adapter
    }

    private fun setupViews() {
        toolbar.setTitleText(getString(R.string.profile_tutorials).toUpperCase(Locale.getDefault()))

        // Two columns: view type 2 takes one span (half width) and any other type takes both. For
        // example, items [type 1, type 2, type 2] give a full-width row followed by two cards side
        // by side.
        val layoutManager = GridLayoutManager(getMainActivity(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Asking for the adapter here may create it if no items have loaded yet.
                    return when (getOrCreateAdapter().getItemViewType(position)) {
                        2 -> 1 // 0.5 x 2
                        else -> 2 // 1 x 2
                    }
                }
            }
        }

        recyclerView.apply {
            setLayoutManager(layoutManager)
            // Tells the grid that adapter changes do not alter its own size, so item updates skip
            // a full relayout of the parent.
            setHasFixedSize(true)
        }

        toolbar.backArrowIcon.setOnClickListener(this::onBackClicked)

        headerTitleLine2.applyTopSpacingSingleLine(headerTitleLine1)
    }

    private fun onBackClicked(view: View) {
        close()
    }

    private fun openOobe(page: OOBEPage) {
        val openIntent = Intent(context, OOBEActivity::class.java).apply {
            putExtra(OOBEActivity.OOBE_ID_EXTRA, page.id)
        }
        // Started through MainActivity, so the result goes to that activity and not to this
        // fragment.
        getMainActivity()?.startActivityForResult(openIntent, 133)
    }

    private fun observeViewModel() {
        // Lets the view model follow the fragment lifecycle. The LiveData observers use
        // viewLifecycleOwner, so they stop when the view is destroyed.
        lifecycle.addObserver(viewModel)

        viewModel.cards.observe(viewLifecycleOwner, this::onPagesLoaded)
        viewModel.navigationEvents.observe(viewLifecycleOwner, this::onEventReceived)
    }

    private fun onPagesLoaded(list: List<TutorialItem>) {
        // Each emission from cards is handed whole to the adapter.
        getOrCreateAdapter().buildItems(list)
    }

    /**
     * Only OpenPage leads to an action; any other destination is ignored.
     */
    private fun onEventReceived(event: BaseViewModel.NavigationDestination) = when (event) {
        is OobeEvent.OpenPage -> openOobe(event.page)
        else -> {}
    }

    /**
     * The view model decides what to do with the tap, and analytics records the page id.
     */
    override fun onPageClick(oobePage: OOBEPage) {
        viewModel.openPage(oobePage)
        analyticsManager.onCardTapped(oobePage.id)
    }

    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        // Passes the change unchanged to FocusInterceptor's default implementation.
        super<FocusInterceptor>.onFocusChanged(oldFocus, newFocus)
    }

    /**
     * Works in three steps: focus from outside this screen is placed inside it, the back arrow has
     * fixed routes, and grid cells are resolved by column, row and position. Anything else goes to
     * the default interceptor.
     */
    override fun resolveKeyAction(focusedView: View?, keyInput: KeyInput): KeyAction {
        if (!rootView.hasDescendant(focusedView)) {
            return when (keyInput) {
                KeyInput.Up -> {
                    // Focus comes from outside this screen: move it onto the last fully visible item
                    val lastRow = recyclerView.getLinearLastCompletelyVisibleView() ?: recyclerView
                    KeyAction.FocusView(lastRow)
                }

                else -> {
                    // Any other key from outside this screen lands on the back arrow
                    KeyAction.FocusView(toolbar.backArrowIcon)
                }
            }
        }

        return when {
            // From the back arrow, Up and Left go to the host, Right is ignored, and Down enters
            // the grid.
            focusedView == toolbar.backArrowIcon -> {
                when (keyInput) {
                    KeyInput.Up -> KeyAction.Passthrough()
                    KeyInput.Down -> {
                        // Allow going down from back icon to recycler view
                        val next = findFocusableView(recyclerView) ?: toolbar.backArrowIcon
                        KeyAction.FocusView(next)
                    }

                    KeyInput.Right -> KeyAction.Ignored()

                    KeyInput.Left -> KeyAction.Passthrough()
                }
            }

            rootView.hasDescendant(focusedView) && recyclerView.hasDescendant(focusedView) -> {
                // The focused view's parent is treated as the grid cell. If it has no View parent,
                // the key is consumed.
                val cell = focusedView?.parent as? View ?: return KeyAction.Handled()
                // This is -1 when the parent is not a direct child of the grid, and then the Up
                // rule below never matches.
                val item = recyclerView.getChildAdapterPosition(cell)

                when {
                    // Right on the rightmost column goes to the host in RTL and is ignored in LTR.
                    // On any other column it is handled here.
                    keyInput == KeyInput.Right -> {
                        if (isRtl) {
                            if (isChildOnRightMostColumn(recyclerView, cell)) {
                                KeyAction.Passthrough()
                            } else {
                                KeyAction.Handled()
                            }
                        } else {
                            if (isChildOnRightMostColumn(recyclerView, cell)) {
                                KeyAction.Ignored()
                            } else {
                                KeyAction.Handled()
                            }
                        }
                    }

                    // Only position 1 jumps to the back arrow. Up from position 0 or any other
                    // cell reaches the final branch and is handled.
                    keyInput == KeyInput.Up && item == 1 -> KeyAction.FocusView(toolbar.backArrowIcon)
                    // Down in the last row is ignored in RTL and passed to the host in LTR.
                    keyInput == KeyInput.Down && recyclerView.isChildInLastGridRow(cell) -> {
                        if (isRtl) {
                            KeyAction.Ignored()
                        } else {
                            KeyAction.Passthrough()
                        }
                    }

                    // Left from any cell is always passed to the host.
                    keyInput == KeyInput.Left -> KeyAction.Passthrough()
                    else -> KeyAction.Handled()
                }
            }

            else -> super<FocusInterceptor>.resolveKeyAction(focusedView, keyInput)
        }
    }

    companion object
}

/*
 * Shows the rewards tab: a grid of catalog tiles with a search-and-filter row, fed by
 * RewardsViewModel and drawn through RewardsController's adapter. Catalog and search LiveData pass
 * through handleRewardsResource and handleSearchResource into updateRewardsItems, which pads the
 * list with placeholder tiles before giving it to the controller. Each search-input change goes
 * the other way too: it is pushed into the filter and sort popups and then applied to the view
 * model. D-pad moves into, within and out of the grid are decided in onKeyInput, which uses
 * pendingFocusView to remember a tile to come back to. Requests from other screens retry on
 * main-thread handlers until catalogs are loaded; those on handler are dropped in onDestroyView.
 */
package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logCatalogsItemTap
import app.analytics.trackRewardsTabExit
import app.analytics.trackRewardsTabReselect
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.discover.CortexRefreshLayout
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.silvercatalogs.CatalogCategory
import com.daltanor.cortex.ui.silvercatalogs.CategoryFilterItem
import com.daltanor.cortex.ui.silvercatalogs.FilterItem
import com.daltanor.cortex.ui.silvercatalogs.PriceFilter
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsPriceFilterAdapter as PriceFilterAdapter
import com.daltanor.cortex.ui.silvercatalogs.PriceFilterItem
import com.daltanor.cortex.ui.silvercatalogs.SearchInput
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogSort
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsCategoryFilterAdapter as SilverFilterAdapter
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsSortAdapter as SortAdapter
import com.daltanor.cortex.ui.silvercatalogs.toSelectableCategories
import com.daltanor.cortex.widget.RecyclerView2
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.rewards.ScrollOffsetProvider
import com.daltanor.cortex.ui.base.BaseTextWatcher as SimpleTextWatcher
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.utils.setPaddingDp as adjustPadding
import com.daltanor.cortex.utils.setPaddingPx as adjustPaddingPx
import com.daltanor.cortex.utils.clearQueue as cancelAll
import com.daltanor.cortex.utils.setup as configure
import app.util.isAncestorOf as containsView
import app.util.findFirstInteractive as firstFocusableChild
import com.daltanor.cortex.utils.getFloatCompat as getFloatResource
import app.util.hide
import com.daltanor.cortex.utils.isChildOnLeftMostCol as isInFirstColumn
import com.daltanor.cortex.utils.isChildOnRightMostCol as isInLastColumn
import com.daltanor.cortex.utils.isLastGridRow as isInLastRow
import app.util.findLastInteractive as lastFocusedChild
import app.util.scrollToPositionWithOffset
import app.util.setVisibleOrGone as setShown
import app.util.show
import logging.Logger2
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.FocusTarget
import app.util.FragmentPositions
import app.zenledor.KeyAction
import app.util.showToast
import app.ui.extensions.getDimensionPx as dimenPx
import app.toast.TileLayoutConfig
import app.toast.createTileSpec
import android.text.TextWatcher
import com.daltanor.cortex.models.api.gold.Catalogs
import com.daltanor.cortex.ui.rewards.ColorPalettes as EmptyCatalogItem
import com.daltanor.cortex.ui.silvercatalogs.CategoryType
import io.reactivex.subjects.BehaviorSubject

/**
 * One object acts as listener for the controller, the three popup adapters, the tab host and the
 * focus system. Every one of these links is cut in onDestroyView, so callbacks stop reaching a
 * destroyed view.
 */
class RewardsFragment : BaseFragment(), FocusTarget, RewardsController.RewardsControllerDelegate, SortAdapter.Listener,
    PriceFilterAdapter.Listener, SilverFilterAdapter.Listener, FocusInterceptor {

    /**
     * Set by the inject call in onAttach. That call runs before super.onAttach, so the field is
     * ready before viewModels first reads it.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Set in onCreateView. The view getters below run findViewById on it at every access, so they
     * only work once a view has been created.
     */
    private lateinit var rootView: View
    private lateinit var refreshLayout: CortexRefreshLayout
    private val layoutError get() = rootView.findViewById<ViewGroup>(R.id.layout_error)
    private val tvErrorMessage get() = rootView.findViewById<TextView>(R.id.tv_message_text)
    private val btnErrorAction get() = rootView.findViewById<Button>(R.id.btn_message_action)
    private val rvRewardsItems get() = rootView.findViewById<RecyclerView2>(R.id.rewards_item_list)
    private val loadingProgressBar get() = rootView.findViewById<ProgressBar>(R.id.progressbar_loading)
    /**
     * Lazy and scoped to the fragment, not to its view, so the same controller and adapter serve
     * every recreated view. onViewCreated attaches its delegate and onDestroyView detaches it.
     */
    private val rewardsController by lazy { RewardsController(requireContext(), this).apply { configure(requireContext()) } }
    /**
     * Created through viewModelFactory, so the first access must come after injection in onAttach.
     */
    private val viewModel: RewardsViewModel by viewModels { viewModelFactory }

    /**
     * Unlike handler, this one exists for the fragment's whole life. scrollToSearchBar posts to
     * it, and its queue goes to cancelAll in onDestroyView and when scrollToSearchBar is entered
     * with zero retries.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A new one is created in each onViewCreated, and its queue is emptied in onDestroyView.
     * performCatalogClick, fillSearchInput and scrollToSearchAndInvoke post here. Calling them
     * before the first view exists hits an uninitialized lateinit and throws.
     */
    private lateinit var handler: Handler

    val isKeyNavigationEnabled = true
    val isTabReselectEnabled = true

    /**
     * True from onTabSelected until onTabUnselected. The tab-exit event is only tracked while it
     * is true, whether the tab is left or the view is destroyed.
     */
    private var isTabSelected = false
    /**
     * The search row reads this text through getSearchQuery. The JVM name of the getter is changed
     * so it does not clash with the delegate method getSearchQuery().
     */
    @get:JvmName("searchQueryValue") var searchQuery: String? = null

    // View to move the focus to on the next key input from outside of this fragment
    private var pendingFocusView: View? = null

    /**
     * Each adapter lives inside a popup and stays null until that popup is first built. Callers
     * use ?. so updates made before then are simply skipped.
     */
    private var sortAdapter: SortAdapter? = null
    private var categoryAdapter: SilverFilterAdapter? = null
    private var priceAdapter: PriceFilterAdapter? = null

    /**
     * Every edit stores the text and sends it to the view model. A null editable becomes an empty
     * query rather than null.
     */
    val searchTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            val query = editable?.toString() ?: ""
            searchQuery = query
            viewModel.updateSearchInput(query)
        }
    }

    /**
     * Built on first open for each view. Until then categoryAdapter and priceAdapter stay null,
     * and updateFilterAdapters skips them. The initial selection is read from the current search
     * input here.
     */
    private var filterBalloonInstance: Balloon? = null

    /**
     * Builds the popup on first access, then keeps returning the cached instance until
     * onDestroyView clears it. The next view therefore gets a new popup bound to its own
     * viewLifecycleOwner.
     */
    private val filterBalloon: Balloon
        get() = filterBalloonInstance ?: run {
        val builder = Balloon.Builder(requireContext())
        builder.setWidthRatio(resources.getFloatResource(R.dimen.silver_catalog_filter_ballon_width_percent))
        if (isLandscape) {
            val displayMetrics = resources.displayMetrics
            // Turns the screen height from pixels into dp and takes 80% of it. For example, 1080
            // px at density 2.0 gives 540 dp, and 540 × 0.8 gives a height of 432.
            builder.setHeight((displayMetrics.heightPixels / displayMetrics.density * 0.8).toInt())
        } else {
            builder.setHeight(Int.MIN_VALUE)
        }
        builder.setArrowPosition(0.5f)
        builder.setCornerRadius(0.0f)
        builder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        builder.setLayout(R.layout.layout_silver_catalog_filter)
        builder.setBackgroundColorResource(R.color.silver_balloon_background)
        builder.setBalloonAnimation(BalloonAnimation.FADE)
        builder.setLifecycleOwner(viewLifecycleOwner)
        builder.build().also {
            val categoryRecycler = it.getContentView().findViewById<RecyclerView>(R.id.recycler_silver_catalog_filter_category)
            categoryRecycler.layoutManager = LinearLayoutManager(categoryRecycler.context, LinearLayoutManager.VERTICAL, false)
            val adapter = SilverFilterAdapter(categoryRecycler.context)
            adapter.setListener(this@RewardsFragment)
            // The categories may not have loaded yet, in which case an empty list is used. With no
            // search input yet, the rows come from SearchInput.empty().
            val categories = viewModel.categories.value ?: emptyList()
            val items = viewModel.searchInput.value?.toSelectableCategories(categories)
            adapter.setCategoryFilterItems(items ?: SearchInput.empty().toSelectableCategories(categories))
            categoryRecycler.adapter = adapter
            categoryAdapter = adapter

            val priceRecycler = it.getContentView().findViewById<RecyclerView>(R.id.recycler_silver_catalog_filter_price)
            priceRecycler.layoutManager = LinearLayoutManager(priceRecycler.context, LinearLayoutManager.VERTICAL, false)
            val priceFilterAdapter = PriceFilterAdapter(priceRecycler.context)
            priceFilterAdapter.setListener(this@RewardsFragment)
            // The price adapter keeps its own default selection when there is no search input or
            // it has no price filter.
            viewModel.searchInput.value?.priceFilter?.let { filter -> priceFilterAdapter.setSelectedPriceFilter(filter) }
            priceAdapter = priceFilterAdapter
            priceRecycler.adapter = priceAdapter
        }
    }.also { filterBalloonInstance = it }

    private var sortBalloonInstance: Balloon? = null

    /**
     * Built and cached the same way as filterBalloon, and cleared in onDestroyView as well. Its
     * width is passed as Int.MIN_VALUE instead of a screen ratio.
     */
    private val sortBalloon: Balloon
        get() = sortBalloonInstance ?: run {
        val builder = Balloon.Builder(requireContext())
        builder.setWidth(Int.MIN_VALUE)
        builder.setArrowPosition(0.5f)
        builder.setCornerRadius(0.0f)
        builder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        builder.setLayout(R.layout.layout_silver_catalog_sort)
        builder.setBackgroundColorResource(R.color.silver_balloon_background)
        builder.setBalloonAnimation(BalloonAnimation.FADE)
        builder.setLifecycleOwner(viewLifecycleOwner)
        builder.build().also {
            val recycler = it.getContentView().findViewById<RecyclerView>(R.id.recycler_silver_catalog_sort)
            recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
            val adapter = SortAdapter(recycler.context)
            adapter.setListener(this@RewardsFragment)
            // The current sort, if any, is preselected. Later changes arrive through
            // updateFilterAdapters.
            viewModel.searchInput.value?.sortType?.let { sort -> adapter.setSelectedSilverCatalogSort(sort) }
            sortAdapter = adapter
            recycler.adapter = sortAdapter
        }
    }.also { sortBalloonInstance = it }

    /**
     * The first click builds the popup, and every click shows it below the clicked view.
     */
    fun onFilterClicked(view: View) {
        filterBalloon.showAlignBottom(view)
    }

    /**
     * The controller's search-icon callback opens the sort popup, not the filter popup.
     */
    override fun onSearchIconClicked(view: View) {
        sortBalloon.showAlignBottom(view)
    }

    /**
     * Tracking and scrolling back to the search row only happen when the tab is really reselected.
     * A false call does nothing.
     */
    fun onTabReselected(isReselected: Boolean) {
        if (isReselected) {
            analyticsManager.trackRewardsTabReselect()
            scrollToSearch()
        }
    }

    /**
     * Each selection empties the stored query and resets the view model. It also recomputes the
     * bottom padding from the activity's current banner rectangle.
     */
    fun onTabSelected() {
        isTabSelected = true
        Logger2.i("onTabSelected: %s pos=%s", RewardsFragment::class.java.simpleName, getTabPosition())
        updateBottomPadding()
        searchQuery = ""
        viewModel.reset()
    }

    fun onTabUnselected() {
        Logger2.i("onTabUnselected: isTabSelected=$isTabSelected")
        // Only tracked when the tab was selected, so calling this twice logs a single exit.
        if (isTabSelected) analyticsManager.trackRewardsTabExit()
        isTabSelected = false
    }

    fun onTabResume() {
        Logger2.i("onTabResume: ")
        updateBottomPadding()
    }

    fun getTabPosition(): Int = FragmentPositions.REWARDS

    /**
     * Tiles are tagged with catalog ids, as onKeyInput also relies on. The result is null when no
     * laid-out descendant has this tag.
     */
    fun findRewardViewByTag(key: String): View? {
        return rvRewardsItems.findViewWithTag(key)
    }

    fun refreshCatalogs() {
        viewModel.refresh()
    }

    /**
     * Retries every interval ms until the fragment is added and catalogs are loaded, with at most
     * maxRetries further tries. For example, maxRetries 3 and interval 500 gives up about 1.5 s
     * later and logs an error. An id that is not among the loaded catalogs is ignored without a
     * log.
     */
    fun performCatalogClick(catalogItemId: String, maxRetries: Int, interval: Long) {
        val catalogs = viewModel.catalogsSource.value?.catalogs
        if (isAdded && !catalogs.isNullOrEmpty()) {
            catalogs.firstOrNull { it.id == catalogItemId }?.let { viewModel.onCatalogClicked(it) }
            return
        }
        if (maxRetries >= 1) {
            handler.postDelayed({ performCatalogClick(catalogItemId, maxRetries - 1, interval) }, interval)
        } else {
            Logger2.e("performCatalogClick: $catalogItemId. hasData=${catalogs?.isNotEmpty()}, isAdded=$isAdded")
        }
    }

    /**
     * Same retry scheme as performCatalogClick. The query is applied only once some catalogs are
     * present; the search row's field shows it ([getSearchQuery]).
     */
    fun fillSearchInput(searchQuery: String, maxRetries: Int, interval: Long) {
        // Counts as having data only when at least one catalog is loaded. A null source value or a
        // null list both count as 0.
        val hasData = (viewModel.catalogsSource.value?.catalogs?.size ?: 0) > 0
        when {
            // Both the stored query and the view model are set, so the search row and the results
            // agree.
            isAdded && hasData -> viewModel.updateSearchInput(searchQuery.also { this.searchQuery = it })
            maxRetries >= 1 -> handler.postDelayed({ fillSearchInput(searchQuery, maxRetries - 1, interval) }, interval)
            else -> Logger2.e("fillSearchInput: $searchQuery. hasData=$hasData, isAdded=$isAdded")
        }
    }

    /**
     * Same retry scheme as fillSearchInput. Once some catalogs are present the list is scrolled
     * back to its top, where the search row stands, and [action] runs one [scrollDelay] later,
     * when the rows are laid out.
     */
    fun scrollToSearchAndInvoke(action: () -> Unit, scrollRetryCount: Int, scrollDelay: Long) {
        // Uses the same data check as fillSearchInput. The search row sits at position 0, so there
        // is no need to look it up.
        val hasData = (viewModel.catalogsSource.value?.catalogs?.size ?: 0) > 0
        when {
            isAdded && hasData -> {
                rvRewardsItems.scrollToPosition(0)
                // The action waits one scrollDelay so the jump to the top has been laid out. The
                // action is dropped if the view is destroyed first.
                handler.postDelayed({ action() }, scrollDelay)
            }
            // Each retry waits scrollDelay, which both spaces out the retries and delays the final
            // action.
            scrollRetryCount >= 1 -> handler.postDelayed({ scrollToSearchAndInvoke(action, scrollRetryCount - 1, scrollDelay) }, scrollDelay)
            else -> Logger2.e("scrollToSearchAndInvoke: hasData=$hasData, isAdded=$isAdded")
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory and analyticsManager are set
        // before anything else in attach runs.
        AppComponentHolder.getAppComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with R.style.AppTheme_Material layered over the activity's theme,
        // whatever theme the host uses.
        val localInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme_Material))
        return localInflater.inflate(R.layout.fragment_rewards, container, false).also {
            rootView = it
            // The layout's root must be a CortexRefreshLayout, or this cast throws.
            refreshLayout = it as CortexRefreshLayout
        }
    }

    override fun onDestroyView() {
        // The next onViewCreated builds a fresh GridLayoutManager in setupRecyclerView.
        rvRewardsItems.layoutManager = null
        rewardsController.delegate = null
        // Drops pending retries and delayed actions so none of them reach the old view.
        handler.removeCallbacksAndMessages(null)

        categoryAdapter?.setListener(null)
        priceAdapter?.setListener(null)
        sortAdapter?.setListener(null)
        // The adapters still refer to the old popups but no longer have listeners. The next access
        // to filterBalloon or sortBalloon replaces them.
        filterBalloonInstance = null
        sortBalloonInstance = null

        // This exit is logged on view teardown only while the tab is selected.
        if (isTabSelected) analyticsManager.trackRewardsTabExit()
        mainHandler.cancelAll()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered on the fragment's lifecycle, not on the view's, and this call
        // runs for each created view.
        lifecycle.addObserver(viewModel)
        handler = Handler(Looper.getMainLooper())
        // The delegate is set before setupRecyclerView installs the controller's adapter, so its
        // first binding already has the callbacks.
        rewardsController.delegate = this
        setupRecyclerView()
        // The observers are tied to viewLifecycleOwner, so they stop with each view and are added
        // again for the next one.
        viewModel.catalogsLiveData.observe(viewLifecycleOwner, Observer { handleRewardsResource(it) })
        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer { handleViewModelEvent(it) })
        viewModel.searchResults.observe(viewLifecycleOwner, Observer { handleSearchResource(it) })
        // Every emitted input is first reflected in any open popup and then applied to the view
        // model.
        viewModel.searchInput.observe(viewLifecycleOwner, Observer { handleSearchInput(it) })
    }

    override fun onViewAllClicked() {
        viewModel.onEarnMoreClicked()
    }

    /**
     * Takes the ids of the first row of catalog tiles. With 4 tiles per row and 10 catalogs it
     * returns the first 4 ids; with 2 catalogs it returns both. Non-catalog items such as
     * placeholders are skipped.
     */
    fun getCatalogIdsForTiles(): List<String> {
        val ids = ArrayList<String>()
        val tilesPerRow = resources.getInteger(R.integer.square_catalog_item_tiles_per_row)
        val catalogItems = rewardsController.rewardsItems.filterIsInstance<CatalogItem>()
        val numberOfItems = minOf(tilesPerRow, catalogItems.size)
        for (i in 0 until numberOfItems) {
            ids.add(catalogItems[i].id)
        }
        return ids
    }

    override fun onCatalogClicked(catalog: Catalog) {
        analyticsManager.logCatalogsItemTap()
        viewModel.onCatalogClicked(catalog)
    }

    // Status 0: loading, 1: success, 2: error
    private fun handleRewardsResource(resource: Resource<List<RewardsItem>>) {
        // Loading hides only the retry button and leaves any earlier error text showing. Success
        // hides the whole error layout.
        when (resource.status) {
            0 -> {
                showLoading()
                hideErrorButton()
            }
            1 -> {
                refreshLayout.isRefreshing = false
                hideProgress()
                hideError()
                resource.data?.let { showRewardsItems(it) }
            }
            2 -> {
                hideProgress()
                refreshLayout.isRefreshing = false
                val message = resource.message
                if (message != null) {
                    // The full error layout only appears when the grid has nothing to show.
                    // Otherwise only the toast, and only under a MainActivity host. A null message
                    // shows neither.
                    if (rewardsController.adapter.isEmpty) {
                        showError(message)
                    }
                    if ((activity as? MainActivity) != null) {
                        showToast(message)
                    }
                }
            }
        }
    }

    /**
     * Search results replace the grid rows. Loading and errors are only logged.
     */
    private fun handleSearchResource(resource: Resource<List<RewardsItem>>) {
        when (resource.status) {
            0 -> Logger2.i("Searching...")
            1 -> resource.data?.let { updateRewardsItems(it) }
            2 -> Logger2.i("Error? ${resource.throwable}")
        }
    }

    /**
     * The popups are updated before the input is applied, so they reflect the selection that
     * produced the coming results.
     */
    private fun handleSearchInput(searchInput: SearchInput) {
        updateFilterAdapters(searchInput)
        viewModel.applySearchInput(searchInput)
    }

    /**
     * Other navigation events are ignored, as is any event whose host is not a MainActivity.
     */
    private fun handleViewModelEvent(event: BaseViewModel.NavigationDestination) {
        if (event is RewardsAction.DefaultAction) {
            (activity as? MainActivity)?.showEarnMoreSilverDialog()
        } else if (event is RewardsAction.CatalogSelectAction) {
            (activity as? MainActivity)?.showInfoMessage(event.catalog)
        }
    }

    override fun onPriceFilterSelected(priceFilter: PriceFilter?) {
        viewModel.onFilterToggled(priceFilter)
    }

    fun onCategoryClick(categoryType: CatalogCategory, isSelected: Boolean) {
        viewModel.onCategoryToggled(categoryType, isSelected)
    }

    fun onSortSelected(sort: SilverCatalogSort) {
        viewModel.onSortChanged(sort)
    }

    /**
     * Every bounds update from the host recomputes the bottom padding from this rectangle instead
     * of the activity's banner.
     */
    override fun setBounds(rectPx: Rect) {
        updateBottomPadding(rectPx)
    }

    /**
     * The branches are exclusive and checked in order. The view-more button scrolls to the top and
     * expands the app bar; the earn-more button and the grid's own children scroll into view under
     * the activity's offset. Anything else is ignored.
     */
    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus == null) return
        val id = newFocus.id
        if (id == R.id.tv_view_more) {
            rvRewardsItems.smoothScrollToPosition(0)
            (activity as? MainActivity)?.expandAppBar()
            return
        }
        if (newFocus.id == R.id.btn_earn_more) {
            // When the host does not provide a scroll offset, 0 is used and the button's top is
            // scrolled to the top of the list.
            val offset = (activity as? ScrollOffsetProvider)?.scrollOffset ?: 0
            rvRewardsItems.scrollToView(newFocus, offset)
            return
        }
        if (newFocus.parent == rvRewardsItems) {
            val offset = (activity as? ScrollOffsetProvider)?.scrollOffset ?: 0
            rvRewardsItems.scrollToView(newFocus, offset)
            // When a tile in the last grid row gets focus, the activity is told the list bottom
            // was reached, for example to reveal what lies below.
            if (rvRewardsItems.isInLastRow(newFocus)) {
                (activity as? MainActivity)?.onListBottomReached()
            }
        }
    }

    fun onKeyInput(focusedView: View?, keyInput: DpadDirection): KeyAction {
        // Focus is arriving from outside this page. A remembered tile still inside this view takes
        // priority and is forgotten once used; otherwise the direction of the key picks the entry
        // point.
        if (!rootView.containsView(focusedView)) {
            if (rootView.containsView(pendingFocusView)) {
                val view = pendingFocusView
                if (view != null) {
                    pendingFocusView = null
                    return KeyAction.FocusViewKeyAction(view)
                }
            }
            return when (keyInput) {
                // A key press upward from below enters at the list's last interactive child. Other
                // directions enter at its first, and the list itself is the fallback when nothing
                // is interactive.
                DpadDirection.Up -> KeyAction.FocusViewKeyAction(rvRewardsItems.lastFocusedChild() ?: rvRewardsItems)
                DpadDirection.Left -> {
                    if (isLandscape) {
                        if (rewardsController.catalogItems.isEmpty()) {
                            KeyAction.FocusViewKeyAction(rvRewardsItems.firstFocusableChild() ?: rvRewardsItems)
                        } else {
                            // Focus the last tile of the first row
                            val spanCount = tileLayoutConfig(DisplayType.SquareCatalogTileCenter, requireContext()).spanCount
                            // The index is clamped to the number of laid-out children. With a span
                            // of 3, 2 children give index 1 and 10 children give index 2.
                            val lastColumnPosition = (if (rvRewardsItems.childCount <= spanCount) rvRewardsItems.childCount else spanCount) - 1
                            return KeyAction.FocusViewKeyAction(rvRewardsItems.children.elementAt(lastColumnPosition))
                        }
                    } else {
                        KeyAction.FocusViewKeyAction(rvRewardsItems.firstFocusableChild() ?: rvRewardsItems)
                    }
                }
                else -> KeyAction.FocusViewKeyAction(rvRewardsItems.firstFocusableChild() ?: rvRewardsItems)
            }
        }

        // On view-more, Up returns Ignored and every other direction is consumed.
        if (focusedView?.id == R.id.tv_view_more) {
            return when (keyInput) {
                DpadDirection.Up -> KeyAction.IgnoredKeyAction()
                else -> KeyAction.HandledKeyAction()
            }
        }

        // On earn-more, Down only leaves the page when there are no catalogs, and then tablets
        // return Ignored and phones Passthrough.
        if (focusedView?.id == R.id.btn_earn_more) {
            return when (keyInput) {
                DpadDirection.Up -> KeyAction.HandledKeyAction()
                DpadDirection.Left -> KeyAction.HandledKeyAction()
                DpadDirection.Down -> {
                    if (rewardsController.catalogItems.isEmpty()) {
                        if (isTablet()) KeyAction.IgnoredKeyAction() else KeyAction.PassthroughKeyAction()
                    } else {
                        KeyAction.HandledKeyAction()
                    }
                }
                DpadDirection.Right -> {
                    if (isTablet()) {
                        KeyAction.PassthroughKeyAction()
                    } else {
                        // Remembered so the next key arriving from outside brings focus straight
                        // back to this button.
                        pendingFocusView = focusedView
                        KeyAction.IgnoredKeyAction()
                    }
                }
            }
        }

        // A focused view counts as a catalog tile only when its tag equals some catalog's id. Any
        // other view falls through to the default resolver.
        val catalogItems = rewardsController.catalogItems
        // Position of the focused tile among the catalog items, matched by its tag
        val focusedIndex = catalogItems.indexOfFirst {
            focusedView?.tag != null && it.id == focusedView.tag
        }

        if (rewardsController.catalogItems.isNotEmpty() && focusedIndex >= 0 && focusedView != null) {
            return when (keyInput) {
                DpadDirection.Left -> {
                    // Only the leftmost column lets Left through. Inside the grid, the move is
                    // consumed.
                    if (rvRewardsItems.isInFirstColumn(focusedView)) KeyAction.PassthroughKeyAction() else KeyAction.HandledKeyAction()
                }
                DpadDirection.Down -> {
                    // The last row lets Down out: on tablets as Ignored, on phones as Passthrough.
                    // Higher rows consume it.
                    if (rvRewardsItems.isInLastRow(focusedView)) {
                        if (isTablet()) KeyAction.IgnoredKeyAction() else KeyAction.PassthroughKeyAction()
                    } else {
                        KeyAction.HandledKeyAction()
                    }
                }
                DpadDirection.Right -> {
                    if (rvRewardsItems.isInLastColumn(focusedView)) {
                        if (isLandscape) {
                            // In landscape, leaving on the right remembers the tile, so the next
                            // key from outside returns focus to it.
                            pendingFocusView = focusedView
                            KeyAction.IgnoredKeyAction()
                        } else {
                            KeyAction.PassthroughKeyAction()
                        }
                    } else {
                        KeyAction.HandledKeyAction()
                    }
                }
                else -> KeyAction.HandledKeyAction()
            }
        }

        // The interface's default is called explicitly, because this class's resolveKeyAction
        // calls straight back into onKeyInput.
        return super<FocusInterceptor>.resolveKeyAction(focusedView, keyInput)
    }

    /**
     * A chip change from the filter popup is treated as a removal. A price chip clears the price
     * filter, and a category chip deselects its category.
     */
    override fun onSelectionChanged(filterItem: FilterItem) {
        if (filterItem is PriceFilterItem) {
            viewModel.onFilterToggled(null)
        } else if (filterItem is CategoryFilterItem) {
            viewModel.onCategoryToggled(filterItem.category, false)
        }
    }

    /**
     * Casts without a check, so this needs a MainActivity host. Any other host throws
     * ClassCastException here.
     */
    override fun onClearClicked() {
        (activity as MainActivity).clearSearch()
    }

    private fun setupRecyclerView() {
        refreshLayout.setOnRefreshListener { refreshCatalogs() }
        val recyclerView = rvRewardsItems
        // The same tile spec later sets the span count, the side padding and the item decoration,
        // so all three agree.
        val tileConfig = tileLayoutConfig(DisplayType.SquareCatalogTileCenter, requireContext())
        val manager = GridLayoutManager(requireContext(), tileConfig.spanCount)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions are looked up in the controller's list, so that list must match the
                // adapter's order. A position past its end gets one span.
                val item = rewardsController.rewardsItems.getOrNull(position)
                return if (item != null && item.isFullSpan()) tileConfig.spanCount else 1
            }
        }
        recyclerView.layoutManager = manager
        // edgePadding is in dp, and adjustPadding is given it as the left and right padding. The
        // bottom is set separately by updateBottomPadding.
        recyclerView.adjustPadding(left = tileConfig.edgePadding, right = tileConfig.edgePadding)
        recyclerView.addItemDecoration(rewardsController.TileItemDecoration(recyclerView.resources, tileConfig))
        recyclerView.adapter = rewardsController.adapter
    }

    private fun hideError() {
        layoutError.hide()
    }

    private fun showError(message: String) {
        layoutError.show()
        tvErrorMessage.text = message
        btnErrorAction.setShown(true)
        btnErrorAction.text = getString(R.string.error_dialog_retry)
        // Each call replaces the click listener, so repeated errors leave a single retry action.
        btnErrorAction.setOnClickListener { refreshCatalogs() }
    }

    private fun hideErrorButton() {
        btnErrorAction.setShown(false)
    }

    private fun showLoading() {
        showProgress()
        // The pull-to-refresh spinner is stopped so that only the progress bar shows loading.
        refreshLayout.isRefreshing = false
    }

    private fun showRewardsItems(items: List<RewardsItem>) {
        updateRewardsItems(items)
        hideProgress()
    }

    private fun hideProgress(duration: Long = 750L, endAction: Runnable? = null) {
        loadingProgressBar.clearAnimation()
        // The bar fades out over the given duration and is hidden only when the fade ends.
        // endAction then runs after it is hidden.
        loadingProgressBar.animate().alpha(0.0f).setDuration(duration).withEndAction {
            loadingProgressBar.hide()
            endAction?.run()
        }
    }

    private fun showProgress(duration: Long = 750L, endAction: Runnable? = null) {
        loadingProgressBar.clearAnimation()
        // The start action makes the bar visible at alpha 0, and the animation then raises it to 1
        // over the duration.
        loadingProgressBar.animate().alpha(1.0f).setDuration(duration).withStartAction {
            loadingProgressBar.show()
            loadingProgressBar.alpha = 0.0f
        }.withEndAction {
            endAction?.run()
        }
    }

    private fun updateFilterAdapters(searchInput: SearchInput) {
        priceAdapter?.setSelectedPriceFilter(searchInput.priceFilter)
        val categories = viewModel.categories.value ?: emptyList()
        categoryAdapter?.setCategoryFilterItems(searchInput.toSelectableCategories(categories))
        // The sort comes from the view model's current searchInput rather than from the argument.
        sortAdapter?.setSelectedSilverCatalogSort(viewModel.searchInput.value?.sortType)
    }

    // Fills the grid up with placeholder tiles; an empty-state item takes one row when there are no catalogs
    private fun updateRewardsItems(list: List<RewardsItem>) {
        // With 4 tiles per row and 5 catalogs, 4 × 4 − 5 = 11 placeholders are added. With no
        // catalogs, the empty item is added plus 4 × 3 = 12 placeholders. With 20 catalogs, none
        // are added because the count is clamped at 0.
        val items = list.toMutableList()
        val catalogCount = items.count { it is CatalogItem }
        var rows = 4
        if (catalogCount == 0) {
            items.add(EmptyCatalogItem())
            rows = 3
        }
        val placeholderCount = maxOf(0, resources.getInteger(R.integer.square_catalog_item_tiles_per_row) * rows - catalogCount)
        for (i in 0 until placeholderCount) {
            items.add(PlaceholderItem(i))
        }
        rewardsController.rewardsItems = items
    }

    private fun updateBottomPadding(rect: Rect? = null) {
        val windowRect = rect ?: (activity as? MainActivity)?.persistBannerRect
        // The bottom padding is a fixed dimension plus the bottom edge of the banner rectangle, or
        // the dimension alone when there is no rectangle. For example, 56 px plus a rectangle
        // bottom of 120 gives 176 px.
        val bottom = resources.dimenPx(R.dimen.main_nav_bottom_pad_hack) + (windowRect?.bottom ?: 0)
        rvRewardsItems.adjustPaddingPx(bottom = bottom)
    }

    private fun scrollToSearch() {
        // Finds the first search row in the controller's list. When there is none, nothing is
        // scrolled and the app bar stays as it is.
        val position = rewardsController.rewardsItems.indexOfFirst { it is SearchAndFilterItem }
        Logger2.i("scrollToSearch: pos: $position")
        if (position != -1) {
            (activity as? MainActivity)?.expandAppBar()
            rvRewardsItems.scrollToPositionWithOffset(position)
        }
    }

    /**
     * Phones look for the search row, retrying every delay ms, scroll it into view and call
     * onResult 200 ms later. onResult runs without a scroll once the retries run out. Tablets
     * scroll smoothly to the top and call back after 200 ms without looking for the row.
     */
    fun scrollToSearchBar(onResult: () -> Unit, maxRetries: Int, delay: Long) {
        if (!isTablet()) {
            // Entering with zero retries first clears everything queued on mainHandler, including
            // onResult calls from earlier requests.
            if (maxRetries == 0) {
                mainHandler.cancelAll()
            }
            val position = rewardsController.rewardsItems.indexOfFirst { it is SearchAndFilterItem }
            Logger2.i("scrollToSearch: pos: $position")
            if (position != -1) {
                (activity as? MainActivity)?.expandAppBar()
                // When the row's view holder is not bound, no scroll happens, but onResult still
                // runs 200 ms later. The negative R.dimen._40dp offset scrolls the row's top that
                // far above the list's top.
                rvRewardsItems.findViewHolderForAdapterPosition(position)?.itemView?.let { itemView ->
                    rvRewardsItems.scrollToView(itemView, resources.dimenPx(R.dimen._40dp).toInt() * -1)
                }
                mainHandler.postDelayed({ onResult() }, 200L)
                return
            }
            if (maxRetries >= 1) {
                mainHandler.postDelayed({ scrollToSearchBar(onResult, maxRetries - 1, delay) }, delay)
                return
            }
            onResult()
            return
        }
        rvRewardsItems.smoothScrollToPosition(0)
        mainHandler.postDelayed({ onResult() }, 200L)
    }

    // FocusTarget: how MainActivity tells a tab page it was selected, left or resumed.
    override val currentIndex: Int
        get() = getTabPosition()

    /** Solid status-bar background while this tab is the selected one. */
    override fun hasFocus(): Boolean = isTabSelected

    /**
     * reset, show and dismiss map to tab select, unselect and resume. Each reset therefore also
     * clears the search query and the view model state.
     */
    override fun reset() = onTabSelected()

    override fun show() = onTabUnselected()

    override fun dismiss() = onTabResume()

    // FocusInterceptor
    override fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction = onKeyInput(view, keyInput)

    // RewardsController.RewardsControllerDelegate
    override fun getSearchQuery(): String? = searchQuery

    /**
     * The controller attaches this watcher to the search field, so typing reaches the view model
     * through searchTextWatcher.
     */
    override fun getTextWatcher(): TextWatcher = searchTextWatcher

    /** Focusing the search field brings the search row into view. */
    override fun setSearchFocused(focused: Boolean) {
        if (focused) scrollToSearch()
    }

    /**
     * The controller's menu button opens the filter popup, anchored below that button.
     */
    override fun onMenuClicked(tabInfoBtn: View) = onFilterClicked(tabInfoBtn)

    // Popup adapters
    override fun onSelectCategoryType(categoryType: CategoryType, selected: Boolean) {
        // A category type with no matching CatalogCategory is ignored.
        CatalogCategory.findByCatName(categoryType.catName)?.let { onCategoryClick(it, selected) }
    }

    override fun onSortClick(selectedSilverCatalogSort: SilverCatalogSort?) {
        // A null sort is passed on as null, which clears the sort in the view model.
        if (selectedSilverCatalogSort != null) onSortSelected(selectedSilverCatalogSort) else viewModel.onSortChanged(null)
    }

    /** Phone or tablet by the smallest screen width (600dp and up is a tablet). */
    private fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        fun newInstance(): RewardsFragment {
            return RewardsFragment()
        }
    }
}

/** The catalog-grid layout of a tile display type ([createTileSpec]). */
private fun tileLayoutConfig(displayType: DisplayType, context: Context): TileLayoutConfig =
    displayType.createTileSpec(context)

/**
 * The grid's column count. Full-span rows take this many columns.
 */
private val TileLayoutConfig.spanCount: Int
    get() = itemsPerRow

/** Side padding of the grid, in dp. */
private val TileLayoutConfig.edgePadding: Float
    get() = paddingHorizontalDp

/** The catalogs last emitted, if any. */
private val BehaviorSubject<Catalogs>.catalogs: List<Catalog>?
    get() = value?.catalogs

/** Full-width rows span the whole grid ([isRewardItemType]). */
private fun RewardsItem.isFullSpan(): Boolean = isRewardItemType()

/** Scrolls so that [view]'s top sits [offset] px below the list's top. */
private fun RecyclerView.scrollToView(view: View, offset: Int) {
    // The scroll is relative to the view's current top. A view 300 px down with an offset of 100
    // scrolls the list by 200 px.
    smoothScrollBy(0, view.top - offset)
}

/** Chips in this list are made from catalog categories, so the name always matches one. */
private val CategoryFilterItem.category: CatalogCategory
    get() = CatalogCategory.findByCatName(categoryType.catName)!!

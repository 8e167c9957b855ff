/*
 * Shows a grid of catalog items with toolbar sort and filter popups, all driven by the view
 * model's LiveData, and routes directional key input between the toolbar icons and the grid.
 * Catalog and search results arrive through observers set up in onViewCreated and pass through
 * updateCatalogs into the controller that backs the RecyclerView. Popup selections, chip clicks
 * and typed text all go to viewModel.updateSearchInput. The resulting searchInputLiveData then
 * recolors the toolbar icons, refreshes any popup adapters already built, and is handed back to
 * the view model. A default search query and auto-clicked item from the arguments are applied
 * once, on a delay, after the first catalog update.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.MainThread
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.DisplayAdPlacementType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.base.BaseTextWatcher
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.TileLayoutConfigKt.getTileLayoutConfig
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.TabNavSupported
import logging.Logger2 as LogHelper
import com.daltanor.cortex.utils.findGridLastCompletelyVisibleItem
import com.daltanor.cortex.utils.findFirstFocusableChild
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.getFloatCompat
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.setPaddingDp
import com.daltanor.cortex.utils.setup
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import javax.inject.Inject

/**
 * Implements the controller delegate and the popup adapter listeners, so every user choice in the
 * grid or popups calls back into this fragment.
 */
class SilverCatalogsFragment : BaseFragment(), SilverCatalogsDelegate, TabNavSupported,
    SilverCatalogsSortAdapter.Listener, SilverCatalogsPriceFilterAdapter.Listener,
    SilverCatalogsCategoryFilterAdapter.Listener, KeyInputOverride {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var cortexUserManager: CortexUserManager

    /**
     * Fragment-scoped view model built by the injected factory. It is first read in onViewCreated,
     * after onAttach has run the injection.
     */
    private val viewModel: SilverCatalogsViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Becomes true on the first updateCatalogs call, so default actions run at most once per
     * fragment instance. It is never reset in onDestroyView.
     */
    private var isDefaultActionApplied = false
    /**
     * Created in onViewCreated and cleared of pending callbacks in onDestroyView, so delayed
     * default actions cannot fire after the view is gone.
     */
    private lateinit var handler: Handler
    /**
     * These three adapters stay null until their balloon is first built. Updates made before that
     * are skipped by safe calls, and the builders seed the adapters from the current search input
     * instead.
     */
    private var sortFilterAdapter: SilverCatalogsSortAdapter? = null
    private var priceFilterAdapter: SilverCatalogsPriceFilterAdapter? = null
    private var categoryFilterAdapter: SilverCatalogsCategoryFilterAdapter? = null

    private lateinit var rootView: View

    /**
     * Holds the latest text from the watcher or the applied default query, exposed through
     * getSearchQuery.
     */
    private var searchQuery: String? = null

    override fun getSearchQuery(): String? = searchQuery

    private fun dismiss() {
        (activity as? MainActivity)?.dismissSilverCatalogs()
    }

    /**
     * Read from the arguments written by create; null when absent.
     */
    private val defaultAutoClickCatalogItemId: String?
        get() = arguments?.getString(EXTRA_DEFAULT_CATALOG_ITEM_ID)

    private val defaultSearchQuery: String?
        get() = arguments?.getString(EXTRA_DEFAULT_SEARCH_QUERY)

    /**
     * Tiles-per-row resource used only by the row arithmetic in dispatchKeyEvent.
     */
    private val silverCatalogListRowSpan: Int
        get() = resources.getInteger(R.integer.square_catalog_item_tiles_per_row)

    /**
     * Looked up through requireView on each access, so it is valid only while the view exists.
     */
    private val rvCatalogs: RecyclerView
        get() = requireView().findViewById(R.id.rv_catalogs)

    private var filterBalloonInstance: Balloon? = null

    /**
     * Builds the filter popup on first access and caches it in filterBalloonInstance. The
     * landscape height converts screen pixels to dp and takes 80%: 1080 px at density 2.0 gives
     * 540, times 0.8 gives 432.
     */
    private val filterBalloon: Balloon
        get() = filterBalloonInstance ?: Balloon.Builder(requireContext()).apply {
            setWidthRatio(resources.getFloatCompat(R.dimen.silver_catalog_filter_ballon_width_percent))
            if (isLandscape) {
                val dm = resources.displayMetrics
                setHeight((dm.heightPixels / dm.density * 0.8).toInt())
            } else {
                setHeight(BalloonSizeSpec.WRAP)
            }
            setAlpha(0.5f)
            setCornerRadius(0f)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setLayout(R.layout.layout_silver_catalog_filter)
            setBackgroundColorResource(R.color.silver_balloon_background)
            setBalloonAnimation(BalloonAnimation.FADE)
            // Binds the popup to the view lifecycle rather than the fragment lifecycle.
            setLifecycleOwner(viewLifecycleOwner)
        }.build().apply {
            getContentView().findViewById<RecyclerView>(R.id.recycler_silver_catalog_filter_category).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                categoryFilterAdapter = SilverCatalogsCategoryFilterAdapter(context).apply {
                    setListener(this@SilverCatalogsFragment)
                    // Seeds category rows from the current search input, or from SearchInput.EMPTY
                    // before any input exists.
                    setCategoryFilterItems(
                        viewModel.searchInputLiveData.value?.getCategoryFilterItems()
                            ?: SearchInput.EMPTY.getCategoryFilterItems()
                    )
                }
                adapter = categoryFilterAdapter
            }

            getContentView().findViewById<RecyclerView>(R.id.recycler_silver_catalog_filter_price).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                priceFilterAdapter = SilverCatalogsPriceFilterAdapter(context).apply {
                    setListener(this@SilverCatalogsFragment)
                    // A price selection is applied only when the current input already carries
                    // one.
                    viewModel.searchInputLiveData.value?.priceFilter?.let { setSelectedPriceFilter(it) }
                }
                adapter = priceFilterAdapter
            }
        }.also { filterBalloonInstance = it }

    private var sortBalloonInstance: Balloon? = null

    /**
     * Same lazy build-and-cache pattern as filterBalloon, with wrapped width and no landscape
     * height rule.
     */
    private val sortBalloon: Balloon
        get() = sortBalloonInstance ?: Balloon.Builder(requireContext()).apply {
            setWidth(BalloonSizeSpec.WRAP)
            setAlpha(0.5f)
            setCornerRadius(0f)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setLayout(R.layout.layout_silver_catalog_sort)
            setBackgroundColorResource(R.color.silver_balloon_background)
            setBalloonAnimation(BalloonAnimation.FADE)
            setLifecycleOwner(viewLifecycleOwner)
        }.build().apply {
            getContentView().findViewById<RecyclerView>(R.id.recycler_silver_catalog_sort).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                sortFilterAdapter = SilverCatalogsSortAdapter(context).apply {
                    setListener(this@SilverCatalogsFragment)
                    viewModel.searchInputLiveData.value?.sortBy?.let { setSelectedSilverCatalogSort(it) }
                }
                adapter = sortFilterAdapter
            }
        }.also { sortBalloonInstance = it }

    /**
     * Posts both default actions with the same delay, search first, and re-checks isAdded when
     * each runs. The auto-click looks up the id in the controller's items as they are at run time.
     * It reacts only to a SilverCatalogItem with a non-null catalog and calls the view model
     * directly, so the tap analytics in onCatalogClicked is not recorded.
     */
    private fun handleDefaultAction(delay: Long = 500L) {
        val searchQuery = defaultSearchQuery
        if (searchQuery != null) {
            handler.postDelayed({
                if (isAdded) {
                    viewModel.updateSearchInput(searchQuery)
                    this.searchQuery = searchQuery
                }
            }, delay)
        }

        val autoClickId = defaultAutoClickCatalogItemId
        if (autoClickId != null) {
            handler.postDelayed({
                if (isAdded) {
                    with(catalogsController) {
                        catalogItems.firstOrNull { it.id == autoClickId }?.let {
                            (it as? SilverCatalogItem)?.catalog?.let {
                                viewModel.onCatalogClicked(it)
                            }
                        }
                    }
                }
            }, delay)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wraps the inflater in AppTheme_Material so the layout resolves its attributes from that
        // theme, whatever theme the host activity uses.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme_Material)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_silver_catalogs, container, false).also {
            // rootView is kept for the focus-ancestry test at the top of dispatchKeyEvent.
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The handler must exist before the observers below, because updateCatalogs can reach
        // handleDefaultAction.
        handler = Handler(Looper.getMainLooper())
        // Wires the toolbar, controller and grid before any observer can deliver data into them.
        initView()

        // The view model observes the fragment lifecycle, not the view lifecycle.
        lifecycle.addObserver(viewModel)

        analyticsManager.screen(this, "silver_catalogs")

        viewModel.navigation.observe(viewLifecycleOwner) { navigation ->
            when (navigation) {
                is SilverCatalogsNavigation.CatalogDetail -> {
                    (activity as? MainActivity)?.apply {
                        showInfoMessage(navigation.catalog)
                    }
                }
            }
        }

        viewModel.catalogsViewData.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // A successful result whose list has no SilverCatalogItem shows a retry
                    // message and skips updateCatalogs. A list holding only other item kinds
                    // therefore counts as empty. When data is null, the default view is shown and
                    // nothing is updated.
                    it.data?.filterIsInstance<SilverCatalogItem>()?.takeIf { it.isEmpty() }?.also {
                        loadableLayout.showMessage(
                            "No items available to redeem in your region",
                            MessageAction(getString(R.string.error_dialog_retry)) {
                                viewModel.fetchCatalogs()
                            }
                        )
                        return@observe
                    }
                    loadableLayout.showDefault()
                    it.data?.let {
                        updateCatalogs(it)
                    }
                }
                Resource.Status.ERROR -> {
                    // Falls back to "?" when the error carries no message.
                    loadableLayout.showMessage(it.message ?: "?",
                        MessageAction(getString(R.string.error_dialog_retry)) {
                            viewModel.fetchCatalogs()
                        }
                    )
                }
                Resource.Status.LOADING -> {
                    loadableLayout.showLoading()
                }
            }
        }

        // Only successful search output replaces the grid items. Loading and error states leave
        // the previous items on screen.
        viewModel.searchOutputLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    it.data?.let {
                        updateCatalogs(it)
                    }
                }
            }
        }

        viewModel.silverCatalogsTitleLiveData.observe(viewLifecycleOwner) {
            toolbar.setTitleText(it)
        }

        // Each input change recolors the icons, refreshes the popup adapters and is forwarded to
        // the view model. This closes the loop that starts at updateSearchInput.
        viewModel.searchInputLiveData.observe(viewLifecycleOwner) {
            updateIcons(it)
            updateDropDownAdapter(it)
            viewModel.onSearchInputChanged(it)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // callback uses them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    /**
     * Detaches the layout manager and controller delegate, drops pending posts, unhooks the
     * adapter listeners and discards both cached popups. This way the next view rebuilds
     * everything against fresh views.
     */
    override fun onDestroyView() {
        rvCatalogs.layoutManager = null
        catalogsController.delegate = null
        handler.removeCallbacksAndMessages(null)
        categoryFilterAdapter?.setListener(null)
        priceFilterAdapter?.setListener(null)
        sortFilterAdapter?.setListener(null)
        filterBalloonInstance = null
        sortBalloonInstance = null
        analyticsManager.eventActionCatalogsDismiss()
        super.onDestroyView()
    }

    // Views

    private val catalogsController: SilverCatalogsController by lazy {
        // Created once per fragment and reused across view recreations. Its delegate is attached
        // in initView and cleared in onDestroyView.
        SilverCatalogsController(requireContext(), this).apply {
            setup(requireContext())
        }
    }

    private val loadableLayout: LoadableLayout
        get() = requireView().findViewById(R.id.loadable_layout_content)

    val toolbar: CustomToolbar
        get() = requireView().findViewById(R.id.toolbar_silver_catalog)

    override fun getSearchQueryTextWatcher(): TextWatcher = searchQueryTextWatcher

    private val searchQueryTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes an empty query, which is still sent to the view model.
            val text = s?.toString().orEmpty()
            searchQuery = text
            viewModel.updateSearchInput(text)
        }
    }

    private fun initView() {
        catalogsController.delegate = this
        toolbar.apply {
            sortIcon.visible()
            filterIcon.visible()
            searchIcon.gone()
            setTitleTextColor(R.color.razer_blue)
            // Popups are built lazily on the first tap of their icon.
            sortIcon.setOnClickListener {
                sortBalloon.showAlignBottom(toolbar.sortIcon)
            }
            filterIcon.setOnClickListener {
                filterBalloon.showAlignBottom(toolbar.filterIcon)
            }
        }
        rvCatalogs.visible()

        (activity as? BaseActivity)?.getStatusBarHeightPx {
            // The top margin arrives through a callback with the status bar height in pixels.
            toolbar.setMarginPx(top = it)
        }
        toolbar.backArrowIcon.setOnClickListener {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(it.windowToken, 0)
            dismiss()
        }

        loadableLayout.apply {
            setDark(true)
            setTempViewGravity(Gravity.CENTER_VERTICAL)
        }

        rvCatalogs.apply {
            // Column count and spacing come from the square-catalog tile config.
            val config = getTileLayoutConfig(
                DisplayType.SquareCatalogTileCenter,
                requireContext()
            )
            layoutManager =
                GridLayoutManager(requireContext(), config.itemsPerRow).apply {
                    // Items the controller marks as whole-row take every span, and all others take
                    // one. With 4 per row, a header at position 0 fills row one, and the following
                    // tiles sit 4 to a row.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            with(catalogsController.catalogItems) {
                                // Positions outside the current list return null here and get span
                                // 1.
                                getOrNull(position).let {
                                    return if (it != null && CatalogItemKt.isWholeRowItem(it)) {
                                        config.itemsPerRow
                                    } else {
                                        1
                                    }
                                }
                            }
                        }
                    }
                }
            val spacingDps = config.itemSpacingDp
            setPaddingDp(spacingDps.toFloat(), right = spacingDps.toFloat())
            // The spacing decoration comes from the controller and uses the same config as the
            // spans.
            addItemDecoration(catalogsController.SilverCatalogItemSpacing(resources, config))
            adapter = catalogsController.adapter
        }
    }

    private fun updateCatalogs(catalogItems: List<CatalogItem>) {
        LogHelper.info("updateCatalogs")
        // Replacing the controller's items refreshes the grid adapter. Both catalog loads and
        // search output arrive through this method.
        catalogsController.catalogItems = catalogItems

        // Handle default auto action
        if (!isDefaultActionApplied) {
            isDefaultActionApplied = true
            handleDefaultAction()
        }
    }

    private fun updateDropDownAdapter(searchInput: SearchInput) {
        // Does nothing until the popups have been built; their builders read the latest input
        // themselves.
        priceFilterAdapter?.setSelectedPriceFilter(searchInput.priceFilter)
        categoryFilterAdapter?.setCategoryFilterItems(searchInput.getCategoryFilterItems())
    }

    @MainThread
    private fun updateIcons(searchInput: SearchInput) {
        // The filter icon is highlighted when any category is selected or the price filter has a
        // type. The sort icon is highlighted when any sort is chosen.
        val colorResId = if (searchInput.selectedCategories.isNotEmpty() ||
            searchInput.priceFilter?.filterType != null) {
            R.color.colorPrimary
        } else {
            R.color.white
        }
        toolbar.run {
            filterIcon.setColorFilter(requireContext().getColor(colorResId))
        }
        val sortColorResId = if (searchInput.sortBy != null) {
            R.color.colorPrimary
        } else {
            R.color.white
        }
        toolbar.run {
            sortIcon.setColorFilter(requireContext().getColor(sortColorResId))
        }
    }

    // Delegate
    override fun onCatalogClicked(catalog: Catalog) {
        // Records the tap before forwarding, unlike the auto-click path in handleDefaultAction.
        analyticsManager.eventActionCatalogsItemTap()
        viewModel.onCatalogClicked(catalog)
    }

    override fun onSelectCategoryType(categoryType: CategoryType, platformSelected: Boolean) {
        viewModel.updateSearchInput(categoryType, platformSelected)
    }

    override fun onPriceFilterSelected(priceFilter: PriceFilter?) {
        viewModel.updateSearchInput(priceFilter)
    }

    /**
     * Clicking an active filter chip removes it. A price chip clears the price filter, and a
     * category chip deselects its category.
     */
    override fun onFilterItemClicked(filterItem: FilterItem) {
        if (filterItem is PriceFilterItem) {
            // The cast selects the PriceFilter overload of updateSearchInput, since a bare null
            // would be ambiguous.
            viewModel.updateSearchInput(null as PriceFilter?)
        } else if (filterItem is CategoryFilterItem) {
            viewModel.updateSearchInput(filterItem.categoryType, false)
        }
    }

    override fun onSortClick(silverCatalogSort: SilverCatalogSort?) {
        viewModel.updateSearchInput(silverCatalogSort)
    }

    // KeyInputOverride

    override fun onFocusChanged(parent: View?, child: View?) {
        super<KeyInputOverride>.onFocusChanged(parent, child)
    }

    override fun dispatchKeyEvent(currentFocus: View?, keyInput: KeyInput): KeyAction {
        // Focus outside this fragment is pulled in. Up lands on the last fully visible grid item,
        // or the back arrow if there is none. Left in landscape lands on the sort icon. Any other
        // key lands on the back arrow.
        if (!rootView.isAncestorOf(currentFocus)) {
            return when {
                keyInput == KeyInput.Up -> {
                    KeyAction.RequestFocus(rvCatalogs.findGridLastCompletelyVisibleItem() ?: toolbar.backArrowIcon)
                }
                keyInput == KeyInput.Left && isLandscape -> {
                    KeyAction.RequestFocus(toolbar.sortIcon)
                }
                else -> {
                    KeyAction.RequestFocus(toolbar.backArrowIcon)
                }
            }
        }

        // The toolbar icons form a horizontal chain: back arrow, filter, sort. Down from any of
        // them enters the grid's first focusable child, and each branch names its own icon to use
        // when the grid has none.
        when (currentFocus) {
            toolbar.backArrowIcon -> {
                return when (keyInput) {
                    KeyInput.Down -> {
                        KeyAction.RequestFocus(rvCatalogs.findFirstFocusableChild() ?: toolbar.backArrowIcon)
                    }
                    KeyInput.Right -> {
                        KeyAction.RequestFocus(toolbar.filterIcon)
                    }
                    else -> {
                        KeyAction.Ignore()
                    }
                }
            }
            toolbar.filterIcon -> {
                return when (keyInput) {
                    KeyInput.Down -> {
                        KeyAction.RequestFocus(rvCatalogs.findFirstFocusableChild() ?: toolbar.filterIcon)
                    }
                    KeyInput.Left -> {
                        KeyAction.RequestFocus(toolbar.backArrowIcon)
                    }
                    KeyInput.Right -> {
                        KeyAction.RequestFocus(toolbar.sortIcon)
                    }
                    else -> {
                        KeyAction.Ignore()
                    }
                }
            }
            toolbar.sortIcon -> {
                return when {
                    keyInput == KeyInput.Down -> {
                        KeyAction.RequestFocus(rvCatalogs.findFirstFocusableChild() ?: toolbar.filterIcon)
                    }
                    keyInput == KeyInput.Left -> {
                        KeyAction.RequestFocus(toolbar.filterIcon)
                    }
                    // Right from the sort icon in landscape hands the key to the parent; in
                    // portrait it is ignored.
                    keyInput == KeyInput.Right && isLandscape -> KeyAction.Parent()
                    else -> {
                        KeyAction.Ignore()
                    }
                }
            }
        }
        // Row math counts from the first SilverCatalogItem, so leading items such as headers are
        // excluded. Example: start 1, itemCount 10, rowSpan 4. Then (10-1) rem 4 = 1, so only
        // position 9 is in the last row. Position 5 is first in its row ((5-1)%4=0), and position
        // 8 is last ((8-1)%4=3).
        if (rvCatalogs.isAncestorOf(currentFocus)) {
            LogHelper.info("silverCatalogStartPos rvCatalogs isAncestorOf current ")

            currentFocus?.run {
                val currentPos = rvCatalogs.getChildAdapterPosition(currentFocus)
                val silverCatalogStartPos = with(catalogsController.catalogItems) {
                    indexOfFirst { it is SilverCatalogItem }
                }
                val itemCount = catalogsController.adapter.itemCount
                val rowSpan = silverCatalogListRowSpan
                val lastRowPosOffset: Int = (itemCount - silverCatalogStartPos).rem(rowSpan)
                    .let {
                        when (it) {
                            // A full last row has remainder 0, so the offset is taken as the whole
                            // row span.
                            0 -> rowSpan
                            else -> it
                        }
                    }
                // Items before the start position count as both first and last in their row, since
                // each fills a row alone.
                val isFirstPosInRow = (currentPos - silverCatalogStartPos) % rowSpan == 0 || currentPos < silverCatalogStartPos
                val isLastPosInRow = (currentPos - silverCatalogStartPos) % rowSpan == rowSpan - 1 || currentPos < silverCatalogStartPos
                val isLastRow = currentPos > itemCount - lastRowPosOffset - 1

                LogHelper.info(
                    "silverCatalogStartPos: $silverCatalogStartPos childPos: $currentPos " +
                            "itemCount: $itemCount rowSpan: $rowSpan lastRowPosOffset: $lastRowPosOffset"
                )

                return when {
                    // Only position 0 leaves the grid upward; other Up presses use system focus
                    // search.
                    keyInput == KeyInput.Up && currentPos == 0 -> {
                        KeyAction.RequestFocus(toolbar.backArrowIcon)
                    }
                    keyInput == KeyInput.Left && isFirstPosInRow -> {
                        KeyAction.Ignore()
                    }
                    keyInput == KeyInput.Right && isLastPosInRow -> {
                        // Leaving the grid sideways is passed to the parent only in landscape;
                        // leaving downward is passed to the parent only in portrait.
                        if (isLandscape) {
                            KeyAction.Parent()
                        } else {
                            KeyAction.Ignore()
                        }
                    }
                    keyInput == KeyInput.Down && isLastRow -> {
                        if (isPortrait) {
                            KeyAction.Parent()
                        } else {
                            KeyAction.Ignore()
                        }
                    }
                    else -> {
                        KeyAction.System()
                    }
                }
            }
            // Reached only when currentFocus is null.
            return KeyAction.System()
        }
        // Any other focus falls back to the interface's default handling.
        return super<KeyInputOverride>.dispatchKeyEvent(currentFocus, keyInput)
    }

    override fun onDisplayAdClicked(displayAd: DisplayAd) {
        // Display-ad taps here are always reported with the Catalogs placement.
        analyticsManager.eventActionDisplayAdTap(displayAd.staticId, DisplayAdPlacementType.Catalogs)
    }

    companion object {
        const val TAG = "SilverCatalogsFragment"
        const val IS_SORT_ENABLED = true
        const val IS_FILTER_ENABLED = true

        const val EXTRA_DEFAULT_CATALOG_ITEM_ID = "EXTRA_DEFAULT_CATALOG_ITEM_ID"
        const val EXTRA_DEFAULT_SEARCH_QUERY = "EXTRA_DEFAULT_SEARCH_QUERY"

        /**
         * Stores both values in the arguments even when null. The getters then read them back as
         * null, so the matching default actions are skipped.
         */
        @JvmStatic
        fun create(defaultCatalogItemId: String?, defaultSearchQuery: String?): SilverCatalogsFragment {
            val argument = Bundle().apply {
                putString(EXTRA_DEFAULT_CATALOG_ITEM_ID, defaultCatalogItemId)
                putString(EXTRA_DEFAULT_SEARCH_QUERY, defaultSearchQuery)
            }
            return SilverCatalogsFragment().apply {
                arguments = argument
            }
        }
    }
}

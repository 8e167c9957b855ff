/*
 * Loads the silver catalog list and a display ad, builds the items the screen shows, and filters
 * and sorts them by the current search input. loadItems fetches both sources together, caches the
 * results and publishes a Resource on catalogsViewData. onSearchInputChanged rebuilds from those
 * caches without fetching and publishes on searchOutputLiveData. Search input changes go through
 * setSearchInput, which keeps a volatile copy for immediate reads and posts to
 * searchInputLiveData, and a title string is fetched once at construction.
 */
package com.daltanor.cortex.ui.silvercatalogs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.repositories.AssetsRepository
import com.daltanor.cortex.repositories.SilverCatalogRepository
import com.daltanor.cortex.managers.DisplayAdSource
import com.daltanor.cortex.managers.ErrorMessageManager
import app.util.addTo
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.api.gold.Catalogs
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class SilverCatalogsViewModel(
    private val contentfulRepository: AssetsRepository,
    private val displayAdSource: DisplayAdSource,
    private val silverCatalogRepository: SilverCatalogRepository,
    private val errorMessageManager: ErrorMessageManager
) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    private val catalogItems = MutableLiveData<Resource<List<CatalogItem>>>()
    private val pendingItems = MutableLiveData<Resource<List<CatalogItem>>>()
    private val searchInput = MutableLiveData<SearchInput>()
    @Volatile
    private var latestSearchInput: SearchInput = SearchInput.EMPTY

    private val title = MutableLiveData<String>()

    init {
        // A title is posted only when the key is present; a failed query is logged and the title
        // stays unset.
        contentfulRepository.queryStringResources()
            .subscribe({ stringRes ->
                stringRes.getString("razer-silver-rewards")?.also { title.postValue(it) }
            }, Timber::w)
            .addTo(disposables)
    }

    private fun buildItems(
        displayAds: List<DisplayAd>,
        searchInput: SearchInput,
        catalogs: List<Catalog>
    ): List<CatalogItem> {
        // The order is ads, one search field, an optional filter row, then the matches or a single
        // empty item. Example: one ad, a price filter, two categories and three matches give six
        // items: the ad, the search field, a row of three filters and three catalogs.
        val items = mutableListOf<CatalogItem>()
        items.addAll(displayAds.map(::SilverDisplayAdItem))

        items.add(SilverSearchEditItem())
        val filterItems = mutableListOf<FilterItem>()
        searchInput.priceFilter?.let { filterItems.add(PriceFilterItem(it)) }
        for (category in searchInput.selectedCategories) {
            filterItems.add(CategoryFilterItem(category))
        }

        if (filterItems.isNotEmpty()) items.add(SilverFilterRow(filterItems))

        val found = search(catalogs, searchInput)
        if (found.isEmpty()) {
            items.add(SilverEmptyItem())
        } else {
            items.addAll(found.map(::SilverCatalogItem))
        }
        return items.toList()
    }

    private fun getSearchInput(): SearchInput {
        // Falls back to the default until an input has been set.
        return latestSearchInput
    }

    private fun setSearchInput(input: SearchInput) {
        // postValue applies later on the main thread; getSearchInput returns the new value at once.
        latestSearchInput = input
        searchInput.postValue(input)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Runs on each resume only if this object is registered as a lifecycle observer, and then it
     * refetches both sources every time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        loadItems()
    }

    fun loadItems() {
        catalogItems.postValue(Resource.loading())

        Single
            .zip(
                silverCatalogRepository
                    .fetchSilverCatalogList()
                    .onErrorReturnItem(emptyList()),
                displayAdSource
                    .requestSilverCatalogsDisplayAd()
                    .map { listOf(it) }
                    .onErrorReturnItem(emptyList()),
                Single.just(getSearchInput()),
                { catalogs: List<Catalog>, displayAds: List<DisplayAd>, _searchInput: SearchInput ->
                    allCatalogs = catalogs
                    this.displayAds = displayAds
                    buildItems(displayAds, _searchInput, catalogs)
                }
            )
            .subscribe({ items ->
                catalogItems.postValue(Resource.success(items))
                // Re-publish a non-default search input so observers pick it up again
                if (getSearchInput() != SearchInput.EMPTY) {
                    // LiveData notifies observers even when the posted value equals the current
                    // one.
                    setSearchInput(getSearchInput())
                }
            }, { e ->
                Timber.w(e)
                catalogItems.postValue(Resource.error(errorMessageManager.get(e), e))
            })
            .addTo(disposables)
    }

    private var allCatalogs: List<Catalog> = emptyList()
    private var displayAds: List<DisplayAd> = emptyList()

    val catalogsViewData: LiveData<Resource<List<CatalogItem>>>
        get() = catalogItems

    /**
     * The list rebuilt for the current search input from the catalogs already loaded.
     */
    val searchOutputLiveData: LiveData<Resource<List<CatalogItem>>>
        get() = pendingItems

    val searchInputLiveData: LiveData<SearchInput>
        get() = searchInput

    val silverCatalogsTitleLiveData: LiveData<String>
        get() = title

    fun fetchCatalogs() = loadItems()

    fun onCatalogClicked(catalog: Catalog) {
        navigateTo(SilverCatalogsNavigation.CatalogDetail(catalog))
    }

    fun updateSearchInput(textQuery: String) {
        setSearchInput(getSearchInput().copy(textQuery = textQuery))
    }

    fun updateSearchInput(categoryType: CategoryType, isSelected: Boolean) {
        // A LinkedHashSet keeps the order of selection, which is the order the filter row lists
        // categories; adding a selected category or removing an absent one changes nothing.
        val categories = LinkedHashSet(getSearchInput().selectedCategories)
        if (isSelected) categories.add(categoryType) else categories.remove(categoryType)
        setSearchInput(getSearchInput().copy(selectedCategories = categories))
    }

    fun updateSearchInput(priceFilter: PriceFilter?) {
        setSearchInput(getSearchInput().copy(priceFilter = priceFilter))
    }

    fun updateSearchInput(sortBy: SilverCatalogSort?) {
        setSearchInput(getSearchInput().copy(sortBy = sortBy))
    }

    fun onSearchInputChanged(input: SearchInput) {
        // Before the first load finishes both caches are empty, so the result is the search field,
        // any filter row and the empty item.
        pendingItems.postValue(Resource.success(buildItems(displayAds, input, allCatalogs)))
    }

    /**
     * Catalogs whose title holds the text query, in one of the selected categories and within the
     * price filter, in the chosen order.
     */
    private fun search(catalogs: List<Catalog>, input: SearchInput): List<Catalog> {
        // A null or blank query trims to empty and matches every title.
        val query = input.textQuery?.trim().orEmpty()
        // Names for which findByCatName returns null are dropped; if none remain, the set is empty
        // and the category test passes for every catalog.
        val categoryTypes = input.selectedCategories.mapNotNull { CatalogCategory.findByCatName(it.catName) }.toSet()
        val priceFilter = input.priceFilter
        val found = catalogs.filter { catalog ->
            val amount = catalog.rawAmount ?: 0L
            (query.isEmpty() || catalog.title.orEmpty().contains(query, ignoreCase = true)) &&
                (categoryTypes.isEmpty() || catalog.containsOneOf(categoryTypes)) &&
                when (priceFilter?.filterType) {
                    // The comparisons are strict and a missing rawAmount counts as 0, so with
                    // LESS_THAN 500 a catalog at 500 is left out and one with no amount is kept.
                    PriceFilterType.LESS_THAN -> amount < priceFilter.value
                    PriceFilterType.MORE_THAN -> amount > priceFilter.value
                    null -> true
                }
        }
        return when (input.sortBy) {
            // These sorts are stable, so ties keep their filtered order.
            SilverCatalogSort.PRICE_ASC -> found.sortedBy { it.rawAmount ?: 0L }
            SilverCatalogSort.PRICE_DESC -> found.sortedByDescending { it.rawAmount ?: 0L }
            SilverCatalogSort.A_TO_Z -> found.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title.orEmpty() })
            SilverCatalogSort.Z_TO_A -> found.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.title.orEmpty() })
            // Sorting a Boolean in descending order puts featured catalogs first, with the rest
            // after them in their filtered order.
            SilverCatalogSort.FEATURED -> found.sortedByDescending { it.isFeatured }
            null -> found
        }
    }
}

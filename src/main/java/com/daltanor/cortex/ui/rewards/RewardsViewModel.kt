/*
 * Drives the rewards screen. On resume or refresh it zips the weekly leaderboard with the catalogs
 * narrowed by the current search input, builds the ordered item list and posts it to
 * rewardsContent. Every input change goes through updateSearchInput, which stores the input in a
 * volatile field for background readers and posts it to searchInputData; it does not start a
 * search. search runs one query at a time off the main thread, posts to searchResults and, if the
 * input changed meanwhile, runs again with the latest input. Clicks become navigation
 * destinations, and all subscriptions are disposed in onCleared.
 */
package com.daltanor.cortex.ui.rewards

import achievement.LeaderboardRepository
import achievement.SilverCatalogCache
import ads.ErrorMessageMapper
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackSilverCatalogPressed
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.util.CatalogSearch
import app.util.addTo
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.api.gold.Catalogs
import com.daltanor.cortex.models.api.gold.Category
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.leaderboard.LeaderboardContent
import com.daltanor.cortex.ui.leaderboard.LeaderboardNormalItem
import com.daltanor.cortex.ui.silvercatalogs.CatalogCategory
import com.daltanor.cortex.ui.silvercatalogs.CategoryFilterItem
import com.daltanor.cortex.ui.silvercatalogs.FilterItem
import com.daltanor.cortex.ui.silvercatalogs.PriceFilter
import com.daltanor.cortex.ui.silvercatalogs.PriceFilterItem
import com.daltanor.cortex.ui.silvercatalogs.SearchInput
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogSort
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2 as Logger

class RewardsViewModel constructor(
    private val leaderboardRepository: LeaderboardRepository,
    private val silverCatalogRepository: SilverCatalogCache,
    private val errorMessageManager: ErrorMessageMapper,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel() {

    /**
     * Set in search and cleared in its success and error callbacks; while true, search returns at
     * once.
     */
    @Volatile
    private var searching = false

    /**
     * Lazy, so the repository's catalogs subject is read only when getCatalogsSource is first
     * called.
     */
    internal val catalogsSource: Lazy<BehaviorSubject<Catalogs>> =
        lazy { silverCatalogRepository.catalogs }
    private val rewardsContent = MutableLiveData<Resource<List<RewardsItem>>>()
    internal val categories = MutableLiveData<List<Category>>()
    private val searchInputData = MutableLiveData<SearchInput>()
    /**
     * Null until the first update; currentSearchInput then falls back to SearchInput.default.
     */
    @Volatile
    private var latestSearchInput: SearchInput? = null
    internal val searchResults = MutableLiveData<Resource<List<RewardsItem>>>()
    private val disposables = CompositeDisposable()


    private fun fetchRewardsContent(forceRefresh: Boolean) {
        Logger.info("fetchRewardsViewContent: loading")
        // Loading carries the previous data, so the list stays on screen while it reloads.
        rewardsContent.postValue(Resource.loading(rewardsContent.value?.data))

        // Zip emits only when both sides succeed, so an unrecovered error from either side fails
        // the whole load. The callbacks use postValue because no observeOn moves them to the main
        // thread.
        Single.zip(
            leaderboardRepository.queryLeaderboardContent(
                BracketType.WEEKLY,
                forceRefresh
            ),
            silverCatalogRepository.fetchCatalogs()
                .flatMap(::filterCatalogsBySearch)
                .onErrorResumeNext(::recoverFromFeatureError),
            BiFunction(::combineRewards)
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onRewardsLoaded(it)
                },
                {
                    onRewardsError(it)
                }
            )
            .addTo(disposables)
    }

    private fun filterCatalogsBySearch(catalogs: Catalogs): Single<Catalogs> {
        // Null catalogs count as empty; copy keeps the other fields, such as cats, and swaps only
        // the list.
        return CatalogSearch.searchAsync(catalogs.catalogs.orEmpty(), currentSearchInput())
            .map { filteredCatalogs -> catalogs.copy(catalogs = filteredCatalogs) }
    }

    /**
     * A FeatureNotAvailableException becomes an empty catalogs value, so the leaderboard still
     * loads; any other error passes through and fails the zip.
     */
    private fun recoverFromFeatureError(catalogError: Throwable): Single<Catalogs> {
        return when (catalogError) {
            is FeatureNotAvailableException -> Single.just(Catalogs.EMPTY)
            else -> Single.error(catalogError)
        }
    }

    /**
     * Runs inside zip once both results arrive. Categories come from cats, which
     * filterCatalogsBySearch leaves unfiltered, so the category list shows all categories even
     * while a search narrows the catalogs.
     */
    private fun combineRewards(
        leaderboardView: LeaderboardContent,
        catalogs: Catalogs
    ): List<RewardsItem> {
        // Update list of categories
        categories.postValue(catalogs.cats.orEmpty())

        val leaderboardContent = leaderboardView.rankingItems
        val input = currentSearchInput()
        val catalogList = catalogs.catalogs.orEmpty()
        return buildRewardsItemList(leaderboardContent, input, catalogList)
    }

    private fun onRewardsLoaded(result: List<RewardsItem>) {
        Logger.info("fetchRewardsViewContent: success: ${result.size}")
        rewardsContent.postValue(Resource.success(result))
    }

    private fun onRewardsError(error: Throwable) {
        Logger.info("fetchRewardsViewContent: error: $error")
        val errorMessage = errorMessageManager.getErrorDescription(error)
        rewardsContent.postValue(Resource.error(errorMessage, error))
    }

    /**
     * The input last set, seen here at once even before the main thread applies the posted value.
     */
    private fun currentSearchInput() = latestSearchInput ?: SearchInput.default

    private fun searchCatalogs(searchInput: SearchInput): List<Catalog> {
        // Reads the subject's cached value rather than fetching anew; the list is empty before the
        // first emission.
        val catalogList =
            silverCatalogRepository.catalogs.value?.catalogs.orEmpty()
        val queryToSearch = searchInput.query.orEmpty()
        // A whitespace-only query such as "  " returns the full list unchanged.
        return if (queryToSearch.trim().isEmpty()) {
            catalogList
        } else {
            CatalogSearch.searchCatalogs(catalogList, queryToSearch)
        }
    }

    private fun applySearchFilter(
        searchInput: SearchInput,
        filteredCatalogs: List<Catalog>,
    ): Single<List<Catalog>> {
        return CatalogSearch.searchAsync(
            filteredCatalogs,
            searchInput
        )
    }

    private fun onSearchSuccess(searchInput: SearchInput, catalogs: List<Catalog>) {
        // Cleared before the redo check below; otherwise the follow-up search call would be
        // skipped as still in progress.
        searching = false
        Logger.debug("Search finished ${searchInput.query} vs ${currentSearchInput().query}")

        // Reuses the leaderboard from the last loaded rewards list, so searching never refetches
        // it; it is empty if nothing has loaded yet.
        val leaderboard = rewardsContent.value?.data
            ?.filterIsInstance<LeaderboardItem>()
            ?.firstOrNull()

        val leaderboardItems = leaderboard?.leaderboardItems.orEmpty()

        val items = buildRewardsItemList(
            leaderboardItems = leaderboardItems,
            searchInput = searchInput,
            catalogs = catalogs
        )
        searchResults.postValue(Resource.success(items))

        // re-search?
        if (searchInput != currentSearchInput()) {
            // Example: a search for "sh" finishes after the input became "shoe". Any search call
            // made in the meantime returned early, so the latest input is searched now.
            Logger.debug("Search redo ${currentSearchInput().query}")
            search(currentSearchInput())
        }
    }

    /**
     * Unlike success, there is no redo here; the previous results stay as data beside the error.
     */
    private fun onSearchError(error: Throwable) {
        Logger.error(error)
        searching = false
        val oldData = searchResults.value?.data
        searchResults.postValue(Resource.error(error, data = oldData))
    }

    /**
     * Only records and publishes the input; searching is a separate call to search or
     * applySearchInput.
     */
    internal fun updateSearchInput(searchInput: SearchInput) {
        latestSearchInput = searchInput
        searchInputData.postValue(searchInput)
    }

    /** A new text query on the current input ([onQueryChanged]). */
    internal fun updateSearchInput(query: String) {
        onQueryChanged(query)
    }

    /** Back to the input with nothing chosen ([resetSearchInput]). */
    fun reset() {
        resetSearchInput()
    }

    /** Runs the search for [searchInput] ([search]). */
    fun applySearchInput(searchInput: SearchInput) {
        search(searchInput)
    }

    /** The rewards list as loaded: leaderboard, search row, filters and catalogs. */
    val catalogsLiveData: LiveData<Resource<List<RewardsItem>>>
        get() = rewardsContent

    /** The current search input. */
    val searchInput: LiveData<SearchInput>
        @JvmName("searchInputLiveData") get() = searchInputData

    fun getCatalogsSource(): BehaviorSubject<Catalogs> {
        return catalogsSource.value
    }

    fun getCategories(): LiveData<List<Category>> {
        return categories
    }

    fun getRewardsContent(): LiveData<Resource<List<RewardsItem>>> {
        return rewardsContent
    }

    fun getSearchInput(): LiveData<SearchInput> {
        return searchInputData
    }

    fun getSearchResults(): LiveData<Resource<List<RewardsItem>>> {
        return searchResults
    }

    /**
     * Builds a list of [RewardsItem]s with the items in order of
     * [LeaderboardItem]
     * [SearchAndFilterItem]
     * [FilterRowItem]
     * [CatalogItem]
     */
    @WorkerThread
    private fun buildRewardsItemList(
        leaderboardItems: List<LeaderboardNormalItem>,
        searchInput: SearchInput,
        catalogs: List<Catalog>
    ): List<RewardsItem> {
        Logger.info("buildRewardsItemList ${searchInput.categories}")

        return mutableListOf<RewardsItem>().apply {
            add(LeaderboardItem(leaderboardItems))
            add(SearchAndFilterItem(searchInput))

            // Price & Category filters
            val filters = mutableListOf<FilterItem>()
            // The price filter comes first, then one item per selected category; the row is added
            // only if at least one exists.
            searchInput.priceFilter?.let { filters.add(PriceFilterItem(it)) }
            searchInput.categories.forEach { category ->
                filters.add(
                    CategoryFilterItem(category)
                )
            }
            if (filters.isNotEmpty()) {
                add(FilterRowItem(filters))
            }

            // Catalog Items
            val catalogsToDisplay = searchInput.query
                .takeIf { !it.isNullOrBlank() }
                ?.let {
                    // A null or blank query keeps the given list as is; otherwise the list is
                    // text-matched here.
                    CatalogSearch.searchCatalogs(
                        fullList = catalogs,
                        text = it
                    )
                }
                ?: catalogs
            catalogsToDisplay.forEach { catalog ->
                add(CatalogItem(catalog))
            }
        }.toList()
    }


    /**
     * A catalog without permalinkUrl is ignored entirely: no tracking and no navigation. The URL
     * is only checked; the destination carries the whole catalog, and a null title is tracked as
     * an empty string.
     */
    fun onCatalogClicked(catalog: Catalog) {
        // Get url from catalog
        val targetUrl = catalog.permalinkUrl ?: return

        // Send tracking event
        val catalogTitle = catalog.title.orEmpty()
        analyticsManager.trackSilverCatalogPressed(catalogTitle)

        navigateTo(RewardsAction.CatalogSelectAction(catalog))
    }

    fun onEarnMoreClicked() {
        navigateTo(RewardsAction.DefaultAction())
    }

    /**
     * Forces only the leaderboard query; catalogs are fetched the same way as on resume.
     */
    fun refresh() {
        fetchRewardsContent(forceRefresh = true)
    }

    @Synchronized
    fun search(_searchInput: SearchInput) {
        Logger.debug("isSearching=$searching _searchInput=$_searchInput")
        if (searching) {
            Logger.debug("Existing search in progress, skipping...")
            return
        }

        // Set searching state
        searching = true
        Logger.debug("_searchInput=$_searchInput")

        // Show loading
        val oldData = searchResults.value?.data
        // Loading keeps the old results, so the list does not empty while searching.
        searchResults.postValue(Resource.loading(oldData))

        // Perform search
        Single
            .fromCallable { searchCatalogs(_searchInput) }
            .flatMap { filteredCatalogs -> applySearchFilter(_searchInput, filteredCatalogs) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribe(
                { result -> onSearchSuccess(_searchInput, result) },
                { error -> onSearchError(error) },
            )
            .addTo(disposables)
    }

    fun resetSearchInput() {
        // Skips the post when the input is already the default, so observers see no repeated
        // value.
        if (currentSearchInput() != SearchInput.default) {
            updateSearchInput(SearchInput.default)
        }
    }

    fun onCategoryToggled(categoryType: CatalogCategory, checked: Boolean) {
        // Update current config
        val updatedCategories = currentSearchInput().categories.toMutableSet()
        if (checked) {
            updatedCategories.add(categoryType)
        } else {
            updatedCategories.remove(categoryType)
        }
        val updatedConfig = currentSearchInput().copy(categories = updatedCategories)

        updateSearchInput(updatedConfig)
    }

    fun onFilterToggled(
        priceFilter: PriceFilter?
    ) {
        // Update current config
        val currentFilter = currentSearchInput().priceFilter
        // Example: current A, tap A gives null; current A, tap B gives B; current null with a null
        // argument also matches the first branch and stays null.
        val filterToUpdate = when (currentFilter) {
            priceFilter -> {
                Logger.info("onSearchInputChanged: removing filter $priceFilter")
                // Deselected current, set to null
                null
            }
            else -> {
                Logger.info("onSearchInputChanged: adding filter $priceFilter")
                // Select different, update
                priceFilter
            }
        }
        val updatedConfig = currentSearchInput().copy(
            priceFilter = filterToUpdate
        )

        // Update search input
        updateSearchInput(updatedConfig)
    }

    /**
     * A null sort clears the sort.
     */
    fun onSortChanged(sort: SilverCatalogSort?) {
        // Update sort type
        val updatedConfig = currentSearchInput().copy(sort = sort)
        updateSearchInput(updatedConfig)
    }

    fun onQueryChanged(query: String?) {
        // Update search query
        val updatedConfig = currentSearchInput().copy(query = query)
        updateSearchInput(updatedConfig)
    }

    // BaseViewModel
    override fun onCleared() {
        // Disposing stops pending loads and searches; RxJava disposes at once any subscription
        // added to the composite afterwards.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Fires only while this object is registered as an observer of a lifecycle; each resume
     * reloads without forcing the leaderboard.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fetchRewardsContent(forceRefresh = false)
    }
}

package com.daltanor.cortex.ui.silvercatalogs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import achievement.ContentfulContent
import achievement.SilverCatalogCache
import ads.DisplayAdProvider
import ads.ErrorMessageMapper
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
    private val contentfulRepository: ContentfulContent,
    private val displayAdSource: DisplayAdProvider,
    private val silverCatalogRepository: SilverCatalogCache,
    private val errorMessageManager: ErrorMessageMapper
) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    private val catalogItems = MutableLiveData<Resource<List<SilverCatalogItem>>>()
    private val pendingItems = MutableLiveData<Resource<List<SilverCatalogItem>>>()
    private val searchInput = MutableLiveData<SearchInput>()

    private val title = MutableLiveData<String>()

    /**
     * The title is posted only when the key resolves to a non-null string. Failures are only
     * logged.
     */
    init {
        contentfulRepository.getStringResources()
            .subscribe({ stringRes ->
                stringRes.getString("razer-silver-rewards")?.also { title.postValue(it) }
            }, Timber::w)
            .addTo(disposables)
    }

    private fun buildItems(
        displayAds: List<DisplayAd>,
        searchInput: SearchInput,
        catalogs: List<Catalog>
    ): List<SilverCatalogItem> {
        val items = mutableListOf<SilverCatalogItem>()
        // Order is ads, search header, optional filter row, then catalogs or an empty marker. For
        // example, one ad, a price filter, two categories and no catalogs give [ad, header, filter
        // row of 3, empty].
        items.addAll(displayAds.map(::DisplayAdItem))

        items.add(SearchHeader())
        val filterItems = mutableListOf<FilterItem>()
        searchInput.priceFilter?.let { filterItems.add(PriceFilterItem(it)) }
        for (category in searchInput.categories) {
            filterItems.add(CategoryFilterItem(category))
        }

        // With no price filter and no categories the row is left out.
        if (filterItems.isNotEmpty()) items.add(FilterRowItem(filterItems))

        if (catalogs.isEmpty()) {
            items.add(EmptyItem())
        } else {
            items.addAll(catalogs.map(::CatalogItem))
        }
        return items.toList()
    }

    private fun getSearchInput(): SearchInput {
        // Falls back to the default until an input has been posted and applied.
        return searchInput.value ?: SearchInput.defaultInput()
    }

    private fun setSearchInput(input: SearchInput) {
        // postValue applies later on the main thread, so an immediate getSearchInput may still
        // return the old value.
        searchInput.postValue(input)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Reloads on every resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        loadItems()
    }

    fun loadItems() {
        // Loading is posted before any source is queried.
        catalogItems.postValue(Resource.loading())

        // Catalog and ad failures become empty results, so a failed fetch shows the empty state
        // rather than an error. The error branch is reached only by failures while building the
        // items.
        Single
            .zip(
                silverCatalogRepository
                    .fetchCatalogs()
                    .onErrorReturnItem(Catalogs.EMPTY),
                displayAdSource
                    .getFallbackAd()
                    .map { listOf(it) }
                    .onErrorReturnItem(emptyList()),
                Single.just(getSearchInput()),
                { catalogs: Catalogs, displayAds: List<DisplayAd>, _searchInput: SearchInput ->
                    buildItems(displayAds, _searchInput, catalogs.catalogs ?: listOf())
                }
            )
            .subscribe({ items ->
                catalogItems.postValue(Resource.success(items))
                // Re-publish a non-default search input so observers pick it up again
                if (getSearchInput() != SearchInput.defaultInput()) {
                    setSearchInput(getSearchInput())
                }
            }, { e ->
                Timber.w(e)
                catalogItems.postValue(Resource.error(errorMessageManager.getErrorDescription(e), e))
            })
            .addTo(disposables)
    }
}

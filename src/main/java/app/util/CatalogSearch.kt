/*
 * Filters, sorts and text-searches catalog lists away from the main thread. searchAsync copies the
 * input, keeps catalogs in the chosen categories, then those inside the price filter, then orders
 * them by the chosen sort, all inside a Single that runs on the computation scheduler.
 * searchCatalogs is a separate synchronous text search over titles, descriptions, promotion texts,
 * tags and cat entries. The comparators back the sort choices: the descending ones sort ascending,
 * and sortBy then reverses the result.
 */
package app.util

import androidx.annotation.WorkerThread
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.ui.silvercatalogs.CatalogCategory
import com.daltanor.cortex.ui.silvercatalogs.PriceFilter
import com.daltanor.cortex.ui.silvercatalogs.PriceFilterType
import com.daltanor.cortex.ui.silvercatalogs.SearchInput
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogSort
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.util.Locale

object CatalogSearch {

    @WorkerThread
    fun searchAsync(data: List<Catalog>, searchInput: SearchInput): Single<List<Catalog>> =
        Single.fromCallable {
            // Errors are logged and rethrown, so the Single still ends in onError.
            try {
                Logger2.debug("applyFilterAndSort: data=${data.size}")
                data
                    .toMutableList()
                    .filterByType(searchInput.categories)
                    .filterByPriceRange(searchInput.priceFilter)
                    .sortBy(searchInput.sort)
                    .also {
                        Logger2.debug("applyFilterAndSort: result=${it.size}")
                    }
            } catch (e: Throwable) {
                Logger2.error(e)
                throw e
            }
        }
            .subscribeOn(Schedulers.computation())

    private fun List<Catalog>.filterByType(set: Set<CatalogCategory>): List<Catalog> {
        // An empty category set means no category filter, so the list passes through unchanged.
        if (set.isEmpty()) return this

        // A catalog stays if containsOneOf matches the set, or if PROMOTION is chosen and the
        // catalog is a promo.
        val hasPromoFilter = set.contains(CatalogCategory.PROMOTION)
        return filter {
            it.containsOneOf(set) || (hasPromoFilter && it.isPromo)
        }
    }

    private fun List<Catalog>.filterByPriceRange(priceFilter: PriceFilter?): List<Catalog> {
        // A null filter leaves the list as it is.
        priceFilter ?: return this

        return filter {
            val actualPrice = it.price?.actual

            // When a price filter is set, catalogs with no actual price are always dropped. Both
            // bounds are inclusive, so LESS_THAN 500 keeps a price of 500.
            actualPrice != null && when (priceFilter.filterType) {
                PriceFilterType.LESS_THAN -> actualPrice <= priceFilter.value
                PriceFilterType.MORE_THAN -> actualPrice >= priceFilter.value
            }
        }
    }

    private fun Catalog.matchesSearch(searchText: String): Boolean {
        // a numeric search text also matches catalogs priced at or below it
        searchText.toIntOrNull()?.let { price ->
            val actualPrice = this.price?.actual ?: 0L
            // A missing price counts as 0, so any non-negative number, such as "0", matches a
            // catalog with no price.
            if (actualPrice <= price) return true
        }

        // Only non-blank title and description strings are gathered, while tags and cat entries
        // are added as they are, blank or not.
        val searchableTexts = mutableListOf<String>()

        title
            ?.takeUnless { it.isBlank() }
            ?.apply {
                searchableTexts.add(this)
            }

        description
            ?.takeUnless { it.isBlank() }
            ?.apply {
                searchableTexts.add(this)
            }

        promotion
            ?.title
            ?.takeUnless { it.isBlank() }
            ?.apply {
                searchableTexts.add(this)
            }

        promotion
            ?.description
            ?.takeUnless { it.isBlank() }
            ?.apply {
                searchableTexts.add(this)
            }

        tags?.apply {
            searchableTexts.addAll(this)
        }

        cat?.apply {
            searchableTexts.addAll(this)
        }

        Logger2.debug("$title -> searchableTexts=$searchableTexts")

        // match texts starting with the searchText, e.g. "moon" will match "moonlight"
        // search by whole search phrase in the text, e.g. "moon light" will match "title = moon light bundle"
        val wholeSearchText = " $searchText"
        // For example, "light" doesn't match "moonlight", since it is neither the start nor
        // preceded by a space, but it does match "moon light bundle".
        return searchableTexts.any {
            it.startsWith(searchText, ignoreCase = true) || it.contains(wholeSearchText, ignoreCase = true)
        }
    }

    internal class FeaturedComparator : Comparator<Catalog> {
        /**
         * true orders before false, so featured catalogs come first.
         */
        override fun compare(o1: Catalog, o2: Catalog): Int =
            compareValues(o2.isFeatured, o1.isFeatured)
    }

    /**
     * Catalogs without a price sort as Long.MAX_VALUE, so they come last.
     */
    internal class PriceAscComparator : Comparator<Catalog> {
        override fun compare(o1: Catalog, o2: Catalog): Int =
            compareValues(o1.price?.actual ?: Long.MAX_VALUE, o2.price?.actual ?: Long.MAX_VALUE)
    }

    /**
     * Sorts ascending with missing prices as 0, and sortBy then reverses the result, so unpriced
     * catalogs end up after all positive prices in PRICE_DESC.
     */
    internal class PriceDescComparator : Comparator<Catalog> {
        override fun compare(o1: Catalog, o2: Catalog): Int =
            compareValues(o1.price?.actual ?: 0L, o2.price?.actual ?: 0L)
    }

    /**
     * Titles are compared lowercased in the English locale, and a null title counts as an empty
     * string, so it sorts first.
     */
    internal class TitleAscComparator : Comparator<Catalog> {
        override fun compare(o1: Catalog, o2: Catalog): Int =
            compareValues(o1.title?.lowercase(Locale.ENGLISH) ?: "", o2.title?.lowercase(Locale.ENGLISH) ?: "")
    }

    /**
     * Gives the same ascending order as TitleAscComparator. sortBy reverses the result to get
     * Z_TO_A, which puts null titles last.
     */
    internal class TitleDescComparator : Comparator<Catalog> {
        override fun compare(o1: Catalog, o2: Catalog): Int =
            compareValues(o1.title?.lowercase(Locale.ENGLISH) ?: "", o2.title?.lowercase(Locale.ENGLISH) ?: "")
    }

    /**
     * A null sort keeps the filtered order. Reversing a stable ascending sort also flips the order
     * of ties.
     */
    private fun List<Catalog>.sortBy(sort: SilverCatalogSort?): List<Catalog> = sort?.let {
        when (it) {
            SilverCatalogSort.FEATURED -> sortedWith(FeaturedComparator())
            SilverCatalogSort.PRICE_ASC -> sortedWith(PriceAscComparator())
            SilverCatalogSort.PRICE_DESC -> sortedWith(PriceDescComparator()).reversed()
            SilverCatalogSort.A_TO_Z -> sortedWith(TitleAscComparator())
            SilverCatalogSort.Z_TO_A -> sortedWith(TitleDescComparator()).reversed()
        }
    } ?: this

    @WorkerThread
    fun searchCatalogs(fullList: List<Catalog>, text: String): List<Catalog> {
        val startTime = TimeUtils.nowMillis()
        // toSet drops duplicates by equality before filtering and keeps first-seen order.
        val result = fullList.toSet().filter { catalog ->
            catalog.matchesSearch(text)
        }
        Logger2.debug("search: fullList.size=${fullList.size} text=$text Took ${TimeUtils.nowMillis() - startTime}ms")
        return result
    }
}

/** The chosen categories as catalog categories (a category type with no catalog category drops out). */
private val SearchInput.categories: Set<CatalogCategory>
    get() = selectedCategories.mapNotNullTo(LinkedHashSet()) { CatalogCategory.findByCatName(it.catName) }

/** The chosen sort order. */
private val SearchInput.sort: SilverCatalogSort?
    get() = sortBy

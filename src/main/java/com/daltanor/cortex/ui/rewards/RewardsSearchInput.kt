package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.ui.silvercatalogs.CatalogCategory
import com.daltanor.cortex.ui.silvercatalogs.CategoryFilterItem
import com.daltanor.cortex.ui.silvercatalogs.CategoryType
import com.daltanor.cortex.ui.silvercatalogs.PriceFilter
import com.daltanor.cortex.ui.silvercatalogs.SearchInput
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogSort

/*
 * The silver catalog SearchInput as the rewards tab reads and changes it: its text query, its
 * sort, and its chosen categories as catalog categories (a category is matched to its category
 * type by name).
 */

/** The input with nothing chosen ([SearchInput.EMPTY]). */
internal val SearchInput.Companion.default: SearchInput
    get() = SearchInput.EMPTY

/** The input with nothing chosen. */
internal fun SearchInput.Companion.empty(): SearchInput = SearchInput.EMPTY

internal val SearchInput.sortType: SilverCatalogSort?
    get() = sortBy

internal val SearchInput.query: String?
    get() = textQuery

internal val SearchInput.sort: SilverCatalogSort?
    get() = sortBy

internal val SearchInput.categories: Set<CatalogCategory>
    get() = selectedCategories.mapNotNullTo(LinkedHashSet()) { CatalogCategory.findByCatName(it.catName) }

/** A copy with the given query, categories, price filter and sort; the rest as they are. */
internal fun SearchInput.copy(
    query: String? = textQuery,
    categories: Set<CatalogCategory> = this.categories,
    priceFilter: PriceFilter? = this.priceFilter,
    sort: SilverCatalogSort? = sortBy,
): SearchInput = SearchInput(
    textQuery = query,
    sortBy = sort,
    selectedCategories = categories.mapNotNullTo(LinkedHashSet()) { CategoryType.find(it.catName) },
    priceFilter = priceFilter,
)

/** The filter chip of a catalog category (chips hold the category type of the same name). */
internal fun CategoryFilterItem(category: CatalogCategory): CategoryFilterItem =
    CategoryFilterItem(CategoryType.find(category.catName))

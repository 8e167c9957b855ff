/*
 * Holds one catalog search: optional text, sort and price filter, plus selected categories kept in
 * insertion order. EMPTY has none of them set.
 */
package com.daltanor.cortex.ui.silvercatalogs

data class SearchInput(
    val textQuery: String? = null,
    val sortBy: SilverCatalogSort? = null,
    val selectedCategories: LinkedHashSet<CategoryType> = linkedSetOf(),
    val priceFilter: PriceFilter? = null
) {
    companion object {
        val EMPTY = SearchInput()
    }
}

fun SearchInput.getCategoryFilterItems(): List<SelectableCategoryFilterItem> = SilverCatalogsFragmentKt.getCategoryFilterItems(this)

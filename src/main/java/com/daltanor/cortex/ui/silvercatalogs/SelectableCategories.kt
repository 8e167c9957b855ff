package com.daltanor.cortex.ui.silvercatalogs

import com.daltanor.cortex.models.api.gold.Category

/**
 * The filter list's category rows: one per catalog category the app knows, in the given order,
 * checked when this search selects it. Categories with an unknown value are left out.
 */
fun SearchInput.toSelectableCategories(categories: List<Category>): List<SelectableCategoryFilterItem> =
    categories.mapNotNull { category ->
        CategoryType.find(category.value)?.let { categoryType ->
            SelectableCategoryFilterItem(categoryType, categoryType in selectedCategories)
        }
    }

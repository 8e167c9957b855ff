package com.daltanor.cortex.ui.silvercatalogs

/**
 * One row of the category filter list: the category and whether it is ticked.
 */
data class SelectableCategory(
    val category: CatalogCategory,
    var isSelected: Boolean
)

/*
 * Pairs a category with a selected flag that can be changed.
 */
package com.daltanor.cortex.ui.silvercatalogs

data class SelectableCategoryFilterItem(
    val categoryType: CategoryType,
    var isSelected: Boolean
)

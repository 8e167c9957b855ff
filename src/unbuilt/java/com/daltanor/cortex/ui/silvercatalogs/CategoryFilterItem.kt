/*
 * A FilterItem that holds one catalog category to filter by.
 */
package com.daltanor.cortex.ui.silvercatalogs

class CategoryFilterItem(
    val categoryType: CatalogCategory
) : FilterItem()

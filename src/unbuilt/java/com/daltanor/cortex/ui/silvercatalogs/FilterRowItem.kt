/*
 * Catalog list item for the filter row; its id is a constant, so every such row shares one id.
 */
package com.daltanor.cortex.ui.silvercatalogs

class FilterRowItem(val filterItems: List<FilterItem>) : SilverCatalogItem {
    override val id: String
        get() = "SilverFilterRow"

}

/*
 * Catalog list item that wraps a Catalog and takes its id from the catalog's id.
 */
package com.daltanor.cortex.ui.silvercatalogs

import com.daltanor.cortex.models.api.gold.Catalog

class SilverCatalogItem2(val catalog: Catalog) : SilverCatalogItem {
    override val id get() = catalog.id
}

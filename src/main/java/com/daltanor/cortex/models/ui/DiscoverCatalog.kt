package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.api.gold.Catalog

/**
 * A Silver catalog item shown as a Discover tile.
 */
data class DiscoverCatalog(
    val catalog: Catalog
) : DiscoverTile {
    override val id: String
        get() = catalog.id

    override val title: String?
        get() = catalog.title
}

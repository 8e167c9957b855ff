/*
 * Wraps one catalog as a rewards list entry, using the catalog's own id.
 */
package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.models.api.gold.Catalog

class CatalogItem(val catalog: Catalog) : RewardsItem {
    override val id: String
        get() = catalog.id
}

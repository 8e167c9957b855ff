/*
 * Adapts a Catalog to the CatalogItem interface, reading the id from the wrapped catalog each time
 * it is requested.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.models.api.gold.Catalog;

public final class SilverCatalogItem implements CatalogItem {
    private final Catalog catalog;

    public SilverCatalogItem(Catalog catalog) {
        this.catalog = catalog;
    }

    public final Catalog getCatalog() {
        return this.catalog;
    }

    @Override
    public String getId() {
        return this.catalog.getId();
    }
}

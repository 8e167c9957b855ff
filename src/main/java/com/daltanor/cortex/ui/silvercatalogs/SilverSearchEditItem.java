/*
 * Catalog entry with no data; every instance reports the same fixed id.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public final class SilverSearchEditItem implements CatalogItem {
    @Override
    public String getId() {
        return "SilverSearchEditItem";
    }
}

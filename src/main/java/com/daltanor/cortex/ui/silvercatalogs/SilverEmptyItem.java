/*
 * Placeholder catalog item; every instance reports the same fixed id.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public final class SilverEmptyItem implements CatalogItem {

    @Override
    public String getId() {
        return "SilverEmptyItem";
    }
}

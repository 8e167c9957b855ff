/*
 * Catalog row that holds the filter items for the chip group; a null list is rejected, and every
 * row reports the same fixed id.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SilverFilterRow implements CatalogItem {

    private final List<FilterItem> filterItems;

    public SilverFilterRow(List<? extends FilterItem> filterItems) {
        Intrinsics.checkNotNullParameter(filterItems, "filterItems");
        this.filterItems = (List<FilterItem>) filterItems;
    }

    public final List<FilterItem> getFilterItems() {
        return this.filterItems;
    }

    @Override
    public String getId() {
        return "SilverFilterRow";
    }
}

/*
 * Tells whether a catalog entry spans a whole row: ads, filter rows, search fields and empty
 * placeholders do, while null and every other type don't.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public final class CatalogItemKt {
    public static final boolean isWholeRowItem(CatalogItem item) {
        return item instanceof SilverDisplayAdItem
                || item instanceof SilverFilterRow
                || item instanceof SilverSearchEditItem
                || item instanceof SilverEmptyItem;
    }
}

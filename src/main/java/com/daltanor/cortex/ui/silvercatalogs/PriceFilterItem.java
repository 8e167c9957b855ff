/*
 * List entry that wraps one PriceFilter, whose constructor throws if given null.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import kotlin.jvm.internal.Intrinsics;

public final class PriceFilterItem extends FilterItem {

    private final PriceFilter priceFilter;

    public PriceFilterItem(PriceFilter priceFilter) {
        super();
        Intrinsics.checkNotNullParameter(priceFilter, "priceFilter");
        this.priceFilter = priceFilter;
    }

    public final PriceFilter getPriceFilter() {
        return this.priceFilter;
    }
}

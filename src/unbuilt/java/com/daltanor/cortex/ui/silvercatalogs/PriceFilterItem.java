package com.daltanor.cortex.ui.silvercatalogs;

import kotlin.a0.d.n;

/**
 * Filter row that wraps exactly one price filter, which must be non-null.
 */
public final class PriceFilterItem extends FilterItem {

    private final PriceFilter priceFilter;

    public PriceFilterItem(PriceFilter priceFilter) {
        super();
        n.g(priceFilter, "priceFilter");
        this.priceFilter = priceFilter;
    }

    public final PriceFilter getPriceFilter() {
        return this.priceFilter;
    }
}

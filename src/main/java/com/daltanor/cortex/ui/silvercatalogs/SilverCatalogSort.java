/*
 * Lists five sort choices for the catalog, each tied to a string resource for its label; getResid
 * returns that id.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import androidx.annotation.StringRes;

import com.daltanor.cortex.R;

public enum SilverCatalogSort {
    FEATURED(R.string.silver_catalog_filter_1),
    PRICE_ASC(R.string.silver_catalog_filter_2),
    PRICE_DESC(R.string.silver_catalog_filter_3),
    A_TO_Z(R.string.silver_catalog_filter_4),
    Z_TO_A(R.string.silver_catalog_filter_5);

    /**
     * String resource id given to the constructor.
     */
    private final int resid;

    SilverCatalogSort(@StringRes int resid) {
        this.resid = resid;
    }

    public final int getResid() {
        return resid;
    }
}

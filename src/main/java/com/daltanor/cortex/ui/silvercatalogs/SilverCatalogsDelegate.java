/*
 * Callbacks a silver catalog screen hands to its views: the current search text and its
 * TextWatcher, plus handlers for catalog, display-ad and filter-item clicks.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.text.TextWatcher;

import com.daltanor.cortex.models.DisplayAd;
import com.daltanor.cortex.models.api.gold.Catalog;

public interface SilverCatalogsDelegate {
    public String getSearchQuery();

    public TextWatcher getSearchQueryTextWatcher();

    public void onCatalogClicked(Catalog catalog);

    public void onDisplayAdClicked(DisplayAd displayAd);

    public void onFilterItemClicked(FilterItem filterItem);
}

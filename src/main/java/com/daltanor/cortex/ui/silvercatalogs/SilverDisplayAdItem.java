/*
 * Wraps a DisplayAd so it can sit in the catalog list as a CatalogItem; the constructor rejects a
 * null ad, and the item's id is the ad's instance id.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.models.DisplayAd;

import kotlin.jvm.internal.Intrinsics;

public final class SilverDisplayAdItem implements CatalogItem {

    private final DisplayAd displayAd;

    public SilverDisplayAdItem(DisplayAd displayAd) {
        Intrinsics.checkNotNullParameter(displayAd, "displayAd");
        this.displayAd = displayAd;
    }

    public final DisplayAd getDisplayAd() {
        return displayAd;
    }

    @Override
    public String getId() {
        return displayAd.getInstanceId();
    }
}

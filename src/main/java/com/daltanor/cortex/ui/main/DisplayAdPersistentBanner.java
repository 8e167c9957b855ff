/*
 * A main-screen persistent banner that carries only a DisplayAd, returned unchanged by
 * getDisplayAd.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.models.DisplayAd;

public final class DisplayAdPersistentBanner implements MainPersistentBanner {
    private final DisplayAd displayAd;

    public DisplayAdPersistentBanner(DisplayAd displayAd) {
        this.displayAd = displayAd;
    }

    public final DisplayAd getDisplayAd() {
        return displayAd;
    }
}

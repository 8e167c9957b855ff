/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): where a banner goes.
 */
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public class BannerOptions {
    private ViewGroup container;

    public BannerOptions placeInContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
        return this;
    }

    public ViewGroup getContainer() {
        return container;
    }
}

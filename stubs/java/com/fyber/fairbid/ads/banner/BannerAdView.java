/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): the view a shown banner is in (none is shown here).
 */
package com.fyber.fairbid.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }
}

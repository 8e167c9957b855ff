/*
 * Listener contract for the banner placement lifecycle: request start, load, show with impression
 * data, click, and errors reported as a BannerError.
 */
package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;

public interface PlacementBannerListener {
    void onClick();

    void onError(BannerError bannerError);

    void onLoad();

    void onRequestStart();

    void onShow(ImpressionData impressionData);
}

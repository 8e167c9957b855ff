/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): a banner failure.
 */
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.RequestFailure;

public interface BannerError {
    String getErrorMessage();

    RequestFailure getFailure();
}

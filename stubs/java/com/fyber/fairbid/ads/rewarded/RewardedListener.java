/*
 * Stand-in for Fyber FairBid (com.fyber:fairbid-sdk; a plain ad stand-in, no ad network
 * is reached): told what happens to a rewarded placement.
 */
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

public interface RewardedListener {
    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onCompletion(String placementId, boolean userRewarded);

    void onRequestStart(String placementId);
}

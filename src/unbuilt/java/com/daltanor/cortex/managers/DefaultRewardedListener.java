package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import kotlin.a0.d.n;

/**
 * Every RewardedListener callback has a body that only passes its arguments to n.g, so a subclass
 * can override just the callbacks it needs.
 */
public class DefaultRewardedListener implements RewardedListener {
    @Override
    public void onAvailable(String placementId) {
        n.g(placementId, "placementId");
    }

    @Override
    public void onClick(String placementId) {
        n.g(placementId, "placementId");
    }

    @Override
    public void onCompletion(String placementId, boolean didReward) {
        n.g(placementId, "placementId");
    }

    @Override
    public void onHide(String placementId) {
        n.g(placementId, "placementId");
    }

    @Override
    public void onRequestStart(String placementId) {
        n.g(placementId, "placementId");
    }

    @Override
    public void onShow(String placementId, ImpressionData impressionData) {
        n.g(placementId, "placementId");
        // The impression data is labelled p1 here, not by its parameter name.
        n.g(impressionData, "p1");
    }

    @Override
    public void onShowFailure(String placementId, ImpressionData impressionData) {
        n.g(placementId, "placementId");
        n.g(impressionData, "p1");
    }

    @Override
    public void onUnavailable(String placementId) {
        n.g(placementId, "placementId");
    }
}

/*
 * A rewarded-ad listener whose callbacks keep no state, report nothing and return at once after
 * their argument checks.
 */
package com.daltanor.cortex.managers;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every RewardedListener callback has a body that only passes its arguments to the null checks, so a subclass
 * can override just the callbacks it needs.
 */
public class DefaultRewardedListener implements RewardedListener {
    /**
     * An override that does not call super skips these null checks entirely.
     */
    @Override
    public void onAvailable(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void onClick(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void onCompletion(String placementId, boolean didReward) {
        // didReward is a primitive boolean, so it has no null check and is simply ignored.
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void onHide(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void onRequestStart(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public void onShow(String placementId, ImpressionData impressionData) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        // impressionData must be non-null as well, so a subclass that calls super with a null
        // impression throws.
        Intrinsics.checkNotNullParameter(impressionData, "impressionData");
    }

    @Override
    public void onShowFailure(String placementId, ImpressionData impressionData) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        // As in onShow, both arguments are checked, so a null impression passed through super
        // throws even on the failure path.
        Intrinsics.checkNotNullParameter(impressionData, "impressionData");
    }

    @Override
    public void onUnavailable(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
    }
}

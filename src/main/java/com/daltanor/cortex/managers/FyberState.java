/*
 * Holds the placement data for a rewarded video: the reward currency, a placement id and an
 * instance id, all fixed at construction. It exposes them through the PlacementState interface,
 * where the placement id serves as the content static id and the instance id as the content
 * instance id.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.PlacementState;
import com.daltanor.cortex.models.RewardedVideoCurrency;

import kotlin.jvm.internal.Intrinsics;

public class FyberState implements PlacementState {
    private final String instanceId;
    private final String placementId;
    private final RewardedVideoCurrency rewardType;

    public FyberState(RewardedVideoCurrency rewardType, String placementId, String instanceId) {
        // All three values are checked for null here and the constructor fails fast with an
        // exception, so every getter returns a non-null value.
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        this.rewardType = rewardType;
        this.placementId = placementId;
        this.instanceId = instanceId;
    }

    public FyberState(FYPlacement placement) {
        // Copies an FYPlacement: its rewarded video id becomes the instance id, and its placement
        // id and reward type are taken as they are.
        this(placement.getRewardType(), placement.getPlacementId(), placement.getRewardedVideoId());
    }

    @Override
    public RewardedVideoCurrency getRewardType() {
        return this.rewardType;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final String getInstanceId() {
        return this.instanceId;
    }

    /**
     * Returns the same value as getInstanceId; the interface name and the class's own name both
     * map to the instanceId field.
     */
    @Override
    public String getContentInstanceId() {
        return this.instanceId;
    }

    /**
     * Returns the placement id under the interface's name for a static content id.
     */
    @Override
    public String getContentStaticId() {
        return this.placementId;
    }
}

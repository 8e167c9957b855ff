/*
 * Immutable ContentShow state for a Tapjoy placement. It snapshots the placement's GUID as the
 * instance id, its name as the static id, and the reward currency given by the caller. Only these
 * copied strings are kept, not the placement, so the record stays the same whatever later happens
 * to the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentShow;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJContentShow implements ContentShow {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJContentShow(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // A placement without a name makes this constructor throw, whereas the GUID may be null.
        Intrinsics.checkNotNullExpressionValue(name, "tjPlacement.name");
        this.contentStaticId = name;
    }

    @Override
    public String getContentInstanceId() {
        return this.contentInstanceId;
    }

    @Override
    public String getContentStaticId() {
        return this.contentStaticId;
    }

    @Override
    public RewardedVideoCurrency getRewardType() {
        return this.rewardType;
    }
}

/*
 * Immutable ContentVideoStarted state for a Tapjoy placement. It snapshots the placement's GUID as
 * the instance id and its name as the static id, together with the reward currency. No reference
 * to the placement is kept, so the ids cannot change after construction even if the placement
 * does.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentVideoStarted;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJContentVideoStarted implements ContentVideoStarted {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJContentVideoStarted(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // A null name makes construction throw, but a null GUID is accepted and stored.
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

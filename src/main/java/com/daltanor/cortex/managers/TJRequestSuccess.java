/*
 * Immutable RequestSuccess state for a Tapjoy placement. At construction it copies the placement's
 * GUID as the instance id and its name as the static id, and keeps the reward currency beside
 * them. The placement itself is not kept, so the record cannot drift from the values it captured.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.RequestSuccess;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJRequestSuccess implements RequestSuccess {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJRequestSuccess(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // Construction throws if the placement's name is null, while the GUID is not checked.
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

/*
 * Immutable RewardRequest state for a Tapjoy placement. It captures the placement's GUID as the
 * instance id and its name as the static id, together with the reward currency passed in. Only
 * these copies are kept, so the getters keep returning the values seen at construction.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.RewardRequest;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJRewardRequest implements RewardRequest {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJRewardRequest(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // Throws when the placement has no name, but a null GUID is stored as it is.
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

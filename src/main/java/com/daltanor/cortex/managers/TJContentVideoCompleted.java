/*
 * Immutable ContentVideoCompleted state for a Tapjoy placement. At construction it copies the
 * placement's GUID as the instance id and its name as the static id, alongside the caller's reward
 * currency. The placement itself is not retained, so the record describes the placement as it was
 * when the state was created.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentVideoCompleted;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJContentVideoCompleted implements ContentVideoCompleted {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJContentVideoCompleted(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // Throws when the placement's name is null, while a null GUID is kept unchecked.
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

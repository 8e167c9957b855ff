/*
 * Immutable ContentDismiss state for a Tapjoy placement. At construction it copies the placement's
 * GUID as the instance id and its name as the static id, and stores the reward currency next to
 * them. The placement itself is not kept, so later changes to it don't alter this record. The
 * default isRewardedVideoWatched in RewardedVideoSource treats this state as a watched video.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentDismiss;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJContentDismiss implements ContentDismiss {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJContentDismiss(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // Construction throws if the placement has no name, while a null GUID is stored as it is.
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

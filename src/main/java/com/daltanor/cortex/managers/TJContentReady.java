/*
 * ContentReady state for a Tapjoy placement. It copies the placement's GUID and name as the
 * instance and static ids and stores the reward currency. Unlike the other TJ state records in
 * this package, it also keeps the placement itself, which is exposed through getTjPlacement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentReady;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

public final class TJContentReady implements ContentReady {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;
    private final TJPlacement tjPlacement;

    public TJContentReady(RewardedVideoCurrency rewardType, TJPlacement tjPlacement) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.tjPlacement = tjPlacement;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // A null placement name makes construction throw here, but the GUID is stored without any
        // check.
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

    public final TJPlacement getTjPlacement() {
        return this.tjPlacement;
    }
}

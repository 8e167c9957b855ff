/*
 * Immutable ContentVideoError state for a Tapjoy placement. It copies the placement's GUID as the
 * instance id and its name as the static id, and stores the reward currency. Only these three
 * values are stored, so the getters return the same values for the life of the object, and the
 * placement reference is not retained.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentVideoError;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.tapjoy.TJPlacement;

import kotlin.jvm.internal.Intrinsics;

final class TJContentVideoError implements ContentVideoError {
    private final String contentInstanceId;
    private final String contentStaticId;
    private final RewardedVideoCurrency rewardType;

    public TJContentVideoError(RewardedVideoCurrency rewardType, TJPlacement tjPlacement, String errorMessage) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(tjPlacement, "tjPlacement");
        this.rewardType = rewardType;
        this.contentInstanceId = tjPlacement.getGUID();
        String name = tjPlacement.getName();
        // Construction fails here if the placement has no name, whereas a null GUID goes through
        // unchecked.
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

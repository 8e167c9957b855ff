/*
 * Fyber state marking a reward request for a placement; it carries only the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.RewardRequest;

import kotlin.jvm.internal.Intrinsics;

final class FYRewardRequest extends FyberState implements RewardRequest {
    public FYRewardRequest(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}

package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentDismiss;
import com.daltanor.cortex.models.PlacementState;
import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.RewardedVideo;

import g.c.a0;
import g.c.t0.a;
import g.c.t0.b;

import kotlin.a0.d.n;

/**
 * Implementations that don't override isRewardedVideoWatched can delegate to DefaultImpls.
 */
public interface RewardedVideoSource {

    void fetchRewardedVideo(RewardedVideoPlacementType rewardedVideoPlacementType);

    a<Boolean> getConnectStatus();

    b<PlacementState> getPlacementStateSubject();

    a0<RewardedVideoPlacementType> getRewardedVideoPlacementType(String placementName);

    a<Resource<RewardedVideo>> getRewardedVideoSubject(RewardedVideoPlacementType rewardedVideoPlacementType);

    boolean isRewardedVideoWatched(PlacementState placementState);

    public static final class DefaultImpls {
        /**
         * A state counts as watched only when it is a ContentDismiss. Every other state gives
         * false, whichever placement it came from.
         */
        public static boolean isRewardedVideoWatched(RewardedVideoSource rewardedVideoSource, PlacementState placementState) {
            n.g(placementState, "state");
            return placementState instanceof ContentDismiss;
        }
    }
}

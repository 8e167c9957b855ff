/*
 * Contract for a rewarded-video provider. Callers trigger fetchRewardedVideo for a placement type
 * and observe the result on that type's BehaviorSubject of Resource-wrapped videos. Connection
 * status and placement-state changes arrive on their own subjects, and
 * getRewardedVideoPlacementType maps a placement name back to its type asynchronously.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentDismiss;
import com.daltanor.cortex.models.PlacementState;
import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.RewardedVideo;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.Intrinsics;

public interface RewardedVideoSource {

    void fetchRewardedVideo(RewardedVideoPlacementType rewardedVideoPlacementType);

    BehaviorSubject<Boolean> getConnectStatus();

    PublishSubject<PlacementState> getPlacementStateSubject();

    Single<RewardedVideoPlacementType> getRewardedVideoPlacementType(String placementName);

    BehaviorSubject<Resource<RewardedVideo>> getRewardedVideoSubject(RewardedVideoPlacementType rewardedVideoPlacementType);

    boolean isRewardedVideoWatched(PlacementState placementState);

    public static final class DefaultImpls {
        /**
         * Default body for isRewardedVideoWatched: a state counts as watched only when it is a
         * ContentDismiss, and the source argument is never read.
         */
        public static boolean isRewardedVideoWatched(RewardedVideoSource rewardedVideoSource, PlacementState placementState) {
            Intrinsics.checkNotNullParameter(placementState, "state");
            return placementState instanceof ContentDismiss;
        }
    }
}

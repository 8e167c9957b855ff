/*
 * Describes one rewarded-video placement: its id, the currency it rewards, the id of its latest
 * rewarded video, and a stream of Fyber states.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.RewardedVideoCurrency;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

public final class FYPlacement {
    private final String placementId;
    private final RewardedVideoCurrency rewardType;
    /**
     * Starts empty and is volatile, so a write on one thread is seen by readers on others. The
     * setter rejects null.
     */
    private volatile String rewardedVideoId = "";
    private final BehaviorSubject<FyberState> stateSubject;

    public FYPlacement(RewardedVideoCurrency rewardType, String placementId) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        this.rewardType = rewardType;
        this.placementId = placementId;
        // Created with no default value, so subscribers get nothing until the first state arrives,
        // and then always the latest one.
        BehaviorSubject<FyberState> subject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<FyberState>()");
        this.stateSubject = subject;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final RewardedVideoCurrency getRewardType() {
        return this.rewardType;
    }

    public final String getRewardedVideoId() {
        return this.rewardedVideoId;
    }

    public final BehaviorSubject<FyberState> getStateSubject() {
        return this.stateSubject;
    }

    public final void setRewardedVideoId(String rewardedVideoId) {
        Intrinsics.checkNotNullParameter(rewardedVideoId, "<set-?>");
        this.rewardedVideoId = rewardedVideoId;
    }

    @Override
    public String toString() {
        // Leaves out rewardedVideoId and the state stream.
        return "FYPlacement(rewardType=" + this.rewardType + ", placementId='" + this.placementId + "')";
    }
}

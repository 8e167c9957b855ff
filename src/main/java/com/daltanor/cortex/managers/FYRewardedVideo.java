/*
 * One rewarded-video ad for a Fyber placement, shown at most once through the FairBid Rewarded
 * API. The static id is the placement id, so all videos of one placement share it. The instance id
 * tells this particular video apart. The timestamp records its creation time, either given or
 * taken from now.
 */
package com.daltanor.cortex.managers;

import android.app.Activity;

import com.fyber.fairbid.ads.Rewarded;
import com.daltanor.cortex.models.RewardedVideo;
import com.daltanor.cortex.models.RewardedVideoCurrency;
import com.daltanor.cortex.utils.DateUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FYRewardedVideo implements RewardedVideo {

    private final String instanceId;
    private final String placementId;
    private final RewardedVideoCurrency rewardType;
    private final long timestamp;
    /**
     * Set by the first showContent call and never cleared, which makes each object one-shot.
     */
    private boolean hasContentShown;

    public FYRewardedVideo(
            RewardedVideoCurrency rewardType,
            String placementId,
            String instanceId,
            long timestamp
    ) {
        Intrinsics.checkNotNullParameter(rewardType, "rewardType");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        this.rewardType = rewardType;
        this.placementId = placementId;
        this.instanceId = instanceId;
        this.timestamp = timestamp;
    }

    // Default-arguments constructor: bit 8 of the mask means the timestamp falls back to now.
    public FYRewardedVideo(
            RewardedVideoCurrency rewardType,
            String placementId,
            String instanceId,
            long timestamp,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Example: mask 8 or 15 discards the timestamp argument and uses now; mask 0 or 7 keeps
        // it. The marker argument is not read.
        this(rewardType, placementId, instanceId, (mask & 8) != 0 ? DateUtilsKt.now() : timestamp);
    }

    @Override
    public String getInstanceId() {
        return instanceId;
    }

    public final String getPlacementId() {
        return placementId;
    }

    @Override
    public RewardedVideoCurrency getRewardType() {
        return rewardType;
    }

    @Override
    public String getStaticId() {
        return placementId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isContentStillAvailable() {
        return !hasContentShown;
    }

    @Override
    public void showContent(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Shows the ad only if it was not shown before and the SDK reports the placement as
        // available right now.
        if (!hasContentShown && Rewarded.isAvailable(placementId)) {
            Rewarded.show(placementId, activity);
        }
        // Set even when nothing was shown because the ad was unavailable, so
        // isContentStillAvailable returns false after the first call either way.
        hasContentShown = true;
    }

    @Override
    public String toString() {
        return "FYRewardedVideo(rewardType=" + getRewardType() + ", placementId='" + placementId + "', " +
                "timestamp=" + timestamp + ", staticId='" + getStaticId() + "', hasContentShown=" +
                hasContentShown + ", instanceId='" + getInstanceId() + "', " +
                "isContentStillAvailable=" + isContentStillAvailable() + ')';
    }
}

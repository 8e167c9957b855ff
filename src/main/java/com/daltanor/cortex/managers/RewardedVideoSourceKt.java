/*
 * Shortcut helpers over RewardedVideoSource for the COSMETIC and DAILY_LOOT placements. Each one
 * null-checks the source and forwards to fetchRewardedVideo or getRewardedVideoSubject with a
 * fixed placement type, so callers don't pass the enum themselves. The file also holds the default
 * rewarded-video provider name as a private constant, readable through
 * getDefaultRewardedVideoProviderName.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.Resource;
import com.daltanor.cortex.models.RewardedVideo;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedVideoSourceKt {
    /**
     * Read only through getDefaultRewardedVideoProviderName.
     */
    private static final String defaultRewardedVideoProviderName = "fyber_fairbid";

    public static final void fetchCosmeticRewardedVideo(RewardedVideoSource rewardedVideoSource) {
        Intrinsics.checkNotNullParameter(rewardedVideoSource, "rewardedVideoSource");
        rewardedVideoSource.fetchRewardedVideo(RewardedVideoPlacementType.COSMETIC);
    }

    public static final void fetchDailyLootRewardedVideo(RewardedVideoSource rewardedVideoSource) {
        Intrinsics.checkNotNullParameter(rewardedVideoSource, "rewardedVideoSource");
        rewardedVideoSource.fetchRewardedVideo(RewardedVideoPlacementType.DAILY_LOOT);
    }

    /**
     * Because this is a BehaviorSubject, a new subscriber immediately receives the most recent
     * Resource emitted for COSMETIC, if one has been emitted.
     */
    public static final BehaviorSubject<Resource<RewardedVideo>> getCosmeticRewardedVideoSubject(RewardedVideoSource rewardedVideoSource) {
        Intrinsics.checkNotNullParameter(rewardedVideoSource, "rewardedVideoSource");
        return rewardedVideoSource.getRewardedVideoSubject(RewardedVideoPlacementType.COSMETIC);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void getCosmeticRewardedVideoSubject$annotations(RewardedVideoSource rewardedVideoSource) {
    }

    /**
     * Same lookup as the cosmetic helper, but keyed on DAILY_LOOT, with the same replay of the
     * latest value to new subscribers.
     */
    public static final BehaviorSubject<Resource<RewardedVideo>> getDailyLootRewardedVideoSubject(RewardedVideoSource rewardedVideoSource) {
        Intrinsics.checkNotNullParameter(rewardedVideoSource, "rewardedVideoSource");
        return rewardedVideoSource.getRewardedVideoSubject(RewardedVideoPlacementType.DAILY_LOOT);
    }

    public static void getDailyLootRewardedVideoSubject$annotations(RewardedVideoSource rewardedVideoSource) {
    }

    public static final String getDefaultRewardedVideoProviderName() {
        return defaultRewardedVideoProviderName;
    }
}

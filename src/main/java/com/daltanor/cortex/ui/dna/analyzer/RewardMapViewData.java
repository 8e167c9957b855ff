/*
 * Mutable holder for a string-to-integer reward map, which may be null.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RewardMapViewData {
    private Map<String, Integer> rewardMap;

    public RewardMapViewData(Map<String, Integer> rewardMap) {
        this.rewardMap = rewardMap;
    }

    public final Map<String, Integer> getRewardMap() {
        return this.rewardMap;
    }

    public final void setRewardMap(Map<String, Integer> rewardMap) {
        this.rewardMap = rewardMap;
    }

    /**
     * When bit 1 of mask is set, the given map is replaced by null. The no-argument constructor
     * passes mask 1, so it starts with a null map.
     */
    public RewardMapViewData(Map rewardMap, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : rewardMap);
    }

    public RewardMapViewData() {
        this(null, 1, null);
    }
}

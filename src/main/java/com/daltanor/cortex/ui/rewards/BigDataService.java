package com.daltanor.cortex.ui.rewards;

/**
 * A Rewards list item that exposes a string id; ColorPalettes returns "RewardsEmptyItem".
 */
public interface BigDataService extends RewardsItem {
    String getId();
}

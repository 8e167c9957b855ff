package com.daltanor.cortex.ui.rewards;

/**
 * Exposes a string id; ColorPalettes returns "RewardsEmptyItem".
 */
public interface BigDataService {
    String getId();
}

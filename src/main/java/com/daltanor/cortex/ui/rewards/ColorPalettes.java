/*
 * Rewards list item whose getId always returns the fixed RewardsEmptyItem string.
 */
package com.daltanor.cortex.ui.rewards;

public final class ColorPalettes implements BigDataService {
    @Override
    public String getId() {
        return "RewardsEmptyItem";
    }
}

/*
 * Static setters write directly into RewardsFragment fields, so those fields must stay visible to
 * this package rather than private.
 */
package com.daltanor.cortex.ui.rewards;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.di.ViewModelFactory;

// Assigns injected dependencies to the fields of a RewardsFragment.
public final class KeyInputOverride {
    /**
     * Overwrites any value already present; a null argument is stored as is.
     */
    public static void setAnalyticsManager(RewardsFragment rewardsFragment, AnalyticsManager analyticsManager) {
        rewardsFragment.analyticsManager = analyticsManager;
    }

    public static void setViewModelFactory(RewardsFragment rewardsFragment, ViewModelFactory viewModelFactory) {
        rewardsFragment.viewModelFactory = viewModelFactory;
    }
}

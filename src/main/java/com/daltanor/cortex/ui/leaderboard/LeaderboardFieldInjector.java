/*
 * Static helpers that write an AnalyticsManager or a ViewModelFactory straight into a
 * LeaderboardFragment's fields, each assigning one field with no null check.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

public final class LeaderboardFieldInjector {

  public static void injectAnalyticsManager(LeaderboardFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(LeaderboardFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

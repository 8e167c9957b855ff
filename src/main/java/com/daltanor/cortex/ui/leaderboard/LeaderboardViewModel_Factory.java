/*
 * Builds LeaderboardViewModel instances for dependency injection by resolving a user manager, an
 * analytics manager and a leaderboard repository from three Providers and passing them to the view
 * model's constructor. create wraps the providers in a factory. newInstance is the static path for
 * dependencies that are already resolved, and get delegates to it, so both routes construct the
 * view model the same way.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.daltanor.cortex.analytics.AnalyticsManager;
import ads.CortexUserManager;
import achievement.LeaderboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  /**
   * The three providers are stored unchanged and are only read when get() runs, so nothing is
   * resolved while the factory itself is being built.
   */
  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  public LeaderboardViewModel_Factory(Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // Each call asks all three providers again, in constructor-argument order. Whether repeated
    // calls share the same manager or repository depends on each provider, not on this factory.
    return newInstance(cortexUserManagerProvider.get(), analyticsManagerProvider.get(), leaderboardRepositoryProvider.get());
  }

  public static LeaderboardViewModel_Factory create(
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    return new LeaderboardViewModel_Factory(cortexUserManagerProvider, analyticsManagerProvider, leaderboardRepositoryProvider);
  }

  public static LeaderboardViewModel newInstance(CortexUserManager cortexUserManager,
      AnalyticsManager analyticsManager, LeaderboardRepository leaderboardRepository) {
    return new LeaderboardViewModel(cortexUserManager, analyticsManager, leaderboardRepository);
  }
}

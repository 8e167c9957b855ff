/*
 * A Dagger Factory that builds a LeaderboardViewModel from three providers: a CortexUserManager,
 * an AnalyticsManager and a LeaderboardRepository. get asks each provider for a value and passes
 * the three to newInstance, which calls the constructor in that same order. create is a static
 * shorthand for the constructor.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.daltanor.cortex.analytics.AnalyticsManager;
import ads.CortexUserManager;
import achievement.LeaderboardRepository;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class LeaderboardViewModelFactory implements Factory<LeaderboardViewModel> {
  /**
   * Providers are held rather than values, so each get call draws fresh values; whether these are
   * shared instances depends on each provider's scope.
   */
  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  public LeaderboardViewModelFactory(Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // Every call builds a new view model; nothing is cached here.
    return newInstance(cortexUserManagerProvider.get(), analyticsManagerProvider.get(), leaderboardRepositoryProvider.get());
  }

  public static LeaderboardViewModelFactory create(
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider) {
    return new LeaderboardViewModelFactory(cortexUserManagerProvider, analyticsManagerProvider, leaderboardRepositoryProvider);
  }

  public static LeaderboardViewModel newInstance(CortexUserManager cortexUserManager,
      AnalyticsManager analyticsManager, LeaderboardRepository leaderboardRepository) {
    return new LeaderboardViewModel(cortexUserManager, analyticsManager, leaderboardRepository);
  }
}

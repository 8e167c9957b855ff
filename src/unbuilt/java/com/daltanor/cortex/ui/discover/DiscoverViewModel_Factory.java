package com.daltanor.cortex.ui.discover;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.repositories.DiscoverRepository;
import com.daltanor.cortex.repositories.RewardsRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies DiscoverViewModel instances to the dependency graph. It holds providers rather than
 * instances, so each dependency is resolved only when get() is called and never at construction.
 */
public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<RewardsRepository> rewardsRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public DiscoverViewModel_Factory(Provider<CortexUserManager> userManagerProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.discoverRepositoryProvider = discoverRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.rewardsRepositoryProvider = rewardsRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // Each call asks every provider for a value, in the same order as the view model's constructor
    // parameters. Whether two calls share a dependency depends on that provider's scope, not on
    // this class.
    return newInstance(userManagerProvider.get(), discoverRepositoryProvider.get(), walletRepositoryProvider.get(), rewardManagerProvider.get(), rewardsRepositoryProvider.get(), analyticsManagerProvider.get(), cortexPrefProvider.get(), errorMessageManagerProvider.get());
  }

  /**
   * Static entry point with the same signature as the constructor. The parameters are eight
   * distinct types, so a swapped argument fails to compile rather than wiring the wrong object.
   */
  public static DiscoverViewModel_Factory create(
      Provider<CortexUserManager> userManagerProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new DiscoverViewModel_Factory(userManagerProvider, discoverRepositoryProvider, walletRepositoryProvider, rewardManagerProvider, rewardsRepositoryProvider, analyticsManagerProvider, cortexPrefProvider, errorMessageManagerProvider);
  }

  /**
   * Builds the view model from ready-made instances and skips the providers. The argument order
   * has to stay in step with DiscoverViewModel's constructor.
   */
  public static DiscoverViewModel newInstance(CortexUserManager userManager,
      DiscoverRepository discoverRepository, WalletRepository walletRepository,
      RewardManager rewardManager, RewardsRepository rewardsRepository,
      AnalyticsManager analyticsManager, CortexPreferences cortexPref,
      ErrorMessageManager errorMessageManager) {
    return new DiscoverViewModel(userManager, discoverRepository, walletRepository, rewardManager, rewardsRepository, analyticsManager, cortexPref, errorMessageManager);
  }
}

/*
 * Builds RewardedVideoViewModel instances for Dagger from four injected dependencies. Construction
 * stores one Provider per dependency. Each get() call asks every provider for its current value
 * and passes them in a fixed order to the view model constructor. Whether that yields shared or
 * new dependency objects depends on the providers' bindings.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.analytics.AnalyticsManager;
import ads.CortexUserManager;
import achievement.CosmeticRepository;
import achievement.RewardedVideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the dependency graph can request a view model on demand through
 * get().
 */
public final class RewardedVideoViewModel_Factory implements Factory<RewardedVideoViewModel> {
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

  private final Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider;

  public RewardedVideoViewModel_Factory(Provider<CortexUserManager> userManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider,
      Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider) {
    this.userManagerProvider = userManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.rewardedVideoRepositoryProvider = rewardedVideoRepositoryProvider;
  }

  /**
   * Static entry point used by the component; it only wraps the providers, and nothing is resolved
   * until get() runs.
   */
  public static RewardedVideoViewModel_Factory create(
      Provider<CortexUserManager> userManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider,
      Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider) {
    return new RewardedVideoViewModel_Factory(userManagerProvider, analyticsManagerProvider, cosmeticRepositoryProvider, rewardedVideoRepositoryProvider);
  }

  /**
   * Builds the view model straight from ready objects, skipping providers. The argument order must
   * match the RewardedVideoViewModel constructor.
   */
  public static RewardedVideoViewModel newInstance(CortexUserManager userManager,
      AnalyticsManager analyticsManager, CosmeticRepository cosmeticRepository,
      RewardedVideoRepository rewardedVideoRepository) {
    return new RewardedVideoViewModel(userManager, analyticsManager, cosmeticRepository, rewardedVideoRepository);
  }

  @Override
  public RewardedVideoViewModel get() {
    // Resolves all four providers on every call, in declaration order, and returns a new view
    // model each time; this class caches nothing.
    return newInstance(userManagerProvider.get(), analyticsManagerProvider.get(), cosmeticRepositoryProvider.get(), rewardedVideoRepositoryProvider.get());
  }
}

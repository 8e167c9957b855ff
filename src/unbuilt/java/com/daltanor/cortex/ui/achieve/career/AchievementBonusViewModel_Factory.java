package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardedVideoSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new AchievementBonusViewModel on every get() from the two
 * providers.
 */
public final class AchievementBonusViewModel_Factory implements Factory<AchievementBonusViewModel> {
  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

  public AchievementBonusViewModel_Factory(Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<RewardedVideoSource> rewardedVideoSourceProvider) {
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
  }

  @Override
  public AchievementBonusViewModel get() {
    // Both providers are queried on each call, so whether the instances are shared is decided by
    // their bindings.
    return newInstance(errorMessageManagerProvider.get(), rewardedVideoSourceProvider.get());
  }

  public static AchievementBonusViewModel_Factory create(
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<RewardedVideoSource> rewardedVideoSourceProvider) {
    return new AchievementBonusViewModel_Factory(errorMessageManagerProvider, rewardedVideoSourceProvider);
  }

  /**
   * Builds the view model straight from ready instances, without going through the providers.
   */
  public static AchievementBonusViewModel newInstance(ErrorMessageManager errorMessageManager,
      RewardedVideoSource rewardedVideoSource) {
    return new AchievementBonusViewModel(errorMessageManager, rewardedVideoSource);
  }
}

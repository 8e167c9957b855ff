package com.daltanor.cortex.ui.achieve.career;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AchievementBonusViewModel, in the shape of its constructor: it keeps one provider per
 * constructor parameter and builds a new view model on each get().
 */
public final class AchievementBonusViewModel_Factory implements Factory<AchievementBonusViewModel> {
  private final Provider<ads.RewardedVideoSource> rewardedVideoSourceProvider;

  public AchievementBonusViewModel_Factory(Provider<ads.RewardedVideoSource> rewardedVideoSourceProvider) {
    this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
  }

  @Override
  public AchievementBonusViewModel get() {
    return newInstance(rewardedVideoSourceProvider.get());
  }

  public static AchievementBonusViewModel_Factory create(Provider<ads.RewardedVideoSource> rewardedVideoSourceProvider) {
    return new AchievementBonusViewModel_Factory(rewardedVideoSourceProvider);
  }

  public static AchievementBonusViewModel newInstance(ads.RewardedVideoSource rewardedVideoSource) {
    return new AchievementBonusViewModel(rewardedVideoSource);
  }
}

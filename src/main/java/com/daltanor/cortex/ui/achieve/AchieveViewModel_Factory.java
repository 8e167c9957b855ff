/*
 * Dagger factory that gives AchieveViewModel its twelve dependencies. get() resolves all twelve
 * providers in constructor order before passing them to newInstance. create is a static twin of
 * the constructor, and newInstance builds the view model from objects that are already resolved.
 * Field names don't always echo the provided type; for example, rewardManagerProvider supplies an
 * ads.EventBus. Argument position, not name, ties each provider to its parameter.
 */
package com.daltanor.cortex.ui.achieve;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AchieveViewModel, in the shape of its constructor: it keeps one provider per
 * constructor parameter and builds a new view model on each get().
 */
public final class AchieveViewModel_Factory implements Factory<AchieveViewModel> {
  /**
   * First of twelve positions, shared by the constructor, create, get and newInstance. All four
   * lists must keep the same order.
   */
  private final Provider<ads.CortexUserManager> userManagerProvider;

  private final Provider<ads.EventBus> rewardManagerProvider;

  private final Provider<com.daltanor.cortex.repositories.AchievementRepository> achievementRepositoryProvider;

  private final Provider<achievement.LevelInfoChecker> levelInfoRepositoryProvider;

  private final Provider<achievement.SilverWalletManager> walletRepositoryProvider;

  private final Provider<com.daltanor.cortex.repositories.PushMessageRepository> pushMessageRepositoryProvider;

  private final Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<app.di.factory.UserPreferences> cortexPrefProvider;

  private final Provider<com.daltanor.cortex.analytics.AnalyticsManager> analyticsManagerProvider;

  private final Provider<ads.ErrorMessageMapper> errorMessageManagerProvider;

  private final Provider<com.daltanor.cortex.managers.NetworkManager> networkManagerProvider;

  /**
   * Last position; the Gson it yields becomes the view model's twelfth constructor argument.
   */
  private final Provider<com.google.gson.Gson> gsonProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get().
   */
  public AchieveViewModel_Factory(Provider<ads.CortexUserManager> userManagerProvider,
      Provider<ads.EventBus> rewardManagerProvider,
      Provider<com.daltanor.cortex.repositories.AchievementRepository> achievementRepositoryProvider,
      Provider<achievement.LevelInfoChecker> levelInfoRepositoryProvider,
      Provider<achievement.SilverWalletManager> walletRepositoryProvider,
      Provider<com.daltanor.cortex.repositories.PushMessageRepository> pushMessageRepositoryProvider,
      Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider,
      Provider<app.di.factory.UserPreferences> cortexPrefProvider,
      Provider<com.daltanor.cortex.analytics.AnalyticsManager> analyticsManagerProvider,
      Provider<ads.ErrorMessageMapper> errorMessageManagerProvider,
      Provider<com.daltanor.cortex.managers.NetworkManager> networkManagerProvider,
      Provider<com.google.gson.Gson> gsonProvider) {
    this.userManagerProvider = userManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.achievementRepositoryProvider = achievementRepositoryProvider;
    this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AchieveViewModel get() {
    // Each call resolves every provider once and returns a new AchieveViewModel. If any provider
    // throws, no view model is built.
    return newInstance(userManagerProvider.get(), rewardManagerProvider.get(), achievementRepositoryProvider.get(), levelInfoRepositoryProvider.get(), walletRepositoryProvider.get(), pushMessageRepositoryProvider.get(), remoteConfigSourceProvider.get(), cortexPrefProvider.get(), analyticsManagerProvider.get(), errorMessageManagerProvider.get(), networkManagerProvider.get(), gsonProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static AchieveViewModel_Factory create(Provider<ads.CortexUserManager> userManagerProvider,
      Provider<ads.EventBus> rewardManagerProvider,
      Provider<com.daltanor.cortex.repositories.AchievementRepository> achievementRepositoryProvider,
      Provider<achievement.LevelInfoChecker> levelInfoRepositoryProvider,
      Provider<achievement.SilverWalletManager> walletRepositoryProvider,
      Provider<com.daltanor.cortex.repositories.PushMessageRepository> pushMessageRepositoryProvider,
      Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider,
      Provider<app.di.factory.UserPreferences> cortexPrefProvider,
      Provider<com.daltanor.cortex.analytics.AnalyticsManager> analyticsManagerProvider,
      Provider<ads.ErrorMessageMapper> errorMessageManagerProvider,
      Provider<com.daltanor.cortex.managers.NetworkManager> networkManagerProvider,
      Provider<com.google.gson.Gson> gsonProvider) {
    return new AchieveViewModel_Factory(userManagerProvider, rewardManagerProvider, achievementRepositoryProvider, levelInfoRepositoryProvider, walletRepositoryProvider, pushMessageRepositoryProvider, remoteConfigSourceProvider, cortexPrefProvider, analyticsManagerProvider, errorMessageManagerProvider, networkManagerProvider, gsonProvider);
  }

  /**
   * Builds the view model from dependencies already in hand, in the same twelve-argument order as
   * AchieveViewModel's constructor.
   */
  public static AchieveViewModel newInstance(ads.CortexUserManager userManager, ads.EventBus rewardManager, com.daltanor.cortex.repositories.AchievementRepository achievementRepository, achievement.LevelInfoChecker levelInfoRepository, achievement.SilverWalletManager walletRepository, com.daltanor.cortex.repositories.PushMessageRepository pushMessageRepository, app.config3.RemoteConfigSource remoteConfigSource, app.di.factory.UserPreferences cortexPref, com.daltanor.cortex.analytics.AnalyticsManager analyticsManager, ads.ErrorMessageMapper errorMessageManager, com.daltanor.cortex.managers.NetworkManager networkManager, com.google.gson.Gson gson) {
    return new AchieveViewModel(userManager, rewardManager, achievementRepository, levelInfoRepository, walletRepository, pushMessageRepository, remoteConfigSource, cortexPref, analyticsManager, errorMessageManager, networkManager, gson);
  }
}

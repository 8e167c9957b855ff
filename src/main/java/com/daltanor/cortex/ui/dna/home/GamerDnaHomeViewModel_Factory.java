/*
 * Builds GamerDnaHomeViewModel instances for Dagger. The factory holds one Provider per
 * dependency, and on each get it pulls a value from every provider and passes the values to
 * newInstance, which calls the view model constructor. create is a static way to wrap the seven
 * providers, and newInstance lets callers that already hold the dependencies skip the providers.
 * The argument order is the same in every method and matches the view model constructor.
 */
package com.daltanor.cortex.ui.dna.home;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.badge.CosmeticBadgeManager;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.PushMessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaHomeViewModel_Factory implements Factory<GamerDnaHomeViewModel> {
  /**
   * Providers are stored rather than resolved, so no dependency is fetched until get runs.
   */
  private final Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<LevelInfoRepository> levelInfoRepositoryProvider;

  private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<PushMessageRepository> pushMessageRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public GamerDnaHomeViewModel_Factory(Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<LevelInfoRepository> levelInfoRepositoryProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<PushMessageRepository> pushMessageRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    // Each provider is kept exactly as passed; the constructor does no checks, so a null provider
    // only fails later inside get.
    this.cosmeticBadgeManagerProvider = cosmeticBadgeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public GamerDnaHomeViewModel get() {
    // Every call asks each provider again and builds a new view model. Whether the dependencies
    // are shared between view models depends on how each provider is scoped.
    return newInstance(cosmeticBadgeManagerProvider.get(), userManagerProvider.get(), levelInfoRepositoryProvider.get(), cosmeticRepositoryProvider.get(), rewardManagerProvider.get(), pushMessageRepositoryProvider.get(), errorMessageManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same providers, in the same order.
   */
  public static GamerDnaHomeViewModel_Factory create(
      Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<LevelInfoRepository> levelInfoRepositoryProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<PushMessageRepository> pushMessageRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new GamerDnaHomeViewModel_Factory(cosmeticBadgeManagerProvider, userManagerProvider, levelInfoRepositoryProvider, cosmeticRepositoryProvider, rewardManagerProvider, pushMessageRepositoryProvider, errorMessageManagerProvider);
  }

  /**
   * Takes already resolved dependencies. Every parameter has a distinct type, so reordered
   * arguments fail to compile rather than silently swapping dependencies.
   */
  public static GamerDnaHomeViewModel newInstance(CosmeticBadgeManager cosmeticBadgeManager,
      CortexUserManager userManager, LevelInfoRepository levelInfoRepository,
      CosmeticRepository cosmeticRepository, RewardManager rewardManager,
      PushMessageRepository pushMessageRepository, ErrorMessageManager errorMessageManager) {
    return new GamerDnaHomeViewModel(cosmeticBadgeManager, userManager, levelInfoRepository, cosmeticRepository, rewardManager, pushMessageRepository, errorMessageManager);
  }
}

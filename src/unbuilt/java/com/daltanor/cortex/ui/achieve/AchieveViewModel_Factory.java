package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.repositories.AchievementRepository;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.repositories.RewardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Providers are stored and not read until get, which builds a new AchieveViewModel each time from
 * all nine.
 */
public final class AchieveViewModel_Factory implements Factory<AchieveViewModel> {
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<RewardsRepository> rewardsRepositoryProvider;

  private final Provider<AchievementRepository> achievementRepositoryProvider;

  private final Provider<LevelInfoRepository> levelInfoRepositoryProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<PushMessageRepository> pushMessageRepositoryProvider;

  public AchieveViewModel_Factory(Provider<CortexUserManager> userManagerProvider,
      Provider<RewardManager> rewardManagerProvider, Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<AchievementRepository> achievementRepositoryProvider,
      Provider<LevelInfoRepository> levelInfoRepositoryProvider, Provider<CortexPreferences> cortexPrefProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<PushMessageRepository> pushMessageRepositoryProvider) {
    this.userManagerProvider = userManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.rewardsRepositoryProvider = rewardsRepositoryProvider;
    this.achievementRepositoryProvider = achievementRepositoryProvider;
    this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
  }

  @Override
  public AchieveViewModel get() {
    // Argument order must match the AchieveViewModel constructor. Several types differ, but a
    // reorder among providers of the same type would compile silently.
    return newInstance(userManagerProvider.get(), rewardManagerProvider.get(), rewardsRepositoryProvider.get(), achievementRepositoryProvider.get(), levelInfoRepositoryProvider.get(), cortexPrefProvider.get(), analyticsManagerProvider.get(), errorMessageManagerProvider.get(), pushMessageRepositoryProvider.get());
  }

  /**
   * create only wraps the constructor and reads no provider.
   */
  public static AchieveViewModel_Factory create(Provider<CortexUserManager> userManagerProvider,
      Provider<RewardManager> rewardManagerProvider, Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<AchievementRepository> achievementRepositoryProvider,
      Provider<LevelInfoRepository> levelInfoRepositoryProvider, Provider<CortexPreferences> cortexPrefProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<PushMessageRepository> pushMessageRepositoryProvider) {
    return new AchieveViewModel_Factory(userManagerProvider, rewardManagerProvider, rewardsRepositoryProvider, achievementRepositoryProvider, levelInfoRepositoryProvider, cortexPrefProvider, analyticsManagerProvider, errorMessageManagerProvider, pushMessageRepositoryProvider);
  }

  /**
   * This builds the view model from supplied dependencies and bypasses the providers entirely.
   */
  public static AchieveViewModel newInstance(CortexUserManager userManager,
      RewardManager rewardManager, RewardsRepository rewardsRepository,
      AchievementRepository achievementRepository, LevelInfoRepository levelInfoRepository,
      CortexPreferences cortexPref, AnalyticsManager analyticsManager,
      ErrorMessageManager errorMessageManager, PushMessageRepository pushMessageRepository) {
    return new AchieveViewModel(userManager, rewardManager, rewardsRepository, achievementRepository, levelInfoRepository, cortexPref, analyticsManager, errorMessageManager, pushMessageRepository);
  }
}

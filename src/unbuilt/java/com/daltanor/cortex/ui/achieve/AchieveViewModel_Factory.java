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

import e.c.e_2;

import h.a.a;

/**
 * Providers are stored and not read until get, which builds a new AchieveViewModel each time from
 * all nine.
 */
public final class AchieveViewModel_Factory implements e_2<AchieveViewModel> {
  private final a<CortexUserManager> userManagerProvider;

  private final a<RewardManager> rewardManagerProvider;

  private final a<RewardsRepository> rewardsRepositoryProvider;

  private final a<AchievementRepository> achievementRepositoryProvider;

  private final a<LevelInfoRepository> levelInfoRepositoryProvider;

  private final a<CortexPreferences> cortexPrefProvider;

  private final a<AnalyticsManager> analyticsManagerProvider;

  private final a<ErrorMessageManager> errorMessageManagerProvider;

  private final a<PushMessageRepository> pushMessageRepositoryProvider;

  public AchieveViewModel_Factory(a<CortexUserManager> userManagerProvider,
      a<RewardManager> rewardManagerProvider, a<RewardsRepository> rewardsRepositoryProvider,
      a<AchievementRepository> achievementRepositoryProvider,
      a<LevelInfoRepository> levelInfoRepositoryProvider, a<CortexPreferences> cortexPrefProvider,
      a<AnalyticsManager> analyticsManagerProvider,
      a<ErrorMessageManager> errorMessageManagerProvider,
      a<PushMessageRepository> pushMessageRepositoryProvider) {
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
  public static AchieveViewModel_Factory create(a<CortexUserManager> userManagerProvider,
      a<RewardManager> rewardManagerProvider, a<RewardsRepository> rewardsRepositoryProvider,
      a<AchievementRepository> achievementRepositoryProvider,
      a<LevelInfoRepository> levelInfoRepositoryProvider, a<CortexPreferences> cortexPrefProvider,
      a<AnalyticsManager> analyticsManagerProvider,
      a<ErrorMessageManager> errorMessageManagerProvider,
      a<PushMessageRepository> pushMessageRepositoryProvider) {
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

package app.di2;

import achievement.AchievementRepository;

import ads.CortexUserManager;
import ads.EventBus;
import ads.OobeCardRepository;
import ads.RewardedVideoSource;

import app.badge.CareerBadgeViewModel;

import com.daltanor.cortex.CortexApplication;

import app.data.AlertRepository;

import inject.Factory;
import inject.ProvisionChecks;

import provider.Provider2;

import repository.AchievementDataSource;
import app.config3.ContentfulRepository;

/**
 * Each provider field is identified by its type parameter, not its name. For example,
 * loggerProvider supplies the user manager, settingsProvider the EventBus, and dbProvider the
 * RewardedVideoSource.
 */
public final class AppServiceFactory implements Factory<AchievementRepository> {
  private final AppModule module;

  private final Provider2<CortexApplication> applicationProvider;

  private final Provider2<CortexUserManager> loggerProvider;

  private final Provider2<EventBus> settingsProvider;

  private final Provider2<AlertRepository> storeProvider;

  private final Provider2<AchievementDataSource> analyticsProvider;

  private final Provider2<ContentfulRepository> sessionProvider;

  private final Provider2<OobeCardRepository> cacheProvider;

  private final Provider2<CareerBadgeViewModel> eventProvider;

  private final Provider2<RewardedVideoSource> dbProvider;

  public AppServiceFactory(AppModule module, Provider2<CortexApplication> applicationProvider,
      Provider2<CortexUserManager> loggerProvider, Provider2<EventBus> settingsProvider,
      Provider2<AlertRepository> storeProvider,
      Provider2<AchievementDataSource> analyticsProvider,
      Provider2<ContentfulRepository> sessionProvider, Provider2<OobeCardRepository> cacheProvider,
      Provider2<CareerBadgeViewModel> eventProvider, Provider2<RewardedVideoSource> dbProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.loggerProvider = loggerProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.eventProvider = eventProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public AchievementRepository get() {
    // All nine providers are resolved on every call, in the parameter order of
    // provideAchievementRepository.
    return provideAchievementRepository(module, applicationProvider.get(), loggerProvider.get(), settingsProvider.get(), storeProvider.get(), analyticsProvider.get(), sessionProvider.get(), cacheProvider.get(), eventProvider.get(), dbProvider.get());
  }

  public static AppServiceFactory create(AppModule module,
      Provider2<CortexApplication> applicationProvider,
      Provider2<CortexUserManager> loggerProvider, Provider2<EventBus> settingsProvider,
      Provider2<AlertRepository> storeProvider,
      Provider2<AchievementDataSource> analyticsProvider,
      Provider2<ContentfulRepository> sessionProvider, Provider2<OobeCardRepository> cacheProvider,
      Provider2<CareerBadgeViewModel> eventProvider, Provider2<RewardedVideoSource> dbProvider) {
    // Same argument order as the constructor.
    return new AppServiceFactory(module, applicationProvider, loggerProvider, settingsProvider, storeProvider, analyticsProvider, sessionProvider, cacheProvider, eventProvider, dbProvider);
  }

  /**
   * Arguments pass to provideHome by position, so keep this order in step with its parameter
   * types. The result is checked by checkNotNullFromProvides.
   */
  public static AchievementRepository provideAchievementRepository(AppModule module,
      CortexApplication application, CortexUserManager userManager, EventBus settingsManager,
      AlertRepository alertStore, AchievementDataSource analyticsManager,
      ContentfulRepository sessionManager, OobeCardRepository cacheManager,
      CareerBadgeViewModel eventBus, RewardedVideoSource rewardedVideoSource) {
    return ProvisionChecks.checkNotNullFromProvides(module.provideHome(application, userManager, settingsManager, alertStore, analyticsManager, sessionManager, cacheManager, eventBus, rewardedVideoSource));
  }
}

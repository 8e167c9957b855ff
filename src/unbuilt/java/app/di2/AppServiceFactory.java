/*
 * Builds an AchievementRepository for Dagger from AppModule and nine dependencies. get() resolves
 * each provider in turn and hands the values to the static provideAchievementRepository, which
 * calls the module's provideHome and rejects a null result. The factory keeps only providers, not
 * values, so each get() call asks every provider again; whether that yields new or shared
 * instances depends on the providers themselves. create is a static shorthand for the constructor,
 * taking its arguments in the same order.
 */
package app.di2;

import achievement.AchievementRepository;

import ads.CortexUserManager;
import ads.EventBus;
import ads.OobeCardRepository;
import ads.RewardedVideoSource;

import app.badge.CareerBadgeViewModel;

import com.daltanor.cortex.CortexApplication;

import app.data.AlertRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import repository.AchievementDataSource;
import com.daltanor.cortex.sources.ContentfulSource;

public final class AppServiceFactory implements Factory<AchievementRepository> {
  private final AppModule module;

  private final Provider<CortexApplication> applicationProvider;

  private final Provider<CortexUserManager> loggerProvider;

  private final Provider<EventBus> settingsProvider;

  private final Provider<AlertRepository> storeProvider;

  private final Provider<AchievementDataSource> analyticsProvider;

  private final Provider<ContentfulSource> sessionProvider;

  private final Provider<OobeCardRepository> cacheProvider;

  private final Provider<CareerBadgeViewModel> eventProvider;

  private final Provider<RewardedVideoSource> dbProvider;

  /**
   * Only stores the module and providers; none is called until get().
   */
  public AppServiceFactory(AppModule module, Provider<CortexApplication> applicationProvider,
      Provider<CortexUserManager> loggerProvider, Provider<EventBus> settingsProvider,
      Provider<AlertRepository> storeProvider,
      Provider<AchievementDataSource> analyticsProvider,
      Provider<ContentfulSource> sessionProvider, Provider<OobeCardRepository> cacheProvider,
      Provider<CareerBadgeViewModel> eventProvider, Provider<RewardedVideoSource> dbProvider) {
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
    // Providers are read in the parameter order of provideAchievementRepository: loggerProvider
    // feeds userManager, settingsProvider feeds settingsManager (an EventBus), storeProvider feeds
    // alertStore, analyticsProvider feeds analyticsManager (an AchievementDataSource),
    // sessionProvider feeds sessionManager, cacheProvider feeds cacheManager and eventProvider
    // feeds eventBus (a CareerBadgeViewModel). All values are fetched before the module runs, so a
    // provider that throws stops construction early.
    return provideAchievementRepository(module, applicationProvider.get(), loggerProvider.get(), settingsProvider.get(), storeProvider.get(), analyticsProvider.get(), sessionProvider.get(), cacheProvider.get(), eventProvider.get(), dbProvider.get());
  }

  public static AppServiceFactory create(AppModule module,
      Provider<CortexApplication> applicationProvider,
      Provider<CortexUserManager> loggerProvider, Provider<EventBus> settingsProvider,
      Provider<AlertRepository> storeProvider,
      Provider<AchievementDataSource> analyticsProvider,
      Provider<ContentfulSource> sessionProvider, Provider<OobeCardRepository> cacheProvider,
      Provider<CareerBadgeViewModel> eventProvider, Provider<RewardedVideoSource> dbProvider) {
    return new AppServiceFactory(module, applicationProvider, loggerProvider, settingsProvider, storeProvider, analyticsProvider, sessionProvider, cacheProvider, eventProvider, dbProvider);
  }

  public static AchievementRepository provideAchievementRepository(AppModule module,
      CortexApplication application, CortexUserManager userManager, EventBus settingsManager,
      AlertRepository alertStore, AchievementDataSource analyticsManager,
      ContentfulSource sessionManager, OobeCardRepository cacheManager,
      CareerBadgeViewModel eventBus, RewardedVideoSource rewardedVideoSource) {
    // Forwards the nine values to provideHome unchanged and in the same order; a null result
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideHome(application, userManager, settingsManager, alertStore, analyticsManager, sessionManager, cacheManager, eventBus, rewardedVideoSource));
  }
}

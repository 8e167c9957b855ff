/*
 * Builds a CosmeticRepository for Dagger from AppModule and seven dependencies. get() resolves
 * each provider and passes the values, in the order provideViewModel declares them, to that static
 * method, which forwards them to the module's provideCortexRepository and throws if the result is
 * null. Only providers are held, so each get() call queries all seven again. create is a static
 * shorthand for the constructor with the same argument order.
 */
package app.di2;

import achievement.CosmeticRepository;

import ads.CortexUserManager;

import com.daltanor.cortex.analytics.AnalyticsManager;

import app.data.RewardedVideoRecordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.di.factory.UserPreferences;

import javax.inject.Provider;

import repository.CosmeticDataSource;
import app.config3.ExternalApiRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;

public final class RepositoryFactory implements Factory<CosmeticRepository> {
  private final AppModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  /**
   * Supplies a CosmeticDataSource, which is passed on as the cosmeticRepository argument.
   */
  private final Provider<CosmeticDataSource> cosmeticRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<RewardedVideoRecordRepository> rewardedVideoRecordRepositoryProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<ExternalApiRepository> externalApiRepositoryProvider;

  /**
   * Stores references only; no provider is called before get().
   */
  public RepositoryFactory(AppModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CosmeticDataSource> cosmeticRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<RewardedVideoRecordRepository> rewardedVideoRecordRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<ExternalApiRepository> externalApiRepositoryProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.rewardedVideoRecordRepositoryProvider = rewardedVideoRecordRepositoryProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.externalApiRepositoryProvider = externalApiRepositoryProvider;
  }

  @Override
  public CosmeticRepository get() {
    // All seven values are resolved eagerly, left to right, before the module runs; a provider
    // that throws stops construction before provideCortexRepository is called.
    return provideViewModel(module, analyticsManagerProvider.get(), userManagerProvider.get(), cosmeticRepositoryProvider.get(), userPreferencesProvider.get(), rewardedVideoRecordRepositoryProvider.get(), remoteConfigSourceProvider.get(), externalApiRepositoryProvider.get());
  }

  public static RepositoryFactory create(AppModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CosmeticDataSource> cosmeticRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<RewardedVideoRecordRepository> rewardedVideoRecordRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<ExternalApiRepository> externalApiRepositoryProvider) {
    return new RepositoryFactory(module, analyticsManagerProvider, userManagerProvider, cosmeticRepositoryProvider, userPreferencesProvider, rewardedVideoRecordRepositoryProvider, remoteConfigSourceProvider, externalApiRepositoryProvider);
  }

  /**
   * Static path used by get() and callable without a factory instance; returns a
   * CosmeticRepository.
   */
  public static CosmeticRepository provideViewModel(AppModule module,
      AnalyticsManager analyticsManager, CortexUserManager userManager,
      CosmeticDataSource cosmeticRepository, UserPreferences userPreferences,
      RewardedVideoRecordRepository rewardedVideoRecordRepository,
      RemoteConfigSource remoteConfigSource, ExternalApiRepository externalApiRepository) {
    // Arguments reach provideCortexRepository unchanged and in the same order; a null result
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideCortexRepository(analyticsManager, userManager, cosmeticRepository, userPreferences, rewardedVideoRecordRepository, remoteConfigSource, externalApiRepository));
  }
}

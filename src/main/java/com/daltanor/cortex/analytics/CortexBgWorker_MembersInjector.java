/*
 * Dagger members injector that fills dependency fields on a CortexBgWorker after the worker has
 * been created. The constructor and create store six providers. injectMembers resolves each
 * provider and assigns the result through a matching static inject method, and each of those
 * methods can also be called alone to set a single field. The providers are queried on every
 * injectMembers call, so injecting the same worker twice replaces its fields with whatever the
 * providers return at that time.
 */
package com.daltanor.cortex.analytics;

import achievement.GameAppSyncManager;
import ads.GameUsageRepository;
import app.data.GameAppRepository;
import app.di.factory.UserPreferences;
import com.daltanor.cortex.overlay.FPSIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns six fields on an already-created CortexBgWorker. Those fields must stay non-private for
 * these direct assignments to compile.
 */
public final class CortexBgWorker_MembersInjector implements MembersInjector<CortexBgWorker> {
  private final Provider<GameAppRepository> gameAppModelProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<GameUsageRepository> analyzerManagerProvider;

  private final Provider<FPSIndicator> fpsIndicatorProvider;

  private final Provider<UserPreferences> cortexPreferencesProvider;

  private final Provider<GameAppSyncManager> gameAppsMapperProvider;

  /**
   * Parameter order differs from field declaration order: analyzerManagerProvider comes second and
   * analyticsManagerProvider third. Callers must pass providers in this parameter order; a swapped
   * pair fails to compile because each position has a distinct type.
   */
  public CortexBgWorker_MembersInjector(Provider<GameAppRepository> gameAppModelProvider,
      Provider<GameUsageRepository> analyzerManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> cortexPreferencesProvider,
      Provider<GameAppSyncManager> gameAppsMapperProvider, Provider<FPSIndicator> fpsIndicatorProvider) {
    this.gameAppModelProvider = gameAppModelProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.analyzerManagerProvider = analyzerManagerProvider;
    this.fpsIndicatorProvider = fpsIndicatorProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.gameAppsMapperProvider = gameAppsMapperProvider;
  }

  public static MembersInjector<CortexBgWorker> create(
      Provider<GameAppRepository> gameAppModelProvider,
      Provider<GameUsageRepository> analyzerManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> cortexPreferencesProvider,
      Provider<GameAppSyncManager> gameAppsMapperProvider, Provider<FPSIndicator> fpsIndicatorProvider) {
    return new CortexBgWorker_MembersInjector(gameAppModelProvider, analyzerManagerProvider, analyticsManagerProvider, cortexPreferencesProvider, gameAppsMapperProvider, fpsIndicatorProvider);
  }

  @Override
  public void injectMembers(CortexBgWorker instance) {
    // Fields are set in constructor parameter order. Each provider's get runs only when its own
    // step is reached, so if one throws, the earlier fields are already assigned and the later
    // ones stay unset.
    injectGameAppModel(instance, gameAppModelProvider.get());
    injectAnalyzerManager(instance, analyzerManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectCortexPreferences(instance, cortexPreferencesProvider.get());
    injectGameAppsMapper(instance, gameAppsMapperProvider.get());
    injectFpsIndicator(instance, fpsIndicatorProvider.get());
  }

  public static void injectGameAppModel(CortexBgWorker instance,
      GameAppRepository gameAppModel) {
    // Direct field write with no null check; a null argument is stored as is. The method is
    // static, so a caller can set this one field without a MembersInjector instance.
    instance.gameAppModel = gameAppModel;
  }

  public static void injectAnalyticsManager(CortexBgWorker instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectAnalyzerManager(CortexBgWorker instance,
      GameUsageRepository analyzerManager) {
    instance.analyzerManager = analyzerManager;
  }

  public static void injectFpsIndicator(CortexBgWorker instance, FPSIndicator fpsIndicator) {
    instance.fpsIndicator = fpsIndicator;
  }

  public static void injectCortexPreferences(CortexBgWorker instance,
      UserPreferences cortexPreferences) {
    instance.cortexPreferences = cortexPreferences;
  }

  public static void injectGameAppsMapper(CortexBgWorker instance,
      GameAppSyncManager gameAppsMapper) {
    instance.gameAppsMapper = gameAppsMapper;
  }
}

/*
 * Builds GameStatsRepository instances under Dagger's Factory contract from ten injected
 * providers. The constructor and create only store the providers. Each get() call then pulls one
 * value from every provider in declaration order and passes them to newInstance, which calls the
 * repository constructor directly. newInstance also lets a caller build a repository from values
 * it already holds, with no providers involved. The argument order in get, create and newInstance
 * must match the repository constructor's parameter order, so a new dependency has to be added in
 * the same slot in all three.
 */
package com.daltanor.cortex.repositories;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.SocialSharingSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameStatsRepository_Factory implements Factory<GameStatsRepository> {
  /**
   * Providers are held rather than resolved, so no dependency is built until get() runs. Each
   * field feeds exactly one constructor parameter of the repository.
   */
  private final Provider<CortexApplication> cortexApplicationProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<UsageAccessManager> usageAccessManagerProvider;

  private final Provider<AnalyzerManager> analyzerManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<SocialSharingSource> socialSharingSourceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppManager> appManagerProvider;

  public GameStatsRepository_Factory(Provider<CortexApplication> cortexApplicationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<AnalyzerManager> analyzerManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<SocialSharingSource> socialSharingSourceProvider, Provider<Gson> gsonProvider,
      Provider<AppManager> appManagerProvider) {
    // Only assigns fields and fetches nothing, so building the factory does not force any
    // dependency to be created.
    this.cortexApplicationProvider = cortexApplicationProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.usageAccessManagerProvider = usageAccessManagerProvider;
    this.analyzerManagerProvider = analyzerManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.socialSharingSourceProvider = socialSharingSourceProvider;
    this.gsonProvider = gsonProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Every call resolves all ten providers and constructs a new GameStatsRepository. Whether the
   * dependencies themselves are shared between calls depends on how each provider is bound. If any
   * provider throws, the later providers are not asked and no repository is built.
   */
  @Override
  public GameStatsRepository get() {
    return newInstance(cortexApplicationProvider.get(), analyticsManagerProvider.get(), cortexPrefProvider.get(), usageAccessManagerProvider.get(), analyzerManagerProvider.get(), errorMessageManagerProvider.get(), remoteConfigSourceProvider.get(), socialSharingSourceProvider.get(), gsonProvider.get(), appManagerProvider.get());
  }

  /**
   * Static wiring entry point that is equivalent to the constructor and takes the providers in the
   * same order.
   */
  public static GameStatsRepository_Factory create(
      Provider<CortexApplication> cortexApplicationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<AnalyzerManager> analyzerManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<SocialSharingSource> socialSharingSourceProvider, Provider<Gson> gsonProvider,
      Provider<AppManager> appManagerProvider) {
    return new GameStatsRepository_Factory(cortexApplicationProvider, analyticsManagerProvider, cortexPrefProvider, usageAccessManagerProvider, analyzerManagerProvider, errorMessageManagerProvider, remoteConfigSourceProvider, socialSharingSourceProvider, gsonProvider, appManagerProvider);
  }

  /**
   * Builds a repository from already-resolved values without touching any provider, which is why
   * get() delegates here. It adds no checks of its own and passes each argument through unchanged.
   */
  public static GameStatsRepository newInstance(CortexApplication cortexApplication,
      AnalyticsManager analyticsManager, CortexPreferences cortexPref,
      UsageAccessManager usageAccessManager, AnalyzerManager analyzerManager,
      ErrorMessageManager errorMessageManager, RemoteConfigSource remoteConfigSource,
      SocialSharingSource socialSharingSource, Gson gson, AppManager appManager) {
    return new GameStatsRepository(cortexApplication, analyticsManager, cortexPref, usageAccessManager, analyzerManager, errorMessageManager, remoteConfigSource, socialSharingSource, gson, appManager);
  }
}

/*
 * Builds GamerDnaHostViewModel instances for Dagger from eight providers. create and the
 * constructor only store the providers, so nothing is resolved until get is called. get then
 * resolves every provider and passes the values to newInstance, which calls the view model's
 * constructor. The argument order in get, create and newInstance must match the constructor's
 * parameter order. Two of the parameters share the type CortexPreferences, so swapping them would
 * still compile.
 */
package com.daltanor.cortex.ui.dna;

import com.google.gson.Gson;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.RemoteConfigRepository;
import com.daltanor.cortex.sources.SocialSharingSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaHostViewModel_Factory implements Factory<GamerDnaHostViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyzerManager> analyzerManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<SocialSharingSource> socialSharingSourceProvider;

  /**
   * Has the same type as preferencesProvider; the two are kept apart and passed as the fifth and
   * eighth constructor arguments.
   */
  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexPreferences> preferencesProvider;

  public GamerDnaHostViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<AnalyzerManager> analyzerManagerProvider, Provider<CortexUserManager> userManagerProvider,
      Provider<SocialSharingSource> socialSharingSourceProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexPreferences> preferencesProvider) {
    this.gsonProvider = gsonProvider;
    this.analyzerManagerProvider = analyzerManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.socialSharingSourceProvider = socialSharingSourceProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public GamerDnaHostViewModel get() {
    // Each call asks every provider afresh, so the view model gets what each provider returns now,
    // and an unscoped provider yields a new object on every call.
    return newInstance(gsonProvider.get(), analyzerManagerProvider.get(), userManagerProvider.get(), socialSharingSourceProvider.get(), cortexPrefProvider.get(), remoteConfigRepositoryProvider.get(), errorMessageManagerProvider.get(), preferencesProvider.get());
  }

  public static GamerDnaHostViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<AnalyzerManager> analyzerManagerProvider, Provider<CortexUserManager> userManagerProvider,
      Provider<SocialSharingSource> socialSharingSourceProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexPreferences> preferencesProvider) {
    return new GamerDnaHostViewModel_Factory(gsonProvider, analyzerManagerProvider, userManagerProvider, socialSharingSourceProvider, cortexPrefProvider, remoteConfigRepositoryProvider, errorMessageManagerProvider, preferencesProvider);
  }

  /**
   * Takes values that are already resolved rather than providers, so it can build a view model
   * without any provider.
   */
  public static GamerDnaHostViewModel newInstance(Gson gson, AnalyzerManager analyzerManager,
      CortexUserManager userManager, SocialSharingSource socialSharingSource,
      CortexPreferences cortexPref, RemoteConfigRepository remoteConfigRepository,
      ErrorMessageManager errorMessageManager, CortexPreferences preferences) {
    return new GamerDnaHostViewModel(gson, analyzerManager, userManager, socialSharingSource, cortexPref, remoteConfigRepository, errorMessageManager, preferences);
  }
}

/*
 * Builds DataProcessingViewModel instances for Dagger from seven injected providers. The
 * constructor or create() stores the providers. Each get() resolves all seven and passes them to
 * newInstance(), which calls the view model constructor directly. Two providers have the same
 * CortexPreferences type, so they are matched only by argument position.
 */
package com.daltanor.cortex.ui.main.dataprocessing;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.repositories.AssetsRepository;
import achievement.DiscoverRepository;
import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Raw and unchecked warnings are suppressed for the whole class, so the generic Provider fields
 * raise no compiler noise.
 */
@SuppressWarnings({
    "rawtypes","unchecked"
})
public final class DataProcessingViewModel_Factory implements Factory<DataProcessingViewModel> {
  // Each provider is resolved only inside get(), never in the constructor, so dependencies are
  // created no earlier than the view model itself.
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  // This provider and cortexPreferencesProvider share the type CortexPreferences. Swapping them in
  // any call here would still compile, so argument order is the only thing that routes each one to
  // the right constructor parameter.
  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<AssetsRepository> assetsRepositoryProvider;

  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  // The arguments are in the same order as the view model constructor's parameters, and get()
  // relies on that order.
  public DataProcessingViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CortexPreferences> cortexPreferencesProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.assetsRepositoryProvider = assetsRepositoryProvider;
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.discoverRepositoryProvider = discoverRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
  }

  @Override
  public DataProcessingViewModel get() {
    // Providers are resolved left to right, in constructor parameter order, and a new view model
    // is built on every call.
    return newInstance(analyticsManagerProvider.get(), cortexPrefProvider.get(), assetsRepositoryProvider.get(), packageAppRepositoryProvider.get(), discoverRepositoryProvider.get(), userManagerProvider.get(), cortexPreferencesProvider.get());
  }

  // Static entry point with the same parameters and order as the constructor.
  public static DataProcessingViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CortexPreferences> cortexPreferencesProvider) {
    return new DataProcessingViewModel_Factory(analyticsManagerProvider, cortexPrefProvider, assetsRepositoryProvider, packageAppRepositoryProvider, discoverRepositoryProvider, userManagerProvider, cortexPreferencesProvider);
  }

  // Static so callers that already hold resolved dependencies can build the view model without any
  // providers.
  public static DataProcessingViewModel newInstance(AnalyticsManager analyticsManager,
      CortexPreferences cortexPref, AssetsRepository assetsRepository,
      PackageAppRepository packageAppRepository, DiscoverRepository discoverRepository,
      CortexUserManager userManager, CortexPreferences cortexPreferences) {
    return new DataProcessingViewModel(analyticsManager, cortexPref, assetsRepository, packageAppRepository, discoverRepository, userManager, cortexPreferences);
  }
}

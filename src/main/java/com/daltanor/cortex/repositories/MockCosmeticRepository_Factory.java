/*
 * Builds MockCosmeticRepository instances under Dagger's Factory contract from seven providers:
 * analytics, user manager, cosmetic source, preferences, database helper, remote config and remote
 * source. The constructor and create only record the providers. Each get() resolves all seven in
 * field order and passes them to newInstance, which invokes the repository constructor. The same
 * parameter order must be kept in get, create, newInstance and the repository constructor, or the
 * wiring breaks.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.sources.CosmeticSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MockCosmeticRepository_Factory implements Factory<MockCosmeticRepository> {
  /**
   * Lazy handle for the first constructor argument. Like the other six fields, it is read only
   * inside get().
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<CosmeticSource> cosmeticSourceProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<RemoteSource> remoteSourceProvider;

  public MockCosmeticRepository_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<CosmeticSource> cosmeticSourceProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<DatabaseHelper> databaseHelperProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<RemoteSource> remoteSourceProvider) {
    // Plain assignment of the providers. Nothing is resolved until get() runs.
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.cosmeticSourceProvider = cosmeticSourceProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  /**
   * Every call fetches all seven dependencies and returns a newly built MockCosmeticRepository.
   * Any provider failure propagates, and the later providers are not asked.
   */
  @Override
  public MockCosmeticRepository get() {
    return newInstance(analyticsManagerProvider.get(), userManagerProvider.get(), cosmeticSourceProvider.get(), cortexPrefProvider.get(), databaseHelperProvider.get(), remoteConfigSourceProvider.get(), remoteSourceProvider.get());
  }

  /**
   * Static entry point, equivalent to the constructor with the providers in the same order.
   */
  public static MockCosmeticRepository_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<CosmeticSource> cosmeticSourceProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<DatabaseHelper> databaseHelperProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<RemoteSource> remoteSourceProvider) {
    return new MockCosmeticRepository_Factory(analyticsManagerProvider, userManagerProvider, cosmeticSourceProvider, cortexPrefProvider, databaseHelperProvider, remoteConfigSourceProvider, remoteSourceProvider);
  }

  /**
   * Constructs the repository from concrete values without any provider. get() funnels through
   * here, so both routes build the repository identically.
   */
  public static MockCosmeticRepository newInstance(AnalyticsManager analyticsManager,
      CortexUserManager userManager, CosmeticSource cosmeticSource,
      CortexPreferences cortexPref, DatabaseHelper databaseHelper,
      RemoteConfigSource remoteConfigSource, RemoteSource remoteSource) {
    return new MockCosmeticRepository(analyticsManager, userManager, cosmeticSource, cortexPref, databaseHelper, remoteConfigSource, remoteSource);
  }
}

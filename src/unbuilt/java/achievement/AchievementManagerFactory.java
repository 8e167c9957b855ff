/*
 * Assembles InstallSecurityChecker objects for a Dagger graph from eight providers. The
 * constructor and create() only store them. get() asks each provider for a value and passes all
 * eight to newInstance(), which calls the InstallSecurityChecker constructor with them in the same
 * order.
 */
package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import app.config3.UserRepository;
import app.di.factory.UserPreferences;

import ads.NetworkMonitor;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AchievementManagerFactory implements Factory<InstallSecurityChecker> {
  private final Provider<CortexApplication> applicationProvider;

  /**
   * Field names do not follow the types: settingsProvider yields UserRepository, accountProvider
   * RemoteConfigSource, storageProvider ContentfulSource, sessionProvider NetworkMonitor,
   * cacheProvider UserPreferences and clockProvider AnalyticsManager.
   */
  private final Provider<UserRepository> settingsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RemoteConfigSource> accountProvider;

  private final Provider<ContentfulSource> storageProvider;

  private final Provider<NetworkMonitor> sessionProvider;

  private final Provider<UserPreferences> cacheProvider;

  private final Provider<AnalyticsManager> clockProvider;

  public AchievementManagerFactory(Provider<CortexApplication> applicationProvider,
                                   Provider<UserRepository> settingsProvider,
                                   Provider<Gson> gsonProvider,
                                   Provider<RemoteConfigSource> accountProvider,
                                   Provider<ContentfulSource> storageProvider,
                                   Provider<NetworkMonitor> sessionProvider,
                                   Provider<UserPreferences> cacheProvider,
                                   Provider<AnalyticsManager> clockProvider) {
    // Storing the providers without calling them defers dependency creation until get().
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.accountProvider = accountProvider;
    this.storageProvider = storageProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * create() only calls the constructor with the same eight providers.
   */
  public static AchievementManagerFactory create(
      Provider<CortexApplication> applicationProvider,
      Provider<UserRepository> settingsProvider,
      Provider<Gson> gsonProvider, Provider<RemoteConfigSource> accountProvider,
      Provider<ContentfulSource> storageProvider,
      Provider<NetworkMonitor> sessionProvider,
      Provider<UserPreferences> cacheProvider,
      Provider<AnalyticsManager> clockProvider) {
    return new AchievementManagerFactory(applicationProvider, settingsProvider, gsonProvider, accountProvider, storageProvider, sessionProvider, cacheProvider, clockProvider);
  }

  /**
   * Parameter names differ again, for example accountService is the RemoteConfigSource and
   * insightsManager the AnalyticsManager. All eight types are distinct, so a reordered argument
   * list fails to compile rather than crossing dependencies.
   */
  public static InstallSecurityChecker newInstance(
      CortexApplication context, UserRepository userSettings,
      Gson gson, RemoteConfigSource accountService,
      ContentfulSource staticContentService, NetworkMonitor sessionManager,
      UserPreferences cachingUtil, AnalyticsManager insightsManager) {
    return new InstallSecurityChecker(context, userSettings, gson, accountService, staticContentService, sessionManager, cachingUtil, insightsManager);
  }

  @Override public InstallSecurityChecker get() {
    // Providers are queried in declaration order on every call and a new checker is built each
    // time; an exception from any provider stops construction and reaches the caller.
    return newInstance(applicationProvider.get(), settingsProvider.get(), gsonProvider.get(), accountProvider.get(), storageProvider.get(), sessionProvider.get(), cacheProvider.get(), clockProvider.get());
  }
}

package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.ContentfulRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;
import app.config3.UserRepository;
import app.di.factory.UserPreferences;

import ads.NetworkMonitor;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import inject.Provider2;

import di.Factory;

/**
 * Produces InstallSecurityChecker. The class keeps no instance, so every get() builds a new one
 * from what the providers return at that moment.
 */
public final class AchievementManagerFactory implements Factory<InstallSecurityChecker> {
  private final Provider2<CortexApplication> applicationProvider;

  private final Provider2<UserRepository> settingsProvider;

  private final Provider2<Gson> gsonProvider;

  private final Provider2<RemoteConfigSource> accountProvider;

  private final Provider2<ContentfulRepository> storageProvider;

  private final Provider2<NetworkMonitor> sessionProvider;

  private final Provider2<UserPreferences> cacheProvider;

  private final Provider2<AnalyticsManager> clockProvider;

  /**
   * Providers are only stored here, so no dependency is resolved until get() is called.
   */
  public AchievementManagerFactory(Provider2<CortexApplication> applicationProvider,
                                   Provider2<UserRepository> settingsProvider,
                                   Provider2<Gson> gsonProvider,
                                   Provider2<RemoteConfigSource> accountProvider,
                                   Provider2<ContentfulRepository> storageProvider,
                                   Provider2<NetworkMonitor> sessionProvider,
                                   Provider2<UserPreferences> cacheProvider,
                                   Provider2<AnalyticsManager> clockProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.accountProvider = accountProvider;
    this.storageProvider = storageProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.clockProvider = clockProvider;
  }

  public static AchievementManagerFactory create(
      Provider2<CortexApplication> applicationProvider,
      Provider2<UserRepository> settingsProvider,
      Provider2<Gson> gsonProvider, Provider2<RemoteConfigSource> accountProvider,
      Provider2<ContentfulRepository> storageProvider,
      Provider2<NetworkMonitor> sessionProvider,
      Provider2<UserPreferences> cacheProvider,
      Provider2<AnalyticsManager> clockProvider) {
    return new AchievementManagerFactory(applicationProvider, settingsProvider, gsonProvider, accountProvider, storageProvider, sessionProvider, cacheProvider, clockProvider);
  }

  /**
   * All eight arguments go to the InstallSecurityChecker constructor in the order declared here,
   * so this order has to stay in step with that constructor.
   */
  public static InstallSecurityChecker newInstance(
      CortexApplication context, UserRepository userSettings,
      Gson gson, RemoteConfigSource accountService,
      ContentfulRepository staticContentService, NetworkMonitor sessionManager,
      UserPreferences cachingUtil, AnalyticsManager insightsManager) {
    return new InstallSecurityChecker(context, userSettings, gson, accountService, staticContentService, sessionManager, cachingUtil, insightsManager);
  }

  @Override public InstallSecurityChecker get() {
    // Arguments follow the newInstance parameter order. Match each provider to its parameter by
    // type, not by field name.
    return newInstance(applicationProvider.get(), settingsProvider.get(), gsonProvider.get(), accountProvider.get(), storageProvider.get(), sessionProvider.get(), cacheProvider.get(), clockProvider.get());
  }
}

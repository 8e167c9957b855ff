/*
 * Assembles GameAppSyncManager objects for a Dagger graph from eleven providers. The constructor
 * and create() only store the providers. get() asks each for a value and hands all eleven to
 * newInstance(), which passes them straight to the GameAppSyncManager constructor in the same
 * order. No state is shared between calls beyond the providers themselves.
 */
package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.AppListRepository;
import app.config3.P2pLogRepository;
import app.config3.PushRepository;
import app.data.GameAppRepository;
import app.data.PackageStore;
import app.data.PendingInstallRepository;
import app.di.factory.UserPreferences;

import ads.NetworkMonitor;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<GameAppSyncManager> {
  /**
   * The provider field names do not match what they supply: tokenProvider yields
   * AppListRepository, sessionProvider GameAppRepository, cacheProvider PackageStore,
   * clientProvider PushRepository, settingsProvider AnalyticsManager, storageProvider
   * NetworkMonitor, loggerProvider PendingInstallRepository and networkProvider P2pLogRepository.
   */
  private final Provider<CortexApplication> applicationProvider;

  private final Provider<UserPreferences> accountProvider;

  private final Provider<AppListRepository> tokenProvider;

  private final Provider<GameAppRepository> sessionProvider;

  private final Provider<PackageStore> cacheProvider;

  private final Provider<PushRepository> clientProvider;

  private final Provider<AnalyticsManager> settingsProvider;

  private final Provider<NetworkMonitor> storageProvider;

  private final Provider<PendingInstallRepository> loggerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<P2pLogRepository> networkProvider;

  /**
   * Providers are stored without being called, so building this factory triggers no dependency
   * creation; values are only obtained in get().
   */
  public SessionFactory(Provider<CortexApplication> applicationProvider,
                        Provider<UserPreferences> accountProvider,
                        Provider<AppListRepository> tokenProvider,
                        Provider<GameAppRepository> sessionProvider,
                        Provider<PackageStore> cacheProvider,
                        Provider<PushRepository> clientProvider,
                        Provider<AnalyticsManager> settingsProvider,
                        Provider<NetworkMonitor> storageProvider,
                        Provider<PendingInstallRepository> loggerProvider,
                        Provider<Gson> gsonProvider,
                        Provider<P2pLogRepository> networkProvider) {
    this.applicationProvider = applicationProvider;
    this.accountProvider = accountProvider;
    this.tokenProvider = tokenProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
    this.loggerProvider = loggerProvider;
    this.gsonProvider = gsonProvider;
    this.networkProvider = networkProvider;
  }

  /**
   * create() does nothing beyond calling the constructor with the same eleven providers.
   */
  public static SessionFactory create(
      Provider<CortexApplication> applicationProvider,
      Provider<UserPreferences> accountProvider,
      Provider<AppListRepository> tokenProvider,
      Provider<GameAppRepository> sessionProvider,
      Provider<PackageStore> cacheProvider,
      Provider<PushRepository> clientProvider,
      Provider<AnalyticsManager> settingsProvider,
      Provider<NetworkMonitor> storageProvider,
      Provider<PendingInstallRepository> loggerProvider,
      Provider<Gson> gsonProvider, Provider<P2pLogRepository> networkProvider) {
    return new SessionFactory(applicationProvider, accountProvider, tokenProvider, sessionProvider, cacheProvider, clientProvider, settingsProvider, storageProvider, loggerProvider, gsonProvider, networkProvider);
  }

  /**
   * Parameter names differ from the field names again, for example authProvider is the
   * AppListRepository and sessionManager the NetworkMonitor, so match arguments by type. Since all
   * eleven types are distinct, passing them in the wrong order fails to compile rather than
   * silently swapping dependencies.
   */
  public static GameAppSyncManager newInstance(CortexApplication context,
                                               UserPreferences accountService,
                                               AppListRepository authProvider,
                                               GameAppRepository datastore, PackageStore storage,
                                               PushRepository communicationService,
                                               AnalyticsManager cortexEnvironment,
                                               NetworkMonitor sessionManager,
                                               PendingInstallRepository logger, Gson gson,
                                               P2pLogRepository networkManager) {
    return new GameAppSyncManager(context, accountService, authProvider, datastore, storage, communicationService, cortexEnvironment, sessionManager, logger, gson, networkManager);
  }

  @Override public GameAppSyncManager get() {
    // Each call queries all eleven providers in declaration order, from applicationProvider to
    // networkProvider, and constructs a new manager; if any provider throws, no manager is built
    // and the exception propagates.
    return newInstance(applicationProvider.get(), accountProvider.get(), tokenProvider.get(), sessionProvider.get(), cacheProvider.get(), clientProvider.get(), settingsProvider.get(), storageProvider.get(), loggerProvider.get(), gsonProvider.get(), networkProvider.get());
  }
}

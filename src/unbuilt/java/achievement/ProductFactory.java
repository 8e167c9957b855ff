/*
 * Assembles GameStatsRepository objects for a Dagger graph from eight providers, one of which
 * supplies the PermissionRepository that UserFactory builds. get() takes a value from each
 * provider and passes all eight to newInstance(), which forwards them in the same order to the
 * GameStatsRepository constructor.
 */
package achievement;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import ads.ErrorMessageMapper;
import ads.AppEventBus;
import ads.GameUsageRepository;

import com.daltanor.cortex.sources.RemoteConfigSource;
import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProductFactory implements Factory<GameStatsRepository> {
  private final Provider<CortexApplication> applicationProvider;

  private final Provider<UserPreferences> accountProvider;

  /**
   * sessionProvider yields the PermissionRepository; if it is backed directly by UserFactory, each
   * get() here also makes a new PermissionRepository unless the graph scopes that provider.
   */
  private final Provider<PermissionRepository> sessionProvider;

  /**
   * Other names that do not follow the types: repositoryProvider yields GameUsageRepository,
   * cacheProvider ErrorMessageMapper, storageProvider RemoteConfigSource and settingsProvider
   * AppEventBus.
   */
  private final Provider<GameUsageRepository> repositoryProvider;

  private final Provider<ErrorMessageMapper> cacheProvider;

  private final Provider<RemoteConfigSource> storageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppEventBus> settingsProvider;

  public ProductFactory(Provider<CortexApplication> applicationProvider,
                        Provider<UserPreferences> accountProvider,
                        Provider<PermissionRepository> sessionProvider,
                        Provider<GameUsageRepository> repositoryProvider,
                        Provider<ErrorMessageMapper> cacheProvider,
                        Provider<RemoteConfigSource> storageProvider,
                        Provider<Gson> gsonProvider,
                        Provider<AppEventBus> settingsProvider) {
    // Providers are stored uncalled, so building the factory creates none of the dependencies.
    this.applicationProvider = applicationProvider;
    this.accountProvider = accountProvider;
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * create() is a static form of the constructor taking the same eight providers.
   */
  public static ProductFactory create(Provider<CortexApplication> applicationProvider,
                                      Provider<UserPreferences> accountProvider,
                                      Provider<PermissionRepository> sessionProvider,
                                      Provider<GameUsageRepository> repositoryProvider,
                                      Provider<ErrorMessageMapper> cacheProvider,
                                      Provider<RemoteConfigSource> storageProvider,
                                      Provider<Gson> gsonProvider,
                                      Provider<AppEventBus> settingsProvider) {
    return new ProductFactory(applicationProvider, accountProvider, sessionProvider, repositoryProvider, cacheProvider, storageProvider, gsonProvider, settingsProvider);
  }

  /**
   * Parameter names follow neither fields nor types, for example storage is the ErrorMessageMapper
   * and communicationService the RemoteConfigSource. All eight types are distinct, so a reordered
   * argument list does not compile.
   */
  public static GameStatsRepository newInstance(CortexApplication context,
                                                UserPreferences accountService,
                                                PermissionRepository sessionAuthProvider,
                                                GameUsageRepository datastore,
                                                ErrorMessageMapper storage,
                                                RemoteConfigSource communicationService,
                                                Gson gson, AppEventBus cortex) {
    return new GameStatsRepository(context, accountService, sessionAuthProvider, datastore, storage, communicationService, gson, cortex);
  }

  @Override public GameStatsRepository get() {
    // Every call queries all eight providers in declaration order and returns a new repository; if
    // one provider throws, nothing is built.
    return newInstance(applicationProvider.get(), accountProvider.get(), sessionProvider.get(), repositoryProvider.get(), cacheProvider.get(), storageProvider.get(), gsonProvider.get(), settingsProvider.get());
  }
}

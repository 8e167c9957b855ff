/*
 * Builds DiscoverViewModel instances for dependency injection from twelve providers that the
 * factory holds. The constructor or create stores one provider per dependency. get resolves all
 * twelve in a fixed order and passes the results to newInstance, which calls the DiscoverViewModel
 * constructor directly. The factory keeps no other state, so each get call yields a new view
 * model, while each dependency is whatever its provider returns at that moment. newInstance can
 * also be called on its own when the dependencies are already at hand.
 */
package com.daltanor.cortex.ui.discover;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;
import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;
import achievement.DiscoverRepository;
import achievement.GameAppSyncManager;
import achievement.InstallSecurityChecker;
import achievement.MonthlyLootManager;
import achievement.SilverWalletManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  /**
   * Each provider field is set once in the constructor and never reassigned. What a field supplies
   * is fixed by its type parameter, not by its name; for example, mainRepositoryProvider yields an
   * InstallSecurityChecker.
   */
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<InstallSecurityChecker> mainRepositoryProvider;

  private final Provider<DiscoverRepository> discoverRepositoryProvider;

  private final Provider<GameAppSyncManager> packageAppRepositoryProvider;

  private final Provider<SilverWalletManager> walletRepositoryProvider;

  private final Provider<EventBus> rewardManagerProvider;

  private final Provider<MonthlyLootManager> rewardsRepositoryProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserPreferences> cortexPrefProvider;

  private final Provider<ErrorMessageMapper> errorMessageManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get runs. The
   * parameter order is the same one that get, create and newInstance use.
   */
  public DiscoverViewModel_Factory(Provider<CortexUserManager> userManagerProvider,
      Provider<InstallSecurityChecker> mainRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<GameAppSyncManager> packageAppRepositoryProvider,
      Provider<SilverWalletManager> walletRepositoryProvider,
      Provider<EventBus> rewardManagerProvider,
      Provider<MonthlyLootManager> rewardsRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> cortexPrefProvider,
      Provider<ErrorMessageMapper> errorMessageManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.discoverRepositoryProvider = discoverRepositoryProvider;
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.rewardsRepositoryProvider = rewardsRepositoryProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.gsonProvider = gsonProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // Calls get on every provider exactly once per invocation, left to right in constructor order,
    // and then builds the view model. If any provider throws, the later providers are not called
    // and no view model is created.
    return newInstance(userManagerProvider.get(), mainRepositoryProvider.get(), discoverRepositoryProvider.get(), packageAppRepositoryProvider.get(), walletRepositoryProvider.get(), rewardManagerProvider.get(), rewardsRepositoryProvider.get(), remoteConfigSourceProvider.get(), gsonProvider.get(), analyticsManagerProvider.get(), cortexPrefProvider.get(), errorMessageManagerProvider.get());
  }

  /**
   * Static entry point with the same signature as the constructor. The parameters are twelve
   * distinct types, so a swapped argument fails to compile rather than wiring the wrong object.
   */
  public static DiscoverViewModel_Factory create(
      Provider<CortexUserManager> userManagerProvider,
      Provider<InstallSecurityChecker> mainRepositoryProvider,
      Provider<DiscoverRepository> discoverRepositoryProvider,
      Provider<GameAppSyncManager> packageAppRepositoryProvider,
      Provider<SilverWalletManager> walletRepositoryProvider,
      Provider<EventBus> rewardManagerProvider,
      Provider<MonthlyLootManager> rewardsRepositoryProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> cortexPrefProvider,
      Provider<ErrorMessageMapper> errorMessageManagerProvider) {
    // Forwards to the constructor unchanged and stores the providers without resolving any of
    // them.
    return new DiscoverViewModel_Factory(userManagerProvider, mainRepositoryProvider, discoverRepositoryProvider, packageAppRepositoryProvider, walletRepositoryProvider, rewardManagerProvider, rewardsRepositoryProvider, remoteConfigSourceProvider, gsonProvider, analyticsManagerProvider, cortexPrefProvider, errorMessageManagerProvider);
  }

  /**
   * A plain constructor call with no provider lookup. Its argument list maps one to one onto the
   * DiscoverViewModel constructor, so adding a dependency means changing the fields, the factory
   * constructor, create, get and this method together.
   */
  public static DiscoverViewModel newInstance(CortexUserManager userManager,
      InstallSecurityChecker mainRepository, DiscoverRepository discoverRepository,
      GameAppSyncManager packageAppRepository, SilverWalletManager walletRepository,
      EventBus rewardManager, MonthlyLootManager rewardsRepository,
      RemoteConfigSource remoteConfigSource, Gson gson, AnalyticsManager analyticsManager,
      UserPreferences cortexPref, ErrorMessageMapper errorMessageManager) {
    return new DiscoverViewModel(userManager, mainRepository, discoverRepository, packageAppRepository, walletRepository, rewardManager, rewardsRepository, remoteConfigSource, gson, analyticsManager, cortexPref, errorMessageManager);
  }
}

/*
 * Builds DiscoverViewModel instances for dependency injection. It holds one provider per
 * dependency and resolves them only when a view model is requested. The constructor and create
 * just store twelve providers. get pulls a value from each provider and hands the values to
 * newInstance, which calls the view model's constructor. The same order of the twelve dependencies
 * runs through the fields, constructor, create, newInstance and get, so a change to one must be
 * made to all.
 */
package com.daltanor.cortex.ui.discover;

import achievement.DiscoverRepository;
import achievement.GameAppSyncManager;
import achievement.InstallSecurityChecker;
import achievement.MonthlyLootManager;
import achievement.SilverWalletManager;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.sources.RemoteConfigSource;

import app.di.factory.UserPreferences;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DiscoverViewModelFactory implements Factory<DiscoverViewModel> {
  /**
   * Each field is read only in get, where its provider is resolved; the field name is only a
   * label, and wiring goes by the generic type and the position of the argument.
   */
  private final Provider<CortexUserManager> discoverRepository;

  private final Provider<InstallSecurityChecker> userRepository;

  private final Provider<DiscoverRepository> gameRepository;

  private final Provider<GameAppSyncManager> cacheManager;

  private final Provider<SilverWalletManager> adsManager;

  private final Provider<EventBus> storeManager;

  private final Provider<MonthlyLootManager> analyticsTracker;

  private final Provider<RemoteConfigSource> settingsStore;

  private final Provider<Gson> gson;

  private final Provider<AnalyticsManager> accountManager;

  private final Provider<UserPreferences> networkClient;

  private final Provider<ErrorMessageMapper> imageLoader;

  /**
   * Only stores the providers and resolves none of them, so building the factory does not yet
   * require any dependency to be creatable.
   */
  public DiscoverViewModelFactory(Provider<CortexUserManager> discoverRepository,
      Provider<InstallSecurityChecker> userRepository,
      Provider<DiscoverRepository> gameRepository,
      Provider<GameAppSyncManager> cacheManager, Provider<SilverWalletManager> adsManager,
      Provider<EventBus> storeManager,
      Provider<MonthlyLootManager> analyticsTracker,
      Provider<RemoteConfigSource> settingsStore, Provider<Gson> gson,
      Provider<AnalyticsManager> accountManager,
      Provider<UserPreferences> networkClient, Provider<ErrorMessageMapper> imageLoader) {
    this.discoverRepository = discoverRepository;
    this.userRepository = userRepository;
    this.gameRepository = gameRepository;
    this.cacheManager = cacheManager;
    this.adsManager = adsManager;
    this.storeManager = storeManager;
    this.analyticsTracker = analyticsTracker;
    this.settingsStore = settingsStore;
    this.gson = gson;
    this.accountManager = accountManager;
    this.networkClient = networkClient;
    this.imageLoader = imageLoader;
  }

  /**
   * Static entry point with the same effect as the constructor; it keeps the twelve providers in
   * the same order.
   */
  public static DiscoverViewModelFactory create(
      Provider<CortexUserManager> discoverRepository,
      Provider<InstallSecurityChecker> userRepository,
      Provider<DiscoverRepository> gameRepository,
      Provider<GameAppSyncManager> cacheManager, Provider<SilverWalletManager> adsManager,
      Provider<EventBus> storeManager,
      Provider<MonthlyLootManager> analyticsTracker,
      Provider<RemoteConfigSource> settingsStore, Provider<Gson> gson,
      Provider<AnalyticsManager> accountManager,
      Provider<UserPreferences> networkClient, Provider<ErrorMessageMapper> imageLoader) {
    return new DiscoverViewModelFactory(discoverRepository, userRepository, gameRepository, cacheManager, adsManager, storeManager, analyticsTracker, settingsStore, gson, accountManager, networkClient, imageLoader);
  }

  /**
   * Builds a view model straight from ready instances without going through providers; the
   * arguments are passed on by position, so their order must match DiscoverViewModel's
   * constructor.
   */
  public static DiscoverViewModel newInstance(CortexUserManager discoverRepository,
      InstallSecurityChecker userRepository, DiscoverRepository gameRepository, GameAppSyncManager cacheManager,
      SilverWalletManager adsManager, EventBus storeManager, MonthlyLootManager analyticsTracker,
      RemoteConfigSource settingsStore, Gson gson, AnalyticsManager accountManager,
      UserPreferences networkClient, ErrorMessageMapper imageLoader) {
    return new DiscoverViewModel(discoverRepository, userRepository, gameRepository, cacheManager, adsManager, storeManager, analyticsTracker, settingsStore, gson, accountManager, networkClient, imageLoader);
  }

  @Override
  public DiscoverViewModel get() {
    // Every call resolves all twelve providers, left to right as Java evaluates arguments, and
    // returns a new DiscoverViewModel; whether the dependencies are shared between view models
    // depends on how each provider is scoped. If any provider throws, no view model is built.
    return newInstance(discoverRepository.get(), userRepository.get(), gameRepository.get(), cacheManager.get(), adsManager.get(), storeManager.get(), analyticsTracker.get(), settingsStore.get(), gson.get(), accountManager.get(), networkClient.get(), imageLoader.get());
  }
}

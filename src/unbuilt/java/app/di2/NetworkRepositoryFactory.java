/*
 * Builds a DisplayAdProvider for Dagger from AppModule and three dependencies: UserPreferences,
 * FyberMarketplaceManager and FairBidAdManager. get() resolves the three providers and hands the
 * values to the static provideRepository, which calls the module's provideAdProvider and rejects a
 * null result. Nothing is cached, so each get() call queries all three providers again.
 */
package app.di2;

import ads.DisplayAdProvider;
import ads.FairBidAdManager;
import ads.FyberMarketplaceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.di.factory.UserPreferences;

import javax.inject.Provider;

public final class NetworkRepositoryFactory implements Factory<DisplayAdProvider> {
  private final AppModule module;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<FyberMarketplaceManager> fyberMarketplaceManagerProvider;

  private final Provider<FairBidAdManager> fairBidAdManagerProvider;

  /**
   * Stores the module and providers without calling any provider.
   */
  public NetworkRepositoryFactory(AppModule module,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<FyberMarketplaceManager> fyberMarketplaceManagerProvider,
      Provider<FairBidAdManager> fairBidAdManagerProvider) {
    this.module = module;
    this.userPreferencesProvider = userPreferencesProvider;
    this.fyberMarketplaceManagerProvider = fyberMarketplaceManagerProvider;
    this.fairBidAdManagerProvider = fairBidAdManagerProvider;
  }

  @Override
  public DisplayAdProvider get() {
    // Providers are resolved left to right on every call; if one throws, the later ones and the
    // module are not reached.
    return provideRepository(module, userPreferencesProvider.get(), fyberMarketplaceManagerProvider.get(), fairBidAdManagerProvider.get());
  }

  public static NetworkRepositoryFactory create(AppModule module,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<FyberMarketplaceManager> fyberMarketplaceManagerProvider,
      Provider<FairBidAdManager> fairBidAdManagerProvider) {
    return new NetworkRepositoryFactory(module, userPreferencesProvider, fyberMarketplaceManagerProvider, fairBidAdManagerProvider);
  }

  public static DisplayAdProvider provideRepository(AppModule module,
      UserPreferences userPreferences, FyberMarketplaceManager fyberMarketplaceManager,
      FairBidAdManager fairBidAdManager) {
    // Passes the three values to provideAdProvider in the same order; a null result becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAdProvider(userPreferences, fyberMarketplaceManager, fairBidAdManager));
  }
}

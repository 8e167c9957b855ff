/*
 * Builds TabBadgeManager instances for Dagger by combining six badge managers (instant games,
 * achievement, SeldaRel, game list, discover and VFX) with a user manager, a network manager, a
 * Gson instance and a remote config source. The ten providers are stored when the factory is
 * constructed and are left unresolved. On each get call every provider is resolved and the values
 * go to newInstance, which always creates a new TabBadgeManager. Because the badge manager
 * providers are resolved inside get, building a tab badge manager also obtains each of those
 * managers from whatever provider was supplied for it.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabBadgeManager_Factory implements Factory<TabBadgeManager> {
  /**
   * Providers for the badge managers this class combines; they are held unresolved, so no badge
   * manager is obtained until get runs.
   */
  private final Provider<InstantGamesBadgeManager> instantGamesBadgeManagerProvider;

  private final Provider<AchievementBadgeManager> achievementBadgeManagerProvider;

  private final Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider;

  private final Provider<GameListBadgeManager> gameListBadgeManagerProvider;

  private final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider;

  private final Provider<VFXBadgeManager> vfxBadgeManagerProvider;

  /**
   * Shared infrastructure providers; on each get call they are resolved after the six badge
   * managers.
   */
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * Only stores the providers; constructing the factory does not resolve or build any dependency.
   */
  public TabBadgeManager_Factory(Provider<InstantGamesBadgeManager> instantGamesBadgeManagerProvider,
      Provider<AchievementBadgeManager> achievementBadgeManagerProvider,
      Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider,
      Provider<GameListBadgeManager> gameListBadgeManagerProvider,
      Provider<DiscoverBadgeManager> discoverBadgeManagerProvider,
      Provider<VFXBadgeManager> vfxBadgeManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.instantGamesBadgeManagerProvider = instantGamesBadgeManagerProvider;
    this.achievementBadgeManagerProvider = achievementBadgeManagerProvider;
    this.seldaRelBadgeManagerProvider = seldaRelBadgeManagerProvider;
    this.gameListBadgeManagerProvider = gameListBadgeManagerProvider;
    this.discoverBadgeManagerProvider = discoverBadgeManagerProvider;
    this.vfxBadgeManagerProvider = vfxBadgeManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.gsonProvider = gsonProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  /**
   * Static factory with the same ten parameters, in the same order, as the constructor.
   */
  public static TabBadgeManager_Factory create(
      Provider<InstantGamesBadgeManager> instantGamesBadgeManagerProvider,
      Provider<AchievementBadgeManager> achievementBadgeManagerProvider,
      Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider,
      Provider<GameListBadgeManager> gameListBadgeManagerProvider,
      Provider<DiscoverBadgeManager> discoverBadgeManagerProvider,
      Provider<VFXBadgeManager> vfxBadgeManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new TabBadgeManager_Factory(instantGamesBadgeManagerProvider, achievementBadgeManagerProvider, seldaRelBadgeManagerProvider, gameListBadgeManagerProvider, discoverBadgeManagerProvider, vfxBadgeManagerProvider, userManagerProvider, networkManagerProvider, gsonProvider, remoteConfigSourceProvider);
  }

  /**
   * Lets a caller build a TabBadgeManager from managers it already holds, without going through
   * any provider.
   */
  public static TabBadgeManager newInstance(InstantGamesBadgeManager instantGamesBadgeManager,
      AchievementBadgeManager achievementBadgeManager,
      SeldaRelBadgeManager seldaRelBadgeManager, GameListBadgeManager gameListBadgeManager,
      DiscoverBadgeManager discoverBadgeManager, VFXBadgeManager vfxBadgeManager,
      CortexUserManager userManager, NetworkManager networkManager, Gson gson,
      RemoteConfigSource remoteConfigSource) {
    return new TabBadgeManager(instantGamesBadgeManager, achievementBadgeManager, seldaRelBadgeManager, gameListBadgeManager, discoverBadgeManager, vfxBadgeManager, userManager, networkManager, gson, remoteConfigSource);
  }

  @Override
  public TabBadgeManager get() {
    // Java evaluates the arguments left to right, so the badge managers are obtained before the
    // user manager, network manager, Gson and remote config source. If any provider's get throws,
    // the call aborts and no TabBadgeManager is built.
    return newInstance(instantGamesBadgeManagerProvider.get(), achievementBadgeManagerProvider.get(), seldaRelBadgeManagerProvider.get(), gameListBadgeManagerProvider.get(), discoverBadgeManagerProvider.get(), vfxBadgeManagerProvider.get(), userManagerProvider.get(), networkManagerProvider.get(), gsonProvider.get(), remoteConfigSourceProvider.get());
  }
}

/*
 * Builds InstantGamesBadgeManager instances for Dagger from six providers: a reward manager, a
 * user manager, a network manager, a rewards source, a Gson instance and a remote config source.
 * The constructor and the static create method only store the providers and resolve none of them.
 * Each get call asks every provider for its current value and hands the values to newInstance,
 * which always builds a new manager with new.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RewardsSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstantGamesBadgeManager_Factory implements Factory<InstantGamesBadgeManager> {
  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<RewardsSource> rewardsSourceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  public InstantGamesBadgeManager_Factory(Provider<RewardManager> rewardManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<RewardsSource> rewardsSourceProvider, Provider<Gson> gsonProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.rewardManagerProvider = rewardManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.rewardsSourceProvider = rewardsSourceProvider;
    this.gsonProvider = gsonProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  /**
   * Static entry point with the same parameters in the same order as the constructor; like the
   * constructor, it stores the providers and resolves none of them.
   */
  public static InstantGamesBadgeManager_Factory create(
      Provider<RewardManager> rewardManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<RewardsSource> rewardsSourceProvider, Provider<Gson> gsonProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new InstantGamesBadgeManager_Factory(rewardManagerProvider, userManagerProvider, networkManagerProvider, rewardsSourceProvider, gsonProvider, remoteConfigSourceProvider);
  }

  /**
   * Builds a manager from dependencies that are already resolved, without using any provider; get
   * routes through here, so both paths end in the same constructor call.
   */
  public static InstantGamesBadgeManager newInstance(RewardManager rewardManager,
      CortexUserManager userManager, NetworkManager networkManager, RewardsSource rewardsSource,
      Gson gson, RemoteConfigSource remoteConfigSource) {
    return new InstantGamesBadgeManager(rewardManager, userManager, networkManager, rewardsSource, gson, remoteConfigSource);
  }

  @Override
  public InstantGamesBadgeManager get() {
    // Each call resolves all six providers afresh, so whether two managers share a dependency
    // depends on the providers passed in and not on this factory.
    return newInstance(rewardManagerProvider.get(), userManagerProvider.get(), networkManagerProvider.get(), rewardsSourceProvider.get(), gsonProvider.get(), remoteConfigSourceProvider.get());
  }
}

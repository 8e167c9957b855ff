/*
 * Builds VFXBadgeManager instances for Dagger from six providers: a network manager, a user
 * manager, preferences, an alert model, a Gson instance and a remote config source. Unlike the
 * instant games factory, it takes preferences and an alert model instead of reward dependencies.
 * The providers are stored unresolved. Each get call resolves all six and passes them through
 * newInstance, which always constructs a new VFXBadgeManager.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VFXBadgeManager_Factory implements Factory<VFXBadgeManager> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  /**
   * Provider for the preferences object handed to the manager; like the other providers, it is not
   * resolved until get runs.
   */
  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<AlertModel> alertModelProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  public VFXBadgeManager_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<AlertModel> alertModelProvider,
      Provider<Gson> gsonProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.alertModelProvider = alertModelProvider;
    this.gsonProvider = gsonProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  public static VFXBadgeManager_Factory create(Provider<NetworkManager> networkManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<AlertModel> alertModelProvider,
      Provider<Gson> gsonProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new VFXBadgeManager_Factory(networkManagerProvider, cortexUserManagerProvider, cortexPrefProvider, alertModelProvider, gsonProvider, remoteConfigSourceProvider);
  }

  /**
   * Construction path that takes dependencies already resolved; get delegates here, so both paths
   * use the same constructor call.
   */
  public static VFXBadgeManager newInstance(NetworkManager networkManager,
      CortexUserManager cortexUserManager, CortexPreferences cortexPref, AlertModel alertModel,
      Gson gson, RemoteConfigSource remoteConfigSource) {
    return new VFXBadgeManager(networkManager, cortexUserManager, cortexPref, alertModel, gson, remoteConfigSource);
  }

  @Override
  public VFXBadgeManager get() {
    // The arguments are evaluated left to right, so the network manager is resolved first and the
    // remote config source last; an exception from any provider means no manager is built.
    return newInstance(networkManagerProvider.get(), cortexUserManagerProvider.get(), cortexPrefProvider.get(), alertModelProvider.get(), gsonProvider.get(), remoteConfigSourceProvider.get());
  }
}

/*
 * Makes DiscoverBadgeManager objects for Dagger from five providers in the same order as the
 * analyzer badge factory: network manager, Gson, user manager, alert model and remote config.
 * get() resolves them and passes the results to newInstance, which calls the DiscoverBadgeManager
 * constructor; no instance is retained, so every get() gives a new manager.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverBadgeManager_Factory implements Factory<DiscoverBadgeManager> {
    /**
     * Unresolved until get(); order matches DiscoverBadgeManager's constructor.
     */
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public DiscoverBadgeManager_Factory(Provider<NetworkManager> networkManagerProvider,
            Provider<Gson> gsonProvider, Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Assignment only, so building the factory reaches no dependency.
        this.networkManagerProvider = networkManagerProvider;
        this.gsonProvider = gsonProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.alertModelProvider = alertModelProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static DiscoverBadgeManager_Factory create(Provider<NetworkManager> networkManagerProvider,
            Provider<Gson> gsonProvider, Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Returns a distinct factory each time it is called.
        return new DiscoverBadgeManager_Factory(networkManagerProvider, gsonProvider,
                cortexUserManagerProvider, alertModelProvider, remoteConfigSourceProvider);
    }

    public static DiscoverBadgeManager newInstance(NetworkManager networkManager, Gson gson,
            CortexUserManager cortexUserManager, AlertModel alertModel,
            RemoteConfigSource remoteConfigSource) {
        // Takes dependencies already in hand and passes them through unchanged in position.
        return new DiscoverBadgeManager(networkManager, gson, cortexUserManager, alertModel, remoteConfigSource);
    }

    @Override
    public DiscoverBadgeManager get() {
        // Fetches all five values again on each call, network manager first; an exception from any
        // provider aborts construction.
        return newInstance(networkManagerProvider.get(), gsonProvider.get(), cortexUserManagerProvider.get(),
                alertModelProvider.get(), remoteConfigSourceProvider.get());
    }
}

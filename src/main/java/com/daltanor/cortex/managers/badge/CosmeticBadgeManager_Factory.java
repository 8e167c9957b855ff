/*
 * Builds CosmeticBadgeManager objects for Dagger from five providers, led by the alert model
 * rather than the network manager that the analyzer and discover factories take first. Providers
 * are held until get() resolves them and hands the values to newInstance; the factory keeps no
 * manager between calls.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CosmeticBadgeManager_Factory implements Factory<CosmeticBadgeManager> {
    /**
     * Provider fields follow the CosmeticBadgeManager constructor order, alert model first.
     */
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public CosmeticBadgeManager_Factory(Provider<AlertModel> alertModelProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<NetworkManager> networkManagerProvider,
            Provider<Gson> gsonProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        this.alertModelProvider = alertModelProvider;
        this.userManagerProvider = userManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.gsonProvider = gsonProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static CosmeticBadgeManager_Factory create(Provider<AlertModel> alertModelProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<NetworkManager> networkManagerProvider,
            Provider<Gson> gsonProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Each call makes a separate factory holding these providers.
        return new CosmeticBadgeManager_Factory(alertModelProvider, userManagerProvider,
                networkManagerProvider, gsonProvider, remoteConfigSourceProvider);
    }

    public static CosmeticBadgeManager newInstance(AlertModel alertModel,
            CortexUserManager userManager, NetworkManager networkManager, Gson gson,
            RemoteConfigSource remoteConfigSource) {
        // Skips the providers and forwards the five resolved values in constructor order.
        return new CosmeticBadgeManager(alertModel, userManager, networkManager, gson, remoteConfigSource);
    }

    @Override
    public CosmeticBadgeManager get() {
        // Resolves alert model, user manager, network manager, Gson and remote config in that
        // order on every call; a failing provider means no manager is built.
        return newInstance(alertModelProvider.get(), userManagerProvider.get(),
                networkManagerProvider.get(), gsonProvider.get(), remoteConfigSourceProvider.get());
    }
}

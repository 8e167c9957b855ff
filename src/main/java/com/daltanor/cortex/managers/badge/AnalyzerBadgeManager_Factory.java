/*
 * Produces AnalyzerBadgeManager objects for Dagger from five providers, starting with the network
 * manager and Gson and ending with the remote config source. The constructor stores the providers
 * unresolved; get() resolves them and calls newInstance, which alone invokes the
 * AnalyzerBadgeManager constructor, so each get() yields a new manager.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyzerBadgeManager_Factory implements Factory<AnalyzerBadgeManager> {
    /**
     * Kept in the same order as the AnalyzerBadgeManager constructor parameters.
     */
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public AnalyzerBadgeManager_Factory(Provider<NetworkManager> networkManagerProvider,
            Provider<Gson> gsonProvider, Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.gsonProvider = gsonProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.alertModelProvider = alertModelProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static AnalyzerBadgeManager_Factory create(Provider<NetworkManager> networkManagerProvider,
            Provider<Gson> gsonProvider, Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Returns a new factory per call; nothing is resolved at this point.
        return new AnalyzerBadgeManager_Factory(networkManagerProvider, gsonProvider,
                cortexUserManagerProvider, alertModelProvider, remoteConfigSourceProvider);
    }

    public static AnalyzerBadgeManager newInstance(NetworkManager networkManager, Gson gson,
            CortexUserManager cortexUserManager, AlertModel alertModel, RemoteConfigSource remoteConfigSource) {
        // For callers holding resolved dependencies; arguments pass straight through in the order
        // given.
        return new AnalyzerBadgeManager(networkManager, gson, cortexUserManager, alertModel, remoteConfigSource);
    }

    @Override
    public AnalyzerBadgeManager get() {
        // Asks every provider once per call, network manager first; any provider throwing stops
        // the build before the constructor is reached, and later providers are not asked.
        return newInstance(networkManagerProvider.get(), gsonProvider.get(), cortexUserManagerProvider.get(),
                alertModelProvider.get(), remoteConfigSourceProvider.get());
    }
}

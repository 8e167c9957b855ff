/*
 * Dagger factory for AppManager, built from the application, the network manager and the remote
 * config source. Providers are stored at construction and resolved on each get(). get() passes the
 * values to newInstance, so every call creates a new AppManager. create() is the static hook for
 * generated components.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppManager_Factory implements Factory<AppManager> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    /**
     * Stores the providers only; nothing is resolved yet.
     */
    public AppManager_Factory(Provider<CortexApplication> appProvider, Provider<NetworkManager> networkManagerProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        this.appProvider = appProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    @Override
    public AppManager get() {
        return newInstance(this.appProvider.get(), this.networkManagerProvider.get(), this.remoteConfigSourceProvider.get());
    }

    public static AppManager_Factory create(Provider<CortexApplication> appProvider, Provider<NetworkManager> networkManagerProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        return new AppManager_Factory(appProvider, networkManagerProvider, remoteConfigSourceProvider);
    }

    /**
     * Direct constructor path with no providers involved. Arguments keep the AppManager
     * constructor's order.
     */
    public static AppManager newInstance(CortexApplication app, NetworkManager networkManager, RemoteConfigSource remoteConfigSource) {
        return new AppManager(app, networkManager, remoteConfigSource);
    }
}

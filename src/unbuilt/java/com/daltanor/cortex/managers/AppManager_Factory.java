package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.sources.RemoteConfigSource;

import e.c.e_2;

import h.a.a;

/**
 * Each get() builds a new AppManager. No instance is kept between calls.
 */
public final class AppManager_Factory implements e_2<AppManager> {
    private final a<CortexApplication> appProvider;
    private final a<NetworkManager> networkManagerProvider;
    private final a<RemoteConfigSource> remoteConfigSourceProvider;

    public AppManager_Factory(a<CortexApplication> appProvider, a<NetworkManager> networkManagerProvider, a<RemoteConfigSource> remoteConfigSourceProvider) {
        this.appProvider = appProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    @Override
    public AppManager get() {
        // The three sources are read left to right on every call, before construction.
        return newInstance(this.appProvider.get(), this.networkManagerProvider.get(), this.remoteConfigSourceProvider.get());
    }

    /**
     * Only stores the sources. Nothing is read until get().
     */
    public static AppManager_Factory create(a<CortexApplication> appProvider, a<NetworkManager> networkManagerProvider, a<RemoteConfigSource> remoteConfigSourceProvider) {
        return new AppManager_Factory(appProvider, networkManagerProvider, remoteConfigSourceProvider);
    }

    public static AppManager newInstance(CortexApplication app, NetworkManager networkManager, RemoteConfigSource remoteConfigSource) {
        return new AppManager(app, networkManager, remoteConfigSource);
    }
}

package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * Builds a NetworkManager from the application provider alone. Every get() constructs a new one.
 */
public final class NetworkManager_Factory implements e_2<NetworkManager> {
    private final a<CortexApplication> appProvider;

    public NetworkManager_Factory(a<CortexApplication> appProvider) {
        this.appProvider = appProvider;
    }

    public static NetworkManager_Factory create(a<CortexApplication> appProvider) {
        return new NetworkManager_Factory(appProvider);
    }

    public static NetworkManager newInstance(CortexApplication app) {
        return new NetworkManager(app);
    }

    @Override
    public NetworkManager get() {
        return newInstance(this.appProvider.get());
    }
}

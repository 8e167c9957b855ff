/*
 * Supplies NetworkManager objects through Dagger's Factory interface from a single app provider.
 * Each get resolves the app and passes it to newInstance, which builds a new manager.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkManager_Factory implements Factory<NetworkManager> {
    private final Provider<CortexApplication> appProvider;

    public NetworkManager_Factory(Provider<CortexApplication> appProvider) {
        // Stores the provider without calling it.
        this.appProvider = appProvider;
    }

    public static NetworkManager_Factory create(Provider<CortexApplication> appProvider) {
        return new NetworkManager_Factory(appProvider);
    }

    public static NetworkManager newInstance(CortexApplication app) {
        return new NetworkManager(app);
    }

    @Override
    public NetworkManager get() {
        // Resolves the app on every call; the factory keeps no manager.
        return newInstance(this.appProvider.get());
    }
}

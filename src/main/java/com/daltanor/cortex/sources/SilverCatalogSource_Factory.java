/*
 * Dagger factory that builds SilverCatalogSource from three providers and resolves them each time
 * get is called. create and newInstance are the static entry points for the factory itself and for
 * direct construction.
 */
package com.daltanor.cortex.sources;

import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.network.RazerGoldApiInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilverCatalogSource_Factory implements Factory<SilverCatalogSource> {
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<RazerGoldApiInterface> razerGoldApiProvider;
    private final Provider<GoldEnvironment> razerGoldEnvironmentProvider;

    /**
     * Parameters come in the order network manager, environment, API, which differs from the field
     * order; callers match by position.
     */
    public SilverCatalogSource_Factory(Provider<NetworkManager> networkManagerProvider, Provider<GoldEnvironment> razerGoldEnvironmentProvider, Provider<RazerGoldApiInterface> razerGoldApiProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.razerGoldEnvironmentProvider = razerGoldEnvironmentProvider;
        this.razerGoldApiProvider = razerGoldApiProvider;
    }

    public static SilverCatalogSource_Factory create(Provider<NetworkManager> networkManagerProvider, Provider<GoldEnvironment> razerGoldEnvironmentProvider, Provider<RazerGoldApiInterface> razerGoldApiProvider) {
        return new SilverCatalogSource_Factory(networkManagerProvider, razerGoldEnvironmentProvider, razerGoldApiProvider);
    }

    public static SilverCatalogSource newInstance(NetworkManager networkManager, GoldEnvironment razerGoldEnvironment, RazerGoldApiInterface razerGoldApiInterface) {
        return new SilverCatalogSource(networkManager, razerGoldEnvironment, razerGoldApiInterface);
    }

    @Override // javax.inject.Provider
    public SilverCatalogSource get() {
        // Each call asks every provider again and constructs a new SilverCatalogSource, so reuse
        // depends on how the providers scope their values.
        return newInstance(this.networkManagerProvider.get(), this.razerGoldEnvironmentProvider.get(), this.razerGoldApiProvider.get());
    }
}

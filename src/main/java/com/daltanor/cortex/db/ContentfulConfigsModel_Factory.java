/*
 * Dagger factory that builds ContentfulConfigsModel from three providers: NetworkManager,
 * RemoteConfigSource and Gson. get() resolves all three on every call and passes them in
 * constructor order, so each call yields a new model and nothing is cached here. create wraps the
 * providers, and newInstance builds the model directly from already resolved instances for other
 * generated wiring.
 */
package com.daltanor.cortex.db;

import com.google.gson.Gson;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentfulConfigsModel_Factory implements Factory<ContentfulConfigsModel> {
    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    private final Provider<Gson> gsonProvider;

    public ContentfulConfigsModel_Factory(Provider<NetworkManager> networkManagerProvider,
                                          Provider<RemoteConfigSource> remoteConfigSourceProvider, Provider<Gson> gsonProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.gsonProvider = gsonProvider;
    }

    public static ContentfulConfigsModel_Factory create(Provider<NetworkManager> networkManagerProvider,
                                                       Provider<RemoteConfigSource> remoteConfigSourceProvider, Provider<Gson> gsonProvider) {
        return new ContentfulConfigsModel_Factory(networkManagerProvider, remoteConfigSourceProvider, gsonProvider);
    }

    public static ContentfulConfigsModel newInstance(NetworkManager networkManager,
                                                     RemoteConfigSource remoteConfigSource, Gson gson) {
        return new ContentfulConfigsModel(networkManager, remoteConfigSource, gson);
    }

    @Override
    public ContentfulConfigsModel get() {
        // Argument order must match the ContentfulConfigsModel constructor: network manager,
        // remote config source, then Gson.
        return newInstance(networkManagerProvider.get(), remoteConfigSourceProvider.get(), gsonProvider.get());
    }
}

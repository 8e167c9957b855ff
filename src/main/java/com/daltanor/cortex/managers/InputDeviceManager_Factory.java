/*
 * Supplies InputDeviceManager objects through Dagger's Factory interface. The app, Gson and remote
 * config providers are stored, and each get resolves all three in that order and passes them to
 * newInstance, which calls the manager's constructor.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputDeviceManager_Factory implements Factory<InputDeviceManager> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public InputDeviceManager_Factory(Provider<CortexApplication> appProvider,
            Provider<Gson> gsonProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Only stores the providers; resolving them is left to get.
        this.appProvider = appProvider;
        this.gsonProvider = gsonProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static InputDeviceManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<Gson> gsonProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Same three parameters, in the same order, as the constructor.
        return new InputDeviceManager_Factory(appProvider, gsonProvider, remoteConfigSourceProvider);
    }

    public static InputDeviceManager newInstance(CortexApplication app,
            Gson gson, RemoteConfigSource remoteConfigSource) {
        // Builds a manager from already-resolved values, without providers; the argument order
        // matches the manager's constructor.
        return new InputDeviceManager(app, gson, remoteConfigSource);
    }

    @Override
    public InputDeviceManager get() {
        // Each provider's get is called once per call, in the order app, Gson, remote config
        // source; nothing is cached, so every call builds a new manager.
        return newInstance(this.appProvider.get(), this.gsonProvider.get(),
                this.remoteConfigSourceProvider.get());
    }
}
